package com.lanvebex.catjdialog;

import com.lanvebex.catjdialog.action.CATIActionBroker;
import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATRuntimeError;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyodt.CATIOdtSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * One of the root objects for command-based applications.
 * <p>
 * Every command stacked on an application must have this
 * <b>CATDocumentManager</b> as one of its ancestors.
 * <pre>
 *
 *	myDocumentManager = new CATDocumentManager(this, "documentmanager1");
 *
 *	myCommand = myDocumentManager.activate("Command_1", "doc1");
 *	// You can retrieve myDocumentManager using
 *	myDocumentManager = CATDocumentManager.getDocumentManager(myCommand);
 *	// You can retrieve myCommand using
 *	myCommand = CATDocumentManager.getCommand(dialog);
 *
 * </pre>
 * where dialog is any object contained by the command.
 *
 *<br><b>Note</b>:
 * Only one active command can be handled at one time.
 * As soon as a new command is activated,
 * the previously activated commands are removed.
 * However the activation of another command without the intent of removing
 * the first one can be accomplished by using the <tt>stack()</tt>
 * methods.
 * <p>
 * Commands are described in XML-based dialog files (<tt>.XMLDlg</tt>).
 * @see CATIMonitor
 */
public class CATDocumentManager extends CATDialog implements Serializable {

	//---- Notifications ------
	private	static CATNotification				_activeCommand = new CATNotification("CATDocumentManager Active Command Changed");
	private	static CATIMonitor					_trace = CATMonitorManager.get("CATDocumentManager");

	public static CATDocumentManager getDocumentManager(CATDialog child) {
		while (child != null) {
			if (child instanceof CATDocumentManager) return (CATDocumentManager)child;
			child = child.getParent();
		}
		return null;
	}

	public static CATDialog getCommand(CATDialog child) {
		if (child == null) return null;
		CATDialog father = child;
		child = child.getParent();
		while (child != null && !(child instanceof CATDocumentManager)) {
			father = child;
			child = child.getParent();
		}
		if (child == null) return null; else return father;
	}

	public static String getCommandName(CATDialog child) {
		if (child == null) return null;
		return child._messageCatalog;
	}

	public static String getDocument(CATDialog child) {
		if (child == null) return null;
		return getDocumentManager(child.getParent()).getCommandDocument(child);
	}

	public static void registerToDocumentChanged(CATDialog p, Object receiver, String method, Object object) {
		CATDialog command = getCommand(p);
		if (command == null) return;
		command.addCallback(command.getDocumentChangedNotification(), receiver, method, object);
	}

	/**
	 * Returns true if 'p' or one of its ancestors is a
	 * <b>CATIMultiViewedDocMgr</b> that allows views.
	 */
	public static boolean allowsViews(CATDialog p) {
		if (p == null) return false;
		CATDialog	tmp = p;
		while (tmp != null) {
			if ((tmp instanceof CATIMultiViewedDocMgr) && ((CATIMultiViewedDocMgr)tmp).allowsViews()) return true;
			tmp = tmp.getParent();
		}
		return false;
	}

    public CATDocumentManager(CATDialog d, String name, CATSession session, boolean autoKill) {
        super(d, name);
        _session = session;
        _autoKill = autoKill;
        _pageID = name; // initialize page ID with unique name in the tree hierachy
    }

    public CATDocumentManager(CATDialog d, String name, CATSession session)   { this(d,name,session, false); }
    public CATDocumentManager(CATDialog d, String name)   { this(d,name, d.getSession()); }

	public CATDialog activate(String command, String document) {
		return _internalDoActivate(false, command, document);
	}

	public CATDialog stack(String command, String document) {
		return _internalDoStack(true, command, document);
	}

	public CATDialog stackReplace(String command, String document) {
		_internalDoUnstack(false);
		return _internalDoStack(true, command, document);
	}

	public CATDialog stack(Class commandClass, String document) {
		return _internalDoStack(true, true, commandClass, document, null);
	}

	public void unstack() { _internalDoUnstack(true); }

	public synchronized CATDialog getActiveCommand() {
		if (_stack.size() == 0) return null;
		return ((Command)_stack.lastElement())._command;
	}

	public CATDialog getCommand() { return getActiveCommand(); }

	protected String getCommandDocument(CATDialog command) {
		if (_stack == null) return null;
		CATDialog father = getCommandRoot(command);
		for (int i = 0; i < _stack.size(); i++) {
			Command com = (Command)_stack.elementAt(i);
			if (com._command == father)
				return com._document;
			// If _command equal to null, test with the  _xmlDlgFile
			if ((com._command == null) && (com._xmlDlgFile.equals(father._messageCatalog)))
				return com._document;
		}
		return null;
	}

