/*
 * Drives a scripted replay of requests against a servlet manager inside the current session.
 * runOdt prepares the servlet manager and browser properties, can unpack a zipped database into
 * temporary files, then calls the subclass's replay and turns its outcome into a return code.
 * During replay, SendRequest passes CATFakeServletRequest objects, built directly or from a
 * RequestsTable, to the servlet manager and counts failures in the shared return code.
 * searchWidget and searchDisplayedWidget locate dialog widgets by path and abort through
 * ReplayException.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.catjsyodt.CATIOdt;
import com.lanvebex.catjsystem.catjsyodt.CATIOdtSupport;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class CATJavaReqReplay implements CATIOdt {

  /**
   * Code passed to exit when a widget path lookup fails, so it becomes runOdt's return value.
   */
  static private int			RC_WIDGET_NOT_FOUND	= 76;

  private CATIOdtSupport	_support;
  /**
   * Accumulated return code: reset in runOdt, raised by one for each failed SendRequest,
   * overwritten by nonBlockingError and set to 128 on unexpected replay errors.
   */
  private int							_returnCode;
  private CATServletManager
     									_servletMgr;

  private CATBrowserProperties   
  										_browserPpty;
  
  /**
   * Must run before the other members, since it sets the support object, servlet manager and
   * browser properties that they all use.
   */
  public int runOdt(CATIOdtSupport support, String argv[]) {
    _support = support;
    _returnCode = 0;
    CATTransactionManager._activateTxManager=false;
    _servletMgr =
      new CATServletManager();
    _servletMgr.setParam(
      "Persistency",
      "Reuse");
    _servletMgr.setParam(
      "Environment",
      support.getSession().getEnv().getName());
    _servletMgr.init();

    support.getSession().setProperty(
      "HTTP.Server",
      "HTTP.Server");

    // Retrieve User Agent
    String a = support.getProperty("UserAgent");
    support.printTrace("## User Agent: [" + a + "]");
    // The user agent string comes from the support object and can later be replaced through
    // SetUserAgent.
    _browserPpty =
      CATBrowserProperties.get(a);

    // In mode 1, unzip the database into temporary files
    if (_support.getMode() == 1) {
      // Try reading database
      String dbName = _support.getProperty("databaseName");
      // Nothing is unpacked when the property is missing or empty.
      if (dbName != null && !dbName.equals("")) {
        try {
          // Read Input
          final byte buf[] =
            new byte[4096];
          final ZipInputStream zin =
            new ZipInputStream(
              _support.readOdtInFile(dbName));
          // Each zip entry is copied to a temporary file of the same name, in chunks of up to the
          // buffer size, until read reports the end of that entry.
          for (;;) {
            // Retrieve entry
            final ZipEntry entry = zin.getNextEntry();
            if (entry == null)
              break;
            // Unzip document
            final OutputStream fout = _support.writeOdtTmpFile(entry.getName());
            for (int nb; (nb = zin.read(buf)) > 0;)
              fout.write(buf, 0, nb);
            fout.close();
          }
          zin.close();
        } catch (Exception e) {
          // An unpack failure is only printed; replay still runs with whatever files were already
          // written.
          e.printStackTrace();
        }
      }
    }

    try {
      replay();
    } catch (ReplayException e) {
      _support.printStack("Replay Exception", e);
      // A ReplayException returns its own code directly, discarding any failure count already held
      // in _returnCode.
      return e.getCode();
    } catch (InvocationTargetException e) {
      // The target exception is printed rather than its reflection wrapper.
      _support.printStack("Invocation Error", e.getTargetException());
      _returnCode = 128;
    } catch (Throwable t) {
      _support.printStack("Replay Error", t);
      _returnCode = 128;
    }
    return _returnCode;
  }

  /**
   * Aborts the replay: the thrown ReplayException travels out of replay and makes runOdt return
   * rc.
   */
  public void exit(int rc, String msg) throws ReplayException {
    throw new ReplayException(rc, msg);
  }

  /**
   * Logs without stopping the replay: the exception is created only to capture a stack trace for
   * printStack, and rc replaces the current return code.
   */
  public void nonBlockingError(int rc, String msg) {
    try {
      throw new Exception();
    } catch (Exception e) {
      _support.printStack(msg, e);
      _returnCode = rc;
    }
  }

  public abstract void replay() throws Exception;

  public CATIOdtSupport getSupport() {
    return _support;
  }

  /** 
    * Envoie une requête au servlet manager
    * @param requestName Nom de la requête
    * @param req Paramètre de la requête (peut être null)
    * @return vrai si OK
    */
  public boolean SendRequest(String pgm, String requestName, CATFakeServletRequest req) {
    // With no request given, an empty request is built with requestName as its URI; its request
    // name stays null, so the trace shows null.
    if (req == null)
	    req = new CATFakeServletRequest(requestName, new Hashtable(), new Hashtable(), _browserPpty);
    try {
	    _support.printTrace("## Request '" + req.getReqName() + "': generate page for [" + pgm + requestName + "]");
	    _servletMgr.service(_support.getSession(), pgm, requestName, req);
	    
	    // Any status other than 200, set through sendError, counts as a failure; a redirect with
	    // status 200 still counts as success and is only traced.
	    if (req.getStatus() != 200){
	    	_support.printTrace("   Error, HTTP Status code is " + req.getStatus());
	      _returnCode++;
	      return false;
	    }else if (req.getRedirect() != null) {
	      _support.printTrace("   Warning: HTTP redirection to " + req.getRedirect());
	      return true;
	    }
	    _support.printTrace("   OK");
	    return true;
    } catch (Throwable e) {
	    _support.printStack(null, e);
	    // Exceptions from the servlet manager are printed and counted like a bad status, so the
	    // final return code counts failed requests unless another path replaces it.
	    _returnCode++;
	    return false;
    }
  }
  
  /**
   * Fake requests built afterwards, including those from RequestsTable.get, use the browser
   * properties resolved here.
   */
  public void SetUserAgent(String browserDescription)
  {
    _support.printTrace("## User Agent: [" + browserDescription + "]");
    _browserPpty =
      CATBrowserProperties.get(browserDescription);
  }
  /**
   * Charge la table des paramètres des requêtes
   */
  public RequestsTable LoadRequests(String filename) throws Exception {
    java.io.InputStream is =	_support.readOdtInFile(filename);
    // Built as an inner instance so that its requests pick up this replay's current browser
    // properties.
    return this.new RequestsTable(is);
  }

  /**
   * Recherche une widget affichée
   * @param path Chemin de la widget
   * @return La widget trouvée, jamais null
  */
  public CATDialog searchDisplayedWidget(String path) throws ReplayException {
    // StringTokenizer skips empty tokens, so "/Win/Frame/Button" yields "Win", "Frame", "Button";
    // an empty path makes nextToken throw NoSuchElementException.
    StringTokenizer st = new StringTokenizer(path, "/");
    StringBuffer s = new StringBuffer();
    String wName = st.nextToken();
    if (wName.length() == 0)
      wName = st.nextToken();
    // The first segment names a command window of the session; exit throws, so a null result never
    // reaches the loop.
    CATDialog child = CATSessionManager.getSessionManager(getSupport().getSession()).getCommandWindow(wName);
    if (child == null)
      exit(RC_WIDGET_NOT_FOUND, "No DocumentManager with name [" + wName + "] found.");
    s.append('/');
    s.append(wName);
    while (st.hasMoreTokens()) {
      wName = st.nextToken();
      // Each later segment is looked up as a child of the previous widget, while s holds the path
      // matched so far for error messages, for example "/Win/Frame" when "Button" is missing.
      child = child.getChild(wName);
      if (child == null)
	exit(RC_WIDGET_NOT_FOUND, "Widget [" + wName + "] not found in [" + s.toString() + "]");
      // Only descendants are checked for visibility; the command window itself is not.
      if (!child.isDisplayed())
	exit(RC_WIDGET_NOT_FOUND, "Widget [" + wName + "] in [" + s.toString() + "] is not visibile");
      s.append('/');
      s.append(wName);
    }
    return child;
  }
  /**
   * Recherche une widget dans la fenêtre
   * @param path Chemin de la widget
   * @return La widget trouvée, jamais null
   */
  public CATDialog searchWidget(String path) throws ReplayException {
    // Walks the path the same way as searchDisplayedWidget but also accepts hidden widgets.
    StringTokenizer st = new StringTokenizer(path, "/");
    StringBuffer s = new StringBuffer();
    String wName = st.nextToken();
    if (wName.length() == 0)
      wName = st.nextToken();
    CATDialog child = CATSessionManager.getSessionManager(getSupport().getSession()).getCommandWindow(wName);
    if (child == null)
      exit(RC_WIDGET_NOT_FOUND, "No DocumentManager with name [" + wName + "] found.");
    s.append('/');
    s.append(wName);
    while (st.hasMoreTokens()) {
      wName = st.nextToken();
      child = child.getChild(wName);
      if (child == null)
	exit(RC_WIDGET_NOT_FOUND, "Widget [" + wName + "] not found in [" + s.toString() + "]");
      s.append('/');
      s.append(wName);
    }
    return child;
  }

  /**  
   * Requête envoyée au servlet manager
   */
  public static class CATFakeServletRequest implements CATServletRequest {

    /**
     * Starts at 200 and changes only through sendError; SendRequest treats any other value as a
     * failure.
     */
    private int					 	_status;
    private String		 			_reqname;
    private String					_redirect;
    private Hashtable				_parameters;
    private Hashtable				_headers;
    /**
     * Collects everything the servlet writes; getBytes returns a copy of its contents.
     */
    private ByteArrayOutputStream	_output;
    private CATBrowserProperties	_browser;
    private InputStream				_input;
	private String					_uri;

    public CATFakeServletRequest(String uri, Hashtable parameters, Hashtable headers, CATBrowserProperties browserProperties) {
      this(uri, parameters, headers, browserProperties, null);
    }
    public CATFakeServletRequest(String uri, Hashtable parameters, Hashtable headers, CATBrowserProperties browserProperties, InputStream input) {
      _status = 200;
      _reqname = null;
      _redirect = null;
      _parameters = parameters;
      _headers = headers;
      _uri = uri;
      _browser = browserProperties;
      _output = new ByteArrayOutputStream();
      _input = input;
    }

    public void setReqName(String requestName) {_reqname = requestName;}
    public String getReqName() {return _reqname;}
    public int getStatus() {return _status;}
    public String getRedirect() {return _redirect;}
    public byte[] getBytes() { return _output.toByteArray(); }

//------------------------------------------------------------------------------
    public String getParameter(String key)  		{ return (String) _parameters.get(key);}
    public Hashtable getParameters() 		{ return _parameters;}
    public Enumeration getParameterNames() { return _parameters.keys();}

//------------------------------------------------------------------------------
    public void sendError(int status)				{ _status = status; }

//------------------------------------------------------------------------------
    public void setCache(boolean cache)				{}
    /**
     * Response metadata setters are no-ops, so content type and length always read back as the
     * fixed values below.
     */
    public void setContentType(String s)			{}
    public void setContentLength(int contentLength)	{}
    public void setDateHeader(String string, long time) {}
    
//------------------------------------------------------------------------------
    public OutputStream getOutput()  throws IOException 	{ return _output; }
    /**
     * Each call wraps the same buffer in a new PrintWriter; written text reaches getBytes only
     * after that writer is flushed.
     */
    public PrintWriter getWriter()  throws IOException 		{ return new PrintWriter(_output); }
	public InputStream getInput()  throws IOException 		{ return _input; }
	public String getContentType() 					{ return "text/html"; }
	public int getContentLength() 					{ return 0; }
    public String getMethod() 						{ return "GET"; }
    public String getRequestURI() 					{ return _uri; }

//------------------------------------------------------------------------------
    
    public void sendFullRedirect(String url) throws IOException {
    	// Both redirect methods only record the URL and print it; SendRequest reads it back
    	// through getRedirect.
    	_redirect = url;
    	System.out.println("Redirect " + url);
	}

    public void resetResponse() throws IllegalStateException {}
    
	public void sendRedirect(String s)  throws IOException 	{ 
		_redirect = s;
		System.out.println("Redirect " + s);
	}

//------------------------------------------------------------------------------
    
	public String getHeader(String string) 	{ return (String) _headers.get(string); }
	public void setHeader(String string, String s) {}

//------------------------------------------------------------------------------

	public CATBrowserProperties getBrowserProperties() 	{ return _browser; }
	public String getRemoteHost() 					{ return "localhost"; }
  }
  public class RequestsTable {

    /**
     * Holds the loaded table, whose keys take the form id.hN for headers and id.pN for parameters.
     */
    private CATMessageCatalog.CATNlsProperties	_ppty;

    public RequestsTable(java.io.InputStream in) throws java.io.IOException {
      _ppty = new CATMessageCatalog.CATNlsProperties();
      _ppty.load(in);
    }

    /** Lit et convertit une entrée de la table "Requests" en ServletRequest    		*/
    public CATFakeServletRequest get(String id) {
      Hashtable headers = new Hashtable();
      int i = 0;
      // Indices are read from 0 upward and stop at the first missing one, so with id.h0 and id.h2
      // only id.h0 is used.
      for (String h;; ++i) {
	h = _ppty.getProperty(id + ".h" + String.valueOf(i));
	if (h == null)
	  break;

	// Each value is split at its first '=': a value "user=alice" gives key "user" and value
	// "alice"; a value without '=' makes substring throw StringIndexOutOfBoundsException.
	int offs = h.indexOf('=');
	String key = h.substring(0, offs);
	String value = h.substring(offs + 1);
	headers.put(key, value);
      }

      // Extract parameters

      Hashtable parameters = new Hashtable();
      for (int j = 0;; ++j) {
	String p = _ppty.getProperty(id + ".p" + String.valueOf(j));
	if (p == null)
	  break;

	int offs = p.indexOf('=');
	String key = p.substring(0, offs);
	String value = p.substring(offs + 1);
	parameters.put(key, value);
      }
      // The request has a null URI and takes its name from id, with browser properties read from
      // the enclosing replay at this moment.
      CATFakeServletRequest reqh = new CATFakeServletRequest(null, parameters, headers, _browserPpty);
      reqh.setReqName(id);
      return reqh;
    }

  }

  /** 
    * Used to raise an exception in replay
    */
  protected static class ReplayException extends Exception {

    /**
     * Code that runOdt returns when this exception escapes replay.
     */
    private int	_code;

    public ReplayException(int code, String msg) {
      super(msg);
      _code = code;
    }

    public int getCode() {
      return _code;
    }
  }
}
