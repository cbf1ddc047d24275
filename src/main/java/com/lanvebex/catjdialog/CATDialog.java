package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyodt.CATIOdtSupport;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <code>CATDialog</code> is an abstract super class for all user interface classes.
 * Classes derived from CATDialog are used to build trees of dialog elements.
 * Extensions of a CATDialog are looked up by type with {@link #getExtension(String)}.
 */
public abstract class CATDialog extends CATCallbackSource
{

    /** Context definitions 
     */
        
    // Constant definition to give an information about contexts of instances  
    public static final int NO_CTX   = 0;
    public static final int RECORD_CTX = 1;
    public static final int REPLAY_CTX = 2;

    private static Hashtable _notifications = new Hashtable();
    private static Hashtable _properties    = new Hashtable();

    private static CATNotification _create        = new CATNotification("CATDialog Created");
    private static CATNotification _destroy       = new CATNotification("CATDialog Destroyed");
    private static CATNotification _removeChild   = new CATNotification("CATDialog Remove Child");
    private static CATNotification _newChild      = new CATNotification("CATDialog Add Child");
    protected static CATNotification _setDocument = new CATNotification("CATDialog Set Document");
    private static Hashtable _extensions = new Hashtable();
    private static Hashtable _notifs     = new Hashtable();

    /**
     * Parent i.e. container for a dialog-model object.
     */
    private CATDialog _parent = null;

    /**
     * Tracking handle returned by the call tracker for this object.
     */
    private Object _sticker;

    /**
     * Name of a dialog-model object within the scope of its parent.
     */
    private String _name = null;

    /**
     * Store children of type CATDialog.
     */
    private Vector _children = null;

    /**
     * Visibility of the CATDialog.
     */
    private boolean _visibility = true;

    /**
     * Flag to allow asynchronous refresh of the CATDialog.
     */
    private boolean _asyncRefresh = false;

    /**
     * Link to a message catalog.
     */
    protected String _messageCatalog = null;


    private static Hashtable _widgetClass = new Hashtable();
    private static Vector    _filterTag   = new Vector();

    static { _filterTag.addElement("GC");
             _filterTag.addElement("T");
             _filterTag.addElement("R");
             _filterTag.addElement("C");
             _filterTag.addElement("Row");
             _filterTag.addElement("Column");
             _filterTag.addElement("Item"); }

    /**
     * Constructs a CATDialog which must be displayed on a parent other than the true root.
     *
     * @param iParent the parent object for this CATDialog.
     * @param iName the name of this CATDialog which is used in the scope of its parent.
     */
    public CATDialog(CATDialog iParent, String iName) {
	super();
	_parent = iParent;
	// The session is reached through the parent chain, so _parent must be assigned before this
	// call.
	_sticker = com.lanvebex.catjsystem.catjsyprofiler.CATCallTracker.trackObject(getSession(), this);

	_name = iName;
        // Dots, underscores and spaces are rejected because names are joined with "." in getNLS
        // keys and "_" in extension class names; a name containing them would make those lookups
        // ambiguous. A null name throws NullPointerException here.
        if (_name.indexOf(".") != -1 || _name.indexOf("_") != -1 || _name.indexOf(" ") != -1)
          getSession().Assert("CATDialog", "CATDialog.CATDialog", "The name "+_name+" contains \".\", \" \" or \"_\" which is not supported !"); 

	if (_parent != null) {
	    // A duplicate name is only reported, not refused; the child is still added, and getChild,
	    // search and removal by name will then reach only the first sibling with that name.
	    if ( _parent.getChild(_name) != null ) {
		System.out.println("The name " + _name + " is already used in the same container");
            }
	    if ( _parent._children == null ) {
		_parent._children = new Vector();
            }
	    _parent._children.addElement(this);
	    // The parent is notified only after this object is in its children list, so handlers of
	    // the new-child notification already find it there.
	    _parent.sendNotification(_newChild);
	}
    }

    /**
     * Check that the required license is available.
     * @param iLicName the name of the license to be checked.
     */
    public final void checkFrameworkLicense(String iLicName) {
	com.lanvebex.catjsystem.catjsylm.CATLM lm = com.lanvebex.catjsystem.CATLicenseServer.getLM(getSession());
	com.lanvebex.catjsystem.catjsylm.CATLMContext ctx = com.lanvebex.catjsystem.CATLicenseServer.getContext(getSession());
	if (lm == null)
	    throw new com.lanvebex.catjdialog.CATLicensingError();
	if (lm.isFrameworkAuthorized(ctx, iLicName, 2) == false)
	    throw new com.lanvebex.catjdialog.CATLicensingError();
    }

    /**
     * Check that the required license is available.
     * @param iLicName the name of the license to be checked.
     */
    public final void checkProductLicense(String iLicName) {
	com.lanvebex.catjsystem.catjsylm.CATLM lm = com.lanvebex.catjsystem.CATLicenseServer.getLM(getSession());
	com.lanvebex.catjsystem.catjsylm.CATLMContext ctx = com.lanvebex.catjsystem.CATLicenseServer.getContext(getSession());
	if (lm == null)
	    throw new com.lanvebex.catjdialog.CATLicensingError();
	if (lm.isProductAuthorized(ctx, iLicName) == false)
	    throw new com.lanvebex.catjdialog.CATLicensingError();
    }

    /**
     * Returns a child of this CATDialog object which is identified by a name.
     * If several objects has the same name as a child of the container, the
     * first encountered is returned.
     *
     * @param iName the name of the CATDialog which has to be returned.
     * @return the named child dialog or null if no child is found
     * or if iName is null.
     */
    public CATDialog getChild(String iName) {
        if ( _children == null || iName == null )
            return null;

        Enumeration enumeration = _children.elements();
        while ( enumeration.hasMoreElements()) {
            CATDialog currObj = (CATDialog) enumeration.nextElement();
            if ( currObj.getName().compareTo(iName) == 0 )
                return currObj;
        }
        return null;
    }

    /**
     * Returns the visibility of a CATDialog object.
     *
     * @return a boolean indicates the visibility of this CATDialog
     */
    public boolean getVisibility() {
	return  _visibility;
    }

    /**
     * Sets the visibility of this CATDialog object.
     *
     * @param iFlag Indicates if this CATDialog objects has to be Visible.
     */
    public void setVisibility(boolean iFlag) {
	if (_visibility == iFlag)
	    return;

	_visibility = iFlag;
	sendNotification(CATPrivate._refreshVisibility);
    }

    /**
     * Returns the asynchronous refreshable status of a CATDialog object.
     *
     * @return a boolean indicating if this CATDialog is asynchronously
     *         refreshable or not.
     */
    public boolean getAsyncRefreshable() {
	return  _asyncRefresh;
    }

    /**
     * Sets the asynchronous refreshable status of this CATDialog object.
     * This flag indicates if a CATDialog can be asynchronously refreshed
     * by calling requestAsyncRefresh().
     *
     * @param iFlag Indicates if this CATDialog objects has to be asynchronously
     *              refreshable.
     */
    public void setAsyncRefreshable(boolean iFlag) {
	_asyncRefresh = iFlag;
    }

    /**
     * Requests an asynchronous refresh of the CATDialog.
     */
    public void requestAsyncRefresh() {
        if (_asyncRefresh && isDisplayed() && getVisibility())
	    // Posts a CATAsynchronousRefresh request.
            sendNotification(CATPrivate._asynchronousRefresh);
    }

    /**
     * Returns if this CATDialog object is displayed for a parent
     * within a window.
     *
     * @return a boolean indicates if this CATDialog object is displayed.
     */
    public boolean isDisplayed() {
    	if ( _parent == null )
    		return false;
    	return ( this.getVisibility() && _parent.isDisplayed() && _parent.isChildDisplayed(this) );
    }

    /**
     * Displays this CATDialog object in a parent window.
     *
     * @see isDisplayed
     */
    public boolean show()
    {
      if( _parent == null ) return true;

      return _parent.displayChild( this );
    }

    // utilise par show()
    protected boolean displayChild(CATDialog iChild)
    {
      if( _parent == null ) return true;

      return _parent.displayChild( this );
    }

    /**
     * Indicates if a specified CATDialog object is displayed for a parent
     * in a parent dialog. In this class the result is true when the given
     * CATDialog object is a child of the current dialog object.
     *
     * @return a boolean indicates if the given CATDialog object is displayed
     *         in this CATDialog object.
     */
    protected boolean isChildDisplayed(CATDialog iChild)
    {
 	if ( _children == null )
 		return false;
 	return  _children.contains(iChild);
    }

    /**
     * Returns enumeration of all children of this CATDialog object.
     *
     * @return An enumeration of all children.
     */
    public Enumeration getChildren() {
	if ( _children == null )
		return null;
	return  ((Vector) _children.clone()).elements();
    }

    /**
     * Indicates if this CATDialog object has any children which are
     * CATDialog objects.
     *
     * @return has children result.
     */
    public boolean hasChildren() {
	if ( _children == null || _children.size() == 0)
		return false;
	return true;
    }

    /**
     * Returns the list of notifications defined for this class
     * @return the array of notification
     */
    public String[] getNotifications() {
    	return getNotifications(getClass().getName());
    }

    /**
     * Returns the notifications supported for a class
     * @param iClassName the name of the class
     * @return the name of the notifications
     */
    public static String[] getNotifications(String iClassName) {
    	synchronized(_notifications) {
    		String[] s = (String[]) _notifications.get(iClassName);
    		if (s != null)
    			return s;

    		Class c;

    		try {
		    	c = Class.forName(iClassName);
		    	Method[] methods = c.getMethods();
		    	Vector v = new Vector();

		    	for (int i = 0; i < methods.length; i++) {
		    		// A notification is a public no-argument getter named get<Name>Notification
		    		// that returns CATNotification. The name kept is the part between "get" (3
		    		// characters) and "Notification" (12 characters); for example
		    		// getCreateNotification gives "Create".
		    		if ((methods[i].getName().startsWith("get"))              &&
		    			(methods[i].getName().endsWith("Notification"))       &&
		    			(methods[i].getReturnType() == (classCATNotification == null ? classCATNotification = loadClass("com.lanvebex.catjdialog.CATNotification") : classCATNotification))  &&
		    			(methods[i].getParameterTypes() == null || methods[i].getParameterTypes().length == 0))
		    			v.addElement(methods[i].getName().substring(3, methods[i].getName().length()-12));
		    	}
		    	s = new String[v.size()];
		    	v.copyInto(s);
		    	// The result is cached per class name under the _notifications lock, so reflection
		    	// runs once per class; a class that cannot be loaded yields null and is not
		    	// cached.
		    	_notifications.put(iClassName, s);
		    	return s;
    		} catch (ClassNotFoundException cnfe)  {
    			return null;
    		}
    	}
    }

    /**
     * Returns the list of properties defined for this class
     * @return the array of properties
     */
    public Object[][] getProperties() {
    	return getProperties(getClass().getName());
    }

    /**
     * Returns the properties supported for a class
     * @param iClassName the name of the class
     * @return the name of the properties
     */
    public static String[][] getProperties(String iClassName) {
    	synchronized(_properties) {
    		String[][] s = (String[][]) _properties.get(iClassName);
    		if (s != null)
    			return s;

    		Class c;

    		try {
		    	c = Class.forName(iClassName);
		    	Method[] methods = c.getMethods();
		    	Vector v = new Vector();
		    	Vector t = new Vector();

		    	Class tcl[] = new Class[1];
		    	for (int i = 0; i < methods.length; i++) {
		    		if ( (methods[i].getName().startsWith("get")) &&
		    		     (methods[i].getParameterTypes().length==0)) {
		    			String pname = methods[i].getName().substring(3);
		    			tcl[0] = methods[i].getReturnType();
		    			try {
				    	    // A property is any get<Name> without arguments that has a matching
				    	    // public set<Name> taking exactly the getter's return type. Array
				    	    // types are reported as "<component>[]", so int[] becomes "int[]".
				    	    if (c.getMethod("set"+pname, tcl) != null) {
				    	    	v.addElement(pname);
				    	    	if (tcl[0].isArray())
				    	    		t.addElement(tcl[0].getComponentType().getName() + "[]");
				    	    	else
				    	    		t.addElement(tcl[0].getName());
				    	    }
		    			} catch(NoSuchMethodException nsme) { }
		    		}
		    	}

		    	s = new String[v.size()][2];
		    	for (int i = 0; i < v.size(); i++) {
		    		s[i][0] = (String) v.elementAt(i);
		    		s[i][1] = (String) t.elementAt(i);
		    	}
		    	// The same cache rule applies as for notifications: once per class name, and null
		    	// is not cached.
		    	_properties.put(iClassName, s);
		    	return s;
    		} catch (ClassNotFoundException cnfe)  {
    			return null;
    		}
    	}
    }

    /**
     * Returns the value of the property.
     *
     * @param iPropName The name of the property to get.
     * @return the property value.
     */
    public Object getProperty(String iPropName) {
        try {
            Method method = this.getClass().getMethod("get" + iPropName);
            return method.invoke(this);
        }
        catch(NoSuchMethodException nsme) {
        	getSession().Assert("CATJDialog", "CATJDialog.getProperty", "No method get"+iPropName);
        	return null;
        }
        catch(IllegalAccessException iae) {
        	getSession().Assert("CATJDialog", "CATJDialog.getProperty", "Method get"+iPropName+" not accessible");
        	return null;
        }
        catch(InvocationTargetException ite) {
        	getSession().Assert("CATJDialog", "CATJDialog.getProperty", "Exception in call to get"+iPropName);
        	return null;
        }
    }

    /**
     * Sets the value of a property.
     *
     * @param iPropName The name of the property to set.
     * @param iValue The value of the property to set.
     */
    public void setProperty(String iPropName, String iValue) {
    	Method[] methods = this.getClass().getMethods();
    	for (int i = 0; i < methods.length; i++) {
    		// Only the first public void set<Name> with one parameter is used; any other overloads
    		// are ignored.
    		if ( methods[i].getName().equals("set"+iPropName) &&
                 methods[i].getReturnType() == void.class &&
                 methods[i].getParameterTypes().length == 1) {
                Class type = methods[i].getParameterTypes()[0];
                Object[] p = new Object[1];
                p[0] = null;

                if (type == (classString == null ? classString = loadClass("java.lang.String") : classString))
                    p[0] = iValue;
                else if (type == Integer.TYPE) {
                    try {
			// For an int setter the value is first parsed as a decimal number; if that fails, it
			// is taken as the name of an int field declared on the runtime class, so constant
			// names from the XML can be used.
			p[0] = new Integer(iValue);
		    }
		    catch (NumberFormatException nfe) {
			try {
			    Field f = this.getClass().getDeclaredField(iValue);
			    if( f.getType() == Integer.TYPE ) {
				p[0] = f.get(this);
			    }
			}
			catch (NoSuchFieldException nsfe) {
			    nsfe.printStackTrace();
			}
			catch (IllegalAccessException iae) {
			    iae.printStackTrace();
			}			
		    }
		}
                else if (type == Boolean.TYPE)
                	p[0] = new Boolean(iValue.equalsIgnoreCase("true"));

                // Parameter types other than String, int and boolean, or a value that could not be
                // converted, leave p[0] null. The setter is then skipped without an assert, and
                // the method still returns.
                if ( p[0] != null ) {
                    try {
                        methods[i].invoke(this, p);
                    }
                    catch(InvocationTargetException ite) {
                    	getSession().Assert("CATJDialog", "CATJDialog.setProperty", "Exception during call to set"+iPropName);
                    }
                    catch(IllegalAccessException iae) {
                    	getSession().Assert("CATJDialog", "CATJDialog.setProperty", "Method set"+iPropName+" not accessible");
                    }
                }
                return;
     		}
    	}
    	// Reached only when no matching setter exists at all.
    	getSession().Assert("CATJDialog", "CATJDialog.setProperty", "Method set"+iPropName+" not found");
    }
    /**
     * Returns the create CATNotification.
     * The notification is sent when the CATDialog is created.
     * @return the create notification
     */
    public CATNotification getCreateNotification() {
        return  _create ;
    }

    /**
     * Returns the destroy CATNotification.
     * The notification is sent when the CATDialog is destroyed.
     * @return the destroy notification
     */
    public CATNotification getDestroyNotification() {
        return  _destroy ;
    }

    /**
     * Returns an extension of the specified type for this CATDialog.
     * The extension class is searched for this class and then for its
     * super classes; found extensions are cached.
     *
     * @return the requested extension
     */
    public final Object getExtension(String iType) {
        Class c = getClass();
    	String cname = c.getName();
    	String cpath = cname+"."+iType;
    	// Extensions are cached per "<runtime class>.<type>" key, so one instance is shared by all
    	// dialogs of the same class.
    	Object ext = _extensions.get(cpath);
    	
    	if ( ext != null )
    		return ext;
    	
    	while (c != null) {
    	    try {
	    		// The class name is built from cname, which moves up the superclass chain on each
	    		// failure. The first ancestor whose extension class loads, or whose entry is
	    		// already cached, wins, and its instance is stored under this class's key as well.
	    		Class extnsClass = Class.forName(getExtensionClass(cname, iType));
    	        ext = extnsClass.newInstance();
    	        _extensions.put(cpath, ext);
    	        return ext;
    	    } catch(Exception e) {
    	        // compute next super class
    	        c = c.getSuperclass();
    	        if ( c != null ) {
    	            cname = c.getName();
    	        	ext = _extensions.get(cname+"."+iType);
    	        	if ( ext != null ) {
    	        		_extensions.put(cpath, ext);
    	        		return ext;
    	        	}
    	        }
    	    }
    	}
    	// nothing has been found ... no extension
    	return null;
    }

    /**
     * Returns the class name of the extension to be instanciated.
     *
     * @return the class name of the extension
     */
    protected String getExtensionClass(String iClassName, String iType) {
 	// For example, class a.b.CATFrame with type "Odt" gives
 	// "com.lanvebex.catjdialog.catjdgOdt.CATFrame_Odt".
 	return  "com.lanvebex.catjdialog.catjdg"+iType+"."+iClassName.substring(iClassName.lastIndexOf('.')+1)+"_"+iType;
    }

    /**
     * Returns the name of this CATDialog object when this object is identified
     * in the scope of its parent.
     *
     * @return the name of this CATDialog object.
     */
    public String getName() {
        return  _name ;
    }

    /**
     * Returns the new-child CATNotification.
     * The notification is sent to all callback handlers whenever a child is added to a
     * paraent CATDialog object.
     *
     * @return the new-child notification
     */
    public CATNotification getNewChildNotification() {
        return  _newChild ;
    }

    /**
     * Returns a message from the message catalog of this object or, if none
     * is set, from the parent.
     *
     * @return the message.
     */
    public String getNLS(String iKey, String iDefaultValue) {
    	if ( iKey == null )
    		return iDefaultValue;

    	String s;

    	// Once a catalog is set, the lookup stops here: a missing key returns the default and is
    	// not passed up to the parent.
    	if ( _messageCatalog != null ) {
    		s = getSession().getMessageCatalog().get(_messageCatalog, iKey);
    		if ( s != null )
    			return s;
    			
    		return iDefaultValue;
    	}
    	if ( _parent == null )
    		return iDefaultValue;
    		
    	// Each level up prefixes the key with the child's name, so key "Title" asked of child "Ok"
    	// inside "Frame" reaches the catalog owner as "Frame.Ok.Title".
    	return _parent.getNLS(getName()+"."+iKey, iDefaultValue);
    }


    /**
     * Returns the parent object for this CATDialog object.
     *
     * @return the parent object of this CATDialog.
     */
    public CATDialog getParent() {
        return  _parent ;
    }

    /**
     * Sets the parent object for this CATDialog object.
     *
     * @param iParent new parent object of this CATDialog.
     */
    public void _setParent(CATDialog iParent) {
	if ( iParent == null ) return;
	// Re-parenting to the current parent does nothing; a null parent is ignored, so this method
	// cannot detach a dialog.
	if(!iParent.equals(_parent))
	{
	if ( _parent != null ) {
	// remove object from the parent list of children
        _parent._children.removeElement(_parent.getChild(_name));

        // Sends a notification that child was removed
        _parent.sendNotification(_removeChild);
	}

	// put the new parent with the new list
	if (iParent.getChild(_name) != null) {
          	 System.out.println("The name " + _name + " is already used in the same container");
        }
        if (iParent._children == null) {
	   iParent._children = new Vector();
        }
        iParent._children.addElement(this);

        // Sends a notification that Child was added
        iParent.sendNotification(_newChild);
	// _parent changes only after both notifications are sent, so the remove notification goes to
	// the old parent and the add notification to the new one.
	_parent = iParent;
	}
    }

    /**
     * Returns the remove-child CATNotification.
     * The notification is sent to all callback handlers whenever a child is removed
     * from a paraent CATDialog object.
     *
     * @return the remove-child notification
     */
    public CATNotification getRemoveChildNotification() {
        return  _removeChild ;
    }

    /**
     * Returns a the notification sent whenever a new document is
     * associated to this dialog.
     *
     * @return the document-changed notification
     */
    public CATNotification getDocumentChangedNotification() {
    	return  _setDocument ;
    }


    // Applies the node attributes that match settable properties.
    protected void initFromXML(CATXMLNode iNode) {
    	Object values[][] = getProperties();
    	for (int i = 0; i < values.length; i++) {
    		String name  = (String) values[i][0];
    		String value = iNode.getAttr(name, null);
    		if (value != null)
    			setProperty(name, value);
    	}
    }

    /**
     * Instantiate a new dialog element and associate a controller.
     * If Controller attribute is not specified, the current controller is passed
     * to the new element. If the Controller attribute specifies a classname, the
     * instantiatation procedure will first try to call the constructor of the
     * class with the current dialog element as only argument. If not found, it
     * will call the default (empty) constructor. The following callback will be
     * attached automatically when specifying following attributes:
     * <ul>
     * <li>'Attribute': save the new dialog element in the controller with
     * the given name. Must match a public attribute of the Controller
     * <li>'on&lt;NotificationName&gt;': where &lt;NotificationName&gt; is
     *   the name of any notification supported by the dialog element. Callback
     *   is associated when set to the controller method to callback. Must match
     *   a public method of the controller.
     * </ul>
     *
     * @param iName the string containing the name of the XML file to
     *    instanciate (file is &lt;iName&gt;.XMLDlg in resources/dialog directory).
     * @param iPath the name given to the new dialog element
     * @return the root dialog element
     */
    public CATDialog instanciate(String iName, String iPath) {
    	CATDocumentManager dm = CATDocumentManager.getDocumentManager(this);
    	try {
    		Reader r = dm.getResource("resources/dialog/"+iName+".XMLDlg");
    		CATXMLNode n = CATXMLNode.createNode(r);
    		// The reader is closed after the node is built, so the node must not read from it
    		// later.
    		if (r != null)
    			r.close();
    		n.setAttr("Name", iPath);
    		return instanciate(this, n, null, iName);
    	}
    	catch(IOException ioe) {
    		getSession().Assert("CATDialog", "CATDialog.instanciate", "Unable to parse XMLDlg file for [" + iName + "]");
    		return null;
    	}
    }

    /**
     * Instantiate a new dialog element and associate a controller.
     * If Controller attribute is not specified, the current controller is passed
     * to the new element. If the Controller attribute specifies a classname, the
     * instantiatation procedure will first try to call the constructor of the
     * class with the current dialog element as only argument. If not found, it
     * will call the default (empty) constructor. The following callback will be
     * attached automatically when specifying following attributes:
     * <ul>
     * <li>'Attribute': save the new dialog element in the controller with
     * the given name. Must match a public attribute of the Controller
     * <li>'on&lt;NotificationName&gt;': where &lt;NotificationName&gt; is
     *   the name of any notification supported by the dialog element. Callback
     *   is associated when set to the controller method to callback. Must match
     *   a public method of the controller.
     * </ul>
     *
     * @param iName the string containing the name of the XML file to
     *    instanciate (file is &lt;iName&gt;.XMLDlg in resources/dialog directory).
     * @return the root dialog element
     */
    public CATDialog instanciate(String iName) {
    	return instanciate(iName, iName);
    }

    /**
     * Instantiate a new dialog element under an existing parent and associate
     * a given controller. To control how attributes are aplied, read the documentation
     * of the two other 'instanciate' methods.
     *
     * @param iName the string containing the name of the XML file to
     *    instanciate (file is &lt;iName&gt;.XMLDlg in resources/dialog directory).
     * @param iPath the name given to the new dialog element
     * @param iController the controller to instanciate in the dialog element
     */
    public CATDialog instanciate(String iName, String iPath, Object iController) {
    	CATDocumentManager dm = CATDocumentManager.getDocumentManager(this);
    	try {
    		CATXMLNode n = CATXMLNode.createNode(dm.getResource("resources/dialog/"+iName+".XMLDlg"));
    		n.setAttr("Name", iPath);
    		return instanciate(this, n, iController, iName);
    	}
    	catch(IOException ioe) {
    		getSession().Assert("CATDialog", "CATDialog.instanciate", "Unable to parse XMLDlg file for [" + iName + "]");
    		return null;
    	}
    }


    /**
     * Instantiate a new dialog element under an existing parent and associate
     * a given controller. To control how attributes are aplied, read the documentation
     * of the two other 'instanciate' methods.
     *
     * @param iNode the XML node describing the dialog element.
     * @param iController the controller to instanciate in the CATDialog.
     * @param iMsgCatalog the message catalog of the new dialog element.
     */
    public CATDialog instanciate(CATXMLNode iNode, Object iController, String iMsgCatalog) {
    	return instanciate(this, iNode, iController, iMsgCatalog);
    }


    /**
     * Return the class name specified in the XMLWidget definition file associated with 
     * a dialog-level tag.
     * @param iEnv the catia environment on which the file applies.
     * @param iTag the dialog-level tag.
     * @return the class name of the dialog element.
     */
    public static String getWidgetClass(com.lanvebex.catjsystem.catjsyenv.CATEnvironment iEnv, String iTag) {
		String className = (String) _widgetClass.get(iTag);
		if (className == null) {
	    	File file = com.lanvebex.catjsystem.CATUtilities.searchFile(iEnv.getValue("CATInstallPath", null), "resources/widget/"+iTag+".XMLWidget");
	    
	    	if (file != null) {
	    		CATXMLNode node = CATXMLNode.createNode(file);
	    		
				if (node != null) {
		    		className = node.getAttr("Class", null);

	    			if (className != null)
	    				_widgetClass.put(iTag, className);
	    		}
	    	}

		    if (className == null) {
		        className = "com.lanvebex.catjdialog.CAT"+iTag;
		        _widgetClass.put(iTag, className);
				System.out.println("WARNING - Widget [" + iTag + "] not defined in an XMLWidget file - trying class " + className);
			}
		}
    	return className;
    }

    /**
     * Instantiate a new dialog element under an existing parent and associate
     * a given controller. To control how attributes are aplied, read the documentation
     * of the two other 'instanciate' methods.
     *
     * @param iParent the parent of the CATDialog.
     * @param iNode the XML node describing the dialog element.
     * @param iController the controller to instanciate in the CATDialog.
     * @param iMsgCatalog the message catalog of the new dialog element.
     */
    protected static CATDialog instanciate(CATDialog iParent, CATXMLNode iNode, Object iController, String iMsgCatalog) {
    // Tags in this filter are sub-elements handled by their enclosing widget, so they create no
    // dialog and return null.
    if ( _filterTag.contains(iNode.getTag()) ) {
          return null;
    }
	Constructor cons;
	Object initArgs[] = new Object[2];
	String className;
	CATDialog obj;
	Class  args[] = new Class[2];

	// The widget class must have a public constructor (CATDialog parent, String name); that
	// constructor links the object into iParent.
	args[0] = classCATDialog == null ? classCATDialog = loadClass("com.lanvebex.catjdialog.CATDialog") : classCATDialog;
	args[1] = classString    == null ? classString    = loadClass("java.lang.String") : classString;
	className = getWidgetClass(iParent.getSession().getEnv(), iNode.getTag());
	obj       = null;

    	try {
		// For UserDialog nodes, the class to build is the Controller attribute of the template
		// file named by Template, not the widget class.
		if ( iNode.tagIs("UserDialog") ) {
			try {
			    CATDocumentManager dm = CATDocumentManager.getDocumentManager(iParent);
			    CATXMLNode n = CATXMLNode.createNode(dm.getResource("resources/dialog/"+iNode.getAttr("Template", null)+".XMLDlg"));
			    className = n.getAttr("Controller", null);
			    if (className == null) {
					iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "No controller in user dialog defined in XMLDlg file.");
					return null;
				}
			} catch (IOException e) {
				iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Unable to parse XMLDlg file.");
				return null;
			}
		}

		cons = Class.forName(className).getConstructor(args); 
		initArgs[0] = iParent;
		initArgs[1] = iNode.getAttr("Name", null);
		obj = (CATDialog) cons.newInstance(initArgs);
	}
	catch (ClassCastException cce) {
		obj = null;
		iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Class ["+className+"] for widget ["+iNode.getTag()+"] is not a CATDialog.");
    } catch (InvocationTargetException ite) {
        Throwable nested = ite.getTargetException();
        // Runtime exceptions from the widget constructor are rethrown unchanged; only checked ones
        // become asserts.
        if (nested instanceof RuntimeException) // throw NPE and other...
        {
            throw (RuntimeException)nested;
        } else {
            obj = null;
            iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Widget [CAT"+iNode.getTag()+"] cannot be instanciated: "+
                    ite.getTargetException().getMessage());
        }
    } catch (NoSuchMethodException nsme) {
        obj = null;
		iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Class ["+className+"] for widget ["+iNode.getTag()+"] has not constructor of type (CATDialog iParent, String iName).");
    } catch (ClassNotFoundException cnfe) {
        obj = null;
		iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Class ["+className+"] for widget ["+iNode.getTag()+"] not found.");
    } catch (NoClassDefFoundError ncdfe) {
        obj = null;
		iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Class ["+className+"] for widget ["+iNode.getTag()+"] not defined.");
    } catch (InstantiationException | IllegalAccessException ie) {
        obj = null;
		iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Unable to create instance for [CAT"+iNode.getTag()+"]");
    }

	if ( obj == null )
		return null;

	if ( iMsgCatalog != null )
		obj.setMessageCatalog(iMsgCatalog);

	// A Controller attribute creates a new controller only when it names a class other than the
	// current controller's; "WAC" serves as a default that can never match, meaning "no
	// attribute".
	if ( !iNode.getAttr("Controller", "WAC").equals("WAC") &&
		 (iController == null || !iNode.getAttr("Controller", null).equals(iController.getClass().getName())) ) {
		try {
			className = iNode.getAttr("Controller", null);
			Object newController = null;

			int pos;

			// The form "Class@a,b" passes the comma-separated, decoded arguments to a String[]
			// constructor, and falls back to the no-argument constructor when that constructor is
			// absent.
			if ( (pos = className.indexOf('@')) >= 0 ) {
				Class c = Class.forName(className.substring(0, pos));
				StringTokenizer st = new StringTokenizer(className.substring(pos+1), ",");
				String tokens[] = new String[st.countTokens()];
				for (int i = 0; i < tokens.length; i++) {
					tokens[i] = com.lanvebex.catjsystem.CATUtilities.decode(CATPrivate._urlEncodeChar, CATPrivate._urlEncodeTab, st.nextToken());
				}
				Constructor newCons = null;
				try { newCons = c.getConstructor(tokens.getClass()); } catch (Exception ne) { }
				if ( newCons != null )
					newController = newCons.newInstance(new Object[] { tokens });
				if ( newController == null )
					newController = c.newInstance();
			}
			else {
				Class currCtrl = Class.forName(className);
				Constructor newCons = null;
				// Otherwise a constructor taking the new dialog is preferred, then the no-argument
				// one.
				try { newCons = currCtrl.getConstructor(new Class[] { classCATDialog == null ? classCATDialog = loadClass("com.lanvebex.catjdialog.CATDialog") : classCATDialog }); } catch (Exception ne) { }
				if ( newCons != null )
					newController = newCons.newInstance(new Object[] { obj });
				else newController = currCtrl.newInstance();
			}
			// If creating the controller fails, the inherited controller stays in use.
			if (newController != null )
		    		iController = newController;
		}
		catch (InstantiationException ie) {
			iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Failed to instanciate controller ["+iNode.getAttr("Controller", null)+"]");
		 }
		catch(ClassNotFoundException cnfe) {
    		iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Class not found for controller ["+iNode.getAttr("Controller", null)+"]");
		 }
		catch(IllegalAccessException iae) {
    		iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Illegal access to controller ["+iNode.getAttr("Controller", null)+"]");
		 }
		catch(Exception e) {
			if ( e instanceof CATError )
				obj.errorBox((CATError) e);
			else
				iParent.getSession().Assert("CATDialog", "CATDialog.instanciate", "Exception in controller contructor ["+iNode.getAttr("Controller", null)+"]: "+e.getMessage());
		}
    }

	// Callbacks are bound before the children are built, and properties are applied after them, so
	// the XML attribute setters run once the subtree exists; the create notification comes last.
	obj.associateController(iNode, iController);
	obj.instanciateChildren(iNode, iController);
	obj.initFromXML(iNode);

	
	// Notify the dialog element was created
	obj.sendNotification(_create);
	return obj;
    }

    // Binds the on<Notification> callbacks and the 'Attribute' field of the controller.
    protected void associateController(CATXMLNode iNode, Object iController) {
	if ( iController != null) {
	    // Cached per class. Unlike getNotifications, the return type is not checked here, so the
	    // cast below needs every get*Notification getter to return a CATNotification.
	    Method[] notifs = (Method[]) _notifs.get(getClass());
	    if ( notifs == null ) {
		    Vector  v  = new Vector();
		    Method[] m = getClass().getMethods();
		    for (int i = 0; i < m.length; i++) {
			if ( m[i].getName().startsWith("get") && m[i].getName().endsWith("Notification") )
			    v.addElement(m[i]);
		    }
		    notifs = new Method[v.size()];
		    v.copyInto(notifs);
		    _notifs.put(getClass(), notifs);
		}

	    for (int i = 0; i < notifs.length; i++) {
			// For example getCreateNotification maps to the XML attribute "onCreate".
			String s = "on"+notifs[i].getName().substring(3, notifs[i].getName().length()-12);
			if ( iNode.getAttr(s, null) != null ) {
			    try {
					addCallback((CATNotification) notifs[i].invoke(this, null), iController, iNode.getAttr(s, null), null);
				}
		  	    catch(InvocationTargetException ite) {
					getSession().Assert("CATDialog", "CATDialog.instanciate", "Failed to retrieve notification ["+notifs[i].getName()+"] " +
																				  "on class ["+getClass().getName()+"]");
				}
		  	    catch(IllegalAccessException iae) {
					getSession().Assert("CATDialog", "CATDialog.instanciate", "Illegal access to callback method ["+iNode.getAttr(s, null)+"]");
				 }
		  }
	    }
	}

	String as = iNode.getAttr("Attribute", null);
	if ( iController != null && as != null ) {
	    try {
			Field f = iController.getClass().getField(as);
			// The controller's public field named by Attribute receives this dialog, and its type
			// must accept it.
			f.set(iController, this);
		}
	    catch(NoSuchFieldException nsfe) {
			getSession().Assert("CATDialog", "CATDialog.instanciate", "Controller has no attribute ["+as+"]");
	    }
	    catch(IllegalAccessException iae) {
			getSession().Assert("CATDialog", "CATDialog.instanciate", "Illegal access to controller attribute ["+as+"]");
	    }
	    catch(IllegalArgumentException iae) {
			getSession().Assert("CATDialog", "CATDialog.instanciate", "Type mismatch on controller attribute ["+as+"]");
	    }
    }
 }

 protected void instanciateChildren(CATXMLNode iNode, Object iController) {
	if ( _supportsChildren() ) {
	    for ( Enumeration children=iNode.getChildren(); children.hasMoreElements(); ) {
			instanciate(this, (CATXMLNode) children.nextElement(), iController, null);
	    }
	}
    }


    /**
     * Destroys recursively the CATDialog including its children objects.
     */
    public void requestDestruction() {
        // verify if the CATDialog has to be destroyed
	// recursively
	if (_children != null) {
	    // Destroying the last child removes it from this list through the parent branch below, so
	    // the list shrinks on each pass and the loop ends. A child whose destruction did not
	    // remove it from this list would keep this loop running forever.
	    while (_children.size()>0) {
		((CATDialog)_children.lastElement()).requestDestruction();
	    }
	_children.removeAllElements() ;
	_children = null ;
	}

    if ( _parent != null ) {
        // Destroys dialog from parent
         _parent._children.removeElement(_parent.getChild(_name));
         _parent.sendNotification(_removeChild);
    }

         // The destroy notification is sent after the children are gone and the parent link is
         // cut, and before reset, so callbacks still see this object before reset runs.
         sendNotification(_destroy);
	 reset();
    }

    /**
     * Returns the path of this CATDialog object by concatenation
     * of the name of all parents of this CATDialog.
     *
     * @return the path of this CATDialog.
     */
    public String getPath() {
        // A root has the path "/name", and each level adds "/name".
        if( _parent == null ) return( "/" + _name );
	return( _parent.getPath() + "/" + _name );
    }

    /**
     * Searches recursively a CATDialog identified by a given path.
     * <p>
     * The path name for identification of a CATDialog object must
     * match exactly with the relationship of all containers to
     * this CATDialog by parsing all container until the root CATDialog.
     *
     * @param iPath the path of the CATDialog to search
     * @return the CATDialog object if located or null
     */
    public CATDialog search(String iPath) {
        if (getPath().length() > iPath.length()) return null ;
        // Checks that this dialog's path is a prefix of iPath; the length test above keeps
        // substring from throwing. A prefix match alone is not enough, since "/A/Bx" starts with
        // "/A/B", so the walk below still resolves each segment by name.
        if ((iPath.substring(0,getPath().length())).compareTo(this.getPath()) != 0) return null ;
        if (iPath.compareTo(this.getPath()) == 0) return this ;
        // Drops this path and the following "/" separator. For example, with this path
        // "/Root/Panel" and iPath "/Root/Panel/Frame/Ok", the remainder is "Frame/Ok", which is
        // then resolved one name at a time through getChild.
        String path = iPath.substring(this.getPath().length()+1);
        int pos ;
        CATDialog currCATDialog = this ;
        while (path != null) {
            pos = path.indexOf("/");
            String name =  (pos>=0)?path.substring(0,pos):path;
            currCATDialog = currCATDialog.getChild(name);
            if (currCATDialog == null) {
	       return null ;
            }
            else {
                path = (pos>=0)?path.substring(pos+1):null;
            }
        }
        return currCATDialog ;
    }

    /**
     * Returns the session attached to the CATDialog.
     *
     * @return the session used by this CATDialog.
     * @see CATSession
     */
    public CATSession getSession()
    {
      // The parent-less base returns null; a root subclass is expected to override this, because
      // the constructor and asserts call it.
      if( _parent == null ) return null;

      return _parent.getSession();
    }


    /**
     * Method to get the context from the application:
     * <br>
     * <ul>
     *  <li> with replay context  Did with a command script<\li>
     *  <li> with record context  Did with a command script<\li>
     *  <li> with no context      To get the contextual help when it is necessary<\li>
     * <ul>
     *
     * @return the application context.
     */
    public int getContext() {
      if( _parent == null ) return  NO_CTX;
      return  _parent.getContext() ;
    }


    /**
     * Return the replay support interface of the associated session
     * @return the interface for replay support
     */
    public CATIOdtSupport getReplaySupport() {
	if ( _parent == null )
	    return  null;
	return _parent.getReplaySupport();
    }


    /**
     * Return the record support interface of the application
     * @return the interface for recording support
     */
    public CATRecord getRecordSupport() {
	if ( _parent == null )
	    return  null;
	return _parent.getRecordSupport();
    }

    /**
     * Stores from the CATDialog object the associated listing commands.
     *
     *  @param iContext The context object
     *
     */
    public void _internalRecordState(CATRecord iContext, boolean iRecursive) {
	if ( iRecursive && _children != null ) {
	    Enumeration enumeration = _children.elements();
	    while ( enumeration.hasMoreElements() ) {
		CATDialog dialog = (CATDialog) enumeration.nextElement();
		if ( isChildDisplayed(dialog) )
		    dialog._internalRecordState(iContext, true);
	    }
	}
    }


    /**
     * Sets the message catalog to use for an object.
     * The message catalog allows to bind messages used in the interface
     * to a set of canned messages. This feature allows to change the
     * interface without changing the java source. All messages are written in
     * a normalized tag. The tag is resolved by asking the object if it can
     * return a message for it. If no message is found, objects router the request
     * back to their parent.
     * <p>
     * Typically, only the top-level container of a group of widget will set the
     * message catalog.
     *
     * If no message catalog is defined, no customization is defined.
     *
     * @param iMsgCatalog  the message catalog to use
     */
     public void setMessageCatalog(String iMsgCatalog) {
        _messageCatalog = iMsgCatalog;
    }

	protected void errorBox(CATError error) {
        CATDocumentManager.getDocumentManager(this).errorBox(error, null, CATErrorBox.ERROR);
	}


	public String toString() {
		return getClass().getName() + " [" + getPath() + "]";
    }
    /**
     * Default empty constructor.
     */
    protected CATDialog()
    {
    }

    /**
     * Changes the name of this CATDialog object.
     *
     * @param iName the new name of this CATDialog object.
     */
    protected void setName(String iName) {
        _name = iName;
    }

    /**
     * Save the current internal state of this CATDialog object and all
     * children objects.
     * Implement this method, when the internal state of your implementation
     * classes has to be saved.
     *
     * @return an Object instance which represents the saved state of this
     *         CATDialog object.
     * @see CATDialog#restoreState(Object iStateInfo)
     */
    public Object saveState() {
	return null;
    }

    /**
     * Restore the internal state of this CATDialog object and all
     * children objects.
     * Implement this method, when the internal state of your implementation
     * classes has to be restored.
     *
     * @param iStateInfo an Object instance which represents the saved state of this CATDialog object.
     * @see CATDialog#saveState
     */
    public void restoreState(Object iStateInfo) {
    }

    /**
     * Defines if this widget supports getting other widgets as children
     * @return true (default)
     */
    protected boolean _supportsChildren() {
    	return true;
    }

    static Class classCATNotification = null;
    static Class classString          = null;
    static Class classCATDialog       = null;

 	/**
 	 * Used for the lazy class caches above; a missing class becomes an Error rather than a checked
 	 * exception.
 	 */
 	static Class loadClass(String classname) {
		try {
			return Class.forName(classname);
		} catch (java.lang.ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
