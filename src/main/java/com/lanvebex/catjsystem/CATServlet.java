package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.IOException;

/** 
 * Basic servlet.
 * Platform is based on a central servlet <code>CATMainServlet</code> which
 * behaves as a dispatcher for the 'real' servlets (with business purposes)
 * of the suite, called the <code>CATServlets</code>.
 * A <code>CATServlet</code> is an object uniquely associated to a <code>CATEnvironment</code>.
 * <p>
 * To access a <code>CATServet</code>, use <code>CATSession.getServlet()</code> or
 * <code>CATSession.getUserServlet()</code>.
 */
/*
 * Important: This servlet must be stateless (no user-dependant data)
 * To save a user-dependant context, use userInfo() or CATSession.getValue(),setValue()
 */
public abstract class CATServlet 
{
    /**
     * Request processing.
     * This method is called by the current <code>CATServlet</code> engine to
     * ask a servlet to process a request.
     * <p>
     * A servlet knows the name of the request (index argument,
     * path must never start with a '/'), and which user it
     * is processing (it must have a unique instance of <code>CATServlet</code>
     * for each user)
     * <p>
     * The processing of a request is not bound to a given session just to ensure
     *	unicity of the instance of the servlet for each session (each user).
     * <p>
     * The arguments of the request are the parameters sent by the browser
     * <p>
     * None object is returned by the servlet. To respond to the browser, the servlet
     * must use the (already opened) OutputStream, typically by using
     * <BR><code>CATHttpCanal can = session.getHttpCanal();</code>	<BR>
     * <code>PrintWriter out = new PrintWriter(can.getWriter());</code>
     * @param path Path of the request (typically a sub-path of the full request)
     * @param session the current session
     * @param req the request received from the browser
     */
    public abstract void request(String path, CATSession session, CATServletRequest req) throws IOException;

    /**
     * Gets the last modification date of a request.
     * This method is called by the current <code>CATServlet</code> engine to
     * ask a servlet the last modification date of its data. If the servlet returns a positive value
     * it is time stamped.
     * In this case, if a browser makes a request already done for the same servlet, it does provides to the servlet engine the date of the
     * previous access. The servlet engine tests the last modification date against the previous access date
     * and if there is no modification it can send a 'Not Modified' HTML code to the browser, avoiding
     * sending all the data again.
     * <p>
     * The default behaviour is to return -1 meaning 'not time stamped'. In this case the servlet engine
     * does send back the data to the browser.
     * <p>
     * A servlet knows the name of the request (index argument, not used if null)
     * All arguments except <code>session</code> could be null.
     * @param path Path of the request (typically a sub-path of the full request) (could be null)
     * @param session the current session
     * @param req the request received from the browser (could be null)
     * @return last modification date, -1 (default) if the servlet does not manage last modification date
     */
    public long getLastModified(String path, CATSession session, CATServletRequest req) {
       // -1 means not time stamped, so the data is always sent again.
       return -1;
    }
    
    /**
     * Get the manager of this servlet.
     * @return the <code>CATServletManager</code>
     */
    public CATServletManager getManager()
    {
	// Null until the servlet manager sets it during instance creation.
	return _manager;
    }
    /**
     * Returns the name of the servlet
     */
    public String getName()
    {
	// Set by the manager to the description file name before init() runs.
	return _name;
    }
    
    /**
     * Set the manager (not to be used)
     * @param manager the <code>CATServletManager</code>
     */
    protected void setManager(CATServletManager manager)
    {
	// Called by the definition before init(), so init() can already use getManager().
	_manager=manager;
    }
    
    
    /**
     * Method called after instance creation.
     * This method is typically used to initialize the object.
     * At the end of its execution, the object should be ready to process
     * requests.
     * The default implementation is an empty method.
     * @param environment The current environment
     */
    protected void init(CATEnvironment environment) { }
    /**
     * Method called before instance destruction.
     * This method is typically used to release ressources used by the object.
     * The default implementation is an empty method.
     */
    protected void destroy()  { }


    /**
     * Stays null for an instance built outside CATServletManager.
     */
    private CATServletManager _manager=null;

    /**
     * Unique name of the servlet object.
     * Each object instance of a servlet will have the same name value, which string id is the
     * servlet name specified in registration.
     */
    protected String _name;
}
