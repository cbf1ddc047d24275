package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * CATJDialog work area component.
 * A work area is a zoned area controlled by table like container.
 * @see        CATTable
 * @see        CATTabContainer
 * @see        CATDialog
 */
public class CATWorkArea extends CATDialog {
  /**
   * Always true, so containers show their area on stack or activate and hide the transient area
   * once its stack empties.
   */
  private static final boolean AUTO_AREAS_VISIBILITY = true;
  private static CATIMonitor _trace = CATMonitorManager.get("CATWorkArea");
  
  /**
   * The work area is passed both as owner and as dialog parent, so the containers can call back
   * into setTransient and addPersistent.
   */
  private CATPersistentCmdContainer _persistentCmdContainer = new CATPersistentCmdContainer(this, this, "CmdArea");
  private CATTransientCmdContainer _transientCmdContainer = new CATTransientCmdContainer(this, this, "StackArea");

  /**
   * Workarea constructor
   * @param  parent  parent dialog.
   * @param  name  dialog name.
   */
  public CATWorkArea(CATDialog parent, String name) {
    super(parent, name);
        
    // add command area activation callback
    CATCallbackSource hs = CATPrivate.getPageHookup(parent);
    // The page hookup of the parent delivers activation and stack requests; onDestroy must remove
    // these same registrations.
    hs.addCallback(new CATPrivate.CATActivateNotification(null, true, null, null), this, "onActivate", null);
    hs.addCallback(new CATPrivate.CATStackFromClassNotification(null, null, null), this, "onStackFromClass", null);
    addCallback(getDestroyNotification(), this, "onDestroy", null);
  }
  
  /**
   * Notification called when destroying work area.
   * @param  src the work area.
   * @param  n the destrution notification.
   * @param  arg optional destruction data.
   */
  public void onDestroy(CATDialog src, CATNotification n, Object arg) {
    CATCallbackSource hs = CATPrivate.getPageHookup(this);
    // Removal builds fresh notification instances with the same arguments as in the constructor,
    // so matching relies on notification equality rather than identity.
    hs.removeCallback(new CATPrivate.CATActivateNotification(null, true, null, null), this, "onActivate", null);
    hs.removeCallback(new CATPrivate.CATStackFromClassNotification(null, null, null), this, "onStackFromClass", null);
  }

  /**
   * Gets underlying component holding persistent commands.
   * @return  dialog component.
   */
  public CATDialog getPersistentArea() {
    return _persistentCmdContainer;
  }
  
  /**
   * Gets underlying component holding transient commands.
   * @return  dialog component.
   */
  public CATDialog getTransientArea() {
    return _transientCmdContainer;
  }

  /**
   * Activation notification callback method needed by companion.
   * @param  src the work area.
   * @param  n the activation notification.
   * @param  arg activation data.
   */
  public void onActivate(CATDialog src, CATNotification n, Object arg) {
    CATPrivate.CATActivateNotification currentNotification = (CATPrivate.CATActivateNotification)n;
    
    // Stack requests replace the whole transient area, while other activations add a persistent
    // tab; either way the created dialog, or null, is handed back on the notification.
    currentNotification.setCommandInstance(currentNotification.isStack()?
      setTransient(currentNotification.getCommand(), currentNotification.getDocument()):
      addPersistent(currentNotification.getCommand(), currentNotification.getDocument()));
    // Consuming the notification keeps other hookup listeners from handling the same activation.
    currentNotification.consume();
  }

  /**
   * Stack creation notification callback method needed by companion.
   * This method may be intercepted by code to override current default transient dialog management.
   * @param  src the work area.
   * @param  n the activation notification.
   * @param  arg activation data.
   */
  public void onStackFromClass(CATDialog src, CATNotification n, Object arg) {
    CATPrivate.CATStackFromClassNotification currentNotification = (CATPrivate.CATStackFromClassNotification)n;
    
    // Any transient command already shown is unstacked first, so at most one transient command
    // stays on the stack.
    currentNotification.setCommandInstance(setTransient(currentNotification.getCommandClass(), currentNotification.getDocument()));
    currentNotification.consume();
  }

  /**
   * internal implementation method used for managing areas visibity.
   */
  private boolean _internalSetAreaVisibility(CATDialog area, boolean display) {
    // Visibility is recorded as a session property keyed "<area path>@VISIBILITY" with value
    // "true" or "false", not by changing the component directly.
    getSession().setProperty(area.getPath()+"@VISIBILITY", String.valueOf(display));
    return true;
  }

  /**
   * Shows the given child area.
   */
  protected boolean displayChild(CATDialog child) {
    return _internalSetAreaVisibility(child, true);
  }

  /**
   * Add a persistent tab.
   */
  public CATDialog addPersistent(String command, String documentName) {
    return addPersistent(command,documentName,true);
  }
    
  /**
   * Add a persistent tab.
   */
  public CATDialog addPersistent(String command, String documentName, boolean closable) {
    CATDialog r = _persistentCmdContainer.activate(command, documentName);
    
    // Only a created tab can be marked unclosable; its name is what stackReplace and unstack check
    // later.
    if (r != null && !closable) _persistentCmdContainer.setUnclosable(r.getName());
    return r;
  }
    
  /**
   * Add a transient tab.
   */
  public CATDialog setTransient(String command, String documentName) {
    // Clearing before stacking keeps the transient area to a single command.
    _transientCmdContainer.unstackAll();
    return _transientCmdContainer.stack(command, documentName);
  }
    
  /**
   * Add a transient tab.
   */
  public CATDialog setTransient(Class clazz, String documentName) {
    _transientCmdContainer.unstackAll();
    return _transientCmdContainer.stack(clazz, documentName);
  }
    
