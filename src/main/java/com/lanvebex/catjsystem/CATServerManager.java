package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Manager of server objects.
 * All servers (or services) must be registered in a <code>CATServerManager</code>.
 * The main goal of this core is to manage servers in order to load and initialize only
 * those which will be used, and allow each server to be a singleton (only one instance
 * per process), in order to share resources and/or states between several modules and several
 * requests.
 * Servers have specific features:
 * ...  Servers are typically stateless services (no user variable in server) in order to
 * make session independent .
 * ...  Servers typically stores in-memory only temporary global states or modifications.
 * A 'save' is required to export the states easily.
 *<p>
 * Servers are created at manager initialization.
 * Before being returned by getServer, the server object is initialized by calling its init()
 * method, if the server is not in lazy loading mode. If lazy loading is activated the server
 * is initialized by calling its init() method at first getServer.
 *<p>
 * Servers descriptions are stored in file in the resources/server directory of the context.
 * Each file will have a serverClass.XMLServer suffix and will contain a definition of the server to be registered
 * (see FileManager XML format for more details)
 */

public class CATServerManager
{
    /**
     * Initialization of the manager
     * During initialization the manager detect and register all local servers. These servers
     * will be activated (call of their init() method) unless <code>LazyLoading</code> is set to
     * <code>true</code>. In this case, the server is initialized at first getServer.
     * Initialization errors determine the manager and its servers unusable.
     */
    public void init (CATEnvironment environment)
    {
	_env=environment;
	// Only the exact string "false" turns initialization off; a missing value or any other value
	// leaves it on.
	boolean skipInit= _env.getValue("ServletInitialization","true").equals("false");
	
	// Only the exact string "true" turns on lazy loading; the default is eager initialization.
	boolean lazyLoading= _env.getValue("LazyLoading","false").equals("true");
	if(lazyLoading) 
	{
	    System.out.println("CATServerManager: Lazy Loading activated :");
	    System.out.println("                  Servers will be initialized at first call");
	}
	
	// Retrieve installation directory
	String installDir = _env.getValue("CATInstallPath", null);
	
	// Without an install path no description files can be found, so the manager stays empty and is
	// never placed in _managers; the static getServer then returns null for this environment.
	if(installDir == null)
	{
	    System.err.println("CATServerManager: Parameter CATInstallPath not set in environment, init failed.");
	    return;
	}

	// Each returned file name becomes the server key, so getServer must be called with that same
	// name.
	String files[]=CATUtilities.searchFileNames(installDir, "resources/server", XMLServer);
	for(int i=0 ; i<files.length ; i++)
	{
	    // The definition may already instantiate the server in its constructor when its own file
	    // sets LazyLoading to false.
	    CATServerDefinition def = new CATServerDefinition(files[i], this, skipInit);
	    _servers.put(files[i], def);
	    // A second getInstance on a loaded definition does nothing, so calling it here after the
	    // constructor cannot create a second instance.
	    if(!lazyLoading && !skipInit)
		def.getInstance();
	}
	// Registered only after every definition is built; a manager already registered under the same
	// environment name is replaced.
	_managers.put(environment.getName(),this);
    }

    /**
     * Destruction of the manager.
     * All servers are destroyed (destroy() method called). This cannot be followed by a new
     * initialization
     */
    public void destroy()
    {
	// Servers are destroyed in hash order, so no server may rely on another one still being alive
	// in its destroy().
	Enumeration e=_servers.elements();
	while (e.hasMoreElements())
	{
	    ((CATServerDefinition)e.nextElement()).destroy();
	}
	// The first assignment is overwritten two lines later; after destroy _servers is null, so a
	// later getServer or init on this object throws NullPointerException.
	_servers=new Hashtable();
	// _env is still needed here for the name and is only cleared afterwards.
	_managers.remove(_env.getName());
	_servers=null;
	_env=null;
    }

    /**
     * Get an instance of a given server.
     * @param expectedName the name of the requested server
     */
    public CATServer getServer(String expectedName)
    {
	// A null name makes Hashtable.get throw NullPointerException.
	CATServerDefinition def=(CATServerDefinition)_servers.get(expectedName);
	// An unknown name gives null instead of an error.
	if (def==null) return null;
	return def.getInstance();
    }

