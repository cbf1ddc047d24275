/*
 * Shared helpers and notification types for the dialog framework, all static. Most of them find
 * the top document manager of a dialog and keep per-page objects (page hookup, action broker) or
 * per-session objects (generated ID, before- and end-of-event notifications) in session
 * properties, creating each one on first request. They also build and parse model URLs of the form
 * class@arg1,arg2 and create model instances from them by reflection, walk dialog parent chains,
 * and cache environment values for the whole JVM. The nested classes are notifications that carry
 * a source dialog, a consumed flag and command data.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjdialog.action.CATActionBrokerImpl;
import com.lanvebex.catjdialog.action.CATIActionBroker;
import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CATPrivate  {
	public static CATNotification _refreshUrl = new CATNotification("Private Refresh URL");	
	public static CATNotification _refreshContent = new CATNotification("Private Refresh Content");
	public static CATNotification _refreshModel = new CATNotification("Private Refresh Model");
	public static CATNotification _refreshTitle = new CATNotification("Private Refresh Title");
	public static CATNotification _refreshImage = new CATNotification("Private Refresh Image");
	public static CATNotification _refreshState = new CATNotification("Private Refresh State");
	public static CATNotification _refreshSelection = new CATNotification("Private Refresh Selection");
	public static CATNotification _refreshText = new CATNotification("Private Refresh Text");
	public static CATNotification _refreshTree = new CATNotification("Private Refresh Tree");	
	public static CATNotification _refreshScrollbar = new CATNotification("Private Refresh Scrollbar");	
	public static CATNotification _bookmark = new CATNotification("Private Bookmark URL");
 	public static CATNotification _refreshLayout = new CATNotification("Private Refresh Layout");
	public static CATNotification _refreshStyle = new CATNotification("Private Refresh Style");
	public static CATNotification _refreshButtonArea = new CATNotification("Private Refresh ButtonArea");
	public static CATNotification _refreshWizard = new CATNotification("Private Refresh Wizard");	
	public static CATNotification _refreshVisibility = new CATNotification("Private Refresh Visibility");	
	public static CATNotification _getText = new CATNotification("Private Get Text");		
	public static CATNotification _asynchronousRefresh = new CATNotification("Private Asynchronous Refresh");	
	public static CATNotification _clipboardChanged = new CATNotification("Clipboard Changed");	
	
	public static CATNotification getClientClipboardNotification(String type) {
		return new CATPrivateNotification(new String[] { "ClientClipboardNotification", type });
	}
	
  protected static char _urlEncodeChar = '\\';
  protected static char[][] _urlEncodeTab = { {',', ';'} };

  /**
   * Shared by every session and keyed by name only, so the first session that reads a name fixes
   * its value for all later callers; a name must be read through only one of the two getCached
   * methods, since each casts the cached value to its own type.
   */
  private static Hashtable _cachedEnv = new Hashtable();
  
	/**
	 * The document manager's own hookup wins; otherwise one CATCallbackSource is created per page
	 * ID and kept in the session, so all dialogs under the same top page share it.
	 */
	public static CATCallbackSource getPageHookup(CATDialog d) {
		CATDocumentManager docMgr = getTopDocMgr(d);
		if (docMgr._internalGetPageHookup() != null) return docMgr._internalGetPageHookup();
		CATCallbackSource cb = (CATCallbackSource)d.getSession().getProperty("CATJDialog.PageHookup."+docMgr._internalGetPageID());
		if (cb == null) {
			cb = new CATCallbackSource();
			d.getSession().setProperty("CATJDialog.PageHookup."+docMgr._internalGetPageID(), cb);
		}
		return cb;
  	}

	/**
	 * Same lookup as getPageHookup: the manager's broker first, then a session property keyed by
	 * page ID, created as a CATActionBrokerImpl on first use.
	 */
	public static CATIActionBroker getActionBroker(CATDialog d) {
		CATDocumentManager docMgr = getTopDocMgr(d);
		CATIActionBroker abroker = null;
		if ((abroker = docMgr._internalGetActionBroker()) != null) return abroker;
		abroker = (CATIActionBroker)d.getSession().getProperty("CATJDialog.ActionBroker."+docMgr._internalGetPageID());
		if (abroker == null) {
			abroker = new CATActionBrokerImpl();
			d.getSession().setProperty("CATJDialog.ActionBroker."+docMgr._internalGetPageID(), abroker);
		}
		return abroker;
  	}  
    
	/**
	 * One UUID string per session, made on the first call and returned unchanged afterwards.
	 */
	public static String getGeneratedID(CATSession sess) {
		String id = (String)sess.getProperty("JDialog.UUID");
		if (id != null) return id;
		id = new CATUUID().toString();
		sess.setProperty("JDialog.UUID", id);
		return id;
	}
	
	/**
	 * Two dialogs are in the same page when their top document managers report equal page IDs; a
	 * dialog with no document manager is never in the same page as anything.
	 */
	public static boolean areInSamePage(CATDialog d, CATDialog d2) {
		CATDocumentManager dm1 = getTopDocMgr(d);
		if (dm1 == null) return false;
		CATDocumentManager dm2 = getTopDocMgr(d2);
		if (dm2 == null) return false;
		return dm1._internalGetPageID().equals(dm2._internalGetPageID()); 
  	} 	
  	
  	// Considers a dialog as child of itself, for ease of use	
	public static boolean isChildOf(CATDialog d, CATDialog pot_parent) {
		if (pot_parent == null) return false;
		CATDialog current = d;
		while (current != null) {
			if (pot_parent == current) return true;
			current = current.getParent();
		}
		return false;
	}  	

	/**
	 * Starts from the manager that owns d and keeps moving to the manager of the current manager's
	 * parent until there is none, so the result is the outermost manager, or null when d has none.
	 */
	public static CATDocumentManager getTopDocMgr(CATDialog d) {
		CATDocumentManager cur = CATDocumentManager.getDocumentManager(d);
		if (cur == null) return null;
		CATDocumentManager docMgr = null;
		while ((docMgr = CATDocumentManager.getDocumentManager(cur.getParent())) != null) cur = docMgr;
		return cur;
  	}  	
  	
  	public static String getRootName(CATDialog d) {
  		return getTopDocMgr(d).getName();
  	}	

	public static int countChildren(CATDialog d) {
        if (d == null) return 0; 
		Enumeration children = d.getChildren();
		if (children == null) return 0;
		int count = 0;
		while (children.hasMoreElements()) {
			count++; children.nextElement();
		}
		return count;
	}
	
	public static CATDialog getFirstChild(CATDialog d) {
       if (d == null) return null;       
	   Enumeration children = d.getChildren();
	   if (children == null) return null;
	   if (!children.hasMoreElements()) return null;
	   return (CATDialog)children.nextElement();
	}
	
	/**
	 * Keeps the text after the last dot, so "java.util.Hashtable" gives "Hashtable" and a nested
	 * "a.B$C" gives "B$C"; a name with no dot is returned whole.
	 */
	public static String getShortClassName(Class c) {
		String name = c.getName();
		int pos = name.lastIndexOf('.');
		if (pos > 0) return name.substring(pos+1);
		return name;
	}
	
    /**
     * Filled lazily by classForName the first time a constructor signature needs them.
     */
    static Class stringClass,dialogClass;
    
	/**
	 * Gives "[a, b]" style text, with null elements written as "null".
	 */
	protected static String toString(Object[] v) {
		if (v == null) return "null";
		StringBuffer sb = new StringBuffer("[");
		for (int i=0; i<v.length; i++) {
			if (i>0) sb.append(", ");
			sb.append(""+v[i]);
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Searches under the CATInstallPath environment value; a file that is not found becomes an
	 * IOException with no message.
	 */
	public static Reader getResource(CATSession sess, String name) throws IOException {
		File f = CATUtilities.searchFile(sess.getEnv().getValue("CATInstallPath", null), name);
		if (f == null) throw new IOException();
		return new InputStreamReader(new FileInputStream(f));
	}
	
	/**
	 * Depth-first search through the menu: each item id is treated as a String, submenus are
	 * searched recursively, and only leaf ids are compared with cmdName.
	 */
	protected static boolean containsCommand(CATMenuModel menu, Object model, String popup, String cmdName) {
    	Enumeration items = menu.getItems(popup, model);
		while (items.hasMoreElements()) {
			Object o = items.nextElement();
			String sid = (String)o;
			if (menu.isSubMenu(sid, model)) {
		        if (containsCommand(menu, model, sid, cmdName)) return true;
			}
			else
				if (sid.equals(cmdName)) return true; 
		}
	    
	    return false;
	}
	
	public static String getMessageCatalog(CATDialog d) {
		return d._messageCatalog;
	}

    /**
     * Text after the first '@' is split on commas and each piece decoded; with no '@' there are no
     * arguments. StringTokenizer skips empty pieces, so "a.B@x,,y" yields two arguments, not
     * three. A class that cannot be loaded, or no matching constructor, gives null rather than an
     * exception.
     */
    protected static Object instanciateModelFromUrl(String url, CATDialog topDlg) throws CATError {
    	String[] arg = null;
    	String name = null;
	    int pos = url.indexOf('@');
	    if (pos >= 0) {
            String argstring = url.substring(pos+1);            
		  	name = url.substring(0, pos);
            StringTokenizer st = new StringTokenizer(argstring, ",");
            arg = new String[st.countTokens()];	
            for (int i=0; i<arg.length; i++)  
            	arg[i] = CATUtilities.decode(_urlEncodeChar, _urlEncodeTab, st.nextToken());
		}
		else {
		  	name = url;
		  	arg = new String[0];
		}
		Class cl = null;
		// Class.forName uses the full name before the '@', for example "a.B" from "a.B@x,y".
		try {
			cl = Class.forName(name);
		}
		catch(Exception e) {
			System.out.println("Could not find model url class ["+url+"]");
			e.printStackTrace();
			return null;
		}

		// Without a dialog, constructors are tried in order: no-arg (only when there are no
		// arguments), String[], then one String per argument.
		if (topDlg == null) {
		 	if (arg.length == 0) try {
				return cl.newInstance();
			}
			catch(Exception ee) {}	
	  		try {
				Constructor cons = cl.getConstructor(new Class[] { arg.getClass() });
				if (cons != null) return cons.newInstance(new Object[] { arg });
			}
			catch(Exception ee) {}
					
			try {
			  	// The array holds one String per argument, so with two arguments
			  	// it looks for a two-String constructor.
			  	Class[] clarg = new Class[arg.length];
		    	for (int i=0; i<clarg.length; i++)
		    	 clarg[i] = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));	 
	    		Constructor cons = cl.getConstructor(clarg);
				return cons.newInstance(arg);
	  		}
	  		catch(Exception ee) {}	  
	    }	    

	    // With a dialog, or after the dialog-less attempts fail (then with a null dialog), it
	    // tries (CATDialog, String[]) and then (CATDialog, String, String, ...).
	    try {
		  	Constructor cons = cl.getConstructor(new Class[] { dialogClass != null ? dialogClass : (dialogClass = classForName("com.lanvebex.catjdialog.CATDialog")), arg.getClass() });
		  	return cons.newInstance(new Object[] { topDlg, arg });
	  	}
	  	catch(Exception ee) {}
		
		Object arg2[] = null;
		Class clarg[] = null;
		try {	
			// For two arguments x and y this builds the values {topDlg, x, y} and the signature
			// {CATDialog, String, String}.
			arg2 = new Object[arg.length+1];
			clarg = new Class[arg.length+1];
		    arg2[0] = topDlg;
		    System.arraycopy(arg, 0, arg2, 1, arg.length);
			clarg[0] =  (dialogClass != null) ? dialogClass : (dialogClass = classForName("com.lanvebex.catjdialog.CATDialog"));
		    for (int i=1; i<clarg.length; i++) {
		    	clarg[i] = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
		    }
		    Constructor cons = cl.getConstructor(clarg);
			return cons.newInstance(arg2);
		}
	  	catch(Exception ee) {			
			System.out.println("Could not instanciate model url ["+url+"]");	
		}
						
	    return null;
	}
		
  /**
   * The reverse of instanciateModelFromUrl: "a.B" with {"x", "y"} gives "a.B@x,y" after each
   * argument is encoded with the same escape char and table. A null argument leaves an empty slot,
   * as in "a.B@x,,y".
   */
  public static String makeModelUrl(String cls, String[] arg) {
    if ((arg == null) || (arg.length == 0)) return cls;
    StringBuffer sb = new StringBuffer(cls);
    sb.append('@');
    for (int i=0; i<arg.length; i++) {
      if (i>0) sb.append(',');
      if (arg[i] != null)
      	sb.append(CATUtilities.encode(_urlEncodeChar, _urlEncodeTab, arg[i]));
    }

    return sb.toString();
  }	
	
	// 0 = d, 1 = parent d, 2 = parent of parent d, ...
	protected static CATDialog getAncestorLevel(CATDialog d, CATDialog mainParent, int level) {
		CATDialog myd = d;
		int i = 0;
		while (i<level) {
			if (myd == null) return null;
			if (myd == mainParent) return null;
			myd = myd.getParent();
			i++;
		}
		CATDialog mainChild = d;
		while (myd != null) {
			if (myd == mainParent) break;
			myd = myd.getParent();
			mainChild = mainChild.getParent();
		}
		if (myd == null) return null;
		return mainChild;
	}
	
	// Finds a free children name with the given base
	public static String getFreeChildrenName(CATDialog parent, String base) {
		// Suffixes start at 2, so if "Item" and "Item2" are taken the result is "Item3"; "Item1"
		// is never produced.
		if (parent.getChild(base) == null) return base;
		int i=2;
		while (parent.getChild(base+i) != null) i++;
		return base+i;
	}
	
	/**
	 * The volatile and the regular session property hold two separate notifications, so
	 * unregistering must pass the same isVolatileProperty flag used here.
	 */
	public static void registerToBeforeEventProcessing(CATSession session, boolean isVolatileProperty, Object obj, String methodName, Object data) {
		CATNotification before = null;
		if (isVolatileProperty)
			before = (CATNotification)session.getVolatileProperty("BeforeEventProcessingNotif");
		else
			before = (CATNotification)session.getProperty("BeforeEventProcessingNotif");
		if (before == null) {
			before = new BeforeEventProcessingNotif("Before Event Processing");
			if (isVolatileProperty)
				session.setVolatileProperty("BeforeEventProcessingNotif", before);
			else
				session.setProperty("BeforeEventProcessingNotif", before);
		}
		
		CATHookup.getHookup(session).addCallback(before, obj, methodName, data);
	}
	
	// Removes a callback from the BeforeEventProcessing notification.
	public static void unregisterToBeforeEventProcessing(CATSession session, boolean isVolatileProperty, Object obj, String methodName, Object data) {
		CATNotification before = null;
		if (isVolatileProperty)
			before = (CATNotification)session.getVolatileProperty("BeforeEventProcessingNotif");
		else
			before = (CATNotification)session.getProperty("BeforeEventProcessingNotif");
		if (before == null) return;
		CATHookup.getHookup(session).removeCallback(before, obj, methodName, data);
	}

	/**
	 * The volatile notification fires before the regular one. _list is set only while each one is
	 * sent, so callbacks can read the pending notification list, and it is cleared afterwards so
	 * the notification keeps no reference between events.
	 */
	public static void fireBeforeEventProcessing(CATSession session, CATNotificationList notifList) {
		BeforeEventProcessingNotif before = (BeforeEventProcessingNotif)session.getVolatileProperty("BeforeEventProcessingNotif");
		if (before != null) {
			before._list = notifList;
			CATHookup.getHookup(session).sendNotification(before);
			before._list = null;
		}
		before = (BeforeEventProcessingNotif)session.getProperty("BeforeEventProcessingNotif");
		if (before != null) {
			before._list = notifList;		
			CATHookup.getHookup(session).sendNotification(before);
			before._list = null;
		}
	}

	/**
	 * Only a volatile session property is used here, unlike the before-event variant.
	 */
	public static void registerToEndOfEventProcessing(CATSession session, Object obj, String methodName, Object data) {
		CATNotification end = (CATNotification)session.getVolatileProperty("EndOfEventProcessingNotif");
		if (end == null) {
			end = new CATNotification("End Of Event Processing");
			session.setVolatileProperty("EndOfEventProcessingNotif", end);
		}
		CATHookup.getHookup(session).addCallback(end, obj, methodName, data);
	}
	// Removes a callback from the EndOfEventProcessing notification.
	public static void unregisterToEndOfEventProcessing(CATSession session, Object obj, String methodName, Object data) {
		CATNotification end = (CATNotification)session.getVolatileProperty("EndOfEventProcessingNotif");
		if (end == null) return;
		CATHookup.getHookup(session).removeCallback(end, obj, methodName, data);
	}

	public static void fireEndOfEventProcessing(CATSession session) {
		CATNotification end = (CATNotification)session.getVolatileProperty("EndOfEventProcessingNotif");
		if (end == null) return;
		CATHookup.getHookup(session).sendNotification(end);
	}

	/**
	 * Carries the list of notifications about to be processed; it is non-null only during
	 * fireBeforeEventProcessing.
	 */
	public static class BeforeEventProcessingNotif extends CATNotification { 
		public BeforeEventProcessingNotif(String n) {
			super(n);
		}
		public CATNotificationList _list;
	}
	
	public static class CATMessageNotification extends CATTypedConsumableNotification {
		public CATMessageNotification(String type, CATDialog d, CATIDispMessage msg) {
			super(type, d);
			_msg = msg;
		}
		public CATIDispMessage getMessage() {
			return _msg;
		}
		private CATIDispMessage _msg;
	}

	/**
	 * Lets a receiver mark the event handled; the flag starts false and nothing here resets it.
	 */
	public static class CATConsumableNotification extends CATNotification {
		public CATConsumableNotification(String type, CATDialog d) {
			super(type);
			_source = d;
		}

		public CATDialog getSource() {
			return _source;
		}
		public void consume() {
			_consume = true;
		}
		public boolean isConsumed() {
			return _consume;
		}
		private CATDialog _source;
		private boolean _consume = false;
	}
	
	public static class CATTypedConsumableNotification extends CATConsumableNotification {
		public CATTypedConsumableNotification(String type, CATDialog d) {
			super(type, d);
		}
		/**
		 * Equality and hash depend only on the runtime class, so any two notifications of the same
		 * subclass match whatever their source or data.
		 */
		public boolean equals(Object o) {
			return (o.getClass() == this.getClass());
		}
		public int hashCode() {
			return this.getClass().hashCode();	
		}
	}
		

	public static class CATActivateNotification extends CATTypedConsumableNotification {
		public CATActivateNotification(CATDialog d, boolean isStack, String cmdname, String doc) {
        	super((isStack ? "Activate" : "Stack")+" Notification", d);
            _stack = isStack; _cmd = cmdname; _doc = doc;		
		}
		public String getCommand() { return _cmd; }
		public String getDocument() { return _doc; }
		public boolean isStack() { return _stack; }
		public void setCommandInstance(CATDialog d) { _cmdInstance = d; }
		public CATDialog getCommandInstance() { return _cmdInstance; }
		private String _cmd, _doc;
		private boolean _stack;
		private CATDialog _cmdInstance;
	}
	public static class CATStackFromClassNotification extends CATTypedConsumableNotification {
		public CATStackFromClassNotification(CATDialog d, Class c, String doc) {
        	super("Stack From Class Notification", d);
            _class = c; _doc = doc;		
		}
		public Class getCommandClass() { return _class; }
		public String getDocument() { return _doc; }
		public void setCommandInstance(CATDialog d) { _cmdInstance = d; }
		public CATDialog getCommandInstance() { return _cmdInstance; }
		private Class _class;
		private String _doc;
		private CATDialog _cmdInstance;
	}
	
	/**
	 * With useDefaultAsFalse true, an unset name or any value other than "false" (any case) gives
	 * true; with it false, an unset name gives false and only "true" gives true. The result is
	 * cached after the first read.
	 */
	public static boolean getCachedBooleanEnv(String name, boolean useDefaultAsFalse) {
		Boolean result = (Boolean)_cachedEnv.get(name);
		if (result == null) {
			String res = CATSession.getCurrentSession().getEnv().getValue(name, null);
			if (res != null) {
				if (useDefaultAsFalse)
					result = new Boolean(!res.equalsIgnoreCase("false"));
				else
					result = new Boolean(res.equalsIgnoreCase("true"));
			}
			else {
				result = new Boolean(useDefaultAsFalse);
			}
			_cachedEnv.put(name, result);
		}
		return result.booleanValue();
	}

	/**
	 * A value that is not a decimal integer makes new Integer throw NumberFormatException, and
	 * nothing is cached, so the next call reads the environment again.
	 */
	public static int getCachedIntEnv(String name, int def) {
		Integer result = (Integer)_cachedEnv.get(name);
		if (result == null) {
			String res = CATSession.getCurrentSession().getEnv().getValue(name, null);
			if (res != null) {
				result = new Integer(res);
			}
			else {
				result = new Integer(def);
			}
			_cachedEnv.put(name, result);
		}
		return result.intValue();
	}
	/**
	 * Turns the checked ClassNotFoundException into an Error so it can be used inside the lazy
	 * field assignments in instanciateModelFromUrl.
	 */
	static Class classForName(String n) {
		try {
			return Class.forName(n);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
	
}