	protected CATDialog getCommandRoot(CATDialog child) { return CATPrivate.getAncestorLevel(child, this, 1); }

	public CATNotification getActiveCommandChangedNotification() {
		return _activeCommand;
	}

	public void MessageBox(String gui_message, String str_error_defined, int severity) {
		_trace.traceText("MessageBox("+gui_message+", "+str_error_defined+", "+severity+")");
		CATMessageBox m = (CATMessageBox) _internalDoStack( true, true, CATMessageBox.class, null, "MessageBox");
		if (m != null) {
			m.setTitle(gui_message);
			m.setDetails(str_error_defined);
			m.setSeverity(severity);
		}
	}

	public void errorBox(CATError error, String title, int severity) {
		_trace.traceText("errorBox("+error+", "+title+", "+severity+")");
		CATErrorBox m = (CATErrorBox) _internalDoStack( true, true,
					CATErrorBox.class,
					null, "ErrorBox");
		if (m != null)
			m.setError(error, title, severity);
		error.log(severity);
	}

	public CATSecurityManager getSecurityManager() {
		return (CATSecurityManager) CATServerManager.getServer(getSession().getEnv(),
															   "CATSecurityManager");
	}

	public boolean isDisplayed() {
		if (getParent() == null) return true;
        return super.isDisplayed();
    }

	protected boolean isChildDisplayed(CATDialog child) {
		return (child == getActiveCommand());
	}

    protected boolean displayChild(CATDialog child) {
        if (child != getActiveCommand()) return false;
        return super.displayChild(child);
    }

    public Reader getResource(String fileName) throws IOException {
        String installPath = _session.getEnv().getValue("CATInstallPath", null);
	    File f = CATUtilities.searchFile(installPath, fileName);
		if (f == null)   throw new IOException();
		return new InputStreamReader(new FileInputStream(f));
    }

    public CATSession getSession() {
        return _session;
    }

	protected void _internalTerminate() {
		if (_terminated) return;

		// Set the flag before removing all commands to avoid any recursive call of the command termination
		_terminated = true;

		_removeAllCommands();
	}

	public int getContext() {
		if (getParent() != null) return getParent().getContext();
		if (_odtSupport != null)
			return 2;
		if (_record != null)
			return 1;
		return 0;
	}

	public CATRecord getRecordSupport() {
		if (_record == null)
			return super.getRecordSupport();
		return _record;
	}

	public void _internalSetRecordSupport(CATRecord record) {
		_record = record;
	}

	public CATIOdtSupport getReplaySupport() {
		if (getParent() == null)
			return _odtSupport;
		return getParent().getReplaySupport();
	}

	protected void _internalSetReplaySupport(CATIOdtSupport replay) {
		_odtSupport = replay;
	}

    public void _internalSetPageID(String ID) {
        _pageID = ID;
    }

    public String _internalGetPageID() {
        return _pageID;
    }

	public void _internalSetPageHookup(CATCallbackSource hookup) {
		_pageHookup = hookup;
	}

	public CATCallbackSource _internalGetPageHookup() {
		return _pageHookup;
	}

	public void _internalSetActionBroker(CATIActionBroker broker) {
		_broker = broker;
	}

	public CATIActionBroker _internalGetActionBroker() {
		return _broker;
	}

	public boolean isAutoKill() { return _autoKill; }

	public boolean isTerminated() {
		return (_autoKill && _stack.size() == 0 && _autoKill);
	}

	// -----------------------------------------------------------------------------------
	// RECORD SUPPORT BELOW
	// -----------------------------------------------------------------------------------
    // Activate command <command> with document <document> returns the top level
    // command (or null if failed)
	public synchronized CATDialog _internalDoActivate(boolean record, String command, String document) {
		if (command == null) command = "";
		if (document == null) document = "";

		_trace.traceText("activate "+command+"/"+document);

		if (_stack.size() > 0) {
			Command com = (Command)_stack.lastElement();
			if (com._command.getName().compareTo(command) == 0) {
				if (com._document.compareTo(document) != 0) {
					com._document = document;
					com._command.sendNotification(_setDocument);
					return com._command;
				} else
					return null; // no need to activate
			}
		}

		// remove old command
		_removeAllCommands();

		// stack the new one
        Command com = _addCommand(command, document);
        if (com == null)   return null;
		if (getRecordSupport() != null) {
			if (record)
				getRecordSupport().recordActivate(this, command, document);
			else
				logRecordState();
        }
        return com._command;
	}

