package com.lanvebex.catjdialog;

import com.lanvebex.catjdialog.odt.CATIRecordDriverSupport;
import com.lanvebex.catjdialog.odt.CATRecordDriverManager;
import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATUtilities;

import java.util.StringTokenizer;
import java.util.Vector;

/**
  * CATPathEditor implements a path chooser and navigation control.
*/
public class CATPathEditor extends CATDialog {
  /**
   * Display mode.
   * Path cannot be navigated: its label is displayed
   */
  public static final int VIEWONLY_MODE=0;
  
  /**
   * Display mode.
   * User can navigated a step up.
   * Labels from the parent steps are displayed but they can
   * be clicked to navigate up.
  */
  public static final int NAVIGABLE_UP_MODE=1;
  
  /**
   * Display mode.
   * User can navigated up and down.
   * Labels from parents and brothers are displayed and they can
   * be clicked to navigate up and corresponding brothers chosen to navigate
   * down.
  */
  public static final int NAVIGABLE_UPDOWN_MODE=2;

  /**
   * Display mode.
   * User can navigate up, and the children of every step
   * can be chosen.
  */
  public static final int EDITABLE_MODE=3;

  /**
   * Triggered when path changes
  */
  private CATNotification _navigateNotification=new CATNotification("Path Editor Navigate");
  

  /**
   * Default Constructor
  */
  public CATPathEditor(CATDialog parent, String name)
  {
    super(parent,name);
  }

  /**
   * @exclude
  */
  private KeyPath _keypath;
  
  /**
   * Sets the current key path
  */
  public void setKeyPath(String[] keypath)
  {
    // Only a real change of path triggers a refresh; no navigate notification is queued because no
    // notification list is passed.
    if (_internalSetPath(null, keypath))
      sendNotification(CATPrivate._refreshContent);
  }
  
  /**
   * Return the current key path
  */
  public String[] getKeyPath()
  {
    return (_keypath==null)?null:_keypath._path;
  }
  
  /**
   * @exclude
  */
  private  String _modelURL;
  
  /**
   * @exclude
  */
  private  int _mode=NAVIGABLE_UP_MODE;
  
  /**
   * Return the display mode flag
  */
  public int getMode()
  {
    return _mode;
  }
  
  /**
   * Sets the display mode.
   * One of the "mode" possibilities.
  */
  public void setMode(int mode)
  {
    // Setting the same mode again neither changes anything nor sends a refresh.
    if (_mode==mode) return;
    _mode = mode;
    sendNotification(CATPrivate._refreshContent);
  }

  
  /**
   * @exclude
  */
  private  String _separator=">"; 
  
  /**
   * Return the separator between key path steps
  */
  public String getSeparator()
  {
    return _separator;
  }
  
  /**
   * Sets the separator between key path steps
  */
  public void setSeparator(String separator)
  {
    // Compared by reference, so an equal but distinct string still triggers a refresh.
    if (_separator==separator) return;
    _separator=separator;
    sendNotification(CATPrivate._refreshContent);
  }
  
  /**
   * @exclude
  */
  private boolean _displayIcons=false;
  
  /**
   * Tells whether icons should be displayed.
  */
   public boolean getDisplayIcons()
   {
      return _displayIcons;
   }

   /**
   * Sets the flag to display the icons for path fields.
  */
   public void setDisplayIcons(boolean displayIcons)
   {
     if (_displayIcons==displayIcons) return;
      _displayIcons=displayIcons;
      sendNotification(CATPrivate._refreshContent);
   }
  
  /**
   * @exclude
  */
  private boolean _displayRoot=true;
  
  /**
   * Sets the flag that indicates whether the root
   * of the key path should be displayed.
  */
  public void setDisplayRoot(boolean displayRoot)
  {
    // No refresh is sent here, so the change shows only at the next render.
    _displayRoot=displayRoot;
  }
  
  /**
   * Return the flag that indicates whether the root
   * of the key path should be displayed.
  */
  public boolean getDisplayRoot()
  {
    return _displayRoot;
  }

  /**
   * @exclude
  */
  private CATKeyPathTreeModel _model;
  
  /**
   * Returns the key path model
  */
  public CATKeyPathTreeModel getKeyPathModel()
  {
    return _model;
  }
  
  /**
   * Sets the key path model
  */
  public void setKeyPathModel(CATKeyPathTreeModel model)
  {
    if (model==_model) return;
    _model = model;
    sendNotification(CATPrivate._refreshContent);
  }
  
  /**
   * Sets the Key Path Model by its URL
  */
  public void setModelURL(String url)throws CATError
  {
    _modelURL = url;
    // A null result clears the stored URL; a non-null model of another type leaves the URL set but
    // the current model unchanged.
    Object model = CATPrivate.instanciateModelFromUrl(_modelURL,this);
    if (model == null)
    {
      System.out.println("Warning: could not instanciate model URL ["+url+"].");
      _modelURL = null;
    }
    else if (model instanceof CATKeyPathTreeModel)
      setKeyPathModel((CATKeyPathTreeModel)model);
  }
  
  /**
   * Returns the model URL
  */
  public String getModelURL()
  {
    return _modelURL;
  }
  
  /**
   * Returns the CATNotification that is triggered
   * whenever the path is changed
  */
  public CATNotification getPathChangedNotification()
  {
    return _navigateNotification;
  }

