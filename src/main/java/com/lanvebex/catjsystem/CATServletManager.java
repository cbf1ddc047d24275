package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttprecord.CATRequestsRecord;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypo.CATPO;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionManager;
import com.lanvebex.catjsystem.catjsytransaction.ICATTransactional;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Manager of CATServersServlet objects.
 * All servlets must be registered in a <code>CATServlets</code>.
 * The main goal of this core is to manage servlets in order to load and initialize only
 * those which will be used, and allow each servlet to be a singleton (only one instance
 * per process), in order to share resources and/or states between several modules and several
 * requests.
 * A servlet must not store user-dependent information: such a information is likely to be
 * persistent accross several CATServletManager, thus a clasical object persistency
 * mechanism must be used
 * (for more information about object persistency, refer to <code>CATPersistencyObject</code>).
 * Servlets have specific features:
 * ...  Servlets are typically stateless services (no user variable in servlet) in order to
 * make session independant .
 * ...  Servlets typically stores in-memory only temporary global states or modifications.
 * A 'save' is required to export the states easily.
 *<p>
 * The CATServletManager create all servlets at manager creation, but until each servlet is
 * actually requested its corresponding object is not created. 
 *<p>
 * Servlets descriptions are stored in file in the resources/servlet directory of the context.
 * Each file will have a servletClass.XMLServlet suffix and will contain a definition of the servlet to bet registered
 * (see FileManager XML format for more details)
 */

public class CATServletManager implements ICATTransactional{

