package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlApplication;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlElement;
import com.lanvebex.catjsystem.catjsyxmlapp.ICATXml;

import java.io.File;
import java.security.Provider;
import java.security.Security;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Initialize the Internet settings of the JVM from the values contained in the file <tt>$CATInstallPath/startup/InternetSettings.xml</tt>.
 * The internet settings include the definition of the main proxies (http and https) to be used and the SSL parameters. However, if a specific setting 
 * has already been defined in the JVM (using a command line parameter or in any other way), the value contained in the xml file is not set.
 * <p>The format of the XML file is:
 * <br>&lt;settings&gt;
 * <br>&lt;proxy HTTPHost="http proxy address" HTTPPort="http proxy port" HTTPSHost="https proxy address" HTTPSPort="https proxy port"  BypassMask="by pass mask" BypassForLocalAddresses="bypass for local addresses" /&gt;
 * <br>&lt;ssl ProviderClassName="provider class name" ProviderProtocol="package of the provider" TrustStore="truststore file" KeyStore="keystore file" Debug="trace flag" /&gt;
 * <br>&lt;soap UseChunkEncoding="true|false" KeepAlive="true|false" KeepAliveTimeout="millisecs" /&gt;
 * <br>&lt;/settings&gt;
 * <br>where:
 * <ul compact>
 * <li> <tt>"http proxy address"</tt> is the name or address of the access proxy to be used for reaching internet using the HTTP protocol.
 * <li> <tt>"http proxy port"</tt> is the port of the name or address of the access proxy to be used for reaching internet using the HTTP protocol.
 * <li> <tt>"https proxy address"</tt> is the name or address of the access proxy to be used for reaching internet using the HTTPS protocol. This may be the same as above.
 * <li> <tt>"https proxy port"</tt> is the port of the name or address of the access proxy to be used for reaching internet using the HTTPS protocol.
 * <li> <tt>"by pass mask"</tt> is the mask of the addresses to be listed for not using the proxy.
 * <li> <tt>"bypass for local addresses"</tt> instructs to bypass the proxy for local addresses (true|false)).
 * <li> <tt>"provider class name"</tt> is the name of the class of the provider for SSL.
 * <li> <tt>"provider protocol"</tt> is the list of package names to be used (separated by "|") for SSL.
 * <li> <tt>"truststore file"</tt> and <tt>"keystore file"</tt> are respectively the names of the files where the certificates are stored.
 * <li> <tt>"trace flag"</tt> enables the trace of the SSL protocol (it can be <tt>false</tt> or <tt>true</tt>)
 * <li> <tt>"millisecs"</tt> is the soap timeout value in millisecs.
 * </ul>
 */
public class CATInternetSettings {
	/**
     * Indicate the name of the http proxy server to be used to access internet using the HTTP protocol.
     */	
	public static final String HTTPPROXYHOST = "http.proxyHost";
	/**
     * Indicate the port of the http proxy server to be used to access internet using the HTTP protocol.
     */
	public static final String HTTPPROXYPORT = "http.proxyPort";
	/**
     * Indicate the name of the https proxy server to be used to access internet using the HTTPS protocol.
     */	
	public static final String HTTPSPROXYHOST = "https.proxyHost";
	/**
     * Indicate the port of the https proxy server to be used to access internet using the HTTPS protocol.
     */	
	public static final String HTTPSPROXYPORT = "https.proxyPort";
	/**
     * Indicate the username to be used when accessing the http proxy server.
     */	
	public static final String HTTPPROXYUSR = "http.proxy.username";
	/**
     * Indicate the password to be used when accessing the http proxy server.
     */	
	public static final String HTTPPROXYPWD = "http.proxy.password";
	/**
     * Indicate the username to be used when accessing the https proxy server.
     */	
	public static final String HTTPSPROXYUSR = "https.proxy.username";
	/**
     * Indicate the password to be used when accessing the https proxy server.
     */	
	public static final String HTTPSPROXYPWD = "https.proxy.password";
	/**
     * Indicate the addresses to be accessed bypassing the proxy servers.
     */	
	public static final String BYPASSPROXY = "bypass.proxy";
	/**
     * Indicate whether the proxy servers are bypassed for local addresses.
     */		
	public static final String BYPASSLOCAL = "bypass.local";
	/**
	 * Indicate that the soap communication layer uses the chunking mode to send messages that is suitable when the content length is not known.
	 */
	public static final String SOAPCHUNK = "soap.useChunkedEncoding";
	/**
	 * Indicate the keep alive property must be enabled on the connection: the connection with the server is persistent until the server instructs it or the timeout has expired. 
	 */
	public static final String SOAPKEEPALIVE = "soap.keepAlive";
	/**
	 * Indicate the Keep-Alive time in milliseconds.
	 */
	public static final String SOAPTIMEOUT = "soap.keepAliveTimeout";
	
