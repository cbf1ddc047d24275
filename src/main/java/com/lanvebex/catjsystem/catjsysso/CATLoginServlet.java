/*
 * Serves single sign-on requests posted as an XML document in the xml parameter and answers each
 * one with an XML Response made of status, token and message. Static initialisers map XML element
 * names to small nested holder classes. The request-side holders copy element text into a shared
 * Req through setValue, and the response-side holders read a shared Res through getValue. init
 * must run first: it loads the properties file, the directory-access and crypt implementations and
 * the template cookie, and records success in initOK. request parses the XML, branches on the
 * lower-cased Type, calls the directory and crypt objects, and always ends through sendResponse or
 * a bare return.
 */
package com.lanvebex.catjsystem.catjsysso;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyj2ee.CATJ2EEServletRequest;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlApplication;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlElement;
import com.lanvebex.catjsystem.catjsyxmlapp.ICATXml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.Cookie;

/**
 * Servlet handling SSO requests sent as an XML document in the 'xml' parameter: login, credential check,
 * authorisation check and application info query. The answer is written back as an XML document.
 * The directory access and crypting implementations are loaded by init() from SSOServlet.properties.
 */
public class CATLoginServlet extends CATServlet
{
/**
 * Root object for a Request element. Each child holder casts its constructor argument to Req and
 * writes its element text into one of these fields, so after parsing a field is null when its
 * element was absent.
 */
public static class Req extends Bas
  {
    private String _type;
    private String _token;
    private String _applicationName;
    private String _applicationInfo;
    private String _message;

    /**
     * The argument is ignored because the root has no parent to link to.
     */
    public Req(ICATXml i) {}
  }
public static class Typ extends Bas
  {
    /**
     * Keeps the parent so setValue can reach its field; an argument that is not a Req throws
     * ClassCastException here.
     */
    public Typ(ICATXml i)
    {
      _req = (Req)i;
    }
    /**
     * Stored as sent; request lower-cases it before comparing, so "LOGIN" and "login" select the
     * same branch.
     */
    public void setValue(String aValue) { _req._type = aValue; }
  }
public static class Tok extends Bas
  {
    public Tok(ICATXml i)
    {
      _req = (Req)i;
    }
    public void setValue(String aValue) { _req._token = aValue; }
  }
public static class ApN extends Bas
  {
    public ApN(ICATXml i)
    {
      _req = (Req)i;
    }
    public void setValue(String aValue) { _req._applicationName = aValue; }
  }
public static class ApI extends Bas
  {
    public ApI(ICATXml i)
    {
      _req = (Req)i;
    }
    public void setValue(String aValue) { _req._applicationInfo = aValue; }
  }
public static class Msg extends Bas
  {
    public Msg(ICATXml i)
    {
      _req = (Req)i;
    }
    public void setValue(String aValue) { _req._message = aValue; }
  }
/**
 * Response root that sendResponse fills just before serialising; the Sta, Tor and Msr children
 * added in request read these fields back through getValue.
 */
public static class Res extends Bas
  {
    private String _status;
    private String _token;
    private String _message;

    public Res(ICATXml i) {}
  }
public static class Sta extends Bas
  {
    public Sta(ICATXml i)
    {
      _res = (Res)i;
    }
    /**
     * Holds "0" for success or "1" for failure, as passed to sendResponse.
     */
    public String getValue() { return _res._status; }
  }
public static class Tor extends Bas
  {
    public Tor(ICATXml i)
    {
      _res = (Res)i;
    }
    public String getValue() { return _res._token; }
  }
public static class Msr extends Bas
  {
    public Msr(ICATXml i)
    {
      _res = (Res)i;
    }
    public String getValue() { return _res._message; }
  }
/**
 * Common base of every holder class here. It keeps children in insertion order and creates the
 * Vector lazily. Its no-op getValue and setValue serve the two roots, which carry no text. _req
 * and _res are package-visible so each subclass can reach its parent.
 */
public abstract static class Bas implements ICATXml
  {
public void addChild(ICATXml aChild)
    {
      if ( _children == null )
        _children = new Vector();

      _children.addElement(aChild);
    }
public Enumeration getChildren()
    {
      // Returns null rather than an empty enumeration when no child was ever added, so callers
      // must test for null.
      return (_children == null) ? null : _children.elements();
    }
public String getValue() { return null; }
    public void setValue(String aValue) {}
    Req _req;
    Res _res;
    Vector _children;
  }
private static CATTrace trace = CATTrace.getTrace("CATLoginServlet");
  // Xml requests from client
  // Request -+
  //          |
  //          +- Type
  //          |
  //          +- Token
  //          |
  //          +- ApplicationName
  //          |
  //          +- ApplicationInfo
  //          |
  //          +- Message

