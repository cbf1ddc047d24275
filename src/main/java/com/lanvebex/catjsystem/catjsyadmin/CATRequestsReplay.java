package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.catjsyodt.CATIOdt;
import com.lanvebex.catjsystem.catjsyodt.CATIOdtSupport;
import com.lanvebex.catjsystem.catjsyscriptengine.CATScriptError;
import com.lanvebex.catjsystem.catjsyscriptengine.CATScriptInterpretor;
import com.lanvebex.catjsystem.catjsytransaction.CATTransactionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class CATRequestsReplay
 *      Replay a series of WEB requests defined in a Script file.
 *      It is used to quickly test server machinery.
 */

public class CATRequestsReplay implements CATIOdt {

  private CATIOdtSupport          _support;
  private int                     _returnCode;
  private CATScriptInterpretor    _interpretor;
  private CATServletManager       _servletMgr;
  private CATBrowserProperties    _browserPpty;

  /** 
   * Main entry point.
   * @param odt the odt support service.
   * @param args arg[0]: name of the Script command file.
   * @return the exit status
   **/
  public int runOdt (CATIOdtSupport odt, String[] args) {
    // Runs a replay script and returns its exit status. 0x81 means the script argument is missing
    // and 0x80 means the script cannot be opened. Otherwise it returns a ReplayException's code, a
    // script error's code, or the number of failed requests.
    _support = odt;

    /* Disable the transaction manager */
    CATTransactionManager._activateTxManager = false;

    /* Boot the JSystem */
    _servletMgr = new CATServletManager();
    // Both parameters are set before init(). The environment name is taken from the test session,
    // so the servlets run in the same environment.
    _servletMgr.setParam("Persistency", "Reuse");
    _servletMgr.setParam("Environment", odt.getSession().getEnv().getName());
    _servletMgr.init();

    /* Set us in a WEB server */
    odt.getSession().setProperty("HTTP.Server", "HTTP.Server");

    String uaName = _support.getProperty("UserAgent");
	_support.printTrace("## User Agent: [" + uaName + "]");
    // These browser properties go into every request built afterwards until SCRIPT_SetUserAgent
    // replaces them.
    _browserPpty = CATBrowserProperties.get(uaName);

    /* Get parameters */
    if (args.length < 1) {
      _support.printTrace("## Error: Requests Script filename missing.");
      return 0x81;
    }
    String replayFile = args[0];

    /* Unzip databases into temporary files */
    if (_support.getMode() == 1) {
      // Only in mode 1: each entry of the named zip is copied to a temporary file with the entry's
      // name. A failure is printed, and the replay goes on with whatever was extracted.
      String dbName = _support.getProperty("databaseName");
      if ((dbName != null) && (!dbName.equals(""))) {    
        try {
          byte buffer[] = new byte[4096];
          ZipInputStream zis = new ZipInputStream(_support.readOdtInFile(dbName));
          ZipEntry entry;
          while((entry = zis.getNextEntry()) != null) {
            OutputStream os = _support.writeOdtTmpFile(entry.getName());
            int n;
            // read() gives -1 at the end of each entry, so the loop copies one entry in chunks of
            // up to 4096 bytes.
            while ((n = zis.read(buffer)) > 0) {
              os.write(buffer, 0, n);
            }
            os.close();
          }
          zis.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    /* Open Replay file */
    InputStream replayStream = null;
    try {
      _support.printTitle("JSystem Requests Replayer\n" +
                          "Replay file: " + replayFile);
      replayStream = _support.readOdtInFile(replayFile);
    } catch (Exception e) {
      _support.printStack("Error: Exception while replaying scenario.", e);
      return 0x80;
    }
   
    /* Launch replay */
    _interpretor = new CATScriptInterpretor(replayStream);
    // This object is passed to the interpretor as a functions provider, which is how the script
    // reaches the SCRIPT_ methods.
    _interpretor.addFunctionsProvider(this);
    // Counts failed requests during the run. It is reset before the run, so a status of 0 means
    // every request succeeded.
    _returnCode = 0;
    try {
      _interpretor.run();
    } catch (CATScriptError e) {
      // A ReplayException wrapped in the script error supplies its own exit code. Any other script
      // error uses the error's own code.
      if ((e.getWrappedException() != null) && (e.getWrappedException() instanceof ReplayException)) {
        _support.printStack(e.getLongMessage(), e.getWrappedException());
        return ((ReplayException) e.getWrappedException()).getCode();
      } else {
        _support.printStack(e.getLongMessage(), e);
        return e.getCode();
      }
    }    
  
    return _returnCode;
  }
  
  /**
   * Servlet-like request handling:
   *    - If no request is given, create a new CATFakeServletRequest instance with (uri, user agent)
   *    - Extract the query string parameters of uri into the request
   *    - Call CATServletManager.service()
   *    - If status code is not 200, count an error
   * @param baseUri the base URI of servlet. If the servlet URL is 
   *                "http://127.0.0.1/mys/myenv/DefaultRoot.jsp" then baseURI is "/mys/myenv"
   * @param uri the URI to service. If the servlet URL is
   *            "http://127.0.0.1/mys/myenv/DefaultRoot.jsp" then uri is "/DefaultRoot.jsp"
   * @param request the prepared request to use.
   * @return false if the status code is not OK, true otherwise.
   **/
  public boolean SCRIPT_SendRequest(String baseUri, String uri, CATFakeServletRequest request) {   
    // Without a prepared request, one is built from the URI with empty parameter and header tables
    // and the current browser properties.
    if (request == null) {
      request = new CATFakeServletRequest(uri, new Hashtable(), new Hashtable(), _browserPpty);
    }
    // Query-string parameters are added to the request's own table, overwriting entries of the
    // same name. Only the path goes to the servlet. A requests-table entry has a null URI, so the
    // path always comes from the uri argument.
    String servletUri = extractParams(request._parameters, uri);

    try {
      _support.printTrace("## Request '" + request.getReqName() + "': generate page for [" + 
                                             baseUri + servletUri + "]");
      _servletMgr.service(_support.getSession(), baseUri, servletUri, request);
      // Any status other than 200 is a failure. A redirect with status 200 still counts as success
      // and is only reported as a warning.
      if (request.getStatus() != 200) {
        _support.printTrace("   Error, HTTP Status code is " + request.getStatus());
        _returnCode++;
        return false;
      } else if (request.getRedirect() != null) {
        _support.printTrace("   Warning: HTTP redirection to " + request.getRedirect());
        return true;
      } else {
        _support.printTrace("   OK");
        return true;
      } 
    } catch (Throwable e) {
	  _support.printStack(null, e);
      _returnCode++;
      return false;
    }
  }
  
  /**
   * Set User-Agent for next requests.
   * @param uaName the complete User-Agent header
   **/
  public void SCRIPT_SetUserAgent(String uaName) {
	_support.printTrace("## User Agent: [" + uaName + "]");
    _browserPpty = CATBrowserProperties.get(uaName);
  }

  /**
   * Load a requests file and return a FakeServletRequest table.
   * @param requestSet the name of the RequestSet (name of the odt file)
   * @return a new RequestsTable instance.
   **/
  public RequestsTable SCRIPT_LoadRequests(String requestSet) throws Exception {
    InputStream replayStream = _support.readOdtInFile(requestSet);
    return new RequestsTable(replayStream);
  }

  /**
   * Print a \#\#Script\#\# message in the trace
   * @param message the text to print.
   **/
  public void SCRIPT_Trace(String message) {
    _support.printTrace("##Script## " + message);
  }

  /** 
   * Enable trace of elements
   * @param flag the list of elements
   */
  public void SCRIPT_ActivateTrace(String flag) {
    _support.activateTrace(flag);
  }

  /* Internals *************************************/

  /**
   * Read Query string. Called by SCRIPT_SendRequest().
   * @param parameters the table to fill with parameters.
   * @param uri the full URI of the page (includes "?name1=value1&name2=value2...")
   * @return the uri of the page to retrieve.
   */
  private String extractParams(Hashtable parameters, String uri) {
    if (uri == null) {
      return null;
    }
    int index = uri.indexOf('?');
    if (index < 0) {
      return uri;
    }
    // Tokens with no '=' or an empty name such as "=x" are dropped. Values are not URL-decoded and
    // split at the first '=', so "a=1=2" gives a -> "1=2".
    StringTokenizer st = new StringTokenizer(uri.substring(index +1), "&");
    while (st.hasMoreTokens()) {
      String nv = st.nextToken();
      int pos = nv.indexOf("=");
      if (pos > 0) {
        parameters.put(nv.substring(0, pos), nv.substring(pos + 1));
      }
    }
    // For "/Page.jsp?a=1&b=2" this returns "/Page.jsp" and puts a=1 and b=2 into the table.
    return uri.substring(0, index);
  }

  /* RequestsTable *********************************/

  /**
   * Class RequestsTable
   *    This class can be used to load the HTTP Header and Parameters
   *    of a complex GET/POST.
   */
  public class RequestsTable {

    private CATMessageCatalog.CATNlsProperties _ppty;

    /**
     * Load request description from an InputStream
     * @param replayStream the InputStream read
     **/
    public RequestsTable (InputStream replayStream) throws IOException {
      _ppty = new CATMessageCatalog.CATNlsProperties();
      _ppty.load(replayStream);
    }

    /**
     * Retrieve an HTTP request.
     * @param requestName the name of the Request
     * @return a new FakeServletRequest instance to use in next 
     *         CATRequestsReplay.SCRIPT_SendRequest() call.
     **/
    public CATFakeServletRequest get(String requestName) {
      // Create headers
      Hashtable headers = new Hashtable();
      // Headers come from the keys name.h0, name.h1 and so on, up to the first missing index, so a
      // gap in the numbering ends the list. Each value must contain '='; without one, substring(0,
      // -1) throws StringIndexOutOfBoundsException.
      int i = 0;
      for (;;) {
        String header = _ppty.getProperty(requestName + ".h" + i++);
        if (header == null) {
          break;
        }
        int pos = header.indexOf('=');
        headers.put(header.substring(0, pos), header.substring(pos + 1));
      }
      // Create parameters
      Hashtable parameters = new Hashtable();
      // Parameters follow the same rules as headers, using the keys name.p0, name.p1 and so on.
      i = 0;
      for (;;) {
        String param = _ppty.getProperty(requestName + ".p" + i++);
        if (param == null) {
          break;
        }
        int pos = param.indexOf('=');
        parameters.put(param.substring(0, pos), param.substring(pos + 1));
      }
      // Create request
      CATFakeServletRequest request = new CATFakeServletRequest(null,
                                                                parameters,
                                                                headers,
                                                                _browserPpty);
      request.setReqName(requestName);
      return request;
    }
  }

  /**
   * Class CATFakeServletRequest
   *       Generate an HTTP request, simulating the HTTP-Client behavior.
   *       Used along with call to service().
   */
  public static class CATFakeServletRequest implements CATServletRequest { 

    private String                          _uri;
    private ByteArrayOutputStream           _output;
    private InputStream                     _input;
	private CATBrowserProperties            _browser;
    private java.util.Hashtable             _parameters;
    private java.util.Hashtable             _headers;
    private String                          _reqname = null;
    private String                          _redirect = null; 
    /**
     * Starts at 200 and changes only through sendError.
     */
    private int                          	_status = 200;


    /**
     * Constructor with no input Stream.
     * @param uri the initial URI of the request (without parameters)
     * @param parameters the parameters of the request (if _uri contains
     *                   a query string, you should give as parameter a
     *                   an empty Hashtable and let SCRIPT_SendRequest()
     *                   retrieve parameters.
     * @param headers the HTTP headers of the request
     * @param browser the browser properties of the Client.
     **/
    public CATFakeServletRequest (String uri, 
                                  Hashtable parameters,
                                  Hashtable headers, 
                                  CATBrowserProperties browser) {
      this(uri, parameters, headers, browser, null);
    }

    /** 
     * Full Constructor.
     * @param uri the initial URI of the request (without parameters)
     * @param parameters the parameters of the request (if _uri contains
     *                   a query string, you should give as parameter a
     *                   an empty Hashtable and let SCRIPT_SendRequest()
     *                   retrieve parameters.
     * @param headers the HTTP headers of the request
     * @param browser the browser properties of the Client.
     * @param input the input stream to read using getInput()
     **/
    public CATFakeServletRequest (String uri, 
                                  Hashtable parameters,
                                  Hashtable headers, 
                                  CATBrowserProperties browser,
                                  InputStream input) {
      _parameters = parameters;
      _headers    = headers;
      _uri        = uri;
      _browser    = browser;
      _output     = new ByteArrayOutputStream();
      _input      = input;
    }

    /**
     * Set the name of the Request.
     * @param reqname the request name.
     **/
    public void setReqName(String reqname) {
      _reqname = reqname;
    }

    /**
     * Retrieve the Request Name
     * return the name of the request.
     **/
    public String getReqName() {
      return _reqname;
    }

    /**
     * Return the result of the Request.
     * @return the bytes of the generated web page.
     **/
    public byte[] getBytes() {
      // toByteArray returns a copy of everything written so far.
      return _output.toByteArray();
    }

    /**
     * Return a parameter of the request.
     * @param name the name of the parameter
     * @return the value or null if parameter doesn't exist.
     **/
    public String getParameter(String name){
      return (String) _parameters.get(name);
    }
    
	/**
	 * Return parameter list.
	 * @return a hastable of parameters.
	 **/
    public Hashtable getParameters(){
      // Returns the table given to the constructor, which extractParams also fills.
      return _parameters;
    }
    
	/**
	 * Return names of all request parameters.
	 * @return Enumeration of strings.
     */
    public Enumeration getParameterNames(){
      return _parameters.keys();
    }
    
	/**
	 * Return request URI (URI could not contain parameters)
	 * @return The request URI
	 */
    public String getRequestURI(){
      return _uri;
    }
  
 	/**
	 * Return output stream associated with request.
	 * @return The request output stream
	 * @exception IOException if an I/O error has occurred
	 */
    public OutputStream getOutput() throws IOException{
      return _output;
    }

    /**
	 * Return print writer associated with request.
	 * @return The request output stream
	 * @exception IOException if an I/O error has occurred
	 */
    public PrintWriter getWriter() throws IOException{
      // Each call returns a new writer without auto-flush. Text stays in its buffer, and out of
      // getBytes, until the caller flushes or closes it.
      return new PrintWriter(_output) ;
    }

	
    /**
	 * Return input stream associated with request.
	 * @return The client input stream
	 * @exception IOException if an I/O error has occurred
	 */
    public InputStream getInput() throws IOException {
      // Null when the four-argument constructor was used.
      return _input;
    }
 
    /**
     * Return content type.
     * @return always "text/html".
     */
    public String getContentType() {
      return "text/html";
    }

	/**
     * Return content length.
     * @return always 0.
     */
    public int getContentLength() {
      return 0;
    }

	/**
     * Set cache mode.
     * Ignored for Replay.
     * @param bCache true if web page is going to be static.
     */
    public void setCache(boolean bCache) {
    }

	/**
     * Redirect response to another URL.
     * @param uriRedirect the URL to redirect to.
     */
    public void sendRedirect(String uriRedirect) throws IOException {
      // The redirect is only recorded and the status stays 200, so SCRIPT_SendRequest reports a
      // warning rather than an error.
      _redirect = uriRedirect;
      System.out.println("Redirect " + uriRedirect);
    }

	/**
     * Redirect response to another URL without any prefiguration.
     * @param uriRedirect the URL to redirect to.
     */
    public void sendFullRedirect(String uriRedirect) throws IOException {
      _redirect = uriRedirect;
      System.out.println("Redirect " + uriRedirect);
    }

    /**
     * Returns value of an HTTP header
     */
    public String getHeader(String pszHeaderName) {
      return (String) _headers.get(pszHeaderName);
    }

    /**
     * Set HTTP Header.
     * @param sName the name of header.
     * @param sValue the value to set. 
     */
    public void setHeader(String sName, String sValue) {
      // Not Implemented
    }

    /**
     * Return the Browser properties.
     * @return the Browser properties instance about the Browser
     *         used to send the request or null if not applicable.
     */
    public CATBrowserProperties getBrowserProperties() {
      return _browser;
    }

    /**
     * Return the remote IP address or host name 
     * @return the client IP address or host name.
     */
    public String getRemoteHost() {
      return "localhost";
    }

    /**
     * Sends an error response to the client using the specified status code.
     * @param sc the HTTP status code to set.
     */
    public void sendError(int sc) throws IOException {
      // Any code other than 200, including other 2xx codes, makes SCRIPT_SendRequest count a
      // failure.
      _status = sc;
    }

    /**
     * Set servlet response content type.
     * @param pszMIME the MIME content type.
     */
    public void setContentType(String pszMIME) {
      // Not Implemented
    }

    /**
     * Set servlet response content length.
     * @param iLength the content length in bytes.
     */
    public void setContentLength(int iLength) {
      // Not Implemented
    }

    /**
     * Set Date HTTP Header.
     */
    public void setDateHeader(String name, long date) {
      // Not Implemented
    }

    /**
     * Return the request HTTP method.
     * @return the HTTP method used to send the request to us.
     */
    public String getMethod() {
      return "GET";
    }

    /**
     * Reset web page response.
     * @exception IllegalStateException if adding header or body is illegal
     */
    public void resetResponse() throws java.lang.IllegalStateException {
      // Not Implemented
    }
    
    /* Replay specific methods */

    /**
     * Return the current URL redirection (or null if none).
     **/
    public String getRedirect() {
      return _redirect;
    }

    /**
     * Return the current HTTP Status code (or 200 if not set).
     **/
    public int getStatus() {
      return _status;
    }

  }

  /**
   * Replay specific exception
   */
  static class ReplayException extends Exception {
    private int _code;
    public ReplayException (int code, String msg) {
      super(msg);
      _code = code;
    }
    public int getCode() {
      return _code;
    }
  }

}
