package com.lanvebex.catjsystem;

import java.util.Hashtable;

/**
 * A CATBrowserProperties instance provides informations about HTTP client/agent
 * properties (type, version, etc.). This class is not instantiable, but can
 * be retrieved via the get() method.
 */
public class CATBrowserProperties {

	/**
	 * Browser type is unknown.
	 */
	public static final int BROWSERTYPE_UNKNOWN = 0;

	/**
	 * Browser type is IE.
	 */
	public static final int BROWSERTYPE_IE = 1;

	/**
	 * Browser type is Netscape.
	 */
	public static final int BROWSERTYPE_NETSCAPE = 2;

	/**
	 * Browser type is Opera.
	 */
	public static final int BROWSERTYPE_OPERA = 3;

	/**
	 * Browser type is ICEBrowser.
	 */
	public static final int BROWSERTYPE_ICE = 4;

	/**
     * Browser type is Mozilla.
     */
    public static final int BROWSERTYPE_MOZILLA = 5;

	//
	// instance variables
	//
	private int _browsertype;

	private boolean _iswindows = false;

	private String _userAgent;

	private float _version;

	//
	// pool of CATBrowserProperties instances
	//
	private static Hashtable _instances = new Hashtable();

	//
	// instance tracer
	//
	private static CATTrace _trace	= CATTrace.getTrace("CATBrowserProperties");

	/**
	 * Returns an instance for a specified client user agent.
	 */
	public static CATBrowserProperties get(String userAgent) {
		// The whole lookup-or-create runs under the pool lock, so concurrent callers with the same
		// agent string always get one shared instance.
		synchronized(_instances) {
			// check user agent
			if (userAgent == null)
				userAgent = "UnknownAgent";

			// retrieve instance for a specified user agent
			CATBrowserProperties instance = (CATBrowserProperties)_instances.get(userAgent);
			// Instances are cached per exact agent string and never evicted, so each distinct
			// agent string adds one entry for the life of the class.
			if (instance == null) {
				instance = new CATBrowserProperties(userAgent);
				_instances.put(userAgent, instance);
			}

			return instance;
		}
	}

	/**
	 * Returns the associated user agent.
	 */
	public String getUserAgent() {
		return _userAgent;
	}

	/**
	 * Returns the client type.
	 */
	public int getType() {
		return _browsertype;
	}

	/**
	 * Returns the client version.
	 * <p>
	 * If the client type is unknown, returns 0.
	 */
	public float getVersion() {
		return _version;
	}

	/**
	 * Returns true when client is running under Windows.
	 */
	public boolean isWindows() {
		return _iswindows;
	}

	/**
	 * Returns the client type in human readable form.
	 */
	public String getTypeTag() {
		switch (_browsertype) {
			case BROWSERTYPE_IE:
				return "MSIE";
			case BROWSERTYPE_NETSCAPE:
				return "Netscape";
			case BROWSERTYPE_MOZILLA:
				return "Mozilla";
			case BROWSERTYPE_OPERA:
				return "Opera";
            case BROWSERTYPE_ICE:
				return "ICEBrowser";
		}
		return "UNKN";
	}

	/**
	 * Initializes an instance.
	 */
	private CATBrowserProperties(String userAgent) {
		_trace.println("CATBrowserProperties("+userAgent+")");

		_userAgent = userAgent;

		//
		// Check browser type/version
		//
		initBrowser();

		_trace.println("type: "+getTypeTag()+", version: "+_version);

	}

	/**
	 * Initializes browser instance.
	 */
	private void initBrowser() {
		// Check if windows based client.
		if (_userAgent.indexOf("Windows") >= 0)
			_iswindows = true;

		// Check for Mozilla
		if (_userAgent.indexOf("Gecko") >= 0) {
			// Check for Netscape
			int pos = _userAgent.indexOf("Netscape");
			// Netscape is tested before "rv:" because a Gecko agent carrying "Netscape" also
			// carries "rv:"; the version is read after the next '/', past the 8 letters of
			// "Netscape".
			if (pos >= 0) {
				_browsertype = BROWSERTYPE_NETSCAPE;
				int slash = _userAgent.indexOf("/",pos+8);
				_version = readVersion(_userAgent,slash+1);
				return;
			}

            // check for mozilla browser
            pos = _userAgent.indexOf("rv:");
            // A Gecko agent with neither "Netscape" nor "rv:" keeps type UNKNOWN and version 0.
            if (pos >= 0) {
                _browsertype = BROWSERTYPE_MOZILLA;
                _version = readVersion(_userAgent,pos+3);
            }

		}
		else {
			// Check for "Opera"
			int pos = _userAgent.indexOf("Opera");
			// Opera is tested before MSIE because an Opera agent may also contain "MSIE"; the
			// version is read right after the 5 letters of "Opera".
			if (pos >= 0) {
				_browsertype = BROWSERTYPE_OPERA;
				_version = readVersion(_userAgent,pos+5);
				return;
			}

			// Check for "ICE"
			pos = _userAgent.indexOf("ICE");
			if (pos >= 0) {
				_browsertype = BROWSERTYPE_ICE;
				// If no '/' follows, slash is -1 and reading starts at index 0 of the agent
				// string.
				int slash = _userAgent.indexOf("/",pos+3);
				_version = readVersion(_userAgent,slash+1);
				return;
			}

			// Check MSIE
			pos = _userAgent.indexOf("MSIE");
			if (pos >= 0) {
				_browsertype = BROWSERTYPE_IE;
				_version = readVersion(_userAgent,pos+4);
				return;
			}

			// Check Mozilla/Raptor style
			pos = _userAgent.indexOf("Mozilla/");
			// This is the fallback for any non-Gecko "Mozilla/" agent and reports it as Netscape,
			// reading the version after the 8 characters of "Mozilla/".
			if (pos >= 0) {
				_browsertype = BROWSERTYPE_NETSCAPE;
				_version = readVersion(_userAgent,pos+8);
				return;
			}
		}
	}

	/**
	 * Reads version number (syntax: [0-9]*'.'?[0-9]*).
	 */
	private float readVersion(String s,int startpos) {
		// check version number
		float version = 0;
		// divider stays 0 until a '.' is seen, then grows by 10 per fraction digit; for example
		// "5.01" gives 501 / 100 = 5.01.
		int divider = 0;
		char c;

		// skip spaces
		while (startpos < s.length() && s.charAt(startpos) == ' ')
			startpos++;

		// check version
		while (startpos < s.length()) { 
			if ((c = s.charAt(startpos++)) <= '9' && c >= '0') {
				version = version*10+(c-'0');
				divider *= 10;
			}
			else if (c == '.') {
				// A second '.' is skipped without resetting divider, so "1.2.3" reads as 123 / 100
				// = 1.23.
				if (divider == 0)
					divider = 1;
			}
			else
				break;
		}

		// With no '.', the integer part is returned as is; with no digits at all the result is 0.
		if (divider > 0)
			version = version / divider;

		return version;
	}
}