    /**
     * Get an instance of a given server.
     * To be used within the environment scope.
     * @param env the required environment
     * @param expectedName the name of the requested server
     */
    public static CATServer getServer(CATEnvironment env, String expectedName)
    {
	// Managers are looked up by environment name, so two environments with the same name share one
	// entry.
	CATServerManager manager=(CATServerManager)_managers.get(env.getName());
	if (manager==null) return null;
	return manager.getServer(expectedName);
    }

    
    /**
     * Inner object containing a server definition.
     * This object manage the creation and registering of the server
     */
    public class CATServerDefinition
    {
	/**
	* Constructor, called by the parent manager.
	* @param name Name of the server to be registered (name of its description file without suffix).
	* @param manager The parent manager
	* @param skipInit true if servers must not be initialized at registration
	*/
	public CATServerDefinition(String name, CATServerManager manager, boolean skipInit)
	{
	    // Reads the outer manager's _env, so the manager must set _env before building any
	    // definition.
	    _name=name;
	    _manager=manager;
	    File file = CATUtilities.searchFile(_env.getValue("CATInstallPath", null),
						"resources/server/" + name + XMLServer);

	    CATXMLNode def = CATXMLNode.createNode(file);
	    if (def == null) {
		System.out.println("Failed to parse server description file : " + file);
		// Marking it loaded makes getInstance return null for good instead of trying to build from
		// a missing class name.
		_loaded = true;
		return;
	    }

	    _description = def.getAttr("Description", null);
	    _className = def.getAttr("Class", null);
	    if (_className == null) {
		System.out.println("Invalid server description file : " + file);
		_loaded = true;
		return;				
	    }
	    // With a LazyLoading attribute of "false" the server starts here, even when the manager is
	    // in lazy mode.
	    if(def.attrIs("LazyLoading", "false") && !skipInit)
		getInstance();
	}

	/**
	 * Returns an instanciated and initialized version of the server.
	 * This instance is registered as the singleton during getServer()
	 */
	public synchronized CATServer getInstance()
	{
	    // _loaded is set before the attempt, so a failed creation is never retried and null is
	    // returned from then on.
	    if(!_loaded)
	    {
		_loaded = true;
		try 
		{ 
		    // Needs a public no-argument constructor; a class that is not a CATServer fails the
		    // cast and ends in the Throwable branch.
		    _instance = (CATServer)Class.forName(_className).newInstance();
		    // The name and manager are set before init() so init() can use them.
		    _instance._name = _name;
		    _instance.setManager(_manager);
		    _instance.init(_env);
		    System.out.println("+ Registered server [" + _name + "] " + _description);
		}
		catch (CATError err) {
		    // A CATError thrown by init() drops the instance, so the server stays unavailable.
		    System.out.println("- Failed to register [" + _name + "]:\n" + err.getNLSMessage());
		    _instance=null;
		}
		catch(NoClassDefFoundError noClass)
		{
		    System.out.println("- Failed to register [" + _name + "] - Class not found " + noClass.getMessage());
		    _instance=null;
		}
		catch(ClassNotFoundException noClass)
		{
		    System.out.println("- Failed to register [" + _name + "] - Class not found: " + _className );
		    _instance = null;
		}
		catch (Throwable err) {
		    System.out.println("- Failed to register [" + _name + "]");
		    err.printStackTrace();
		    _instance=null;
		}
	    }
	    // Synchronized, so concurrent first calls build only one instance.
	    return _instance;
	}
		
	/**
	 * Destruction of the instance of the server
	 */
	public synchronized void destroy()
	{
	    // Setting _loaded stops a later getInstance from building a new instance after destroy.
	    _loaded = true;
	    if ( _instance != null )
		_instance.destroy();
	}

	/**
	* Name of the server (same as servername)
	*/
	public String getName()
	{
	    // This is the description file name without suffix, the key used in the manager table.
	    return _name;
	}

	private String _description = null;
	private String _className = null;
	// True if the server has been instantiated
	// (and possibly failed to instantiate)
	private boolean _loaded = false;

	/** Server instance */
	private CATServer _instance = null;

	private CATServerManager _manager= null;

	private String      _name;
    }

    
    private Hashtable _servers = new Hashtable();
    /**
     * Environment of the server
     */
    private CATEnvironment _env;

    /**
     * Suffix of a server description file
     */
    private static final String XMLServer = ".XMLServer";

    // used to map environment => ServerManager
    private static Hashtable _managers=new Hashtable();
    
}
