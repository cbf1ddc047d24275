package com.lanvebex.catjsystem.catjsywsrp;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.portlet.PortletContext;
import javax.portlet.PortletSession;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * One session object serves both servlet and portlet code; only attributes are stored, and timing,
 * context and value methods return fixed defaults.
 */
public class CATSharedSession implements HttpSession, PortletSession {
	private Hashtable attributeTable=null;
	private String id=null;
	public CATSharedSession(String itsid) {
		super();
		// Hashtable rejects null keys and values, so setAttribute with either throws
		// NullPointerException.
		attributeTable=new Hashtable();
		id=itsid;
	}  
	/**
	 * removeValue and putValue do nothing, so data stored through them is lost; use the attribute
	 * methods.
	 */
	public void removeValue(String name) {} 

	public void putValue(String name,Object value) {}
	public void setAttribute(String clef,Object objet) {
		attributeTable.put(clef,objet);
	}
	/**
	 * Always reports an existing session, even on first use.
	 */
	public boolean isNew() {
		return false;
	}
	public Object getAttribute(String clef) {
		return attributeTable.get(clef);
	}
	/**
	 * Does not clear attributes; the session stays in the shared table with its data.
	 */
	public void invalidate() { }
	public String getId() { 
		return id; 
	}
	public Enumeration getAttributeNames() {
		return attributeTable.keys();
	}
	public void setMaxInactiveInterval(int interval) {}
	public void removeAttribute(String clef) {
		attributeTable.remove(clef); 
	}
	/**
	 * Returns null, not an empty array, so callers iterating the result must check for null.
	 */
	public String[] getValueNames() { 
		return null; 
	}
	public Object getValue(String name) { 
		return null; 
	}
	public HttpSessionContext getSessionContext() { 
		return null; 
	}
	public ServletContext getServletContext() { 
		return null; 
	}
	/**
	 * Zero, meaning no timeout is tracked or applied.
	 */
	public int getMaxInactiveInterval() { 
		return 0; 
	}
	public long getLastAccessedTime() { 
		return 0L; 
	}
	public long getCreationTime() { 
		return 0L;  
	}
	/**
	 * Not supported: always returns <code>null</code>.
	 */		 	
	public PortletContext getPortletContext( ) {
		return null;
	}
	/**
	 * Returns the object bound with the specified name in this
	 * session, or <code>null</code> if no object is
	 * bound under the name. The scope is ignored.
	 *
	 * @param name		a string specifying the name of the object
	 * @param scope		ignored
	 * @return 			the object with the specified name, or <code>null</code>
	 */		
	public Object getAttribute(String name, int scope) {
		// Both portlet scopes read the same table, so application and portlet attributes share one
		// namespace.
		return getAttribute(name);
	}
	
	
	
	/**
	 * Returns an <code>Enumeration</code> of <code>String</code> objects containing the names of all the objects bound to this session.
	 * The scope is ignored.
	 *
	 * @param scope		ignored
	 * @return 			 An <code>Enumeration</code> of <code>String</code> objects specifying the names of all the objects bound to this session
	 */		
	public Enumeration getAttributeNames(int scope) {
		return getAttributeNames();
	}
	
	
	
	
	/**
	 * Removes the object bound with the specified name from this session. The scope is ignored.
	 *
	 * @param scope		ignored
	 * @param name		a string specifying the name of the object to remove from this session
	 */		
	public void removeAttribute(String name, int scope){
		removeAttribute(name);
	}
	
	
	
	/**
	 * Binds an object to this session, using the name specified. If an object of the same name is already bound to the session, the object is replaced.
	 * The scope is ignored.
	 *
	 * @param 	name	the name to which the object is bound
	 * @param 	value	the object to be bound
	 * @param 	scope	ignored
	 */		
	public void setAttribute(String name, Object value, int scope){
		setAttribute(name,value);
	}
	
	
		 
	public java.util.Map<String, Object> getAttributeMap() {
		return new java.util.HashMap<String, Object>(attributeTable);
	}

	public java.util.Map<String, Object> getAttributeMap(int scope) {
		return getAttributeMap();
	}
}