  static Class requestClass;
  static Class requestTypeClass;
  static Class requestTokenClass;
  static Class applicationNameClass;
  static Class applicationInfoClass;
  static Class requestMessageClass;

/**
 * Request type keywords; they are compared with the lower-cased Type, so they must stay lower case
 * to match.
 */
private static final String xLogin = "login";
private static final String xCheck = "check";
private static final String xIsAuthorised = "isauthorised";
private static final String xGetAppliInfo = "getappliinfo";
/**
 * Separator inside decrypted tokens. StringTokenizer treats it as a delimiter character, so empty
 * segments between two pipes are skipped rather than returned.
 */
private static final String xPipe = "|";

static CATXmlApplication _xmlrequest;

static {
 // Builds the request schema once at class load: a Request root with five text children, each
 // element name bound to the holder class that receives its text.
 _xmlrequest = new CATXmlApplication("SSORequest");

  // The cache fields are still null when this block runs, so loadClass runs for every element; a
  // missing class fails class initialisation with NoClassDefFoundError.
  CATXmlElement elRequest = new CATXmlElement("Request",
			(requestClass == null ? (requestClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$Req")) : requestClass));
  CATXmlElement elRequestType = new CATXmlElement("Type",
			(requestTypeClass == null ? (requestTypeClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$Typ")) : requestTypeClass));
  CATXmlElement elRequestToken = new CATXmlElement("Token",
			(requestTokenClass == null ? (requestTokenClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$Tok")) : requestTokenClass));
  CATXmlElement elRequestApplicationName = new CATXmlElement("ApplicationName",
			(applicationNameClass == null ? (applicationNameClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$ApN")) : applicationNameClass));
  CATXmlElement elRequestApplicationInfo = new CATXmlElement("ApplicationInfo",
			(applicationInfoClass == null ? (applicationInfoClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$ApI")) : applicationInfoClass));
  CATXmlElement elRequestMessage = new CATXmlElement("Message",
			(requestMessageClass == null ? (requestMessageClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$Msg")) : requestMessageClass));

  _xmlrequest.addRootElement(elRequest);
  elRequest.addChildElement(elRequestType);
  elRequest.addChildElement(elRequestToken);
  elRequest.addChildElement(elRequestApplicationName);
  elRequest.addChildElement(elRequestApplicationInfo);
  elRequest.addChildElement(elRequestMessage);

  // Names the two accessors that every holder implements for the element text.
  elRequestType.setValue("getValue", "setValue");
  elRequestToken.setValue("getValue", "setValue");
  elRequestApplicationName.setValue("getValue", "setValue");
  elRequestApplicationInfo.setValue("getValue", "setValue");
  elRequestMessage.setValue("getValue", "setValue");
}

  // Xml request body     -> Responses
  // Response -+-
  //           |
  //           +- Status=0 (ok) | 1 (ko)
  //           |
  //           +- Token=user/password crypted| authorizedTokenId | ""
  //           |
  //           +- Message=null | "error type" | keyword value
  static Class responseClass;
  static Class responseStatusClass;
  static Class responseTokenClass;
  static Class responseMessageClass;

static CATXmlApplication _xmlresponse;
static {
 // Response schema: a Response root with Status, Token and Message children bound to the Sta, Tor
 // and Msr readers.
 _xmlresponse = new CATXmlApplication("SSOResponse");

  CATXmlElement elResponse = new CATXmlElement("Response",
		  (responseClass == null ? (responseClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$Res")) : responseClass));
  CATXmlElement elResponseStatus = new CATXmlElement("Status",
		  (responseStatusClass == null ? (responseStatusClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$Sta")) : responseStatusClass));
  CATXmlElement elResponseToken = new CATXmlElement("Token",
		  (responseTokenClass == null ? (responseTokenClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$Tor")) : responseTokenClass));
  CATXmlElement elResponseMessage = new CATXmlElement("Message",
		  (responseMessageClass == null ? (responseMessageClass = loadClass("com.lanvebex.catjsystem.catjsysso.CATLoginServlet$Msr")) : responseMessageClass));


  _xmlresponse.addRootElement(elResponse);
  elResponse.addChildElement(elResponseStatus);
  elResponse.addChildElement(elResponseToken);
  elResponse.addChildElement(elResponseMessage);
 
  elResponseStatus.setValue("getValue", "setValue");
  elResponseToken.setValue("getValue", "setValue");
  elResponseMessage.setValue("getValue", "setValue");
   }

  
  private static final String idcookie = "3DCOMTOKEN";
  /**
   * Template cookie that init configures and login clones; the template itself keeps an empty
   * value, and only the clones carry a token.
   */
  private static final Cookie cookieRef = new Cookie(idcookie, "");	
  /**
   * The only instance of the CryptInterface implementation class
   * responsible for system encryptions/decryptions
   */
  private static CryptInterface cryptBlackBox;
  /**
   * The only instance of the DirectoryAccessInterface implementation, set by init().
   */
  private static DirectoryAccessInterface dirac;
  /**
   * Where to read configurations properties for CATLoginServlet.
   */
  private static Properties ssoProp = new Properties();
  /**
   * Relative path, resolved by CATUtilities.searchFile against the CATInstallPath environment
   * value.
   */
  private static final String ssoServletFileLocation = "resources/sso/SSOServlet.properties";
  /**
   * Name of the property giving the full class name of the directory access implementation.
   */
  private static final String propCATLoginDirectoryAccessImpl = "CATLoginDirectoryAccessImpl";
  /**
   * Name of the property giving the full class name of the crypting implementation.
   */
  private static final String propCATLoginCryptImpl = "CATLoginCryptImpl";
  /**
   * Name of the property giving the cookie domain.
   */
  private static final String propCATLoginCookieDomain = "CATLoginCookieDomain";
  /**
   * Name of the property giving the cookie path.
   */
  private static final String propCATLoginCookiePath = "CATLoginCookiePath";
  /**
   * Name of the property giving the secure flag.
   */
  private static final String propCATLoginCookieSecure = "CATLoginCookieSecure";
  /**
   * Name of the property giving the cookie max age.
   */
  private static final String propCATLoginCookieMaxAge = "CATLoginCookieMaxAge";
  /**
   * Name of the property giving the cookie version.
   */
  private static final String propCATLoginCookieVersion = "CATLoginCookieVersion";
  /**
   * Prefix of the property naming a custom handler for a request type. The full name is this prefix followed by the request type.
   */
  private static final String propCATLoginCustomServlet = "CATLoginCustomServlet";
  /**
   * Key to retrieve debug flag in SSOServlet.properties file
   */
  private static final String propCATLoginServletDebug = "CATLoginServletDebug";
  /**
   * Used for getApplicationInfo method
   */
  private static final String propCATLoginSecurityManagerCredential = "CATLoginSecurityManagerCredential";
  /**
   * Read in init and passed as the last argument of getApplicationInfo in the getappliinfo branch.
   */
  private static String valCATLoginSecurityManagerCredential = null;


  /**
   * init sets this true first and clears it on each failure it catches; request refuses to serve
   * while it is false.
   */
  private static boolean initOK = false;


  /**
   * True only when the property, trimmed, equals "true"; an absent key leaves it at its default of
   * false.
   */
  private static boolean debug;

  /**
     * Flag d'impression de traces. En mode privé (hors SSO), mettre
     * internaldebug à false. <br>
     */
    private static boolean internaldebug = false;

  /**
   * Loads the SSO configuration, the directory access and crypting implementations
   * and the reference cookie settings.
   */
  protected void init(CATEnvironment aConfig)
  {
    // Set first so each early return below only has to clear it.
    initOK = true;

        String ssoServletFile = ssoServletFileLocation;
    FileInputStream ssoIs = null;
    
    try {
     // Any exception while locating or opening the properties file goes to the catch below, which
     // clears initOK and stops init.
     String ressourcePath = aConfig.getValue("CATInstallPath", null);
    	System.out.println("SSO ressourcePath="+ressourcePath);
    	File myfile= CATUtilities.searchFile(ressourcePath, ssoServletFileLocation);
    	System.out.println("SSO myfile Path="+ myfile.getPath());
    	
    	ssoIs = new FileInputStream(myfile);
    	
    	
    } catch (Exception e) {
    	System.out
                .println(ssoServletFile
                        + " was not found in resourcepath! The SSO Servlet could not be initialized.");
            	initOK = false;
        return;
    }

      // Publishes the environment object JVM-wide under CATLoginServlet.CATEnvironment, so other
      // code in the same JVM can fetch it; put is used because the value is not a String.
      Properties prop = System.getProperties();

      prop.put("CATLoginServlet.CATEnvironment", aConfig);

      System.setProperties(prop);

    try {
      ssoProp.load(ssoIs);
    } catch (IOException e) {
      System.out
          .println("The following file could not be loaded "
              + ssoServletFile
              + ". The SSO Servlet could not be initialized.");
      e.printStackTrace();
      initOK = false;
      return;
    }


    String tmpDebug = ssoProp.getProperty(propCATLoginServletDebug);
    if (tmpDebug != null)
      debug = tmpDebug.trim().equals("true");

    if (debug) trace.println("SSO Servlet Init");
    
       // getProperty returns null for an absent key, so this key must exist or trim throws
       // NullPointerException out of init. The same holds for each cookie key below.
       valCATLoginSecurityManagerCredential = ssoProp.getProperty(propCATLoginSecurityManagerCredential).trim();

    // Load directory access and crypting implementations ...
    if (debug) trace.println(" Load directory access and crypting implementations ...");
    // Each implementation is named in ssoProp under the given key. A class not implementing the
    // expected interface raises ClassCastException, caught here; a null result stops init.
    ImplementationLoader implLoader = new ImplementationLoader();

    try {
      dirac = (DirectoryAccessInterface)implLoader.getImplementation(ssoProp, propCATLoginDirectoryAccessImpl);
      cryptBlackBox = (CryptInterface)implLoader.getImplementation(ssoProp, propCATLoginCryptImpl);
    } catch (ClassCastException e) {
       System.out .println(" Cast to interface class KO"); initOK = false;
      return;
    }
    if (dirac == null) { System.out.println(" No implementation of DirectoryAccessInterface found");initOK = false; return; }

    if (cryptBlackBox == null) {System.out.println(" No implementation of CryptInterface found"); initOK = false; return;}
    if (debug) trace.println(" OK loading implementations done");

    // Initialize cookie 
    // Domain
    String cookieProp = ssoProp.getProperty(propCATLoginCookieDomain).trim();
    // Domain and path are set only when non-blank, so an empty entry leaves the Cookie default in
    // place.
    if (cookieProp.trim().compareTo("") != 0)cookieRef.setDomain(cookieProp);

    // Path
    cookieProp = ssoProp.getProperty(propCATLoginCookiePath).trim();
    if (cookieProp.trim().compareTo("") != 0)cookieRef.setPath(cookieProp);

    // Secure
    cookieProp = ssoProp.getProperty(propCATLoginCookieSecure).trim();
    // new Boolean(String) yields true only for "true", ignoring case; any other text, such as
    // "yes", gives false.
    cookieRef.setSecure((new Boolean(cookieProp)).booleanValue());

    // MaxAge
    cookieProp = ssoProp.getProperty(propCATLoginCookieMaxAge).trim();
    // Non-numeric text throws NumberFormatException out of init. Per the Cookie API, "3600" keeps
    // the cookie one hour, a negative value limits it to the browser session and 0 deletes it.
    cookieRef.setMaxAge((new Integer(cookieProp)).intValue());

    // Version
    cookieProp = ssoProp.getProperty(propCATLoginCookieVersion).trim();
    cookieRef.setVersion((new Integer(cookieProp)).intValue());

    if(debug) dumpCookie(cookieRef);

    if (debug) trace.println("OK SSO servlet init done");

  }
  /**
   * Handles one SSO request read from the 'xml' parameter and writes the XML response.
   */
  public void request(String tmpKey, CATSession ses, CATServletRequest req)
  {
  	
    // Built before any check so that every exit path, including the outer catch, can answer
    // through sendResponse.
    Res res = new Res(null);

    res.addChild(new Sta(res));
    res.addChild(new Tor(res));
    res.addChild(new Msr(res));

    if (debug) {
        String referer = req.getHeader("User-Agent");
        trace.println("--- SSO Servlet perform task [" + Thread.currentThread().getName() + "]" +
                      " from host " + req.getRemoteHost() + " with user-agent " + referer);
    }

    try {
      // Check if initialization was successfull
      if (!initOK) {
        // The response is written first; the exception then reaches the outer catch, which logs it
        // and calls sendResponse again with "Servlet error".
        sendResponse(req, res, "1", "Undefined", "Not initialized");
        throw new Exception("The SSO Servlet was not initialized properly. Check your log traces to fix the problem.");
      }

      // Retrieve request body
      if (debug) trace.println("Retrieve request body ...");
      String xml = null;
      // Only a parameter named exactly xml is used. The scan goes on after a match, and a repeated
      // name just reads the same value again.
      Enumeration enum2 = req.getParameterNames();
      while (enum2.hasMoreElements()) {
        String name = (String) enum2.nextElement();
        if (name.equals("xml")) {
        	xml = req.getParameter(name);
          
        }
      }
      // No xml parameter gives status 1, token "Undefined" and "No XML request found".
      if (xml == null) { 
      		trace.println("Retrieve XML Request KO");
        sendResponse(req, res, "1", "Undefined", "No XML request found");
        return;
      }
      if (debug) trace.println(" xml = "+xml);
      if (debug) trace.println("OK retrieving body done");
      
      // Parse XML request body
      if (debug) trace.println("Parse XML ...");
      Req parsedReq=null;
      
      // readXmlStream builds the tree from the request schema, and its root is cast to Req. Any
      // exception, including one from the cast, answers "XML request parsing KO".
      try {
        // parse request (initialize parsedReq)
        parsedReq = (Req) _xmlrequest.readXmlStream(new StringReader(xml));
        
      } catch (Exception e) { trace.println("Parsing XML KO : "+e);
      	sendResponse(req, res, "1", "Undefined", "XML request parsing KO");
        return; }


      // From here on the lower-cased Type picks the branch. A request without a Type element
      // leaves _type null, so toLowerCase throws and the outer catch answers "Servlet error".
      if (debug) trace.println("OK parsing done");
      
      // Branch between subtypes
      
      // Check login/password
      if (parsedReq._type.toLowerCase().equals(xLogin)) {     	
      	if (debug) trace.println("Login : Call of check user/pwd...");

        try {
				  		// Utilisation/encryption de la valeur du token côté client et contrôle (éventuels) par le module d'authentification
				      if (internaldebug) trace.println("Login : user/pwd="+cryptBlackBox.uncrypt(parsedReq._token));
				      // The token decrypts to "uid|pwd"; for example "u1|p1" gives uid u1 and pwd
				      // p1. Without a pipe, nextToken throws NoSuchElementException, which is not
				      // a DirectoryAccessException and so falls to the outer catch.
				      StringTokenizer st = new StringTokenizer(cryptBlackBox.uncrypt(parsedReq._token),xPipe);
				      String uid = st.nextToken(xPipe);
				      String pwd = st.nextToken(xPipe);			      
				      
				      // check rejects by throwing DirectoryAccessException, answered below as
				      // "Login KO"; a normal return accepts the pair.
				      dirac.check(uid,pwd,null);			      
				      String valueToEncrypt = uid+xPipe+pwd;			      
				      String encryptedValue = cryptBlackBox.crypt(valueToEncrypt);
				      
				      // Set-up cookie
				      Cookie cookie = (Cookie)cookieRef.clone();			      
				      // The clone keeps the template's domain, path, secure flag, max age and
				      // version, and only its value changes. The shared template therefore stays
				      // unchanged across concurrent logins.
				      cookie.setValue(encryptedValue);
				      
				      // Add cookie in the request
				      try{
				      	((CATJ2EEServletRequest) req).addCookie(cookie);
				      } catch (ClassCastException e2) {}					      	
				      
				      
				      // The cookie is added only when req is a CATJ2EEServletRequest; otherwise
				      // the ClassCastException is swallowed, yet the dump still shows the cookie.
				      if(debug) dumpCookie(cookie);
				      
				      // The response echoes the incoming token, not the re-encrypted value placed
				      // in the cookie.
				      sendResponse(req, res, "0", parsedReq._token , "Login OK");  
				  } catch (DirectoryAccessException e)
				  {
				    trace.println("KO " + e + " !");
				    sendResponse(req, res, "1", parsedReq._token, "Login KO");
				    return;
				  }
				  if(debug) trace.println("OK Login done");
				  return;
				  
      }
      else 
      if (parsedReq._type.toLowerCase().equals(xCheck)) {
      	if (debug) trace.println("Check : Call of check user/credential...");
      	// Utilisation/encryption de la valeur du token côté client et contrôle du credential
      	String encodedValue = parsedReq._token;
      	// The decrypted token has the form "login|login|credential".
      	String decryptedValue = cryptBlackBox.uncrypt(encodedValue);
      	if (internaldebug) trace.println("Check : user/credential="+decryptedValue);
      	// The user login is everything before the first '|', the rest is the credential
      	int pos = decryptedValue.indexOf("|");
      	// Worked example: "u1|u1|c9" gives decryptedUserLogin u1, decryptedCredential "u1|c9",
      	// cUserLogin u1 and assertedCredential c9. Without a pipe, indexOf returns -1 and
      	// substring throws, which reaches the outer catch.
      	String decryptedUserLogin = decryptedValue.substring(0,pos);
      	String decryptedCredential = decryptedValue.substring(pos+1);
      	StringTokenizer stCheck = new StringTokenizer(decryptedCredential,xPipe);
      	String cUserLogin = stCheck.nextToken(xPipe);//Userlogin
      	String assertedCredential = stCheck.nextToken(xPipe);//Credential

      	// The only test is that the two logins match; this branch does not call the directory.
      	if ((decryptedUserLogin != null) && (assertedCredential != null) && (decryptedUserLogin.equals(cUserLogin))) {
      		if (debug) trace.println("Check OK"); 
      		// On success the new token is crypt of "login|credential", which is the decrypted
      		// value without its leading login. On failure the original token is echoed with status
      		// 1.
      		sendResponse(req, res, "0", cryptBlackBox.crypt(decryptedCredential), "Credential OK");
      		if(debug) trace.println("OK Check done");
      	}
      	else {      	 
      		if (debug) trace.println("Check KO !"); 
      		sendResponse(req, res, "1",encodedValue, "Credential KO");
      	}
      	return;	      	
      }
      else 
      if (parsedReq._type.toLowerCase().equals(xIsAuthorised)) {
      	/*Calling isAuthorised method for a given application*/
      	if (debug) trace.println("IsAuthorised : Call of check token/appli...");
      	
       if (internaldebug) trace.println("IsAuthorised : token="+cryptBlackBox.uncrypt(parsedReq._token));
       // The token decrypts to "login|credential", and only the login is passed on. A missing pipe
       // throws into the outer catch.
       StringTokenizer stToken = new StringTokenizer(cryptBlackBox.uncrypt(parsedReq._token),xPipe);
       String ulogin = stToken.nextToken(xPipe);
       String credential = stToken.nextToken(xPipe);
       
       if (debug) trace.println("Call of isAuthorised ...");		       
      
       try {      	
      	// isAuthorised refuses by throwing DirectoryAccessException. A missing ApplicationName
      	// element passes null here.
      	dirac.isAuthorised(ulogin,parsedReq._applicationName);
      	if (debug) trace.println("OK authorisation done");
      	sendResponse(req, res, "0", parsedReq._token, "Authorization OK"); 
      } catch (DirectoryAccessException e)
      {
      	trace.println("KO " + e + " !");
      	sendResponse(req, res, "1", parsedReq._token, "Authorization KO");
      	return;
      }
      if(debug) trace.println("OK done");
      	return;
      	}else 
      if (parsedReq._type.toLowerCase().equals(xGetAppliInfo)) {
      	/*Calling isAuthorised method for a given application*/
      	// on verifie que le login est correctement verifié
     
       if (internaldebug) trace.println("GetAppliInfo : token="+cryptBlackBox.uncrypt(parsedReq._token));
       // The token is parsed as in the isauthorised branch, and the same authorisation must pass
       // before any data is queried.
       StringTokenizer stToken = new StringTokenizer(cryptBlackBox.uncrypt(parsedReq._token),xPipe);
       String ulogin = stToken.nextToken(xPipe);
       String credential = stToken.nextToken(xPipe);
      
       if (debug) trace.println("GetAppliInfo: Call of isAuthorised ...");
       
       
       try {        
        dirac.isAuthorised(ulogin,parsedReq._applicationName);
      } catch (DirectoryAccessException e) { trace.println("KO " + e + " !");
      sendResponse(req, res, "1", parsedReq._token, "Authorization KO");
      return; }
      if(debug) trace.println("OK authorisation done");
      	
       // appel à la methode getApplicationInfo
      StringBuffer tmpAppliInfo = new StringBuffer(); 
      
      if (debug) trace.println("GetAppliInfo: Call of getApplicationInfo for user " +ulogin +" and attribute "+parsedReq._applicationName+parsedReq._applicationInfo+"...");       
      
      try {
			// getApplicationInfo appends its result into tmpAppliInfo. A failure throws
			// DirectoryAccessException and answers "Application data query KO".
			dirac.getApplicationInfo(ulogin, parsedReq._applicationName, "UNIX", parsedReq._applicationInfo, tmpAppliInfo,valCATLoginSecurityManagerCredential);
			
			// The application info is returned encrypted in the message
			String encryptedString = cryptBlackBox.crypt(parsedReq._applicationInfo+"|"+tmpAppliInfo.toString());
			
			// The Message carries crypt of "info|result". For example, ApplicationInfo "home" with
			// result "/h/u1" sends crypt("home|/h/u1"), while the token is echoed unchanged.
			sendResponse(req, res, "0", parsedReq._token, encryptedString);
			
			
      } catch (DirectoryAccessException e)
		 {
		   trace.println("KO " + e + " !");
		   sendResponse(req, res, "1", parsedReq._token, "Application data query KO");
		   return;
		 }
		

      if(debug) trace.println("OK done");
      	return;      	
      }
      else {
        // Request types with a custom handler configured are accepted without a response

        // Get handler associated to req type
        String handlerClassName = ssoProp.getProperty(propCATLoginCustomServlet+parsedReq._type);
        // The key uses the Type as sent, not lower-cased; Type "Logout" looks up
        // "CATLoginCustomServletLogout". A non-blank value ends the request without writing any
        // response.
        if (handlerClassName != null && handlerClassName.trim().length() > 0) {
          return;
        }
        else
          {
            trace.println("Unhandled request type");
            sendResponse(req, res, "1", parsedReq._token, "Unhandled request type");
            return;
          }
      }

    } catch (Exception ex) {
      // Catches everything the branches do not, including runtime exceptions from decrypting or
      // tokenizing, and answers status 1 with token "Undefined". An IOException from that write is
      // only logged.
      trace.println("Login servlet failed : " + ex);
      ex.printStackTrace();
      try {
        sendResponse(req, res, "1", "Undefined", "Servlet error");
      } catch (IOException e) {
        System.out.println("Fatal error : "+e);
      	e.printStackTrace();
        return;      	
      }
    }
  }
  
  /**
   * Copies the three values into the shared Res, serialises it with the response schema and closes
   * the writer. Each request is therefore meant to end with one call. A null req returns without
   * writing anything.
   */
  void sendResponse(CATServletRequest req, Res res, String status, String token, String message) throws IOException 
  {
    if (req == null) { return; }
    PrintWriter out = req.getWriter();
    res._status = status;
    res._token = token;
    res._message = message;
    _xmlresponse.writeXml(res, out, null);
    out.close();
  }

  /**
   * Logs every cookie attribute on one trace line.
   */
  public void dumpCookie(Cookie aCooky)
   {
     trace.println(
        "-- Cookie:" +
        " Name="    + aCooky.getName()    + ";" +
        " Value="   + aCooky.getValue()   + ";" +
        " Comment=" + aCooky.getComment() + ";" +
        " Domain="  + aCooky.getDomain()  + ";" +
        " Path="    + aCooky.getPath()    + ";" +
        " Secure="  + aCooky.getSecure()  + ";" +
        " MaxAge="  + aCooky.getMaxAge()  + ";" +
        " Version=" + aCooky.getVersion() +
        "---");
   }


  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so the static initialisers,
   * which cannot throw checked exceptions, can call this method.
   */
  static Class loadClass(String aClassName)
  {
	  try
	       {
	         return Class.forName(aClassName);
	       }
	       catch (ClassNotFoundException ex)
	       {
	         throw new NoClassDefFoundError(ex.getMessage());
	       }
  }


  }
