package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATSession;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//
// The session manager.
// <br><b>Role:</b> A reference to the session manager registered
// in a CATSession can be obtained using the <code>getSessionManager</code> method.
// This session manager keeps references to :
// <ul>
// <li> the default CATDocumentManager instance.
// <li> all the CATDocumentManager instances.
// <li> the clipboard content.
// </ul>
//
public class CATSessionManager extends CATCallbackSource
{
  //
  // Properties (<b>Role:</b> All constant values)
	// Various modes:
	public final static int APPSERVER_SESSIONTYPE = 0x01; // The server is local to the client.
	/**
	 * The session type bits (0x01, 0x02) and server type bits (0x04 to 0x20) share one int, so a
	 * mode such as 0x01|0x04 = 0x05 carries both.
	 */
	public final static int PORTAL_SESSIONTYPE    = 0x02; // The server is shared by all clients.
	public final static int J2EE_SERVERTYPE       = 0x04; // It is deployed on a J2EE server.
	public final static int DOTNET_SERVERTYPE     = 0x08; // It is deployed on a .NET IIS server.
	public final static int WP_SERVERTYPE         = 0x10; // It is deployed on a WebSphere Portal server.
	public final static int SPS_SERVERTYPE        = 0x20; // It is deployed on a SharePoint Portal server.
        /**
         * The API bits are kept in the mode but neither getSessionType nor getServerType masks
         * them in.
         */
        public final static int IBM_WPAPI             = 0x40; // Use IBM API to access WP
        public final static int JSR168_WPAPI          = 0x80; // Use JSR 168 API to access WP

	private int 									        _mode = 0; // application mode

	private CATNewWindowNotification 		_newWinNotif = new CATNewWindowNotification("New DocumentManager"); // Notification carrying the newly created CATDocumentManager

	// Browser properties (one per SessionManager)
	private CATBrowserProperties 				_browser; // the thinwire browser properties (one per SessionManager)

	// resource management
	protected CATSession 				  				_session; // The session
	protected CATDocumentManager 				_defaultCommand; // The first document manager created
	protected String 									_clipboard; // The clipboard content
	protected Hashtable 								_commands; // (CATDocumentManager) The document managers, by name
	protected Hashtable 								_renderers; // Renderers, keyed by document manager name and class name

	// State management
	protected boolean									_terminated = false; // Is close requested.
	protected String									_restartCmd; // The next command to start
	protected String									_restartDoc; // The document to start it on
  
  
	//
	// Constructor.
	// <br><b>Role:</b> Uses the <code>APPSERVER_SESSIONTYPE | J2EE_SERVERTYPE</code> mode.
	// @param properties The properties of the current browser.
	// @param session The current session.
	//
  public CATSessionManager(CATBrowserProperties properties, CATSession session)
    {
      this(properties, session, APPSERVER_SESSIONTYPE | J2EE_SERVERTYPE);
    }
	//
	// Constructor.
	// @param properties The properties of the current browser.
	// @param session The current session.
	// @param mode Application mode (where server is located, etc...)
	// The argument <code>mode</code> should corresponds to one (only) of those values:
	// <ul><li><code>APPSERVER_SESSIONTYPE</code> if each client has its own server instance.
	// <li><code>PORTAL_SESSIONTYPE</code> if server is shared by all clients.
	// <li><code>APPSERVER_SESSIONTYPE | J2EE_SERVERTYPE</code> if each client has its own server instance running on a J2EE server.
	// <li><code>PORTAL_SESSIONTYPE | DOTNET_SERVERTYPE</code> if server is shared on a . NET IIS server.
	// <li><code>PORTAL_SESSIONTYPE | WP_SERVERTYPE</code> if server is shared on a WebSphere Portal server.
	// <li><code>PORTAL_SESSIONTYPE | SPS_SERVERTYPE</code> if server is shared on a SharePoint Portal server.
	// </ul>
	//
  public CATSessionManager(CATBrowserProperties properties, CATSession session, int mode)
    {
      _browser = properties; // the encapsulated broswer
	
      _session = session; // The session we are working for
	    _commands = new Hashtable(); // The document managers.
	    _renderers = new Hashtable(); // The renderers
	
      _mode = mode;
    }

//
///////////////////////////////////////////////////////////////////////////////
// <b>Role:</b> Various mode-related methods.
///////////////////////////////////////////////////////////////////////////////
//
	public int getSessionType()
	{
	  // Only the low two bits survive, so a mode of 0x06 gives 0x02 here.
	  return _mode & (APPSERVER_SESSIONTYPE | PORTAL_SESSIONTYPE);
	}
	
	private int getServerType()
	{
	  // The API bits 0x40 and 0x80 are masked out, so 0x8A gives 0x08.
	  return _mode & (J2EE_SERVERTYPE | DOTNET_SERVERTYPE | WP_SERVERTYPE | SPS_SERVERTYPE);
	}

	//
	// Get session method.
	//
  	public CATSession 			                  getSession() {return  _session;}
  	