	// Stacks command <command> with document <document>
	// returns the top level command or null if failed
	protected synchronized CATDialog _internalDoStack(boolean record, String command, String document) {
		if (command == null) command = "";
		if (document == null) document = "";

        Command com = _addCommand(command, document);
        if (com == null)   return null;
		if (record && getRecordSupport() != null) logRecordState();
        return com._command;
	}

	// <flag> is not used
	protected synchronized CATDialog _internalDoStack(boolean record, boolean flag, Class commandClass, String document, String childName) {
		if (document == null) document = "";
        Command com = _addCommand(commandClass, document, childName);
        if (com == null)   return null;
		if (record && getRecordSupport() != null) logRecordState();
        return com._command;
	}

	protected boolean _internalDoUnstack(boolean record) {
		if (_removeLastCommand() == null) return false;
		// Recall that the command stack is empty sentToAll() doesn't have any snese
		sendNotification(_activeCommand);

		if (record && getRecordSupport() != null) logRecordState();
		return true;
	}

//------------------------------------
// internal functions
//------------------------------------

	private void logRecordState() {
		// Check if there is already a pending Recorder in the session
		StateRecorder stateRecorder = (StateRecorder)getSession().getProperty(getPath() + '@' + "StateRecorder");
		if (stateRecorder != null) return;

		// Create a Recorder
		getSession().setProperty(getPath() + '@' + "StateRecorder", new StateRecorder());
	}

	/**
	 * Removes command <ID>.
	 * @param ID the name of this command.
	 **/
	protected synchronized Command _removeCommand(String ID) {
		for (int i = 0; i < _stack.size(); i++) {
			Command com = (Command)_stack.elementAt(i);
			if (com._command != null) {
				if (com._command.getName().equals(ID)) {
					com._command.requestDestruction();
					_trace.traceText("remove command "+com._command+"/"+com._document);
					_stack.removeElementAt(i);
					return com;
				}
			}
		}
		return null;
	}

	protected synchronized Command _removeLastCommand() {
		if (_stack.size() == 0) return null;

		Command com = (Command)_stack.lastElement();

		_trace.traceText("remove last command "+com._command+"/"+com._document);
		_stack.removeElement(com);

		if (com._command != null) com._command.requestDestruction();
		return com;
	}

	/** Removes all commands */
	protected void _removeAllCommands() {
		while (_removeLastCommand() != null);
	}

