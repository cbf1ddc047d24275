/*
 * Runs a small embedded HTTP server that passes each request read from a listening socket to a
 * CATServletManager. The constructor opens the server socket, sets up persistency and a "default"
 * environment through init, then starts a daemon thread whose run loop accepts connections and
 * gives each one its own WorkingThread. Each WorkingThread reads requests one after another on its
 * socket and calls service for each. service checks Basic or LtpaToken2 login when LocalUser is
 * active, may redirect to a configured host name, binds a session and forwards to the manager.
 * alarm expires idle LocalSocketSession entries once a minute when a positive timeout was given,
 * re-arming itself through CATAlarmManager.
 */
package com.lanvebex.catjsystem.catjsyhttp.localserver;

import com.lanvebex.catjsystem.CATAlarmManager;
import com.lanvebex.catjsystem.CATCookie;
import com.lanvebex.catjsystem.CATIAlarmListener;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttp.HttpBinaryFormatter;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypersistency.CATInstanceDefinition;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypo.CATIUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * LocalServletManager class, can be used in CATJSystem to handle local webapps.
 */
public class LocalServletManager implements Runnable, CATIAlarmListener {
	private ServerSocket serverSocket;

	/**
	 * Delay in milliseconds between session-expiry passes (60 * 1000 = 60000); alarm re-registers
	 * itself with this delay after each pass.
	 */
	private static long _wakeupTime = 60 * 1000; // 1 minute

	/**
	 * Idle limit in milliseconds for sessions; the shorter constructors pass -1, and any value <=
	 * 0 makes alarm skip expiry and never re-arm.
	 */
	private long _timeout;

	/**
	 * Leaves serverSocket null and starts no accept thread; finalize tolerates the null socket.
	 */
	protected LocalServletManager() {
	}

	/**
	 * Create a local Servlet server.
	 * 
	 * @param installDir
	 *            CATJSystem repository.
	 * @param port
	 *            tcp port used to listen to.
	 */
	public LocalServletManager(String installDir, int port) throws java.io.IOException {
		// Delegates with persistence off and timeout -1, so idle sessions are never expired.
		this(installDir, port, false, -1);
	}

	/**
	 * Create a local Servlet server.
	 * 
	 * @param installDir
	 *            CATJSystem repository.
	 * @param port
	 *            tcp port used to listen to.
	 * @param persistent
	 *            persistence mode.
	 */
	public LocalServletManager(String installDir, int port, boolean persistent) throws java.io.IOException {
		this(installDir, port, persistent, -1);
	}

	/**
	 * Create a local Servlet server.
	 * 
	 * @param installDir
	 *            CATJSystem repository.
	 * @param port
	 *            tcp port used to listen to.
	 * @param persistent
	 *            persistence mode.
	 * @param timeout
	 *            session timeout in milliseconds.
	 * 
	 * @exception java.io.IOException .
	 */
	public LocalServletManager(String installDir, int port, boolean persistent, int timeout) throws java.io.IOException {
		// The socket is bound first, so a port already in use throws IOException before any global
		// flag or persistency state is touched.
		serverSocket = new ServerSocket(port);
		_timeout = timeout;

		boolean inServer = CATUtilities.isInServer();
		CATInstanceDefinition persistence = null;
		// An existing "JSystem" persistency definition is fetched only when not already in server
		// mode and persistence is requested; otherwise init gets null and creates a fresh
		// "JSystem" instance.
		if ((!inServer) && (persistent))
			persistence = CATPersistencyManager.getInstance("JSystem");

		// Server mode is forced on while init runs and the accept thread starts, then set back to
		// the value read before.
		CATUtilities.setInServer(true);
		init(installDir, persistence);

		// Daemon, so the accept loop does not keep the JVM alive on its own.
		Thread r = new Thread(this);
		r.setDaemon(true);
		r.setName("LocalServletManagerWorkingThread");
		r.start();
		CATUtilities.setInServer(inServer);
	}

	/**
	 * Get the tcp port used to listen to.
	 */
	public int getListeningPort() {
		// Returns the port actually bound, which differs from the argument when 0 was passed and
		// the system picked a free port.
		return serverSocket.getLocalPort();
	}

