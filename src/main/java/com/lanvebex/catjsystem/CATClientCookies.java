package com.lanvebex.catjsystem;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A CATClientCookies instance is used to send cookies to remote servers.
 */
public class CATClientCookies implements java.io.Serializable
{
    /* Attributes */
	private static final String SET_COOKIE			= "Set-Cookie";
	private static final String SET_COOKIE2			= "Set-Cookie2";
	private static final String EXPIRES				= "expires";
	private static final String PATH				= "path";
	private static final String DOMAIN				= "domain";
	private static final String SECURE				= "secure";
	private static final String VERSION				= "version";
	private static final String DISCARD				= "discard";
	private static final String COMMENT				= "comment";
	private static final String COMMENT_URL			= "comment-url";
	private static final String MAX_AGE				= "max-age";
	private static final String PORT				= "port";
	private static final String COOKIE2				= "Cookie2: $Version=1";
	private static final String CLIENTCOOKIES		= "CATClientCookies";	// CATSessionProperty to store client cookies
	private static final String COOKIES				= "CATCookies";			// cookie array


    /* Static */
	private static final java.text.SimpleDateFormat cookieDate = new java.text.SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zz", java.util.Locale.US);

	/**
	 * In case nor server mode, we use an instance shared across all
	 * objects requiring this facility.
	 */
    private static CATClientCookies _instance = null;

	/**
	 * Returns client cookies instance. In case of no server mode,
	 * all objects use running this same virtual machine use this
	 * same instance.
	 */
	public static CATClientCookies getInstance() {

		if (CATUtilities.isInServer()) {
			CATSession cs = CATSession.getCurrentSession();

			// retrieve or create created instance
			CATClientCookies retval = (CATClientCookies)cs.getProperty(CLIENTCOOKIES);

			if (retval == null) {

				retval = new CATClientCookies();
				// The instance is stored in the session before it is filled, so later calls in
				// this session reuse it.
				cs.setProperty(CLIENTCOOKIES,retval);

				// check for received cookies
				Object cookies = cs.getProperty(COOKIES);

				if (cookies != null) {
					CATCookie[] _cookies = (CATCookie[])cookies;
					// retrieve host
					String server = (String)cs.getProperty("HTTP.Server");

					if (server != null) {
						// A trailing '/' is added so the server string parses as a URL with a root
						// path.
						server += "/";

						String host = new CATParsedURL(server).getHost();

						String suffix = "";
						int dom = host.indexOf('.');
						if (dom != -1)
							suffix = "; domain="+host.substring(dom);

						for (int i=0;i<_cookies.length;i++) {
							retval.readCookies("Set-Cookie :"+_cookies[i].getName()+"="+_cookies[i].getValue()+suffix,server);
						}
					}
				}
			}
			return retval;
		}
		//
		// No server mode
		//
		else {
			if (_instance == null)
				_instance = new CATClientCookies();
			return _instance;
		}
	}

    /* Instance */
	private Vector _cookies = new Vector();

    /* Methods */
	public void readCookies(String setCookieField, java.net.URL url) {
		readCookies(setCookieField, url.toExternalForm());
	}

    /**
	 * Likely the most important method in this class, readCookies() reads in a set-cookie data line.
	 * A typical set-cookie protocol header information appears as follows:
	 * <pre>
	 *         Set-Cookie : CUSTOMER=WILE_E_COYOTE; path=/; expires=Wednesday, 09-Nov-99
	 * </pre>
	 * We first read in the <b>Set-Cookie </b>portion of the data line to verify the validity
	 * of the cookie. We then create a new cookie and proceed to gather information to set
	 * the various attributes of the cookie, such as the value and the expiration
	 * date. Then we check to see if the created cookie already exists. If it does not already
	 * exist, then the new cookie is added to the current list of cookies in the <b>_cookies </b> global
	 * container.
	 * @param setCookieField Specifies set-cookie from the header field received from the server.
	 * @param serverURL The URL that has received new cookies from the header field.
	 */
	public void readCookies(String setCookieField, String serverURL) {

		try {
			// required before reading the text from URL
			int colon = setCookieField.indexOf(':');

			if (colon == -1)
				return;

			// possible space between set-cookie and ':'
			String fields = setCookieField.substring(0, colon).trim();

			// cookie2 support
			if (fields.equalsIgnoreCase(SET_COOKIE))
				createCookie(setCookieField.substring(colon + 1), serverURL, false);
			else if (fields.equalsIgnoreCase(SET_COOKIE2))
				createCookie(setCookieField.substring(colon + 1), serverURL, true);
			else
				return;

		}
		catch (Exception ex) {
			// Any parse failure, such as a bad date or number, is printed and the cookie is
			// dropped, but cookies already stored stay.
			ex.printStackTrace();
		}
	}

