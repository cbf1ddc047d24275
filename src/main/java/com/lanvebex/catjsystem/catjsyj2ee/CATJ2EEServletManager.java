/*
 * Connects the servlet container to a CATServletManager, which does the actual request processing.
 * init copies container settings into the manager before calling its init: the real path, JNDI
 * name, context root, init parameters and redirect compliance. It also adds jars found under
 * install directories to a URLClassLoader. service may first redirect to a configured host name.
 * Otherwise it resolves a CATSession tied to the HTTP session, copies cookies into it, strips a
 * psID segment from the path info, and then either answers 304 or hands off to the manager. A
 * static _instance set in init lets the static dying-session methods reach the table that
 * getSession checks first, so those methods need init to have run.
 */
package com.lanvebex.catjsystem.catjsyj2ee;

import com.lanvebex.catjsystem.CATCookie;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjdbc.DriverManager;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsywsrp.CATSharedSessionTable;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <code>CATJ2EEServletManager</code> class is the J2EE specific servlet controller.
 */
public class CATJ2EEServletManager extends HttpServlet
{
  /**
   * Created in the constructor so init can set parameters on it before calling its init; every
   * request is later delegated to it.
   */
  private CATServletManager _manager;
  /**
   * Host name that requests must use; null disables the redirect in service, and "localhost" is
   * replaced by the machine's host name at init.
   */
  private String _redirectHostName;
  private static CATIMonitor mon = CATMonitorManager.get("CATJ2EEServletManager");
  /**
   * Set by init; the static dying-session methods go through it, so they cannot be used before a
   * servlet instance has been initialized.
   */
  protected static CATJ2EEServletManager _instance;
  /**
   * Maps a J2EE session id to a CATSession being ended, so requests still carrying that id get it
   * back. Created lazily on the first add; null means nothing was ever registered.
   */
  private Hashtable dyingSessions;

/**
 * Constructs a servlet manager
 */
  public CATJ2EEServletManager () 
  {
    _manager = new CATServletManager ();
    _redirectHostName = null;
  }

/*------------------------------------------------------------------------*/
  /**
   * Reads the initial startup parameters for the servlet environment:
   * the web application root path, the JNDI name, the context root,
   * the external classpath and the servlet init parameters.
   * Then it initializes the manager and resolves the redirect host name.
   */
  public void init(ServletConfig cfg) 
  {
    // Set first because initClassLoader reads this instance's class loader and the context wrapper
    // below uses its servlet context.
    _instance = this;

    try
    {
      // A failure here is only printed; init carries on with the rest of the setup.
      super.init (cfg);
    }
    catch(Exception gestionnaire)
    {
    	System.out.println("CATJ2EEServletManager: Error in super.init()");
    	gestionnaire.printStackTrace();
    }

    String path = (String) cfg.getServletContext ().getAttribute("RealPathParameter");
    path=cfg.getServletContext().getRealPath(path);
    // Must be stored before _manager.init() runs, which happens at the end of this method.
    _manager.setParam  ("WebApplicationRootPath",path);

    CATServletManager._ctx = new CATJ2EEServletContext (_instance.getServletContext ());

    // Init Jdbc JNDI name.
    String np = cfg.getInitParameter ("JSystemJNDI");
    if (np != null)
    {
      // Static field, so the JNDI name applies to every DriverManager user in this class loader.
      DriverManager.JSystemJNDI = np;
    }

    // Retreive this webapp context from xml descriptor.
    np = cfg.getInitParameter ("ContextRootFile");
    if (np != null)
    {
      String root = getContextRoot (cfg, np);
      if (root == null)
      {
        // Build root from the web application root path
        String webappRootPath = path.replace ('\\', '/');
        int iEar = webappRootPath.lastIndexOf (".ear");
        int iRoot = webappRootPath.indexOf ('_', webappRootPath.lastIndexOf ('/', iEar));
        root = "/wps/" + webappRootPath.substring (iRoot + 1, iEar);
        System.out.println ("Error: could not retreive root uri from the ear XML. Built root uri from root path: "+webappRootPath);
      }
      System.out.println ("Root URI is: "+root);
      _manager.setParam ("ServletRootURI", root);
    }

    // Init external Classloader
    initClassLoader ();

    // Init Servlet parameters.
    for(Enumeration catEnum= cfg.getInitParameterNames();catEnum.hasMoreElements();)
    {
      String name = (String)catEnum.nextElement();
      // Copied after ServletRootURI is set, so an init parameter with that same name would replace
      // the computed root.
      _manager.setParam (name, cfg.getInitParameter (name));
    }

    ServletContext svctx = cfg.getServletContext ();

    // Servlet API 2.3 or any major version 3 and up counts as redirect-compliant; older containers
    // only when the system property is set to any value.
    if (svctx.getMajorVersion() >= 3 ||
    		(svctx.getMajorVersion() == 2
        &&  svctx.getMinorVersion () >= 3))
    {
      CATJ2EEServletRequest._redirectCompliant = true;
    }
    else
    {
      CATJ2EEServletRequest._redirectCompliant = (System.getProperty ("com.ibm.websphere.redirect.compliance") != null);
    }

    // Runs after every parameter above is stored, so the manager's init sees them all.
    _manager.init ();

    // Read from the manager's environment, which is only available once _manager.init() has
    // completed.
    _redirectHostName = _manager.getEnv().getValue ("CATRedirectHostName", null);
    if (_redirectHostName != null && _redirectHostName.equals("localhost"))
    {
      try
      {
        // If the lookup fails the stack trace is printed and the value stays "localhost".
        _redirectHostName = InetAddress.getLocalHost().getHostName();
      }
      catch(Throwable thr)
      {
        thr.printStackTrace();
      }
    }
  }

/**
 * The servlet container unloads the servlet.
 */
  public void destroy() 
  {
    _manager.destroy ();
  }