	/**
	 * Stacks command <command> so that it can be executed in the document
	 * <document>. The command is loaded from its XMLDlg file.
	 * @return      the command, <tt>null</tt> if not found
	 */
	protected synchronized Command _addCommand(String command, String document) {
		if (command == null) command = "";
		if (document == null) document = "";

		_trace.traceText("add command from file "+command+"/"+document);
        String rootPath    = _session.getEnv().getValue("CATInstallPath", null);
		File f = CATUtilities.searchFile(rootPath, "resources/dialog/"+command+".XMLDlg");
		if (f == null) {
			Properties p = _session.getMessageCatalog().getCatalog("DocumentManager");
			if (p != null)
				MessageBox(p.getProperty("NotFound"), p.getProperty("TheCommand")+" ["+command+"] "+p.getProperty("NotExist"), 2);
			else
				MessageBox("Not Found", "The command ["+command+"] does not exist.", 2);
			System.err.println("DocumentManager: command ["+command+"] not found.");
			return null;
		} else {
		  try {
			  command = new File(f.getCanonicalPath()).getName();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
		// Remove .xmldlg suffix
		command = command.substring(0,command.length()-".XMLDlg".length());

		if (!getSecurityManager().isAuthorized(_session, command)) {
			Properties p = _session.getMessageCatalog().getCatalog("DocumentManager");
            if (p != null)
                MessageBox(p.getProperty("NotAuthorized"), p.getProperty("TheCommand")+" ["+command+"] "+p.getProperty("NotAuthorizedText"), 2);
            else
                MessageBox("Not Authorized", "The command ["+command+"] is not authorized.", 2);
            System.err.println("DocumentManager: command ["+command+"] is not authorized.");

            return null;
        }

        Command com = new Command();
		com._document = document;
		com._command = null;
		com._xmlDlgFile = command;
        String      childname = CATPrivate.getFreeChildrenName(this, command);
		_stack.addElement(com);

        try {
            com._command = instanciate(command, childname);
            // sends the set document call invoking the _setDocument callback
		    com._command.sendNotification(_setDocument);
		    // Recall that the command stack is now empty sentToAll() doesn't have any
		    // sense
		    sendNotification(_activeCommand);
        } catch (CATLicensingError err) {
            _stack.removeElement(com);
            CATDialog child = getChild(command);
            if (child != null) child.requestDestruction();
            _internalDoStack(false, "CATJadLicenseGroup", null);
            MessageBox("No License", "No license authorizing command ["+command+"] is active.", 2);
            System.err.println("DocumentManager: No license authorizing command ["+command+"] is active.");
        } finally {
            if (com._command == null) {
                // loading failed
                _stack.removeElement(com);
                CATDialog child = getChild(childname);
                if (child != null) child.requestDestruction();
                com = null;
            }
		    else {
			    // The command has been unstacked during the InitializeStack...
			    if (!_stack.contains(com)) {
				    if (com._command != null) com._command.requestDestruction(); // should be useless
				    com = null;
			    }
            }
        }
		return com;
	}

	/**
	 * Stacks command <command> so that it can be executed in the document
	 * <document>. The command is created from its class; <objectName> is the
	 * base of its child name (the short class name by default).
	 * @return      the command, <tt>null</tt> if it could not be created
	 */
	protected synchronized Command _addCommand(final Class command, String document, String objectName) {
		if (document == null) document = "";

		// Default name
		if (objectName == null) {
			objectName = command.getName(); // we only need the last part of it
			int index = objectName.lastIndexOf('.');
			if (index > 0) objectName = objectName.substring(index+1);
		}

		_trace.traceText("add command from class "+command.getName()+"/"+document);
		Command com = new Command();
		com._document = document;
		_stack.addElement(com);

        String      childname = CATPrivate.getFreeChildrenName(this, objectName);

		try {
			Constructor c = command.getConstructor(new Class[] {CATDialog.class, String.class});
			com._command = (CATDialog) c.newInstance(new Object[] {this, childname});
			// Notifies of a new document to handle
			com._command.sendNotification(_setDocument);
			if (_stack.size() > 0 && ((Command) _stack.lastElement()).equals(com)) // Make sure that it at the right level in stack
				sendNotification(_activeCommand);
		} catch (NoSuchMethodException ex) {
			// creation failed, cleaned up below
		} catch (InvocationTargetException itex) {
			if (itex.getTargetException() instanceof CATRuntimeError)
				throw (CATRuntimeError)itex.getTargetException();
		} catch (IllegalAccessException acex) {
			// creation failed, cleaned up below
		} catch (InstantiationException ioex) {
			// creation failed, cleaned up below
        } finally {
            if (com._command == null) {
                // loading failed
                _stack.removeElement(com);
                com = null;
            }
        }
        
		return com;
	}

	// returns the document of the last stacked command
	public synchronized String getDocument() {
        CATTrace.printDeprecatedMessage("public static String getDocument(CATDialog)");

		String document = null;
		for (Enumeration e=_stack.elements(); e.hasMoreElements();) {
			Command com = (Command) e.nextElement();
			document = com._document;
		}
		return document;
	}

    public void setBookmark(String name, String string) {
        CATSessionManager.getSessionManager(getSession()).setBookmark(name, string);
    }

    public void setClipboard(String val) {
        CATSessionManager.getSessionManager(getSession()).setClipboard(val);
    }

    protected Vector _stack = new Vector();
    private boolean _autoKill = false;
    private boolean _terminated = false;

	private transient CATRecord _record = null;

	private transient CATIOdtSupport _odtSupport;

	// Auto-generated ID used as a key to store application specific data
	private String _pageID = null;

	// This callback source is pagehooked by the session frame
	private CATCallbackSource _pageHookup = null;

	// Action broker associated with the document manager
	private CATIActionBroker _broker = null;

    private CATSession _session;

	protected class StateRecorder {
		public StateRecorder() {
			CATPrivate.registerToEndOfEventProcessing(getSession(), this, "onBeforeRendering", null);
		}

		public void onBeforeRendering(CATDialog who, CATNotification notification, Object obj) {
			getSession().removeProperty(getPath() + '@' + "StateRecorder");
			CATPrivate.unregisterToEndOfEventProcessing(getSession(), this, "onBeforeRendering", null);

			if (getRecordSupport() == null) return;

			// Get the active command
			CATDialog command = getActiveCommand();
			if (command == null) return;

			// Record the active command
			getRecordSupport().recordCheckCommand(CATDocumentManager.this, command._messageCatalog, getDocument(command));
		}
	}

	/**
	 * An entry of the command stack.
	 *
	 * @see	CATDocumentManager#_stack
	 */
	protected class Command implements Serializable {
		public	String		_document;	// The document the command works on
		public	transient	CATDialog	_command;	// The command as interpreted for now
		public	String		_xmlDlgFile;// The dialog file used for this command
	}
}