	/**
	 * Create or update a cookie
	 * @param cookieField the remaining part of the set-cookie: or set-cookie2: field
	 * @param serverURL the URL the cookie was received from
	 * @param cookie2 true for the support of version 2 cookie has been specified
	 * @see CATClientCookies
	 */
	private synchronized void createCookie(String cookieField, String serverURL, boolean cookie2) throws Exception {

		boolean exists = false;

		CATCookie cookie = new CATCookie(cookie2);

		// split URL in protocol, port, host, path, ...
		CATParsedURL url = new CATParsedURL(serverURL);

		cookie.setProtocol(url.getProtocol());
		cookie.setPort(url.getPort());
		cookie.setHost(url.getHost());
		// The path defaults to the request path up to its last '/', or "/" when the URL has no path.
		cookie.setPath(url.getPath() == null ? "/" : url.getPath().substring(0, url.getPath().lastIndexOf('/') + 1));
		// The domain defaults to the exact host and is replaced only by a domain attribute that
		// matches that host.
		cookie.setDomain(url.getHost());

		int next = cookieField.indexOf(';');

		// extract cookie name/value
		String cvsection = (next == -1) ? cookieField : cookieField.substring(0,next);
		cvsection = cvsection.trim();

		// extract name/value from Set-Cookie
		int equal = cvsection.indexOf('=');
		// A first section without '=' discards the whole cookie.
		if (equal == -1)
				return;

		// extract name part
		cookie.setName(cvsection.substring(0,equal).trim());

		// retrieve value
		String value = cvsection.substring(equal+1).trim();
		if (value.length() > 0 && value.charAt(0) == '"' && value.charAt(value.length()-1) == '"')
				value = value.substring(1,value.length()-1);
		cookie.setValue(value);

		// Extract additional cookie information
		while (next != -1) {
			/*
			 * check next input section
			 */

			// skip name/value part
			cookieField = cookieField.substring(next + 1).trim();

			//
			// get next ';', get end of current section
			//
			next = cookieField.indexOf(';');
			int sectionEnd = (next == -1) ? cookieField.length() : next;

			// attribute value
			String attributes = null;

			//
			// expires attribute
			//
			String cfLC = cookieField.toLowerCase();

			// Attributes are matched by prefix, so order matters: "comment" is tested before
			// "comment-url" and would take any section starting with it.
			if (cfLC.startsWith(EXPIRES)) {
				// extract value
				attributes = extractValue(cookieField, sectionEnd);
				if (attributes != null ) {
					synchronized (cookieDate) {
						cookie.setExpires(cookieDate.parse(attributes).getTime());
					}
				}
			}

			//
			// path attribute
			//
			else if (cfLC.startsWith(PATH)) {
				// extract value
				attributes = extractValue(cookieField, sectionEnd);
				if (attributes != null )
					cookie.setPath(attributes);
			}

			//
			// domain attribute
			//
			else if (cfLC.startsWith(DOMAIN)) {
				// extract value
				attributes = extractValue(cookieField, sectionEnd);
				if (attributes != null ) {
					// A domain the sending host does not fall inside rejects the whole cookie.
					if (!domainMatches(url.getHost(), attributes))
						return;
					cookie.setDomain(attributes);
				}
			}

			//
			// secure attribute
			//
			else if (cfLC.startsWith(SECURE)) {
				cookie.setSecure(true);
			}

			//
			// version attribute
			//
			else if (cfLC.startsWith(VERSION)) {
				// extract value
				attributes = extractValue(cookieField, sectionEnd);
				if (attributes != null )
					cookie.setVersion(Integer.parseInt(attributes));
			}

			//
			// Discard attribute
			//
			else if (cfLC.startsWith(DISCARD)) {
				cookie.setDiscard(true);
			}

			//
			// comment attribute
			//
			else if (cfLC.startsWith(COMMENT)) {
				// extract value
				attributes = extractValue(cookieField, sectionEnd);
				if (attributes != null )
					cookie.setComment(attributes);
			}

			//
			// comment-url attribute
			//
			else if (cookieField.startsWith(COMMENT_URL)) {
				// extract value
				attributes = extractValue(cookieField, sectionEnd);
				if (attributes != null )
					cookie.setCommentURL(attributes);
			}

			//
			// max-age attribute
			//
			else if (cfLC.startsWith(MAX_AGE)) {
				// extract value
				attributes = extractValue(cookieField, sectionEnd);
				if (attributes != null )
					cookie.setMax_age(Integer.parseInt(attributes));
			}

			//
			// port attribute
			//
			else if (cfLC.startsWith(PORT)) {
				// extract value
				attributes = extractValue(cookieField, sectionEnd);
				if (attributes != null ) {
					// add allowed port to portlist...
					StringTokenizer tokens = new StringTokenizer(attributes, ",");
					int[]portlist = new int[tokens.countTokens()];
					for (int i=0;i<portlist.length;i++)
						portlist[i] = Integer.parseInt(tokens.nextToken());
					cookie.setPortlist(portlist);
				}
			}
		}

		// apply cookie filter exit - if any
		String[]cookie_lines = new String[2];
		cookie_lines[0] = "Receive";
		cookie_lines[1] = cookie.getName()+"="+cookie.getValue();

		CATICookieFilter filter_exit = CATCookieFilterManager.getCookieFilterExit();

		// A filter may rename or revalue the cookie; a null result or one not of length 2 drops
		// it.
		if (filter_exit != null) {

			// get filtered cookies
			cookie_lines = filter_exit.filterCookies(cookie_lines);

			// sanity checks
			if (cookie_lines == null || cookie_lines.length != 2)
				return;

			// get name
			int eqpos = cookie_lines[1].indexOf('=');

			cookie.setName(cookie_lines[1].substring(0,eqpos));
			cookie.setValue(cookie_lines[1].substring(eqpos+1));
		}

		// find cookies for this path
		for (int i=0;i<_cookies.size();i++) {
				CATCookie c = (CATCookie)_cookies.elementAt(i);

				// cookie already set
				if (c.getHost().equals(cookie.getHost())
					&& c.getName().equals(cookie.getName())
					&& c.getPath().equals(cookie.getPath())) {
					// A cookie with the same host, name and path replaces the stored one in place,
					// keeping its list position.
					_cookies.setElementAt(cookie, i);
					exists = true;
					break;
				}
		}
		// sanity check-nothing existing for this cookie
		if (!exists)
				_cookies.addElement(cookie);
	}