  /**
   * Resolves the session in a fixed order: a dying session matching the requested id, the existing
   * HttpSession, a shared session named by a psID segment of the URI, and finally a new
   * HttpSession. It returns the CATSession cached in that HTTP session, creating it on first use.
   */
  private CATSession getSession(HttpServletRequest req)
  {
    if (dyingSessions != null)
    {
      String jSessionID = req.getRequestedSessionId();
      if (mon.isTracing(1))
      {
        mon.traceText("getRequestedSessionId() "+jSessionID);
      }
      if (jSessionID != null)
      {
        for(Enumeration dyingEnum = dyingSessions.keys();dyingEnum.hasMoreElements();)
        {
          String id = (String)dyingEnum.nextElement();
          // Matches by containment, not equality, so any key found inside the requested id
          // matches; the first hit in Hashtable enumeration order wins.
          if (jSessionID.indexOf (id) != -1)
          {
            return (CATSession)dyingSessions.get(id);
          }
        }
      }
    }
    if (mon.isTracing(1))
    {
      mon.traceText("no dying session found; process normal way");
    }

    HttpSession jsess = req.getSession(false);

    if (jsess==null)
    {
      //search for a shared session from the psID in the URI
      int sid = req.getRequestURI().indexOf("/psID=");

      // The offset 6 is the length of "/psID="; "/app/s/psID=abc/page" yields "abc", and without a
      // following '/' the id runs to the end of the URI.
      if (sid != -1)
      {
        String psId="";
        int sid2 = req.getRequestURI().indexOf('/', sid+1);
        if (sid2 == -1)
          psId = req.getRequestURI().substring(sid+6);
        else
          psId = req.getRequestURI().substring(sid+6, sid2);

        if (psId != null)
          jsess = CATSharedSessionTable.instance(psId);
      }
    }

    // A new container session is created only when neither an existing nor a shared session was
    // found.
    if (jsess==null)
      jsess = req.getSession();

    if (jsess==null)
    {
      System.out.println("FATAL ERROR in CATJ2EEServletManager.getSession: req.getSession()=null !!");
      return null;
    }
    String scheme = req.getScheme();
    int serverPort = req.getServerPort();
    String serverPort_str="";
    if ((scheme.equalsIgnoreCase("http") && serverPort!=80)||
        (scheme.equalsIgnoreCase("https") && serverPort!=443))
      serverPort_str=":"+serverPort;
    String server = scheme + "://" + req.getServerName () + serverPort_str;
    // Every request registers its origin, so each host and port a client used becomes known to the
    // manager.
    _manager.addHostAlias (server);

    // The CATSession lives in an HTTP session attribute, so later requests on the same session
    // reuse it instead of building a new one.
    CATSession cjsess = (CATSession)jsess.getAttribute("CATJSystem.CATSession");
    if (cjsess==null)
    {
      if (mon.isTracing(1))
      {
        mon.traceText("New session ("+jsess.getClass().getName()+") on env ["+_manager.getParam("Environment")+"]: \n"+jsess);
      }
      //retreive language and user from the request
      String jLanguage=req.getHeader("accept-language");
      // A missing or unknown remote user falls back to the anonymous user from the same PO.
      CATIUser user=_manager.getPO().getUserFromLogin(req.getRemoteUser());
      if (user==null)
        user= (CATIUser)_manager.getPO().getAnonymous();
      cjsess = new CATJ2EESession (jsess.getId(),user,jLanguage,
        _manager.getParam ("Environment"), _manager.getPO());
      cjsess.setProperty("HTTP.Server",server);
      cjsess.setProperty("HTTP.SessionObject",jsess);

      jsess.setAttribute("CATJSystem.CATSession",cjsess);
    }
    // Refreshed on every request; HTTP.JSessionId is the key addDyingSession1 later uses in the
    // dying-session table.
    cjsess.setProperty("HTTP.Session",jsess.getId());
    cjsess.setProperty("HTTP.JSessionId",jsess.getId());
    return cjsess;
  }

/**
 * Applies the Engine to process a particular kind of request to be satisfied.
 * Typical use of this method could be first to set some session parameters if any.
 * Then it must encapsulate the J2EE semantic, typically the HttpServletRequest object.
 * it ends in applying the service in the complete environment
 */
  protected void service(HttpServletRequest req, HttpServletResponse resp)
     throws ServletException,IOException
  {
    if (mon.isTracing(1))
      mon.traceText(req.getRequestURI()+" "+req.getMethod());

    if (_redirectHostName != null)
    {
      String currHostName = req.getServerName();
      // A name containing a dot replaces the whole host. A short name replaces only the first
      // label and keeps the current domain, so "web1" with request host "web2.corp.example"
      // redirects to "web1.corp.example".
      boolean rfull       = (_redirectHostName.indexOf(".") >= 0);
      // With a short name, a host that already starts with that name plus "." is left alone and no
      // redirect happens.
      if ( (! currHostName.equals(_redirectHostName))
        && ( rfull
         ||  ( ! currHostName.startsWith(_redirectHostName + ".") )
         ||  ( rfull && currHostName.equals(_redirectHostName))))
      {
        StringBuffer buffer = new StringBuffer(req.getScheme());
        buffer.append("://");
        buffer.append(_redirectHostName);
        if (! rfull)
        {
          int domEndIndex = currHostName.indexOf(".");
          if (domEndIndex >= 0)
          {
            buffer.append(currHostName.substring(domEndIndex));
          }
        }
    
        int currPort = req.getServerPort();
        // Only port 80 is left out of the redirect URL, whatever the scheme.
        if (currPort != 80)
        {
          buffer.append(":");
          buffer.append(currPort);
        }

        String requestUri;
        // The psID segment is dropped from the redirect target, e.g. "/app/s/psID=abc/page"
        // becomes "/app/s/page". With no later '/', everything from the segment on is dropped.
        int sid = req.getRequestURI().indexOf("/psID=");
        if (sid != -1)
        {
          int sid2 = req.getRequestURI().indexOf('/', sid+1);
          if (sid2 == -1)
            requestUri = req.getRequestURI().substring(0, sid);
          else
            requestUri = req.getRequestURI().substring(0, sid) + req.getRequestURI().substring(sid2);
        }
        else
          requestUri = req.getRequestURI();

        buffer.append(requestUri);
        // The query string is carried over so the redirected request keeps its parameters.
        if (req.getQueryString() != null)
        {
          buffer.append("?");
          buffer.append(req.getQueryString());
        }
        resp.sendRedirect(buffer.toString());
        if (mon.isTracing(1))
          mon.traceText("sendRedirect "+buffer.toString());

        // No session is looked up or created for a redirected request.
        return;
      }
    }
    
    CATSession cjsess = getSession(req);
    cjsess.setProperty ("HTTP.ContextPath", req.getContextPath ());

    Cookie[] reqCookies = req.getCookies();
    Cookie[] respCookies = null;

    try
    {
      // Reflection is used because HttpServletResponse declares no getCookies. If the response
      // class has none, the exception is only traced and request cookies alone are used.
      Method m =resp.getClass().getMethod("getCookies");
      respCookies = (Cookie[])m.invoke(resp);
    }
    catch (Exception e)
    {
      if(mon.isTracing(1))
        mon.traceException ("Look for getCookies method ",e);
    }

    // Request cookies come first, then response cookies, in one array; the CATCookies property is
    // left untouched when neither exists.
    if (reqCookies != null || respCookies != null)
    {
      int reqLen = (reqCookies == null) ? 0 : reqCookies.length;
      int respLen = (respCookies == null) ? 0 : respCookies.length;
      CATCookie[] cookies = new CATCookie[reqLen + respLen];
      for (int i = 0; i < reqLen; i++)
      {
        cookies[i] = fromJ2EECookie(reqCookies[i]);
      }
      for (int i = 0; i < respLen; i++)
      {
        cookies[reqLen + i] = fromJ2EECookie(respCookies[i]);
      }
      cjsess.setProperty ("CATCookies", cookies);
    }

    if (req.getPathInfo() == null)
    {
      String st = (String)req.getAttribute("javax.servlet.include.path_info");
    }
    // Wraps the raw request and response for the manager; the 304 check and service both receive
    // this wrapper.
    CATJ2EEServletRequest cjreq=new CATJ2EEServletRequest(req,resp);

    String pathInfo = null;
    if (req.getPathInfo()!=null)
    {
      //we have to remove the /PSID=... prefix from the pathinfo to use only the params url from pathInfo
      if (req.getPathInfo().indexOf ("psID=")!=-1)
      {
        int index = req.getPathInfo().indexOf('/', 1);
        if (index!=-1)
          pathInfo = req.getPathInfo().substring(index);
      }
      else
      {
        pathInfo = req.getPathInfo();
      }
    }
    //if date in request header is < than last creation date: process
    if ("GET".equals(req.getMethod()) && (req.getDateHeader("If-Modified-Since") >=
      (_manager.getLastModified (cjsess, req.getServletPath(), pathInfo, cjreq)/1000)*1000))
    {
      // otherwise send 304
      resp.setStatus (HttpServletResponse.SC_NOT_MODIFIED);
      // Reached only for a GET whose If-Modified-Since is at or after the manager's last-modified
      // time truncated to whole seconds. For example, 1234567 ms becomes 1234000, since HTTP dates
      // carry no milliseconds. The manager's service is then not called.
      cjsess.endRequest ();
      if (mon.isTracing(1))
        mon.traceText("Status "+HttpServletResponse.SC_NOT_MODIFIED);
    }
    else
      _manager.service (cjsess, req.getServletPath(), pathInfo, cjreq);
  }