  /**
   * @exclude
  */
  public boolean _internalSetPath(CATNotificationList list, String[] keyPath) 
  {
    // check changes
    KeyPath keypath = keyPath==null? null:new KeyPath(keyPath);
    // Going from null to null counts as no change. From a set path to null, equals(null) is false,
    // so the path is cleared and true is returned.
    if (_keypath == null)
    {
      if (keyPath == null) return false;
    }
    else 
    {
      // Steps are compared one by one, so an equal path in a different array is still treated as
      // unchanged.
      if (_keypath.equals(keypath)) return false;
    }

    // update path
    _keypath = keypath;

    // With a null list the path is stored silently: no recording and no navigate notification.
    if (list != null)
    {
      // record Event if needed
      if (getRecordSupport()!=null)
      {
        String driverName=getRecordDriverName();
        // When the model names a record driver, the path is recorded as driver criteria; otherwise
        // it falls back to the externalized string form below.
        Object[] crit=(driverName==null)?null
                        :getDriverMgr().getCriteriasFromKeyPaths(this,_model,driverName,new String[][] {keyPath});
        if (crit!=null)
          getRecordSupport().addEvent(this,"DriverSetPath",new Object[] {driverName,crit[0]});
        else
          getRecordSupport().addEvent(this,"SetSPath",new Object[] {extKeyPath(keyPath)});
      }
      
      // trigg navigate notification
      list.add(this,_navigateNotification);
    }

    return true;
  }
  
  /**
   * @exclude
  */
  public boolean _internalSetSPath(CATNotificationList list, String keyPath) 
  {
    return _internalSetPath(list, this.path2KeyPath(keyPath));
  }
  
  /**
   * @exclude
  */
  public boolean _internalDriverSetPath(CATNotificationList list, String driverName, Object criteria)throws Exception
  {
    // One criteria object goes in, so only the first returned key path is used.
    String[] keypath = getDriverMgr().getKeyPathsFromCriterias(this, _model, driverName, new Object[] {criteria})[0];
    return _internalSetPath(list, keypath);
  }
  
  private String getRecordDriverName()
  {
    if (_model instanceof CATIRecordDriverSupport)
    {
      return ((CATIRecordDriverSupport)_model).getRecordDriverName();
    }
    return null;
  }
  
  private CATRecordDriverManager getDriverMgr()
  {
    // Looked up through the session environment on every call; nothing is cached.
    return (CATRecordDriverManager)CATServerManager.getServer(getSession().getEnv(), "RecordDriverManager");
  }
  
  private Object extKeyPath(String[] keypath)
  {
    String path=keyPath2Path(keypath);

    CATIOdtKeyExternalizer ext=getExternalizer();
    String abstractName=null;
    String repositoryName=null;
    if (ext!=null)
    {
      abstractName=ext.getKeyAbstractName(this,path);
      repositoryName=ext.getKeyRepositoryName(this,path);
    }
    
    // The abstract name defaults to "keypath" when there is no externalizer or it returns null.
    if(abstractName==null) abstractName="keypath";

    return getRecordSupport().extData(abstractName, path, repositoryName);
  }
  
  private CATIOdtKeyExternalizer getExternalizer()
  {
    if(_model instanceof CATIOdtKeyExternalizer) return (CATIOdtKeyExternalizer)_model;
    else return null;
  }
  
  /**
   * Steps are joined with ';' and any ';' inside a step is encoded as ',' with '\\' as the escape,
   * so path2KeyPath can split on ';' and decode each token back.
   */
  private static char separatorChar = ';';
  private static char specialChar = '\\';
  private static char[][] encoderTab = {{separatorChar, ','}};
  
  private String keyPath2Path(String[] keyPath)
  {
    StringBuffer buf=new StringBuffer();
    for(int i=0;i<keyPath.length;i++)
    {
      // Example: {"a", "b;c"} becomes a;b\,c with the inner ';' escaped.
      if(i>0) buf.append(separatorChar);
      buf.append(CATUtilities.encode(specialChar, encoderTab, keyPath[i]));
    }
    return buf.toString();
  }
  
  private String[] path2KeyPath(String keyPath)
  {
    // StringTokenizer skips empty tokens, so empty steps and leading or trailing separators are
    // lost. An empty string gives a zero-length array.
    StringTokenizer tok = new StringTokenizer(keyPath, String.valueOf(separatorChar));
    Vector vect=new Vector();
    while(tok.hasMoreTokens())
    {
      String t=tok.nextToken();
      vect.addElement(CATUtilities.decode(specialChar, encoderTab, t));
    }
    String[] res=new String[vect.size()];
    vect.copyInto(res);
    return res;
  }
  
  private class KeyPath
  {
      private String[] _path;
    
      public KeyPath(String[] path)
      {
        _path=path;
      }
    
      public boolean equals(Object o)
      {
        if (o==null) return false;
        String[] path=null;
        if (o instanceof KeyPath)
          path = ((KeyPath)o)._path;
        else if (o instanceof String[])
          path = (String[])o;
        else
          return false;
      
        // Assumes both arrays and all their elements are non-null; a null step throws
        // NullPointerException.
        if (path.length != _path.length) return false;
        // Compared from the last step back, where two paths usually differ first.
        for (int i=_path.length-1; i>=0; i--)
          if (!path[i].equals(_path[i])) return false;
        return true;
      }

      public int hashCode()
      {
        // Hashes only the last step, which stays consistent with equals; an empty path throws
        // here.
        return _path[_path.length-1].hashCode();
      }

      public String toString()
      {
        StringBuffer buf = new StringBuffer();
        buf.append("[");
        for (int i=0; i<_path.length; i++)
        {
          if (i>0) buf.append(", ");
          buf.append(_path[i]);
        }
        buf.append("]");
        return buf.toString();
      }      
    
  }
}