  /**
   * inner class representing persistent container.
   */
  public static class CATPersistentCmdContainer
    extends CATCommandContainer {
    private final CATWorkArea workArea;
    /**
     * Created lazily on the first setUnclosable; null means every tab is closable.
     */
    private Vector _unclosable;
    
    public CATPersistentCmdContainer(CATWorkArea workArea, CATDialog parent, String childName) {
      super(parent,childName);
      this.workArea = workArea;
    }
    
    public void setUnclosable(String name) {
      if (_unclosable == null) 
        _unclosable = new Vector();
      // Duplicates are not filtered, and names are never removed, so an unclosable name stays
      // unclosable for later tabs that reuse it.
      _unclosable.addElement(name);
    }
   
    public boolean isClosable(String name) {
      if (_unclosable == null)
        return true;
      return !_unclosable.contains(name);
    }
    
    public CATDialog _internalDoActivate(boolean useBean,String command, String documentName) {
      CATDocumentManager.Command existing = _addCommand(command, documentName);
      if (existing == null)
        return null;
      // Reaching this point makes the command active, whether the call created it or found it
      // already present.
      setActiveCommand(existing._command.getName());
      if (CATWorkArea.AUTO_AREAS_VISIBILITY)
        workArea._internalSetAreaVisibility(this, true);

      return existing._command;
    }
  
    protected CATDialog _internalDoStack(boolean useBean,String command, String documentName) {
      // A stack request on the persistent area is sent to the transient area instead.
      return workArea.setTransient(command, documentName);
    }

    public CATDialog stackReplace(String command, String documentName) {
      // An unclosable active tab is kept, and the new command is then added beside it rather than
      // in its place.
      if (_activeCommand != null && isClosable(_activeCommand)) {
        _removeCommand(_activeCommand);
        _activeCommand = null;
      }
      return workArea.addPersistent(command, documentName);
    }

    protected CATDialog _internalDoStack(boolean useBean,boolean transientObj,Class command, String documentName, String sessionProfile) {
      return workArea.setTransient(command, documentName);
    }
    
    protected boolean _internalDoUnstack(boolean useBean) {
      // Only the active tab is removed, and only when closable; nothing else becomes active
      // afterwards.
      if (_activeCommand != null && isClosable(_activeCommand)) {
        String active = _activeCommand;
        // Cleared before removal so code running during _removeCommand does not see the tab being
        // removed as active.
        _activeCommand = null;
        return _removeCommand(active) != null;
      }
      return false;
    }
  }

  /**
   * inner class representing transient data container.
   */
  public static class CATTransientCmdContainer
    extends CATCommandContainer {
    private final CATWorkArea workArea;

    public CATTransientCmdContainer(CATWorkArea workArea, CATDialog parent, String childName) {
      super(parent,childName);
      this.workArea = workArea;
    }

    /**
     * Every transient command can be closed.
     */
    public boolean isClosable(String name) {
      return true;
    }
   
    private CATDialog getCurrentCommand() {
      // The top of the stack is its last element.
      if (_stack.size() == 0) return null;
      return ((CATDocumentManager.Command)_stack.lastElement())._command;
    }
   
    /**
     * Only the top command is exposed, or null rather than an empty enumeration when the stack is
     * empty.
     */
    public Enumeration getAccessibleCommands() {
      CATDialog _currentCmd = getCurrentCommand();
     
      if (_currentCmd == null)
        return null;
      Vector v = new Vector(1);
      v.addElement(_currentCmd);
      return v.elements();
    }
   
    public boolean unstackAll() {
      // Returns false when there was nothing to remove.
      if (_stack.size() == 0) return false;
      setActiveCommand(null);
      _removeAllCommands();
      return true;
    }
   
    public CATDialog _internalDoActivate(boolean useBean,String command, String documentName) {
      // An activate request on the transient area opens a persistent tab.
      return workArea.addPersistent(command, documentName);
    }
   
    protected boolean _internalDoUnstack(boolean useBean) {
      boolean r = super._internalDoUnstack(false);
      // After an unstack, the new top becomes active, or the area is hidden when nothing is left.
      if (_stack.size() == 0) {
        setActiveCommand(null);
        if (CATWorkArea.AUTO_AREAS_VISIBILITY)
          workArea._internalSetAreaVisibility(this, false);
      } else
        setActiveCommand(getCurrentCommand().getName());
  
      return r;
    }

    protected CATDialog _internalDoStack(boolean useBean,String command, String documentName) {
      CATDialog r = super._internalDoStack(false,command, documentName);
      // A failed stack leaves the active command and the visibility unchanged.
      if (r != null) {
        setActiveCommand(r.getName());
        if (CATWorkArea.AUTO_AREAS_VISIBILITY)
          workArea._internalSetAreaVisibility(this, true);
      }
      return r;
    }
   
    protected CATDialog _internalDoStack(boolean useBean,boolean transientObj, Class command, String documentName, String sessionProfile) {
      CATDialog r = super._internalDoStack(false,transientObj, command, documentName, sessionProfile);
      if (r != null) {
        setActiveCommand(r.getName());
        if (CATWorkArea.AUTO_AREAS_VISIBILITY)
          workArea._internalSetAreaVisibility(this, true);
      }
      return r;
    }
    
    /**
     * Abstract method overriden childs need to be able to unstack a command.
     */
    public boolean _internalCloseCommand(CATNotificationList n, String childName) {
      boolean r = super._internalCloseCommand(n, childName);
      // Closing a command follows the same rule as unstacking: the remaining top becomes active,
      // or the area is hidden.
      if (_stack.size() == 0) {
        setActiveCommand(null);
        if (CATWorkArea.AUTO_AREAS_VISIBILITY)
          workArea._internalSetAreaVisibility(this, false);
      } else
        setActiveCommand(getCurrentCommand().getName());
      return r;
    }
  }
}