    /**
     * Initialization of the manager
     * During initialization the manager detect and register all the servlets. These servlets
     * will be activated (call of their init() method) unless <code>LazyLoading</code> is set to
     * <code>true</code>. In this case, the setvlet is initialized at first request.
     * Initialization errors determine the manager unusable.
     */
    public void init()
    {

	// Set before anything else so that later calls already see the server mode.
	CATUtilities.setInServer(true); // We are inside the application server

	// Persistency is created only once per process; a second init reuses the existing "JSystem"
	// instance.
	if (CATPersistencyManager.getInstance("JSystem") == null)
	{
	    int i;
	    // Counts consecutive Persistency0, Persistency1, ... parameters; the first missing index
	    // ends the list, so a gap hides all later ones.
	    for (i=0; getParam("Persistency"+i) != null; i++);
	    String parameters[]=new String[i];
	    for (i=0; i<parameters.length; i++) 
		parameters[i]=getParam("Persistency"+i);
	    try { 
		CATPersistencyManager.createInstance("JSystem",parameters);
		// Checking the connection here makes a bad setup fail at start-up rather than on the first
		// request.
		CATPersistencyManager.checkConnection("JSystem"); // if persistency info are not correctly set at the beginning: error handling
	    } 
	    catch(Throwable err) // If persistency is not initialized that's bad news!
	    { 
		err.printStackTrace(System.err);
		System.err.println("CATServletManager: Persistency services initialization failed.");
		System.err.println("                   Application not available");
		// Without persistency the manager is left with no environment, no servlets and no
		// _instance, so internalService always fails.
		return;
	    }
	}
	try { 
	    // A failure here is only printed and _env may stay null, so the next _env use throws
	    // outside any catch and stops init.
	    _env=new CATEnvironment(getParam("Environment"));
	    // A new environment takes the install path given to the servlet (init-param CATInstallPath),
	    // else the "resources" folder of the web application root.
	    if(_env.getValue("CATInstallPath", null) == null && getParam("CATInstallPath") != null)
	    {
		_env.setValue("CATInstallPath", getParam("CATInstallPath"));
		_env.save();
	    }
	    if(_env.getValue("CATInstallPath", null) == null && getParam("WebApplicationRootPath") != null && getParam("WebApplicationRootPath").length() > 0)
	    {
		_env.setValue("CATInstallPath", getParam("WebApplicationRootPath")+File.separator+"resources");
		_env.save();
	    }
	    // compute full URI of servlet needed for redirection
	    String servletURI = getParam("ServletRootURI");
	    if(servletURI != null && servletURI.length() > 0)
	    {
		// A trailing slash is added so that getURI can append the servlet name directly.
		if(!servletURI.endsWith("/")) servletURI += "/";

		String prevURI = _env.getValue("CATServletRootURI", null);
		// The environment is saved only when the root URI really changes, which avoids a write on
		// every start.
		if(prevURI == null || !prevURI.equals(servletURI))
		{
		    System.out.println("CATServletManager.init(): setting 'CATServletRootURI'='" + servletURI + "' (prev='" + prevURI + "')");
		    _env.setValue("CATServletRootURI", servletURI);

		    // Also set the CATDialogResourceURI (first part only) if empty ...
		    String dialogURI = _env.getValue("CATDialogResourceURI", null);
		    // The dialog URI follows the root URI only if it was unset or was built from the
		    // previous root, so a value set by hand elsewhere is kept.
		    if(dialogURI == null || (prevURI != null && dialogURI.startsWith(prevURI))){
			System.out.println("             ... setting 'CATDialogResourceURI'='" + servletURI + "file/' (prev='" + dialogURI + "')");
			_env.setValue("CATDialogResourceURI", servletURI + "file/");
		    }
		    _env.save();
		}
	    }
	}	

	catch(Throwable t) // If the environment is not correctly initialized that's bad news!
	{ 
	    t.printStackTrace();
	}	
	
	
	
	// CATTx are on by default
	if (_env.getValue("CATTransactionOnServlet","true").equals("false"))
	    CATTransactionManager._activateTxManager=false;

	// Any trace setup failure is printed and start-up goes on.
	try{
	    // The trace system
	    StringTokenizer st = new StringTokenizer(_env.getValue("CATInstallPath", null), File.pathSeparator);
	    // Only the first entry of a path-separated install path is used for traces; an unset
	    // CATInstallPath throws here and is caught below.
	    String EV5Path = st.nextToken();
	    String EV5TracesPath = System.getProperty("EV5TracesPath");
	    // The EV5TracesPath system property overrides the install-based location.
	    if(EV5TracesPath != null) EV5Path = EV5TracesPath;
	    System.out.println("Traces in "+EV5Path);
	    try {
		// Outside Production an empty traces file is created if missing; in Production nothing is
		// created.
		if (!_env.getValue("CATAssert","Development").equals("Production")) {
		    File f = new File(EV5Path,"traces");
		    if (!f.isFile())
			new FileOutputStream(f).close();
		}
	    } catch (Throwable err) {
		err.printStackTrace();
	    }
	    CATMonitorManager.setTraceConfigurationFile(EV5Path + File.separator + "traces");
	    CATTrace.init(_env);
	} catch (Throwable err) {
	    err.printStackTrace();
	}

	// Server registration
	try {
	    // Servers are started before servlets so servlets can get them in their init().
	    _serverManager.init(_env);
	} catch(Throwable error) {
	    error.printStackTrace();
	}
	try { 
	    // A missing server or one of another type is caught here, which leaves _po null.
	    _po=(CATPO)_serverManager.getServer("CATJsyPO"); 
	}
	catch(Throwable err) { err.printStackTrace(); }
	// A CATPO made in memory keeps getPO non-null, but its P&O data is not persistent.
	if(_po==null) 
	{
	    System.err.println("CATServletManager: P&O services not available");
	    _po=new CATPO();	
	}
			
	// Read again here, not shared with the server manager, so both follow the same environment
	// keys.
	boolean skipInit= _env.getValue("ServletInitialization","true").equals("false");
	
	boolean lazyLoading= _env.getValue("LazyLoading","false").equals("true");
	if(lazyLoading) 
	{
	    System.out.println("CATServletManager: Lazy Loading activated :");
	    System.out.println("                   Servlets will be initialized at first call");
	}
	
	// Retrieve installation directory
	String installDir = _env.getValue("CATInstallPath", null);
	
	// Here _instance stays null, so internalService refuses requests.
	if(installDir == null)
	{
	    System.err.println("CATServletManager: Parameter CATInstallPath not set in environment, init failed.");
	    return;
	}
	// The file name without suffix is the servlet key that requests must use after the slashes are
	// trimmed.
	String files[]=CATUtilities.searchFileNames(installDir, "resources/servlet", XMLServlet);
	for(int i=0 ; i<files.length ; i++) 
	{
	    CATServletDefinition def = new CATServletDefinition(files[i], this, skipInit);
	    _servlets.put(files[i], def);
	    if(!lazyLoading && !skipInit)
		def.getInstance();
	}
	// Set last, so internalService sees the manager only once all servlets are registered.
	_instance = this;
    }