	/**
	 * Set before any precondition is checked, so one call to init() is the only attempt per JVM. A
	 * missing session, environment or settings file is never retried on later calls. The flag is
	 * not synchronized, so two threads calling together may both read the file.
	 */
	private static boolean _initDone = false;
	/**
	 * Relative part appended to CATInstallPath, e.g. "/startup/InternetSettings.xml" on Unix and
	 * "\startup\InternetSettings.xml" on Windows.
	 */
	private static final String SettingsFile = new StringBuffer()
			.append(File.separator).append("startup").append(File.separator).append("InternetSettings.xml").toString(); 

	private static CATIMonitor mon = CATMonitorManager.get("CATInternetSettings");
	
	/**
	 * Initialize the Internet settings of the JVM using the values contained in the settings file.
	 */
	public static void init() {
		if (_initDone)
			return;
		if (mon.isTracing(1))
			mon.traceText("initialization begins...");
		// Set here, ahead of the early returns below, so a failed lookup or a bad XML file is not
		// retried on the next call.
		_initDone = true;
		
		CATSession session = CATSession.getCurrentSession();
		if (session == null) {
			if (mon.isTracing(1))
				mon.traceText("No session defined");
			return;
		}
		
		CATEnvironment env = session.getEnv();
		if (env == null) {
			if (mon.isTracing(1))
				mon.traceText("No environment defined for current session");
			return;
		}
		
		String installPath = env.getValue("CATInstallPath", null);
		if (installPath == null) {
			if (mon.isTracing(1))
				mon.traceText("CATInstallPath not defined");						
			return;
		}

		// The lookup is delegated to CATUtilities.searchFile with the install path as given. A
		// null result, a missing file or an unreadable file all end init() quietly, with a trace
		// at level 1 only.
		File settingFile = CATUtilities.searchFile(installPath, SettingsFile);
		if (settingFile == null || !settingFile.exists() || !settingFile.canRead()) {
			if (mon.isTracing(1))
				mon.traceText(SettingsFile +" does not exist or cannot be read in "+"CATInstallPath");						
			return;
		}
		
		if (mon.isTracing(1))
			mon.traceText("reading file "+settingFile.getAbsolutePath());
		CATXmlApplication app = new CATXmlApplication("Settings");
		// Lazily caches the Class objects for the nested binding classes. Each element name maps
		// to the class that the XML reader instantiates for it.
		CATXmlElement eSettings = new CATXmlElement("settings",settingsClass == null ? (settingsClass = CATInternetSettings.classForName("com.lanvebex.catjsystem.CATInternetSettings$Settings")) : settingsClass );
		app.addRootElement(eSettings);

		CATXmlElement eProxy = new CATXmlElement("proxy",proxyClass == null ? (proxyClass = CATInternetSettings.classForName("com.lanvebex.catjsystem.CATInternetSettings$Proxy")) : proxyClass );
		// Attribute names must match the XML exactly. The getter and setter names must match the
		// methods of the nested class, because the reader binds them by name.
		eProxy.addAttribute("HTTPHost", "getHTTPHost", "setHTTPHost",  false);
		eProxy.addAttribute("HTTPPort", "getHTTPPort", "setHTTPPort",  false);
		eProxy.addAttribute("HTTPSHost", "getHTTPSHost", "setHTTPSHost", false);
		eProxy.addAttribute("HTTPSPort", "getHTTPSPort", "setHTTPSPort", false);
		eProxy.addAttribute("BypassMask", "getBypassMask", "setBypassMask", false);
		eProxy.addAttribute("BypassForLocalAddresses", "getBypassLocal", "setBypassLocal", false);
		eSettings.addChildElement(eProxy);
		
		CATXmlElement eSsl = new CATXmlElement("ssl", sslClass == null ? (sslClass = CATInternetSettings.classForName("com.lanvebex.catjsystem.CATInternetSettings$Ssl")) : sslClass );
		eSsl.addAttribute("ProviderClassName", "getProviderClassName", "setProviderClassName",  false);
		eSsl.addAttribute("ProviderProtocol", "getProviderProtocol", "setProviderProtocol",  false);
		eSsl.addAttribute("TrustStore", "getTrustStore", "setTrustStore",  false);
		eSsl.addAttribute("KeyStore", "getKeyStore", "setKeyStore",  false);
		eSsl.addAttribute("Debug", "getDebug", "setDebug", false);
		eSettings.addChildElement(eSsl);
		
		CATXmlElement eSoap = new CATXmlElement("soap", soapClass == null ? (soapClass = CATInternetSettings.classForName("com.lanvebex.catjsystem.CATInternetSettings$Soap")) : soapClass );
		eSoap.addAttribute("UseChunkEncoding", "getUseChunkEncoding", "setUseChunkEncoding", false);
		eSoap.addAttribute("KeepAlive", "getKeepAlive", "setKeepAlive", false);
		eSoap.addAttribute("KeepAliveTimeout", "getKeepAliveTimeout", "setKeepAliveTimeout", false);
		eSettings.addChildElement(eSoap);
		
		app.setFeature("FastParser", true);
		
		// split the path from the file name
		String fName = settingFile.getAbsolutePath();
		// Splits the absolute path at its last separator. For example,
		// "/opt/inst/startup/InternetSettings.xml" gives the location "/opt/inst/startup" and the
		// file name "InternetSettings.xml".
		int n = fName.lastIndexOf(File.separatorChar);
		app.setXmlLocation(fName.substring(0,n));
		
		Object result;
		Settings settings;
		try {
			result = app.readXmlFile(fName.substring(n+1));
			// Only RuntimeException is caught. A ClassCastException, raised when the root is not a
			// Settings, also lands here and is treated as an invalid file.
			settings = (Settings) result;
		} catch (RuntimeException e) {
			if (mon.isTracing(1))
				mon.traceText("invalid xml file");
			return;
		}
		String HttpProxyHost = null;
		String HttpProxyPort = null;
		String HttpsProxyHost = null;
		String HttpsProxyPort = null;
		String BypassProxy = null;
		String BypassLocal = null;		
		String ProviderClassName = null;
		String ProviderProtocol = null;
		String TrustStore = null;
		String KeyStore = null;
		String debug = null;
		String UseChunkEncoding = null;
		String KeepAlive = null;
		String KeepAliveTimeout = null;
		// One flag per element kind, in the order proxy, ssl, soap. Only the first occurrence of
		// each is used and later duplicates are skipped. An element that is missing leaves its
		// values null, and those properties are then left untouched.
		boolean isSet[] = new boolean[] {false, false, false};
		Enumeration<ICATXml> children = settings.getChildren();
		while (children.hasMoreElements()) {
			ICATXml el = children.nextElement();
			if (el instanceof Proxy) {
				if (isSet[0]) {
					if (mon.isTracing(1))
						mon.traceText("Proxy definition multiple defined; only first occurrence will be used");
					continue;
				}
				isSet[0]=true;
				Proxy ep = (Proxy) el;
				HttpProxyHost = ep.getHTTPHost();
				HttpProxyPort = ep.getHTTPPort();
				HttpsProxyHost = ep.getHTTPSHost();
				HttpsProxyPort = ep.getHTTPSPort();
				BypassProxy = ep.getBypassMask();
				BypassLocal = ep.getBypassLocal();
			} else if (el instanceof Ssl) {
				if (isSet[1]) {
					if (mon.isTracing(1))
						mon.traceText("SSL definition multiple defined; only first occurrence will be used");
					continue;
				}
				isSet[1]=true;
				Ssl es = (Ssl) el;
				ProviderClassName = es.getProviderClassName();
				ProviderProtocol = es.getProviderProtocol();
				TrustStore = es.getTrustStore();
				KeyStore = es.getKeyStore();
				debug = es.getDebug();
			} else if (el instanceof Soap) {
				if (isSet[2]) {
					if (mon.isTracing(1))
						mon.traceText("Soap definition multiple defined; only first occurrence will be used");
					continue;
				}
				isSet[2]=true;
				Soap es = (Soap) el;
				UseChunkEncoding = es.getUseChunkEncoding();
				KeepAlive = es.getKeepAlive();
				KeepAliveTimeout = es.getKeepAliveTimeout();
			} 
		}
		
		if (mon.isTracing(1)) {
			mon.traceText("HttpProxyHost="+HttpProxyHost);
			mon.traceText("HttpProxyPort="+HttpProxyPort);
			mon.traceText("HttpsProxyHost="+HttpsProxyHost);
			mon.traceText("HttpsProxyPort="+HttpsProxyPort);
			mon.traceText("BypassProxy="+BypassProxy);
			mon.traceText("BypassLocal="+BypassLocal);
			mon.traceText("ProviderClassName="+ProviderClassName);
			mon.traceText("ProviderProtocol="+ProviderProtocol);
			mon.traceText("TrustStore="+TrustStore);
			mon.traceText("KeyStore="+KeyStore);
			mon.traceText("Debug="+debug);
			mon.traceText("UseChunkEncoding="+UseChunkEncoding);
			mon.traceText("KeepAlive="+KeepAlive);
			mon.traceText("KeepAliveTimeout="+KeepAliveTimeout);
		}
		// The live system properties are changed in place. A value from the file is applied only
		// when the property is still unset, so anything given on the command line or set earlier
		// takes precedence.
		Properties prop = System.getProperties();
		if (HttpProxyHost != null) {
			if (prop.get(HTTPPROXYHOST) == null)
				prop.put(HTTPPROXYHOST, HttpProxyHost);
		}
		if (HttpProxyPort != null) {
			if (prop.get(HTTPPROXYPORT) == null)
				prop.put(HTTPPROXYPORT, HttpProxyPort);
		}
		if (HttpsProxyHost != null) {
			if (prop.get(HTTPSPROXYHOST) == null)
				prop.put(HTTPSPROXYHOST, HttpsProxyHost);
		}
		if (HttpsProxyPort != null) {
			if (prop.get(HTTPSPROXYPORT) == null)
				prop.put(HTTPSPROXYPORT, HttpsProxyPort);
		}
		if (BypassProxy != null) {
			if (prop.get(BYPASSPROXY) == null)
				prop.put(BYPASSPROXY, BypassProxy);
		}
		if (BypassLocal != null) {
			if (prop.get(BYPASSLOCAL) == null)
				prop.put(BYPASSLOCAL, BypassLocal);
		}		
		if (UseChunkEncoding != null) {
			if (prop.get(SOAPCHUNK) == null)
				prop.put(SOAPCHUNK, UseChunkEncoding);
		}
		if (KeepAlive != null) {
			if (prop.get(SOAPKEEPALIVE) == null)
				prop.put(SOAPKEEPALIVE, KeepAlive);
		}
		if (KeepAliveTimeout != null) {
			if (prop.get(SOAPTIMEOUT) == null)
				prop.put(SOAPTIMEOUT, KeepAliveTimeout);
		}

		// SSL is configured only outside a server, and only when both the provider class and the
		// protocol packages are given. A provider that fails to load or instantiate is traced, and
		// in that case none of the SSL properties are set.
		if (!CATUtilities.isInServer() && (ProviderClassName != null && ProviderProtocol != null)) {
			try {
				// initialize the security provider
				Security.addProvider((Provider) Class.forName(ProviderClassName).newInstance());
				// set the protocol handler packages
				prop.put("java.protocol.handler.pkgs", ProviderProtocol);
				// The debug level depends on the ProviderProtocol string. When it equals the Sun
				// provider class name, "all" is used; otherwise "true" is used. Unlike the proxy
				// values, the SSL properties overwrite any existing value.
				if ("true".equalsIgnoreCase(debug)) {
					if (ProviderProtocol.equals("com.ibm.jsse.IBMJSSEProvider"))
						prop.put("javax.net.debug", "true");
					else if (ProviderProtocol.equals("com.sun.net.ssl.internal.ssl.Provider"))
						prop.put("javax.net.debug", "all");
					else
						prop.put("javax.net.debug", "true");
				}
				//set the TrustStore
				if (TrustStore != null)
					prop.put("javax.net.ssl.trustStore", TrustStore);
				//set the KeyStore
				if (KeyStore != null)
					prop.put("javax.net.ssl.keyStore", KeyStore);
			} catch (Exception e) {
				if (mon.isTracing(1))
					mon.traceException("enabling ssl",e);
			}
		}
		if (mon.isTracing(1))
			mon.traceText("initialization ends...");
	}