	/**
	 * Method args contain users allowed to connect to the web application.
	 * Users not defined in the arguments list will be denied access.
	 * 
	 * 
	 * @param visitor
	 *            list of <code>ID, name, password</code>
	 * 
	 * user credentials comma separated. For example, the list: <pre>
	 * { "ID1,name1,password1",
	 *   "ID2,name2,password2",
	 *   "ID3,name3,password3",
	 * }
	 * </pre> registers
	 *            3 users. Parameter <code>visitor</code> cannot be
	 *            <code>null</code>.
	 */
	public void declareAuthorizedVisitors(java.util.List visitor) {
		if (visitor == null) {
			throw new IllegalArgumentException("visitors cannot be null");
		}
		String v = null;
		try {
			// Each entry is split on commas; fewer than three tokens makes nextToken throw, and a
			// non-String element throws ClassCastException, both rethrown below as
			// IllegalArgumentException. Tokens after the third are ignored.
			for (Iterator i = visitor.iterator(); i.hasNext();) {
				v = (String) i.next();
				StringTokenizer st = new StringTokenizer(v, ",");
				// For "ID1,name1,password1": id is ID1, name is name1, and the third token
				// password1 is passed second, matching the LocalUser argument order (ID, password,
				// name).
				String id = st.nextToken(), name = st.nextToken();
				new LocalUser(id, st.nextToken(), name); // ID, password, username
			}
		} catch (RuntimeException e) {
			// v is the entry being parsed when the failure happened, so the message names the bad
			// entry.
			throw new IllegalArgumentException(v);
		}
	}

	/**
	 * Do not use. Use constructor instead.
	 */
	protected void init(String installDir) {
		init(installDir, null);
	}