    /**
     * Destruction of the manager.
     * All servlets are destroyed (destroy() method called). This cannot be followed by a new
     * initialization
     */
    public void destroy()
    {
	// Servlets are destroyed before servers, so a servlet's destroy() can still use the servers.
	Enumeration e=_servlets.elements();
	while (e.hasMoreElements())
	{
	    ((CATServletDefinition)e.nextElement()).destroy();
	}
	// The replaced table is empty but usable, so getServlet gives null and no error.
	_servlets=new Hashtable();
	_serverManager.destroy();
	_instance = null;
    }

    /**
     * Get the URI for the specified servlet. This method check whether the 
     * servleturi has been redirected or not (see setRedirectURI)
     * If no redirection has been setup the default URI of the servlet is built with the
     * following rules:
     * <pre>
     *     URI + servlet + suffix
     * </pre>
     * where <code>URI</code> is the value of the <code>CATServletRootURI</code> environment parameter,
     * <code>servlet</code> is the name of the requested servlet (constant attribute) and
     * <code>suffix</code> is the value of <code>_servletSuffix</code>
     */
    public static final String getURI(CATSession session, String servlet)
    {
	// A session redirect takes priority over the environment root URI.
	String servletURI=null;
	servletURI = (String) session.getProperty("REDIRECT."+servlet);
	if (servletURI!=null) // A redirection has been setup
	    return servletURI;
	String uri = session.getEnv().getValue("CATServletRootURI", null);
	
	StringBuffer url=new StringBuffer();
	// A null root URI gives the text "null" at the start of the URL.
	url.append(uri).append(servlet).append(_servletSuffix);
	return url.toString();
    }

    /**
     * Get the relative URI for the specified the servlet
     */
    public static final String getServletURI(String servlet)
    {
	StringBuffer url=new StringBuffer();
	// Relative form: servlet name plus the suffix, no root URI.
	url.append(servlet).append(_servletSuffix);
	return url.toString();
    }

    /**
     * Redirection. Force the build of the URI to point on another servlet
     * @param servlet The servlet name
     * @param uri The replacement URI for all URI going to the servlet
     */
    public static final void setRedirectURI(CATSession session,
					    String servlet, String uri)

    {
	// Scoped to one session; other sessions still get the default URI.
	session.setProperty("REDIRECT."+servlet,uri);
    }
    
    /**
     * Request processing.
     * The defaut servlet manager do the following treatments:
     * <ul><li> instance of the class has certified (using its singleton pattern) has provided being valid
     * <li> request () method call.
     * </ul>
     * This method can be overloaded to replace it by a more specific strategy.
     * @param session Calling session
     * @param servlet Servlet (logical) name
     * @param path Path of the request, without the servlet name
     * @param requester Object asking for the service (typically a wrapper of an HTTP request)
     * @see CATServlet
     */
    public void service(CATSession session,
			String servlet, String path, CATServletRequest requester)
        throws IOException
    {
	// when CATServletManager.service is called,and before any transaction,
	//      we have to set the CATSession's CurrentSession.
	CATSession.setCurrentSession(session);

	// Stored before any early return so even redirected or rejected requests record their URI.
	session.setVolatileProperty("CATServletManagerRequestURIProperty", requester.getRequestURI()) ; 
	session.beginService();

	// Compared by reference, so only the object returned by getAnonymous counts as anonymous.
	if ((session.getEnv().getValue("RedirectOnAnonymous", null) != null) && (session.getUser() == _po.getAnonymous())) {
	    requester.sendRedirect(session.getEnv().getValue("RedirectOnAnonymous", null));
	    return;
	}

	// Only one leading and one trailing slash are removed; "//x" still keeps one.
	if(servlet != null && servlet.startsWith("/")) servlet = servlet.substring(1);
	if(servlet != null && servlet.endsWith("/")) servlet = servlet.substring(0, servlet.length()-1);
	
	// After trimming, "/" or "" both lead to the 404 page.
	if ((servlet == null) || (servlet.length() == 0)) {
	    errNoServlet(servlet, requester);
	    // Early exits end the request here themselves, since the finally block below does not
	    // cover them; endService is not called on these paths.
	    session.endRequest();
	    return;
	}
	CATServlet servletObject=getServlet(servlet);
	// A servlet whose creation failed also gives null, so it answers 404 on every request.
	if (servletObject==null) {
	    System.err.println("No servlet registered for ["+servlet+"]");
	    errNoServlet(servlet,requester);
	    //close the requests here, outside of the try/finally below.
	    session.endRequest();
	    return;
	}
	CATRequestsRecord rec=CATRequestsRecord.get(session);
	// Requests are recorded only when a record exists for the session.
	if(rec!=null)
	    rec.addRequest(servlet, path, requester);
	try {
	    CATTransactionManager tx = CATTransactionManager.getInstance();
	    if (tx!=null) {
		// false is passed as the first argument; the array order must match what runTransactional
		// reads.
		tx.runTransactional(
		    false,
		    this,
		    new Object[]{servletObject,path,servlet,session,requester});
	    } else {
                CATAbendInfoManager.getInstance().storeAbendInfo
                    ("General", "Service request " + path + " for CATServlet " + servlet);
		servletObject.request(path,session,requester);
	    }
	} catch (Exception err) {
	    // Checked exceptions other than IOException are turned into IOException with only the
	    // message kept.
	    if (err instanceof IOException)
		throw (IOException)err;
	    else if (err instanceof RuntimeException)
		throw (RuntimeException)err;
	    else
		throw new IOException(err.getMessage());
	} finally {
	    // endRequest and endService run once on every path past this try, including thrown errors.
	    session.endRequest();
	    session.endService();
	}
    }