	/**
	 * Tests if a host name lies inside a cookie domain.
	 */
	private static boolean domainMatches(String host, String domain) {
		if (host == null || domain == null || domain.length() == 0)
			return false;
		String h = host.toLowerCase();
		String d = domain.toLowerCase();
		// A leading dot matches subdomains and the bare domain: ".example.com" matches
		// "a.example.com" and "example.com".
		if (d.charAt(0) == '.')
			return h.endsWith(d) || h.equals(d.substring(1));
		return h.equals(d) || h.endsWith("." + d);
	}

	private String extractValue(String cookieField, int end) {
		int equal = cookieField.indexOf('=');
		// When '=' is missing, indexOf gives -1, which is less than end, so the value becomes the
		// whole section up to end.
		if (equal < end) {
			String value = cookieField.substring(equal+1,end).trim();
			if (value.length() > 0 && value.charAt(0) == '"' && value.charAt(value.length()-1) == '"')
					value = value.substring(1,value.length()-1);
			return value;
		}
		return null;
	}

	/**
	 * This function returns the available cookies from the session that pertain to the specified
	 * server URL in a format acceptable to the cookie scheme of network transactions. Essentially,
	 * a string array containing all the cookies that would be sent in the header of a HTTP request
	 * of the specified server url is created and returned.
	 * @param url Specifies the URL from which to select cookies.
	 * @return Cookie header lines
	 */
	public String[] writeCookies(java.net.URL url) {
		return writeCookies(url.toExternalForm());
	}

