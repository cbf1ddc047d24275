package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

/**
 * Basic server definition.
 * A server provides features shared among several components.
 * By definition, servers are stateless services: modifications of the parameters values or of
 * the content or of each object must not relate to a specific user: modifications must be
 * clusterable.  Consequently table of users must not be stored in servers.
 */
public abstract class CATServer 
{
    /**
     * Server status flag (up)
     */
    public static int CATSERVER_UP=0;
    /**
     * Server status flag (down)
     */
    public static int CATSERVER_DOWN=1;

    /**
     * Current server status
     */
    protected int _serverStatus=CATSERVER_UP;

    /**
     * Method called after instance creation.
     * This method is typically used to initialize the object.
     * At the end of its execution, the object should be ready to process
     * requests.
     * The default implementation is an empty method.
     * @param environment The current environment
     */
    protected void init(CATEnvironment environment) throws CATError { }
    /**
     * Method called before instance destruction.
     * This method is typically used to release ressources used by the object.
     * The default implementation is an empty method.
     */
    protected void destroy()  { }

    /**
     * Get the manager of this object
     * @return the manager
     */
    public CATServerManager getManager()
    {
	// Returns null until a CATServerManager definition has called setManager while creating this
	// instance.
	return _manager;
    }
    /**
     * Set the manager of this object
     * @param manager the manager
     */
    protected void setManager(CATServerManager manager)
    {
	// Set once by the owning definition before init() runs, so init() can already reach its
	// manager.
	_manager=manager;
    }
    
    /**
     * Returns the server status
     * @return CATSERVER_UP or CATSERVER_DOWN
     */
    public int getServerStatus()
    {
        // Nothing checks the value, so any int set through setServerStatus is returned as is.
        return _serverStatus;
    }

    /**
     * Sets the server status
     * @param status CATSERVER_UP or CATSERVER_DOWN
     */
    public void setServerStatus(int status)
    {
        // The value is not checked against CATSERVER_UP or CATSERVER_DOWN.
        _serverStatus = status;
    }


    /**
     * Stays null for an instance built outside CATServerManager.
     */
    private CATServerManager _manager=null;
    /**
     * Unique name of the server object.
     * Each object instance of the server will have the same name value, which string id is the
     * server name specified in registration.
     */
    protected String _name;
}