	static Class settingsClass;
	static Class proxyClass;
	static Class sslClass;
	static Class soapClass;

	/**
	 * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so that it
	 * can be used inside field-initializing expressions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Root binding for the settings element. It keeps the parsed children in the order they
	 * arrive, and init() walks them in that order.
	 */
	static public final class Settings implements ICATXml {
		Vector _children = new Vector();

		public Settings(ICATXml parent) {
		}

		public void addChild(ICATXml child) {
			_children.addElement(child);
		}

		public Enumeration getChildren() {
			return _children.elements();
		}

	}

	/**
	 * Binding for the proxy element. Every value stays a raw string with no parsing; ports and
	 * booleans are passed as-is into the system properties.
	 */
	static public final class Proxy implements ICATXml {
		private String HTTPHost;
		private String HTTPPort;
		private String HTTPSHost;
		private String HTTPSPort;
		private String BypassMask;
		private String BypassLocal;
		
		public Proxy(ICATXml parent) {
		}
		public void addChild(ICATXml child) {
		}

		/**
		 * This element takes no children, so null is returned here rather than an empty
		 * enumeration.
		 */
		public Enumeration getChildren() {
			return null;
		}

		public String getBypassMask() {
			return BypassMask;
		}

		public String getHTTPHost() {
			return HTTPHost;
		}

