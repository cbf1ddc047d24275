package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATError;

/**
 * Container of menu commands.
 * <br><b>Usage:</b> The Menu Button sub-command model looks like the Menu Bar's one.
 * @see com.lanvebex.catjdialog.CATMenuButton
 */

public class CATToolbar extends CATDialog
{
  /** Toolbar is vertical. */
  final public static int VERTICAL   = 0;
  /** Toolbar is horizontal. */
  final public static int HORIZONTAL = 1;
  
  private CATMenuModel _model = null;
  private String _modelURL;
  /**
   * One notification object is reused for every command, and its id is overwritten at each
   * activation.
   */
  private CATToolbarCommandNotification _command = new CATToolbarCommandNotification("Toolbar Command");
  private int _layout;

  {
    // The layout is horizontal unless setLayout is called.
    _layout = CATToolbar.HORIZONTAL;
  }
  
  /**
   * Constructor.
   * @param parent parent dialog
   * @param name dialog name
   */
  public CATToolbar(CATDialog parent, String name)
  {
    super(parent, name);
  }
  
  /**
   * Accessor.
   * <br><b>Role:</b> Sets the URL of the model.
   * @param url URL where the model can be found.
   */  
  public void setModelURL(String url) throws CATError
  {
    _modelURL = url;
    // The URL is set first so the model can be built from it; it is reset to null whenever no
    // usable model results.
    Object model = CATPrivate.instanciateModelFromUrl(_modelURL, this);
    if (model == null)
    {
      System.out.println("Warning: could not instanciate model URL ["+url+"].");
      _modelURL = null;
      return;
    }
    // Only a CATMenuModel is accepted; any other object is rejected with a warning and the model
    // is left unchanged.
    if (model instanceof CATMenuModel)
      setModel((CATMenuModel)model);
    else
    {
      System.out.println("Warning: model URL ["+url+"] not a CATMenuModel.");
      _modelURL = null;
    }
  }
  /**
   * Accessor.
   * @return URL where the model can be found.
   */  
  public String getModelURL() { return _modelURL; }
  
  public CATToolbarCommandNotification getCommandNotification()
  {
    return _command;
  }
  
  /**
   * Accessor.
   * @return The display mode: &lt;code&gt;VERTICAL&lt;/code&gt; or &lt;code&gt;HORIZONTAL&lt;/code&gt;.
   */
  
  public int getLayout()
  {
    return _layout;
  }
  
  /**
   * Accessor.
   * <br><b>Role:</b>Set the display mode.
   * @param layout display mode.
   */
  
  public void setLayout(int layout)
  {
    _layout = layout;
  }
  
  /**
   * Accessor.
   * <br><b>Role:</b> Returns the model describing the toolbar.
   */
  
  public CATMenuModel getModel()
  {
    return _model;
  }
  
  /**
   * Mutator.
   * <br><b>Role:</b> Sets the model describing the toolbar.
   * @param model The model describing the toolbar.
   */
  
  public void setModel(CATMenuModel model)
  {
    _model = model;
  }
  
  /**
   * Internal method.
   */
  public boolean _internalActivate(CATNotificationList subscriber, String id)
  {
    // A notification and a record event are produced only when there is a subscriber; either way
    // true is returned.
    if (subscriber != null)
    {
      _command.set(id);
      subscriber.add(this, _command);
      if (getRecordSupport() != null)
        getRecordSupport().addEvent(this, "Activate", new Object[] {id});
    }
    return true;
  }
  
  /**
   * A toolbar has no state to save or restore.
   */
  public Object saveState() { return null; }
  public void restoreState(Object o) {}
}