	/**
	 * This function returns the available cookies from the session that pertain to the specified
	 * server URL in a format acceptable to the cookie scheme of network transactions. Essentially,
	 * a string array containing all the cookies that would be sent in the header of a HTTP request
	 * of the specified server url is created and returned.
	 * @param serverURL Specifies the URL from which to select cookies.
	 * @return Cookie header lines
	 */
	public synchronized String[] writeCookies(String serverURL) {

		CATParsedURL url = new CATParsedURL(serverURL);

		CATCookie cookie;
		boolean expired = false;

		String path = url.getPath();
		String host = url.getHost();
		long timestamp = System.currentTimeMillis();

		Vector cth = new Vector();

		for (int j = 0; j < _cookies.size(); j++) {
			cookie = (CATCookie)_cookies.elementAt(j);

			// Expired cookies are nulled rather than removed so indices stay valid during this
			// loop; they are compacted below.
			if ((cookie.getExpires() != -1 && cookie.getExpires() <= timestamp) ||
				(cookie.getMax_age() != -1 && cookie.getTimestamp()+(cookie.getMax_age()*1000L) <= timestamp)) {
				_cookies.setElementAt(null,j);
				expired = true;
				continue;
			}
			// does cookie matches server host ?
			if (!domainMatches(host, cookie.getDomain()))
				continue;
			// does cookie matches server path ?
			if (!path.startsWith(cookie.getPath()))
				continue;
			// check for https & secure
			if (!"https".equals(url.getProtocol()) && cookie.isSecure())
				continue;
			// check for matching port
			if (cookie.getPortlist() != null) {
				// With a port list, the cookie is sent only to a listed port.
				for (int i=0;i<cookie.getPortlist().length;i++) {
					if (cookie.getPortlist()[i] == url.getPort()) {
						cth.addElement(cookie);
						break;
					}
				}
			}
			else
				cth.addElement(cookie);
		}

		// copy selected cookies
		CATCookie[]cookies = new CATCookie[cth.size()];
		cth.copyInto(cookies);

		// sort
		sort(cookies);

		// remove expired cookies ?
		if (expired) {
			for (int j = _cookies.size() - 1; j >= 0; j--) {
				if (_cookies.elementAt(j) == null)
					_cookies.removeElementAt(j);
			}
		}

		// Slot 0 holds the "Send" marker for the filter; cookie pairs start at slot 1.
		String[]cookie_lines = new String[cookies.length+1];

		cookie_lines[0] = "Send";
		for (int j = 0; j < cookies.length; j++)
			cookie_lines[j+1] = cookies[j].getName()+"="+cookies[j].getValue();

		// check for cookie filter exit
		CATICookieFilter filter_exit = CATCookieFilterManager.getCookieFilterExit();

		if (filter_exit != null)
			cookie_lines = filter_exit.filterCookies(cookie_lines);

		// The Cookie2 header is always sent, with or without a Cookie header.
		if (cookie_lines.length > 1) {
			StringBuffer cookie_line = new StringBuffer();

			// add version string
			cookie_line.append("Cookie: ");

			for (int i=1;i<cookie_lines.length;i++) {
				if (i>1)
					cookie_line.append("; ");
				// Anything after ';' in a filtered pair is dropped from the header.
				int pos = cookie_lines[i].indexOf(';');
				if (pos != -1)
					cookie_line.append(cookie_lines[i].substring(0,pos));
				else
					cookie_line.append(cookie_lines[i]);
			}
			return new String[] { cookie_line.toString(), COOKIE2 };
		}
		else
			return new String[] { COOKIE2 };
	}

	/**
	 * Sort the array of cookies using the merge sort algorithm.
	 */
	private static void sort(CATCookie[] a) {
	// The clone serves as the merge source, so both arrays start with the same contents as the
	// recursion expects.
	CATCookie[] aux = a.clone();
	sort(aux, a, 0, a.length);
	}

	/**
	 * Sort the specified sub-array of cookies using the merge
	 * sort algorithm.
	 */
	private static void sort(final CATCookie[] src, final CATCookie[] dest,
				 final int low, final int high) {
	final int length = high - low;

	// insertion sort small lists
	if (length < 7) {
		for (int i=low; i<high; i++)
		for (int j=i; j>low && (compare(dest[j-1], dest[j])>0); j--)
			swap(dest, j, j-1);
		return;
	}

	int mid = (low + high)/2;
	// Source and destination swap at each level, so each half is sorted into src and then merged
	// back into dest.
	sort(dest, src, low, mid);
	sort(dest, src, mid, high);

	// If list is already in order, just return a copy
	if (compare(src[mid-1], src[mid]) <= 0) {
		System.arraycopy(src, low, dest, low, length);
		return;
	}
	int p = low;
	int q = mid;

	/*
	 * A normal merge
	 */
	for(int i = low; i < high; i++) {
		// Equal paths take from the left half first, which keeps the sort stable.
		if (q >= high || p < mid && compare(src[p], src[q])<=0)
		dest[i] = src[p++];
		else
		dest[i] = src[q++];
	}
	}

	/**
	 * Tests if first Cookie is lower/equal/greater than second cookie (using path).
	 */
	private static int compare(CATCookie s, CATCookie t) {
		// reversed sort: normally take longest path first
		return -s.getPath().compareTo(t.getPath());
	}

	/**
	 * Swaps x[a] with x[b].
	 */
	private static void swap(Object x[], int a, int b) {
	Object t = x[a];
	x[a] = x[b];
	x[b] = t;
	}

	/**
	 * Clears all cookies.
	 */
	public CATClientCookies clearCookies() {

		// A fresh instance replaces the stored one, so callers must use the return value; this
		// instance keeps its own cookies.
		CATClientCookies cookies = new CATClientCookies();

		if (CATUtilities.isInServer()) {
			CATSession cs = CATSession.getCurrentSession();
			cs.setProperty(CLIENTCOOKIES, cookies);
		}
		else
			_instance = cookies;

		return cookies;
	}
}