	/**
	 * Do not use. Use constructor instead.
	 */
	protected void init(String installDir, CATInstanceDefinition persistence) {
		// Set first, so the static instance refers to this object even if environment creation
		// below fails.
		_instance = this;

		if (persistence == null)
			CATPersistencyManager.createInstance("JSystem", null);
		else
			CATPersistencyManager.createInstance(persistence);

		// creation environnement
		CATEnvironment env = null;
		try {
			// Every value is written into the "default" environment and saved; any failure becomes
			// a RuntimeException with a fixed message.
			env = new com.lanvebex.catjsystem.catjsyenv.CATEnvironment("default");

			// parametres environnement
			env.setValue("CATInstallPath", installDir);
			env.setValue("CATDialogResourceURI", "/RootServlet/file/");
			env.setValue("CATServletRootURI", "/RootServlet/");
			env.setValue("CATUserSettingPath", "Administrator;%USER%");
			env.setValue("LazyLoading", "true");
			env.setValue("CATTransactionOnServlet", "false");
			env.setValue("ServletInitialization", "false");
			env.setValue("CATAssert", "Production");

			env.save();
		} catch (Exception e) {
			throw new RuntimeException("LocalServletManager Environment creation failed");
		}

		// creation servlet manager
		_manager.setParam("Environment", "default");
		// The manager was told above to use the "default" environment just saved, so init reads
		// these values.
		_manager.init();

		// A configured "localhost" is replaced by the machine's host name so it can be compared
		// with incoming server names; if the lookup fails the value stays "localhost".
		_redirectHostName = _manager.getEnv().getValue("CATRedirectHostName", null);
		if (_redirectHostName != null && _redirectHostName.equals("localhost")) {
			try {
				_redirectHostName = InetAddress.getLocalHost().getHostName();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Do not use. Use constructor instead.
	 */
	public void destroy() {
		// destruction
		_manager.destroy();
	}

	/**
	 * Get or create the CATSession bound to the request's local session.
	 */
	private CATSession getSession(LocalSocketRequest req, LocalSocketResponse resp, LocalUser localUser) {
		// Reuses the socket session found in the request unless its LocalUser differs (compared by
		// reference); then the old one is removed and a new one created, with its id sent back in
		// a LocalSessionID cookie.
		LocalSocketSession lss = req.getExistingSession();

		if (lss != null && lss.getLocalUser() != localUser) {
			LocalSocketSession.removeSession(lss);
			lss = null;
		}
		if (lss == null) {
			lss = new LocalSocketSession();
			lss.setLocalUser(localUser);
			LocalSocketSession.putSession(lss);

			CATCookie cc = new CATCookie();
			cc.setName("LocalSessionID");
			cc.setValue(lss.getId());
			cc.setPath("/");
			resp.addCookie(cc);
		}

		String scheme = req.getScheme();
		int port = req.getServerPort();
		String portstr = "";
		if ((scheme.equalsIgnoreCase("http") && port != 80) || (scheme.equalsIgnoreCase("https") && port != 443))
			portstr = ":" + port;
		String server = scheme + "://" + req.getServerName() + portstr;

		_manager.addHostAlias(server);

		// creation session
		CATSession session = (CATSession) lss.getAttribute("CATJSystem.CATSession");
		// The CATSession is created once per socket session and cached as an attribute; the user
		// is the LocalUser, else the login from the remote user, else anonymous.
		if (session == null) {
			if (mon.isTracing(1))
				mon.traceText("New session (" + lss.getClass().getName() + ") on env ["
						+ _manager.getParam("Environment") + "]: " + lss);

			String langage = req.getHeader("accept-language");

			CATIUser user = localUser;
			if (user == null) {
				user = _manager.getPO().getUserFromLogin(req.getRemoteUser());
			}
			if (user == null) {
				user = (CATIUser) _manager.getPO().getAnonymous();
			}

			// The CATSession id is the socket session id, so the cookie, HTTP.Session and
			// HTTP.JSessionId all carry the same value.
			session = new LocalServletSession(lss.getId(), user, langage, _manager.getParam("Environment"),
					_manager.getPO());
			session.setProperty("HTTP.Server", server);

			session.setProperty("HTTP.SessionObject", lss);

			lss.setAttribute("CATJSystem.CATSession", session);

			session.setProperty("HTTP.Session", lss.getId());
			session.setProperty("HTTP.JSessionId", lss.getId());
		}
		return session;
	}

	/**
	 * CATServletManager modified <code>service</code> method.
	 */
	protected void service(LocalSocketRequest req, LocalSocketResponse resp) throws IOException {
		if (mon.isTracing(1))
			mon.traceText(req.getRequestURI() + " " + req.getMethod());

		// Stays null when authentication is inactive; getSession then resolves the user from the
		// remote user or falls back to anonymous.
		LocalUser localUser = null;

		// try login
		if (LocalUser.isActive()) { // if auth active
			boolean isAuth = false;

			// first, try Authorization header
			String auth = req.getHeaderValue("Authorization");
			// The Authorization header takes precedence; only when it is absent are cookies
			// scanned, and the first one named LtpaToken2 (any case) decides.
			if (auth == null) {
				// second, get LtpaToken2
				String cookies = req.getHeaderValue("Cookie");
				if (cookies != null) {
					StringTokenizer st = new StringTokenizer(cookies, ";");
					while (st.hasMoreTokens()) {
						String cookie = st.nextToken().trim();
						int offset = cookie.indexOf('=');
						if (offset >= 0 && cookie.substring(0, offset).equalsIgnoreCase("LtpaToken2")) {
							localUser = LocalUser.getLocalUserFromLtpaToken(cookie.substring(offset + 1));
							isAuth = (localUser!=null);
							break;
						}
					}
				}
			} else { // auth != null
				// The "Basic " prefix is stripped if present; on success the user's token is set
				// as an LtpaToken2 cookie so later requests can log in by cookie alone.
				if (auth.startsWith("Basic ")) {
					auth = auth.substring("Basic ".length());
				}
				localUser = LocalUser.getLocalUser(auth);
				if (localUser != null) {
					CATCookie cookieLtpa = new CATCookie();
					cookieLtpa.setName("LtpaToken2");
					cookieLtpa.setValue(localUser.getLtpaToken());
					cookieLtpa.setPath("/");
					resp.addCookie(cookieLtpa);
					isAuth = true;
				}
			}

			// Rejected requests get a 401 with a Basic challenge and stop here; the page is plain
			// ASCII, so its char count serves as the byte length.
			if (!isAuth) {
				resp.setHeader("WWW-Authenticate", "Basic realm=\"Test V5 login\"");

				final String htmlerr = "<html><head><title>You are not authorized to view this page</title></head><body bgcolor=\"FFFFFF\"><table width=\"410\" cellpadding=\"3\" cellspacing=\"5\"><tr><td align=\"left\" valign=\"middle\" width=\"360\"><h1 style=\"COLOR:000000; FONT: 13pt/15pt verdana\">You are not authorized to view this page</h1></td></tr></table></body></html>";
				resp.setStatus(401);
				resp.setContentType("text/html");
				resp.setContentLength(htmlerr.length());
				resp.getOutputStream().write(htmlerr.getBytes());
				return;
			}
		}

		if (_redirectHostName != null) {
			String reqServerName = req.getServerName();
			// A name containing a dot counts as fully qualified; a short name is matched against
			// the first label of the requested host.
			boolean isAbsHostName = (_redirectHostName.indexOf(".") >= 0);

			// Redirects when the host differs. With "srv", a request for "srv.corp.lan" passes,
			// while "other.corp.lan" goes to "srv.corp.lan". With "srv.corp.lan", a request for
			// "srv" goes to "srv.corp.lan".
			if (!reqServerName.equals(_redirectHostName)
					&& (isAbsHostName || !reqServerName.startsWith(_redirectHostName + "."))
					&& (!isAbsHostName || !reqServerName.equals(_redirectHostName))) {
				// differents -> sendRedirect
				StringBuffer redirectURL = new StringBuffer(req.getScheme());
				redirectURL.append("://");
				redirectURL.append(_redirectHostName);
				// For a short name, the requested host's domain from its first dot is kept, so
				// "other.corp.lan" becomes "srv" + ".corp.lan".
				if (!isAbsHostName) {
					int dotIndex = reqServerName.indexOf(".");
					if (dotIndex >= 0) {
						redirectURL.append(reqServerName.substring(dotIndex));
					}
				}
				int serverPort = req.getServerPort();
				// The port is appended whenever it isn't 80.
				if (serverPort != 80) {
					redirectURL.append(":");
					redirectURL.append(serverPort);
				}
				redirectURL.append(req.getRequestURI());
				if (req.getQueryString() != null) {
					redirectURL.append("?");
					redirectURL.append(req.getQueryString());
				}
				resp.sendRedirect(redirectURL.toString());
				if (mon.isTracing(1))
					mon.traceText("sendRedirect " + redirectURL.toString());
				return;
			}
		}

		CATSession session = getSession(req, resp, localUser);
		session.setProperty("HTTP.ContextPath", req.getContextPath());

		// Traitement des cookies.
		CATCookie[] rcookies = req.getCookies();
		CATCookie[] wcookies = resp.getCookies();
		// Cookies from the request, then those already queued on the response (such as
		// LocalSessionID or LtpaToken2 set above), are joined into one array; the property is left
		// untouched when both are null.
		if (rcookies != null || wcookies != null) {
			int rlen = rcookies == null ? 0 : rcookies.length;
			int wlen = wcookies == null ? 0 : wcookies.length;
			CATCookie[] sumcookies = new CATCookie[rlen + wlen];
			for (int i = 0; i < rlen; i++)
				sumcookies[i] = rcookies[i];
			for (int i = 0; i < wlen; i++)
				sumcookies[rlen + i] = wcookies[i];
			session.setProperty("CATCookies", sumcookies);
		}
		// end Traitement des cookies.

		if (req.getPathInfo() == null) {
			req.getAttribute("javax.servlet.include.path_info");
		}

		LocalServletRequest lreq = new LocalServletRequest(req, resp);
		// Only GET is checked against If-Modified-Since; other methods always go to the manager.
		if ("GET".equals(req.getMethod())) {
			// cache
			long ifModifiedSince = req.getDateHeader("If-Modified-Since");

			// LastModified en millisecond+'0'
			long lastModified = _manager.getLastModified(session, req.getServletPath(), req.getPathInfo(), lreq);
			// Truncated to whole seconds because HTTP dates carry only seconds: 1234567 ms becomes
			// 1234000.
			lastModified = lastModified / 1000 * 1000;

			// A client copy at least as new as the resource gets 304, and the session's request is
			// ended without calling the manager.
			if (ifModifiedSince >= lastModified) {
				resp.setStatus(304);
				session.endRequest();
				if (mon.isTracing(1))
					mon.traceText("Status 304");
				return;
			}
		}

		// service
		LocalSocketSession lss = (LocalSocketSession) session.getProperty("HTTP.SessionObject");

		lss.activate();

		// activate and deactivate bracket this call so the socket session's activity is recorded
		// around the actual work.
		_manager.service(session, req.getServletPath(), req.getPathInfo(), lreq);

		// every output has to be flushed
		resp.endOfStream();

		lss.deactivate();
	}

	/**
	 * CATServletManager object.
	 */
	protected CATServletManager _manager = new CATServletManager();
	/**
	 * Null means no host redirect check is done in service.
	 */
	private String            _redirectHostName = null;

	/**
	 * Trace object.
	 */
	private static CATIMonitor mon = CATMonitorManager.get("LocalServletManager");

	/**
	 * LocalServletManager instance.
	 */
	protected static LocalServletManager _instance = null;

	/**
	 * Environment property : name of the CATJWS server format used in the client
	 * runtime.
	 */
	public static final String CATJWS_SIMULATION_SERVER = "CATJWS_SIMULATION_SERVER";

	/**
	 * Close the socket on garbage.
	 */
	protected void finalize() throws Throwable {
		// Releases the listening port when this object is collected.
		if (serverSocket != null) {
			serverSocket.close();
		}
	}

	/**
	 * Accept connections and serve each one in its own thread.
	 */
	public void run() {
		// The first alarm call starts the expiry chain (only if the timeout is positive). An
		// exception from accept is printed and the loop resumes, so this thread never returns;
		// threads are numbered 1, 2, ....
		alarm();
		int count = 0;
		for (;;) {
			try {
				for (;;) {
					Socket socket = serverSocket.accept();
					WorkingThread worker = new WorkingThread(socket, this);
					Thread t = new Thread(worker);
					t.setDaemon(true);
					t.setName("LocalServletManagerWorkingThread" + (++count));
					t.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nested class to reach the multi thread.
	 */
	private static class WorkingThread implements Runnable {
		/**
		 * Each worker owns one accepted socket and serves every request arriving on it.
		 */
		private Socket socket;
		private LocalServletManager manager;
		private String threadName;

		/** ctor */
		public WorkingThread(Socket socket, LocalServletManager manager) {
			this.socket = socket;
			this.manager = manager;
		}

		/**
		 * Run method called when the thread is started.
		 */
		public void run() {
			// The server name is the lowercased local host name, not the request's Host header; it
			// falls back to "localhost" if the lookup fails.
			int serverPort = socket.getLocalPort();
			String serverName = "localhost";
			try {
				serverName = InetAddress.getLocalHost().getHostName().toLowerCase();
			} catch (UnknownHostException e1) {
				if (mon.isTracing(1)) {
					mon.traceException("error InetAddress.getLocalHost()", e1);
				}
			}

			threadName = Thread.currentThread().getName();

			if (mon.isTracing(1)) {
				mon.traceText(threadName + " starting");
			}

			long ticksStart = 0;
			long ticksNow = 0;

			try {
				// One request per iteration on the same socket, which gives keep-alive.
				for (;;) {
					ByteArrayOutputStream baosIn = null;
					ByteArrayOutputStream baosOut = null;

					// One byte is read to detect that the peer closed before any request object is
					// built; it is pushed back so the request parser sees the full stream.
					PushbackInputStream pushbackStream = new PushbackInputStream(socket.getInputStream());
					int firstByte = pushbackStream.read();
					if (firstByte == -1) {
						// end of stream
						try {
							socket.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						break;
					}

					// put back
					pushbackStream.unread(firstByte);

					if (mon.isTracing(1)) {
						ticksStart = System.currentTimeMillis();
					}

					OutputStream outputStream = socket.getOutputStream();

					LocalSocketRequest req = null;
					LocalSocketResponse resp = null;

					// At trace level 9 both directions are copied into buffers and dumped after
					// the response is flushed.
					if (mon.isTracing(9)) {
						baosIn = new ByteArrayOutputStream();
						baosOut = new ByteArrayOutputStream();

						req = new LocalSocketRequest(new DebugInputStream(pushbackStream, baosIn), serverName, serverPort);
						resp = new LocalSocketResponse(new DebugOutputStream(outputStream, baosOut), req);
					} else {
						req = new LocalSocketRequest(pushbackStream, serverName, serverPort);
						resp = new LocalSocketResponse(outputStream, req);
					}

					if (mon.isTracing(1)) {
						mon.traceText(threadName + " Sending request to local server...");
					}

					manager.service(req, resp);

					if (mon.isTracing(1)) {
						ticksNow = System.currentTimeMillis();
						mon.traceText(threadName + " Returning to client... elapsed time = " + (ticksNow - ticksStart));
					}

					// send data down the wire
					resp.endOfStream();

					outputStream.flush();

					if (mon.isTracing(9)) {
						byte[] bufIn = baosIn.toByteArray();
						mon.traceText(threadName + "------------>input" + com.lanvebex.catjsystem.catjsyhttp.HttpBinaryFormatter.format(bufIn));
						byte[] bufOut = baosOut.toByteArray();
						mon.traceText(threadName + "------------>output" + com.lanvebex.catjsystem.catjsyhttp.HttpBinaryFormatter.format(bufOut));
					}

					// HTTP/1.0 closes unless Keep-Alive is sent; other versions close only on
					// Close. An "HTTP/1.1" request with no header keeps the socket open.
					boolean close = false;
					String connectionHeader = req.getHeader("Connection");
					if (req.getProtocol().endsWith("1.0")) {
						close = !("Keep-Alive".equalsIgnoreCase(connectionHeader));
					} else {
						close = "Close".equalsIgnoreCase(connectionHeader);
					}

					if (close) {
						try {
							Thread.sleep(1000);
						} catch (Throwable ex) {
							// ignore
						}

						LocalServletManager.cleanupSocket(socket);
						break;
					}
					Thread.yield();
				}
			} catch (Exception e) {
				LocalServletManager.cleanupSocket(socket);
			}

			if (mon.isTracing(1)) {
				mon.traceText(threadName + " ending");
			}
		}
	}

	/**
	 * Close the socket and its streams, tracing any error.
	 */
	private static final void cleanupSocket(Socket socket) {
		// Each close has its own try, so a failure on one stream does not skip the others.
		try {
			socket.getInputStream().close();
		} catch (Throwable ex) {
			if (mon.isTracing(1)) {
				mon.traceText("error closing socket inputstream: " + ex.getMessage());
			}
		}

		try {
			socket.getOutputStream().close();
		} catch (Throwable ex) {
			if (mon.isTracing(1)) {
				mon.traceText("error closing socket outputstream: " + ex.getMessage());
			}
		}

		try {
			socket.close();
		} catch (Throwable ex) {
			if (mon.isTracing(1)) {
				mon.traceText("error closing socket: " + ex.getMessage());
			}
		}
	}

	/**
	 * Debug purpose
	 */
	private static class DebugInputStream extends InputStream {
		private InputStream orig;
		private OutputStream debug;

		public DebugInputStream(InputStream orig, OutputStream debug) {
			this.orig = orig;
			this.debug = debug;
		}

		/**
		 * Only single-byte read is overridden; InputStream's bulk reads call it, so every byte
		 * read is copied to debug.
		 */
		public int read() throws IOException {
			int ret = orig.read();
			if (ret != -1) {
				debug.write(ret);
			}
			return ret;
		}
	}

	/**
	 * Debug purpose
	 */
	private static class DebugOutputStream extends OutputStream {
		private OutputStream orig;
		private OutputStream debug;

		public DebugOutputStream(OutputStream orig, OutputStream debug) {
			this.orig = orig;
			this.debug = debug;
		}

		/**
		 * The byte is copied to debug before going to the socket; the inherited array writes also
		 * pass through here.
		 */
		public void write(int b) throws IOException {
			debug.write(b);
			orig.write(b);
		}

		/**
		 * Only the socket side is flushed; the debug buffer is in memory.
		 */
		public void flush() throws IOException {
			orig.flush();
		}
	}

	/**
	 * Implementation of CATIAlarmListener
	 */
	public void alarm() {
		// With a non-positive timeout nothing is expired and the alarm is not re-armed.
		if (_timeout > 0) {
			long now = System.currentTimeMillis();
			Hashtable sessions = LocalSocketSession.getAllSessions();
			synchronized (sessions) {
				List toRemove = new ArrayList();

				Enumeration sessionIds = sessions.keys();
				while (sessionIds.hasMoreElements()) {
					LocalSocketSession lss = (LocalSocketSession) sessions.get(sessionIds.nextElement());
					// Sessions with a last-active time <= 0 are skipped.
					long last = lss.getLastActive();
					if (last <= 0)
						continue;

					// Expired when now >= last + timeout: with timeout 1800000 and last 1000, from
					// 1801000 on. The CATSession is invalidated at once.
					if (now >= (last + _timeout)) {
						// check for CATSession
						CATSession csession = (CATSession) lss.getAttribute("CATJSystem.CATSession");
						if (csession != null) {
							csession.invalidateInternal();
						}
						toRemove.add(lss);
					}
				}

				// invalidate LocalSocketSession
				Iterator iterator = toRemove.iterator();
				// Removal waits until the enumeration ends and stays inside the table's lock.
				while (iterator.hasNext()) {
					LocalSocketSession lss = (LocalSocketSession) iterator.next();
					sessions.remove(lss.getId());
				}
			}
			// reset timer
			CATAlarmManager.getInstance().create(_wakeupTime, this);
		}
	}
}