    public long getLastModified(CATSession session,
				String servlet, String path, CATServletRequest requester) {
	// when CATServletManager.service is called,and before any transaction,
	//      we have to set the CATSession's CurrentSession.
	CATSession.setCurrentSession(session);

	// The empty statement lets a null name skip the slash handling.
	if(servlet == null) ;
	else if(servlet.startsWith("/")) servlet = servlet.substring(1);
	if(servlet != null && servlet.endsWith("/")) servlet = servlet.substring(0, servlet.length()-1);
	
	CATServlet servletObject = servlet == null ? null : getServlet(servlet);
	if (servletObject==null) {
	    System.err.println("No servlet registered for ["+servlet+"]");
	    return -1;
	}
	try { 
	    // Any error from the servlet gives -1, so the data is sent again instead of failing.
	    return servletObject.getLastModified(path,session,requester);
	} catch (Throwable e) { 
	    return -1;
	}
    }
    
    /**
     * Get a parameter declared in initalization
     * @param paramName Name of the paramater
     * @return The value, or null if none.
     */
    public final String getParam(String paramName)
    {
	// Read by init(), so parameters must be set before init() is called.
	return (String)_parameters.get(paramName);
    }

    /**
     * Set a parameter used in initalization (ignored if the value is null)
     * @param paramName Name of the paramater
     * @param value The value
     */
    public final void setParam(String paramName, String value)
    {
	// Passing null does not remove an earlier value; it leaves it unchanged.
	if(value != null)
	{
	    _parameters.put(paramName, value);
	}
    }

    /**
     * Return a pointer to the centralized P&O service.
     *<p>
     * Calling this method on a CATServletManager with no registration of
     * P&O services returns a functionnal but restrained version of these
     * services: the P&O structure will be created but then non persistent.
     * @return a pointer
     */
    public CATPO getPO()
    {
	// Null before init() reaches the P&O step.
	return _po;
    }


    /**
     * Instanciation of a servlet.
     * @param className name of the servlet
     */
    private final CATServlet getServlet(String className)
    {
	// Servlet keys are description file names, not class names, whatever the parameter is called.
	CATServletDefinition def=(CATServletDefinition)_servlets.get(className);
	if (def==null) return null;
	return def.getInstance();
    }