  	//
  	// Returns the CATDialog at the provided path.
    // @param path The dialog path. This is the concatenation of
  	// the names of each CATDialog with the '/' (slash) separator.
  	//
  	public CATDialog 	getDialog(String path)
  	{
  	  if(path == null) return null;
  	  
  	  // Look for the document manager
      StringTokenizer path2 = new StringTokenizer(path, "/");
      // A path made only of slashes, or an empty one, has no first token and yields null.
      if(!path2.hasMoreTokens()) return null;
      
      // The first path segment names the document manager, and the full path, still with that
      // segment, is what search receives.
      CATDocumentManager docm = getCommandWindow(path2.nextToken());
      if(docm == null) return null;
      
      return docm.search(path);
  	}
	
	// request the browser close
  public void requestClose(String cmdToStart, String docToUse)
  {
    _terminated = true;
  	_restartCmd = cmdToStart;
  	_restartDoc = docToUse;
  }

	// is the session terminated
  public boolean isCloseRequested() {return _terminated;}

	// get Command to launch on restart
  public String getRestartCommand() {return _restartCmd;}

	// get Document to use on restart
  public String getRestartDocument() {return _restartDoc;}
  
  //
  // Get the thinwire properties instance.
  // <br><b>Role:</b> Returns CATBrowserProperties, giving
  // useful informations on the current browser and the
  // client that is currently running.
  // @return The thinwire properties instance.
  //
  public final CATBrowserProperties getBrowser()  {return _browser;}

	//
	// Provides a Notification <tt>CATNewWindowNotification</tt> to register to,
	// for being notified of DocumentManager creation. When notified, 
	// you can fetch the notified DocumentManager instance
	// from the notification using the <tt>getWindow</tt> method.
	//
  public CATNotification getNewWindowNotification() {return _newWinNotif;}

	//
	// Returns all the document managers.
    //
  public CATDocumentManager[] getAllCommandWindows()
  {
      // The array is sized first, so the enumeration must give exactly size() elements; changing
      // the table at the same time breaks that count.
      CATDocumentManager[] result = new CATDocumentManager[_commands.size()];
      
      Enumeration elements = _commands.elements();
      for(int i=0; i<result.length; i++)
      {
          result[i] = (CATDocumentManager)elements.nextElement();
      }
      
      return result;
  }

  public CATDocumentManager getCommandWindow(String name)
  {
      // A null name means the default manager, which stays null until newCommandWindow has run
      // once.
      if(name == null) return _defaultCommand;
      
      return (CATDocumentManager)_commands.get(name);
  }

  private String getFreeRootId()
  {
  	int 			i=0;
		
		// This scans up from Root0 and returns the first name not taken, so Root0 is reused if it
		// becomes free.
		while(_commands.get("Root"+i) != null)
		{
			i++;
		}
		
		return "Root"+i;
	}

  //
  // Creates a new document manager.
  // <br><b>Role:</b> A new document manager is created, registered and returned.
  // The first one created becomes the default document manager.
  // @param name The name of the document manager. If <code>null</code> then a default name is used.
  // @param showSearchPanel Passed to the new document manager.
  //
  public CATDocumentManager	newCommandWindow(String name, boolean showSearchPanel)
  {
  	CATDocumentManager result;

  	if(name == null)
    {
  		name = getFreeRootId(); // A free root name
    }
        
  	// The key is taken from getName() of the new manager and not from the argument, so both must
  	// agree for later lookups by name.
  	result = new CATDocumentManager(null, name, _session, showSearchPanel);
  	// A second manager with the same name replaces the first in the table, but _defaultCommand
  	// still points at the first one.
  	_commands.put(result.getName(), result);
  	
  	if(_defaultCommand == null)
    {
  		_defaultCommand = result;
    }
  	
  	// notify a new window
  	_newWinNotif.setWindow(result);
  	// The single notification object is reused and setWindow is called on it each time, so a
  	// listener must read getWindow while handling the send.
  	sendNotification(_newWinNotif);
  	
  	return result;
  }

  //
  // Reserves the name of a page to display a URL.
  // @param name The name of the page (referred to as document name). If <code>null</code>
  // then a default name is used. Any document manager registered under that name is removed.
  // @param url The URL to treat.
  // @param sz The size of the window.
  // @return The name of the window.
  //
  public synchronized String newURLWindow(String name, String url, CATSize sz)
  {
    if(name == null)
    {
    	// A unique property
      Integer idx = (Integer)_session.getProperty(""+this+"URLIndex");
      int i=0;
      if(idx != null) i = idx.intValue();
        
      // A new index
      idx = new Integer(++i);
      _session.setProperty(""+this+"URLIndex", idx);
    	
      name = "WURL"+i;
    }
  	// Remove from command window list: not used anymore.
  	_commands.remove(name);
    
    return name;
  }

	// Kill a command window
  public void killCommandWindow(CATDocumentManager docm)
  {
    if(docm == null) return;
    docm._internalTerminate();
  }