		public String getHTTPPort() {
			return HTTPPort;
		}

		public String getHTTPSHost() {
			return HTTPSHost;
		}

		public String getHTTPSPort() {
			return HTTPSPort;
		}

		public void setBypassMask(String s) {
			this.BypassMask = s;
		}

		public void setHTTPHost(String s) {
			this.HTTPHost = s;
		}

		public void setHTTPPort(String s) {
			this.HTTPPort = s;
		}

		public void setHTTPSHost(String s) {
			this.HTTPSHost = s;
		}

		public void setHTTPSPort(String s) {
			this.HTTPSPort = s;
		}
		public String getBypassLocal() {
			return BypassLocal;
		}
		public void setBypassLocal(String s) {
			this.BypassLocal = s;
			
		}

	}
	/**
	 * Binding for the ssl element. Its values are used only when both the provider class name and
	 * the protocol packages are present.
	 */
	static public final class Ssl implements ICATXml {
		private String ProviderClassName;
		private String ProviderProtocol;
		private String TrustStore;
		private String KeyStore;
		private String Debug;

		public Ssl(ICATXml parent) {
		}

		public void addChild(ICATXml child) {
		}

		public Enumeration getChildren() {
			return null;
		}

		public String getProviderClassName() {
			return ProviderClassName;
		}