    /**
     * Standard message when no servlet corresponds.
     * @param path Requested path
     * @param requester to reply to
     */
    private void errNoServlet(String path, CATServletRequest requester)
	throws IOException
    {
	requester.setContentType("text/html");
	// The 404 status is sent before the body is written.
	requester.sendError(404);
	PrintWriter out = new PrintWriter(requester.getWriter());
	out.println("<HTML>");
	out.println("<TITLE>Servlet Not Found</TITLE>");
	out.println("<BODY><H1>Servlet Not Found</H1>");
	out.print("No servlet or no valid servlet registered for this URL");
	out.println("</BODY></HTML>");
	out.flush();
    }

    
    /**
     * Inner object containing a servlet definition.
     * This object manage the creation and registering of the servlet
     */
    public class CATServletDefinition
	{
	/**
	 * Constructor, called by the parent servlet manager.
	 * @param name Name of the servlet to register (name of its description file without suffix).
	 * @param manager The parent servlet manager
	 * @param skipInit true if servlets must not be initialized at registration
	 */
	public CATServletDefinition(String name, CATServletManager manager, boolean skipInit)
	    {
		_name=name;
		_manager=manager;
		
		// Uses the outer manager's _env, which must be set before any definition is built.
		File file = CATUtilities.searchFile(_env.getValue("CATInstallPath", null),
						    "resources/servlet/" + name + XMLServlet);

		CATXMLNode def = CATXMLNode.createNode(file);
		if (def == null) {
		    System.out.println("Failed to parse servlet description file : " + file);
		    // Marking it loaded makes getInstance return null for good instead of retrying.
		    _loaded = true;
		    return;
		}
		
		_description = def.getAttr("Description", null);
		_className = def.getAttr("Class", null);
		if (_className == null) {
		    System.out.println("Invalid servlet description file : " + file);
		    _loaded = true;
		    return;
		}
		// With a LazyLoading attribute of "false" the servlet starts at registration even in lazy
		// mode.
		if(!skipInit && def.attrIs("LazyLoading", "false"))
		    getInstance();
	    }
	
	/**
	 * Returns an instanciated and initialized version of the servlet.
	 * This instance is registered as the singleton during getServlet()
	 */
	public synchronized CATServlet getInstance()
	    {
		if (!_loaded)
		{
		    // Set before the attempt, so a failure is never retried.
		    _loaded = true;
		    try {
			// Needs a public no-argument constructor; a class that is not a CATServlet ends in the
			// Throwable branch.
			_servletInstance =(CATServlet)Class.forName(_className).newInstance();

			_servletInstance._name = _name;
			_servletInstance.setManager(_manager);
			_servletInstance.init(_env);
			System.out.println("+ Registered servlet [" + _name + "] " + _description);
		    } catch (NoClassDefFoundError noClass ) {
			System.out.println("- Failed to register [" + _name + "] - Class not found " + noClass.getMessage());
			_servletInstance=null;
		    } catch (ClassNotFoundException noClass ) {
			System.out.println("- Failed to register [" + _name + "] - Class not found: " + _className );
			_servletInstance=null;
		    } catch (Throwable err) {
			System.out.println("- Failed to register [" + _name + "]");
			_servletInstance=null;
			err.printStackTrace();
		    }
		}
		// Synchronized, so concurrent first requests share a single instance.
		return _servletInstance;
	    }
	
	/**
	 * Destruction of the instance of the servlet
	 */
	public synchronized void destroy()
	    {
		// Stops a later getInstance from building a new instance after destroy.
		_loaded = true;
		if ( _servletInstance != null )
		    _servletInstance.destroy();
	    }

	/**
	 * Name of the servlet (same as servletname)
	 */
	public String getName()
	    {
		return _name;
	    }
		
	private String _description = null;
	private String _className = null;
	// True if the servlet has been instantiated
	// (and possibly failed to instantiate)
	private boolean _loaded = false;

	/** Servlet instance */
	private CATServlet _servletInstance = null;

	private CATServletManager _manager=null;
	
	/** name of the servlet */
	private String _name;
    }


    /**
     * Get the environment
     */
    public CATEnvironment getEnv()
    {
	return _env;
    }

    /**
     * Environment of the servlet
     */
    protected CATEnvironment _env = null;


    
    private Hashtable _servlets = new Hashtable();
    private Hashtable _parameters=new Hashtable();
    private CATPO _po=null;
    private CATServerManager _serverManager = new CATServerManager();

    /**
     * Suffix of a servlet description file
     */
    private static final String XMLServlet = ".XMLServlet";

    /**
     * Default suffix for a request
     */
    public static String _servletSuffix = "";
    
    /**
     * The instance of the manager 
     * nessecary to run internal service, i.e service corresponding
     * to a servlet, from internal requests or from servlets that
     * do not reside in the application server.
     */
    private static CATServletManager _instance;
    