	//
	// Associate a renderer /over the session
	//
  public void setRenderer(CATDocumentManager docm, String classname, Object renderer)
  {
    if(docm == null) return;
  	// The key is name@classname. getRenderers depends on this format and matches the class name by
  	// its suffix.
  	_renderers.put(""+docm.getName()+"@"+classname, renderer);
	}

	//
	// Return the renderer or null if none has been assigned
	//
  public Object getRenderer(CATDocumentManager docm, String classname)
  {
    if(docm == null) return null;
  	return _renderers.get(""+docm.getName()+"@"+classname);
	}
	
	//
	// Static methods (storing themselves in the CATSession object):
	//
	
	// return the CATSessionManager instance of the provided session
  public static CATSessionManager getSessionManager(CATSession session) {return (CATSessionManager)session.getProperty("CATJDialog.CATSessionManager");}
	// set
  public static void 				setSessionManager(CATSession session, CATSessionManager mgr) {session.setProperty("CATJDialog.CATSessionManager", mgr);}
	
	//
	// Return all renderers registered for the class name (in all document managers)
	//
  public Enumeration getRenderers(String classname)
  {
  	Vector 		rnd = new Vector();
  	Enumeration enm;
		
		String 		key;
		
		// Matching on "@" plus the class name stops "Table" from matching a key ending in
		// "MyTable" unless the suffix is also preceded by "@".
		classname = "@"+classname;
		
		enm = _renderers.keys();
		while(enm.hasMoreElements())
    {
			key = (String)enm.nextElement();
			if(key.endsWith(classname))
      {
				rnd.addElement(_renderers.get(key));
    }
	}
		
		return rnd.elements();
	}
	
	// Return a command as a String
  private String commandToString(String name)
  {
  	String 					cmdname=null, docname=null;
  	CATDocumentManager 		dm = (CATDocumentManager)_commands.get(name);
  	CATDialog				cmd;
  	
  	// resolve the command + document
  	if(dm != null)
    {
  		cmd = dm.getActiveCommand();
  		if(cmd != null)
      {
    			cmdname = cmd.getName();
    			docname = dm.getCommandDocument(cmd);
      }
  	}
  	
  	// to string
  	return "ID="+name+";CMD="+cmdname+";DOC="+docname;
	}

	// Return the list of on-going commands as a String
	protected String commandsToString()
  {
		StringBuffer 						str = new StringBuffer();
		int									i = 1;
		Enumeration							enm;
		
		// smart concatenation
		enm = _commands.keys();
		while(enm.hasMoreElements())
    {
			String key = (String)enm.nextElement();
			// The counter adds the " - " separator only between entries, never before the first.
			if(i > 1) str.append(" - ");
			str.append("["+commandToString(key)+"]");
			i++;
		}
		
		return str.toString();
	}
	
	// Returns the number of document manager
  public int countWindows() {return _commands.size();}
  
  //
  // String formatting.
  //
  public String toString()
  {
    String name = getClass().getName();
    name = name.substring(name.lastIndexOf('.')+1);
    // APPSERVER is tested first, so a mode that sets both session bits is shown as an app server.
    if((_mode & APPSERVER_SESSIONTYPE) != 0)
    {
      if((_mode & J2EE_SERVERTYPE) != 0) return name+" {J2EE}";
      if((_mode & DOTNET_SERVERTYPE) != 0) return name+" {.Net}";
      return name+" {App. Server}";
    }
    if((_mode & PORTAL_SESSIONTYPE) != 0)
    {
      if((_mode & WP_SERVERTYPE) != 0) return name+" {WebSphere Portal}";
      if((_mode & SPS_SERVERTYPE) != 0) return name+" {SharePoint Portal Server}";
      return name+" {Portal Server}";
    }
    return name+" {?}";
  }

	//
	// Set a bookmark to the current application state (does nothing)
	//
  public void setBookmark(String bookmark, String description)
  {
	}

	//
	// Set clipboard value
	//
  public void setClipboard(String value)
  {
    if(_internalSetClipboard(null, value))
    	// Notify clipboard is changed
    	sendNotification(CATPrivate._clipboardChanged);
	}

	//
	// Return clipboard value
	//
  public String getClipboard() {return _clipboard;}

  //
  // Internal stuff
  //
  public boolean _internalSetClipboard(CATNotificationList list, String value)
  {
    // This returns false when the value is unchanged, nulls included, so setClipboard sends no
    // notification for a repeated value.
    if(((_clipboard != null) && _clipboard.equals(value))
    || (_clipboard == null && value == null))
    	return false;
    	
    _clipboard = value;
	    
    return true;
  }
  
  //
  // The new window/document manager notification.
  // <br><b>Role:</b> This notification is sent each time
  // a new document manager has been created.
  //
  public static class CATNewWindowNotification extends CATNotification
  {
  	private CATDocumentManager 	_mgr;

  	public CATNewWindowNotification(String name) {super(name);}

    public CATDocumentManager getWindow()  {return _mgr;}
	
  	public void setWindow(CATDocumentManager mgr)  {_mgr = mgr;}
}
}