		public String getProviderProtocol() {
			return ProviderProtocol;
		}

		public String getTrustStore() {
			return TrustStore;
		}

		public String getKeyStore() {
			return KeyStore;
		}

		public String getDebug() {
			return Debug;
		}

		public void setProviderClassName(String value) {
			this.ProviderClassName = value;
		}

		public void setProviderProtocol(String value) {
			this.ProviderProtocol = value;
		}

		public void setTrustStore(String value) {
			this.TrustStore = value;
		}

		public void setKeyStore(String value) {
			this.KeyStore = value;
		}

		public void setDebug(String value) {
			this.Debug = value;
		}

	}
	/**
	 * Binding for the soap element. The timeout is kept as text and is not checked to be numeric.
	 */
	static public final class Soap implements ICATXml {
		private String UseChunkEncoding;
		private String KeepAlive;
		private String KeepAliveTimeout;

		public Soap(ICATXml parent) {
		}

		public void addChild(ICATXml child) {
		}

		public Enumeration getChildren() {
			return null;
		}
		
		public String getKeepAlive() {
			return KeepAlive;
		}
		public String getKeepAliveTimeout() {
			return KeepAliveTimeout;
		}
		public String getUseChunkEncoding() {
			return UseChunkEncoding;
		}
		public void setKeepAlive(String value) {
			this.KeepAlive = value;
		}
		public void setKeepAliveTimeout(String value) {
			this.KeepAliveTimeout = value;
		}
		public void setUseChunkEncoding(String value) {
			this.UseChunkEncoding = value;
		}
	}
}