    /**
     * Run transactional method: called by the transaction manager to process
     * the request within a transaction
     */
    public void runTransactional(Object obj) throws Exception
    {
	// The array layout must match the one built in service: servlet, path, name, session, request.
	Object args[] = (Object[])obj;
	CATServlet servletObject = (CATServlet)args[0];
	String path = (String)args[1];
	String servlet = (String)args[2];
	CATSession session = (CATSession)args[3];
	CATServletRequest requester = (CATServletRequest)args[4];
              
        CATAbendInfoManager.getInstance().storeAbendInfo
            ("General", "Service request " + path + " for CATServlet " + servlet);
	servletObject.request(path,session,requester);
    }

    /**
     * Run servlet internal service.
     * Perform the service without going through the combination of 
     * CATServlet and CATTransaction from the application server.
     */
    public static void internalService(CATSession session,
                                       String servlet, String path, CATServletRequest requester)
        throws IOException
    {
	// Null until init completes and again after destroy.
	if(_instance == null) throw new IOException("CATServletManager not initialized");

	// Unlike service, a trailing slash is kept, so "x/" does not match "x".
	if(servlet != null && servlet.startsWith("/")) servlet = servlet.substring(1);
	if(servlet == null || servlet.length() == 0) throw new IOException("Invalid servlet specification");
	
	CATServlet servletObject = _instance.getServlet(servlet);
	if (servletObject == null)
	    throw new IOException("servlet "+servlet+" not defined");
        // Runs with no transaction, no session begin or end, and no request record.
        servletObject.request(path,session,requester);
    }

    private static Vector _hostaliases = new Vector();
    private static String localhost = null;

    /**
     * Declare an alias of the current host (used for http alias)
     * Theses aliases are used by isHostAlias to calculate if an
     * http://<host>/... url refer to the current host or not.
     * Usually, it is used for local host alias like http://machine.domain/
     * but it is not mandatory. 
     * The protocol and port number must be specified.
     * @param host : An alias of the current host (or any server)
     */
    public void addHostAlias(String host)
    {
	synchronized(_hostaliases){
	    // Duplicates are skipped; the check and the add are done under the same lock.
	    if(!_hostaliases.contains(host)) _hostaliases.addElement(host);
	}
    }

    /**
     * The function return true if and only if 'host' is an allias
     * of the current host.
     * @param host the url to test
     * @return the function return true if and only if 'host' is an allias
     * of the current host.
     */
    public static boolean isHostAlias(String host)
    {
	// An exact match from earlier calls skips DNS lookups.
	if(_hostaliases.contains(host)) return true;
	
	try{
	    // The local address is resolved once and cached; concurrent first calls may each resolve
	    // it.
	    if(localhost == null) localhost = InetAddress.getByName(InetAddress.getLocalHost().getHostName()).getHostAddress();
	    CATParsedURL _url = new CATParsedURL(host);
	    // Quick check (if referring to port )
	    String HostAddress = InetAddress.getByName(_url.getHost()).getHostAddress();
	    // Hosts that resolve neither to the local address nor to loopback are rejected before the
	    // alias scan.
	    if(!HostAddress.equals(localhost) && !HostAddress.equals("127.0.0.1")) return false;
	    // Check using declaration
	    // May be slow ...
	    synchronized(_hostaliases){
		Enumeration e = _hostaliases.elements();
		while(e.hasMoreElements()){
		    CATParsedURL _urlref = new CATParsedURL((String)e.nextElement());
		    // A local URL counts as an alias if any declared alias has the same protocol and port,
		    // whatever the host name.
		    if(_urlref.getProtocol().equals(_url.getProtocol()) && _urlref.getPort() == _url.getPort()){
			// fast update (for old URL still in use ... )
			if(!_hostaliases.contains(host)) _hostaliases.addElement(host);
			return true;
		    }
		}
	    }
	} catch (UnknownHostException e){
	    // A host that cannot be resolved is treated as not local.
	    e.printStackTrace();
	    return false;
	} 
	
	return false;
    }

    /**
     * This method could be used to get real context of the application server
     * (CGI method or ServletlContext
     */
    public static IServletContext _ctx=null;

    private static final String RequestURIPropertyName = "CATServletManagerRequestURIProperty" ;
}
