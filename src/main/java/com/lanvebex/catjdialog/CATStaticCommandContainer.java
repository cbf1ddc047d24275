package com.lanvebex.catjdialog;

import java.util.Vector;

//
// A CATCommandContainer that keeps track of the commands
// it created so that they can be closed.
//
public class CATStaticCommandContainer extends CATCommandContainer
{
  private Vector _destroyable;
  
  public CATStaticCommandContainer(CATDialog parent, String name)
  {
    super(parent, name);
  }
  
  public CATDialog addCommand(String cmd, String doc)
  {
    // Commands added here are not recorded in _destroyable, so isClosable refuses to close them.
    CATDocumentManager.Command res = _addCommand(cmd, doc);
    
    if(res == null) return null;
    return res._command;
  }
  
  /**
   * Adds a command created from the given class and returns it.
   */
  public CATDialog addCommand(Class commClass, String name)
  {
    CATDocumentManager.Command res = _addCommand(commClass, name, null);

    if(res == null) return null;
    return res._command;
  }
  
  public CATDialog _internalDoActivate(boolean request, String cmd, String doc)
  {
    CATPrivate.CATActivateNotification 			notif = new CATPrivate.CATActivateNotification(this, false, cmd, doc);

    // send notification to the page, or the hookup
    CATPrivate.getPageHookup(this).sendNotification(notif);
    
    // A listener that consumed the notification has supplied the instance itself. That command is
    // not tracked as closable.
    if(notif.isConsumed())
    {
      return notif.getCommandInstance();
    }

    CATDocumentManager.Command res = _addCommand(cmd, doc);
    
    // null command or document
    if(res == null) return null;
    
    // The list is created on first use, so isClosable must handle null.
    if(_destroyable == null) _destroyable = new Vector(1);
    // Only the command name is kept. Closing later matches by name, so a name reused by another
    // command is also treated as closable.
    _destroyable.addElement(res._command.getName());
    
    return res._command;
  }

  /**
   * From a fully qualified class name and a document name, creates
   * an instance of a command and register it in this CATCommandContainer instance
   * in a stacked list.
   */
  protected CATDialog     				_internalDoStack(boolean request, String cmd, String doc)
  {
    CATPrivate.CATActivateNotification 			notif = new CATPrivate.CATActivateNotification(this, true, cmd, doc);

    // send notification to the page, or the hookup
    CATPrivate.getPageHookup(this).sendNotification(notif);
    
    if(notif.isConsumed())
    {
      return notif.getCommandInstance();
    }
    
    CATDocumentManager.Command res = _addCommand(cmd, doc);
    
    // null command or document
    if(res == null) return null;
    
    if(_destroyable == null) _destroyable = new Vector(1);
    _destroyable.addElement(res._command.getName());
    
    return res._command;
  }
  
  /**
   * Push a new command on the stack for the given command class.
   */
  protected CATDialog                _internalDoStack(boolean commandExists, boolean isFilter, Class cmd, String initName, String commandLabel)
  {
    CATPrivate.CATStackFromClassNotification             notif = new CATPrivate.CATStackFromClassNotification(this, cmd, initName);
    
    // send notification to the page, or the hookup
    CATPrivate.getPageHookup(this).sendNotification(notif);
    
    if(notif.isConsumed())
    {
      return notif.getCommandInstance();
    }
    
    CATDocumentManager.Command    res = _addCommand(cmd, initName, commandLabel);

    // an error occured
    if(res == null) return null;
    
    if(_destroyable == null) _destroyable = new Vector(1);
    _destroyable.addElement(res._command.getName());
    
    return res._command;
  }
  
  protected boolean _internalDoUnstack(boolean commandWillBeClosed)
  {
    CATDialog   currentCommand = getActiveCommand();
    
    if(currentCommand == null) return false;
    
    // Only commands this container created through activation or stacking may be unstacked.
    if(!isClosable(currentCommand.getName()))
    {
      return false;
    }

    // Update model
    return (this._removeCommand(currentCommand.getName()) != null);
  }
  
  /**
   * Returns <tt>true</tt> if the provided command
   * was created by this container and can thus be closed.
   */
  public boolean isClosable(String cmd)
  {
    if(_destroyable == null) return false;
    
    return _destroyable.contains(cmd);
  }
}