  //------------------------------------------------------------
  //  External Classpath Management.
  //------------------------------------------------------------
  private void initClassLoader()
  {
    // When this class was loaded by a loader named CATURLClassLoader, the external classpath is
    // assumed handled and nothing is added.
    if (this.getClass().getClassLoader().getClass().getName().endsWith("CATURLClassLoader"))
    {
      System.out.println ("Launched with bootstrap");
      return;
    }

    String debugClassLoaderParam = getInitParameter ("DebugClassLoader");
    boolean debugClassLoader = (debugClassLoaderParam != null && 
      debugClassLoaderParam.equalsIgnoreCase ("true"));
    if (debugClassLoader)
    {
      System.out.println("ClassLoader debug traces mode is set");
    }

    String installPathParam = getInitParameter ("CATInstallPath");
    if (installPathParam == null)
    {
      if (debugClassLoader)
      {
    	  System.out.println("'CATInstallPath' is null. Cannot scan jars from runtime view.");
      }
      return;
    }

    // Walks up to the nearest URLClassLoader ancestor; its addURL is the only way used here to
    // extend the classpath.
    ClassLoader classLoader = _instance.getClass().getClassLoader();
    while (classLoader != null && ! (classLoader instanceof URLClassLoader) )
    {
      classLoader = classLoader.getParent();
    }
    
    Method _addURLExternalURLs = null;
    if (classLoader != null)
    {
      Class clazz = classLoader.getClass();
      // getDeclaredMethod ignores inherited methods, so the search climbs superclasses until one
      // declares addURL(URL); with none found the method silently returns.
      while (clazz != null)
      {
        try
        {
          // The URL class object is looked up once and cached in urlClass.
          _addURLExternalURLs = clazz.getDeclaredMethod ("addURL", new Class[] {urlClass == null?urlClass=classForName("java.net.URL"):urlClass});
          break;
        }
        catch (Exception e)
        {
          if (debugClassLoader)
          {
            System.out.println("no DeclaredMethod addURL on "
              +clazz.getName()+" trying superclass ...");
          }
          clazz = clazz.getSuperclass();
        }
      }
    }
    
    if (classLoader == null || _addURLExternalURLs == null)
    {
      return;
    }

    Vector others = new Vector();
    Vector matches = new Vector();
    Vector excluded = new Vector();

    // CATInstallPath holds several roots split by the platform path separator. Under each,
    // docs/javaserver, docs/javacommon and docs/java are scanned in that order.
    StringTokenizer stokInstallPath = new StringTokenizer (installPathParam, File.pathSeparator);
    Hashtable oksFile = new Hashtable();
    int iParam = 0;
    
    while (stokInstallPath.hasMoreTokens())
    {
      File docFile = new File (stokInstallPath.nextToken()+File.separatorChar+"docs");
      if (debugClassLoader)
      {
        System.out.println("exploring "+docFile);
      }
      if (docFile.exists() && docFile.isDirectory())
      {
        File javaServerFile = new File (docFile, "javaserver");
        if (javaServerFile.exists() && javaServerFile.isDirectory())
        {
          String[] names = javaServerFile.list();
          for (iParam = 0; iParam < names.length; iParam++)
          {
            if (names[iParam].endsWith(".jar") || names[iParam].endsWith(".zip"))
            {
              // Deduplication is by bare file name across all roots and directories, so the first
              // a.jar found wins and later ones are skipped.
              if (! others.contains(names[iParam])) //Avoid jar duplication.
              {
                others.addElement (names[iParam]);
                matches.addElement (new File(javaServerFile, names[iParam]));
              }
            }
            else if (names[iParam].endsWith("_excludedserverJars.txt"))
            {
              // Exclusion names from every directory are gathered before any URL is added, so one
              // list can exclude jars found in any directory.
              readExcluded (debugClassLoader, excluded, new File(javaServerFile, names[iParam]));
            }
          }
          // The directory itself is added after its jars, so loose classes and resources in it are
          // also reachable.
          matches.addElement (javaServerFile);
        }

        File javaCommonFile = new File (docFile, "javacommon");
        if (javaCommonFile.exists() && javaCommonFile.isDirectory())
        {
          String[] names = javaCommonFile.list();
          for (iParam = 0; iParam < names.length; iParam++)
          {
            if (names[iParam].endsWith(".jar") || names[iParam].endsWith(".zip"))
            {
              if (! others.contains(names[iParam])) //Avoid jar duplication.
              {
                others.addElement (names[iParam]);
                matches.addElement (new File(javaCommonFile, names[iParam]));
              }
            }
            else if (names[iParam].endsWith("_excludedserverJars.txt"))
            {
              readExcluded (debugClassLoader, excluded, new File(javaCommonFile, names[iParam]));
            }
          }
          matches.addElement (javaCommonFile);
        }

        File javaFile = new File (docFile, "java");
        if (javaFile.exists() && javaFile.isDirectory())
        {
          String[] names = javaFile.list();
          for (iParam = 0; iParam < names.length; iParam++)
          {
            if (names[iParam].endsWith(".jar") || names[iParam].endsWith(".zip"))
            {
              if (! others.contains(names[iParam])) //Avoid jar duplication.
              {
                others.addElement (names[iParam]);
                File okFile = new File(javaFile, names[iParam]);
                matches.addElement (okFile);
                // Jars found under docs/java are also recorded by absolute path in oksFile.
                oksFile.put(okFile.getAbsolutePath(), okFile);
              }
            }
            else if (names[iParam].endsWith("_excludedserverJars.txt"))
            {
              readExcluded (debugClassLoader, excluded, new File(javaFile, names[iParam]));
            }
          }
          matches.addElement (javaFile);
        }
      }
    }
    
    try
    {
      // addURL is protected, so access is enabled for the loop and turned off again only when the
      // loop finishes without an exception.
      boolean accessor = _addURLExternalURLs.isAccessible();
      if (! accessor)
      {
        _addURLExternalURLs.setAccessible(true);
      }
      File file;
      for (Enumeration ev=matches.elements();ev.hasMoreElements();)
      {
        file=(File)ev.nextElement();
        // Exclusion compares file names only, so it can also skip one of the scanned directories
        // themselves.
        if (excluded.contains(file.getName()))
        {
          continue;
        }
        URL url;
        if (oksFile.get(file.getAbsolutePath()) != null)
        {
          url = file.toURL();
        }
        else
        {
          url = file.toURL();
        }
        if (debugClassLoader)
        {
          System.out.println("adding "+file+" to classpath");
        }
        // Appends the entry to the class loader's search path in scan order.
        _addURLExternalURLs.invoke(classLoader, new Object[] {url});
      }
      if (! accessor)
      {
        _addURLExternalURLs.setAccessible(false);
      }
    }
    catch (Exception e)
    {
      // Any failure stops the remaining entries from being added; those already added stay.
      e.printStackTrace();
    }
  }

  /**
   * Adds each trimmed line of the file to excluded, skipping lines starting with "//" and names
   * already present. Errors are printed, and the reader is closed in finally.
   */
  private void readExcluded(boolean debugClassLoader, Vector excluded, File excludeFile)
  {
    LineNumberReader br = null;
    try
    {
      FileReader fr = new FileReader (excludeFile);
      br = new LineNumberReader(fr);
      String line = br.readLine();
      while (line != null)
      {
        String content = line.trim();
        if (! excluded.contains(content) && ! content.startsWith("//"))
        {
          if (debugClassLoader)
          {
            System.out.println("excluding "+content+" from file "+excludeFile);
          }
          excluded.addElement (content);
        }
        line = br.readLine();
      }
    }
    catch (Throwable thr)
    {
      thr.printStackTrace();
    }
    finally
    {
      if (br != null)
      {
        try
        {
          br.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /*--------------------------------------------------------------*/
  private String getContextRoot(ServletConfig cfg, String contextRootFile)
  {
    // Parses the resource as XML, then takes the first module, web and context-root child in turn.
    // It returns that node's content, or null after printing which step failed.
    CATXMLNode app = CATXMLNode.createNode(new InputStreamReader(
        cfg.getServletContext().getResourceAsStream(contextRootFile)));
    if (app == null)
    {
      System.out.println("Error: xml node from '"+contextRootFile+"' is empty.");
      return null;
    }

    CATXMLNode module = getChildNode(app, "module");
    if (module == null)
    {
      System.out.println("Error: could not retreive 'module' node from '"+contextRootFile+"'.");
      return null;
    }
    CATXMLNode web = getChildNode(module, "web");
    if (web == null)
    {
      System.out.println("Error: could not retreive 'web' node from '"+contextRootFile+"'.");
      return null;
    }
    CATXMLNode rootCtx = getChildNode(web, "context-root");
    if (rootCtx == null)
    {
      System.out.println("Error: could not retreive 'context-root' node from '"+contextRootFile+"'.");
      return null;
    }
    return rootCtx.getContent();
  } 

  /**
   * Only direct children are searched and the first tag match is returned; a node without children
   * gives null.
   */
  private static CATXMLNode getChildNode(CATXMLNode node, String name)
  {
    Enumeration enumeration = node.getChildren();
    if (enumeration == null)
      return null;
	
    while (enumeration.hasMoreElements ())
    {
      CATXMLNode xtCurNd = (CATXMLNode) enumeration.nextElement ();
      if (xtCurNd.tagIs (name))
        return xtCurNd;
    }
    return null;
  }
/**
 * Adds a <i>dying</i> session to the dying session table, keyed by its J2EE session id.
 * @param sess -  the dying session
 */
  protected static void addDyingSession(CATJ2EESession sess)
  {
    // Uses the instance set by init, so it cannot be used before the servlet is initialized.
    _instance.addDyingSession1(sess);
  }
/**
 * Removes a <i>dying</i> session from the dying session table.
 * @param sess -  the dying session
 */
  protected static void removeDyingSession(CATJ2EESession sess)
  {
    _instance.removeDyingSession1(sess);
  }
  private void addDyingSession1(CATJ2EESession sess)
  {
    if (mon.isTracing(1))
    {
      mon.traceText("addDyingSession "+sess);
    }
    if (dyingSessions==null)
      dyingSessions=new Hashtable();
    // The key is the HTTP.JSessionId that getSession stores on every request, which getSession
    // later matches against requested ids.
    String id=(String)sess.getProperty("HTTP.JSessionId");
    if (mon.isTracing(1))
    {
      mon.traceText("addDyingSession sessionid "+id);
    }
    dyingSessions.put(id,sess);
  }
  private void removeDyingSession1(CATJ2EESession sess)
  {
    if (mon.isTracing(1))
    {
      mon.traceText("removeDyingSession "+sess);
    }
    if (dyingSessions==null)
      return;
    // Removal is by identity of the session value, not by key, and stops after the first matching
    // entry.
    for(Enumeration en=dyingSessions.keys();en.hasMoreElements();)
    {
      String st=(String)en.nextElement();
      if (dyingSessions.get(st)==sess)
      {
        dyingSessions.remove(st);
        return;
      }
    }
  }
  //------------------------------------------------------------------------

  private static final CATCookie fromJ2EECookie (javax.servlet.http.Cookie cookie)
  {
    CATCookie catCookie = new CATCookie ();
    catCookie.setComment (cookie.getComment ());
    catCookie.setCommentURL (null);
    catCookie.setDiscard (false);
    catCookie.setDomain (cookie.getDomain ());
    // A version 1 cookie is marked as new; comment URL is always null and discard always false,
    // since the servlet Cookie carries neither.
    catCookie.setIsNewCookie (cookie.getVersion () == 1);
    catCookie.setMax_age (cookie.getMaxAge ());
    catCookie.setName (cookie.getName ());
    catCookie.setPath (cookie.getPath ());
    catCookie.setSecure (cookie.getSecure ());
    catCookie.setValue (cookie.getValue ());
    catCookie.setVersion (cookie.getVersion ());

    return catCookie;
  }

  /**
   * Lazily filled cache for the URL class used in initClassLoader.
   */
  static Class urlClass;
  static Class classForName(String string)
  {
    try
    {
      return Class.forName(string);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class becomes a NoClassDefFoundError, so callers need no checked-exception
      // handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
