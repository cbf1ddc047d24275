/*
 * Prepares the Java side of a process driven from native code. It decodes a length-prefixed
 * environment string into a table, and setup uses that table once to route trace output, switch on
 * named traces, fill and save a "Default" CATEnvironment, and install it with an English session
 * as current. Along the way a local servlet server may be started on the first free port of a
 * configured range and its URL stored as CATJWSServiceDirectory. All state is static, and _env
 * must exist before initLocalServer reads it.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvException;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjwsinfra.CATServiceUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class Environment {

	public static final String CATJWS_TRACE_FILE = "CATJWS_TRACE_FILE";
	public static final String CATJWS_TRACE_LIST = "CATJWS_TRACE_LIST";
	public static final String TRACENAME = "CATJWSCPP";

	private static boolean _initialized = false;
	private static CATSession _session;
	private static CATEnvironment _env;
	/**
	 * Turned on by setup when CATJWSCPP appears in the trace list.
	 */
	private static CATTrace _trace = CATTrace.getTrace(TRACENAME);

	private Environment() {
	}

	public static void setup() {
		// Throws NullPointerException if the JNI environment class could not be loaded, since
		// getInstance then returns null.
		CppEnvironment.getInstance().setup();
	}

	/**
	 * Input is a run of records, each a decimal length, a ';' and that many characters, paired as
	 * key then value; for example "3;abc5;hello" yields abc=hello, and a zero length adds no
	 * record.
	 */
	public static Hashtable convertToMap(String env) {
		Hashtable result = new Hashtable();
		StringReader rin = new StringReader(env);
		try {
			Vector tmp = new Vector();
			StringBuffer keyStr = new StringBuffer();
			while (true) {
				int c = rin.read();
				if (c == -1)
					break;

				if (Character.isDigit((char) c)) {
					keyStr.append((char) c);
				} else {
					// Any character other than a digit or ';' between records rejects the whole
					// string.
					if (((char) c) != ';')
						throw new IllegalArgumentException("Invalid environment");

					int length = Integer.parseInt(keyStr.toString());
					keyStr = new StringBuffer();
					if (length > 0) {
						char[] buffer = new char[length];
						// A short read means the stated length runs past the end of the input.
						if (rin.read(buffer, 0, length) != length)
							throw new IllegalArgumentException("Invalid environment");

						tmp.addElement(new String(buffer));
					}
				}
			}

			// An odd count leaves a key without a value, so the input is rejected; a later
			// duplicate key overwrites an earlier one.
			if (tmp.size() % 2 == 1)
				throw new IllegalArgumentException("Invalid environment");

			int n = tmp.size();
			for (int i = 0; i < n; i += 2) {
				result.put((String) tmp.elementAt(i), (String) tmp.elementAt(i + 1));
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid environment");
		}

		return result;

	}

	public static void setup(Hashtable info) {
		// _initialized is set only at the very end, so every call after the first completed one
		// does nothing, even with different info.
		if (!_initialized) {

			String filename = (String) info.get(CATJWS_TRACE_FILE);
			PrintStream ps = null;
			// A missing, empty or unopenable file name falls back to System.out.
			if (filename != null && filename.length() > 0) {
				try {
					FileOutputStream fo = new FileOutputStream(new File(filename));
					ps = new PrintStream(fo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (ps == null)
				ps = System.out;

			try {
				Class cat = Class.forName("com.lanvebex.catjwsinfra.CATServiceUtilities");
				// activateConsole is looked up and called reflectively with the chosen stream; any
				// failure is printed and setup continues.
				Method act = cat.getMethod("activateConsole", printStreamClass != null ? printStreamClass
					: (printStreamClass = classForName("java.io.PrintStream")));
				act.invoke(cat, ps);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			String liste = (String) info.get(CATJWS_TRACE_LIST);
			if (liste != null) {
				Hashtable t = new Hashtable();
				// Names are separated by '#', so "CATJWSCPP#CppDispatcher" activates both; only
				// the keys of t are used.
				StringTokenizer tk = new StringTokenizer(liste, "#");
				while (tk.hasMoreTokens())
					t.put(tk.nextToken(), liste);

				if (t.containsKey(TRACENAME))
					_trace.activate(true);

				for (Enumeration e = t.keys(); e.hasMoreElements();) {
					String name = (String) e.nextElement();
					CATTrace trace = CATTrace.getTrace(name);
					if (trace != null) {
						trace.activate(true);
						_trace.println("Activating trace " + name);
					}
				}

			}

			if (_trace.isActivated())
				_trace.println("CATJWSEnvironment.setup(" + info + ")");

			CATPersistencyManager.createInstance("JSystem", null);
			try {
				// Every entry of info, including the trace settings, is copied into this
				// environment before initLocalServer reads from it and before it is saved.
				_env = new CATEnvironment("Default");

				if (info != null) {
					// set environment variables
					Enumeration enume = info.keys();
					while (enume.hasMoreElements()) {
						String key = (String) enume.nextElement();
						String value = (String) info.get(key);

						_env.setValue(key, value);
					}
				}

				// first test that there is nothing in the environment
				initLocalServer();
				_env.save();

				CATServiceUtilities.getInstance().setCurrentEnvironment(_env);

				_session = new CATSession(null, "English", _env.getName(), null);
				CATSession.setCurrentSession(_session);

			} catch (CATEnvException e) {
				e.printStackTrace();
			}

			_initialized = true;

		}
	}

	private static void initLocalServer() {
		non_empty_block : {
			// The server is skipped when the simulation property is "true", when a service
			// directory is already configured, or when no port range is given.
			if ("true".equalsIgnoreCase(System
					.getProperty("CATJWS_SIMULATION_SERVER")))
				break non_empty_block;
			else if (_env.getValue("CATJWSServiceDirectory", null) != null)
				break non_empty_block;
			else {
				String local_ports = _env.getValue("CATJWS_LocalServer_Ports",
						null);
				_trace.println("CATJWS_LocalServer_Ports=" + local_ports);
				if (local_ports == null)
					break non_empty_block;

				try {
					// The range has the form first-last, so "8080-8082" gives first 8080 and last
					// 8082; a non-numeric bound is caught below and no server starts.
					int i = local_ports.indexOf('-');
					int first = Integer.parseInt(local_ports.substring(0, i));
					int last = Integer.parseInt(local_ports.substring(i + 1));
					// port keeps its value after the break, so it names the port actually bound;
					// if 8080 fails and 8081 binds, the URL uses 8081.
					int port = first;
					LocalServletManager servletManager = null;
					// Tries ports in ascending order until a server binds. If none binds, no
					// URL is written.
					for (; port <= last; port++) {
						try {
							servletManager = new LocalServletManager(_env
									.getValue("CATInstallPath", null), port);
							break;
						} catch (IOException ioe) {
							continue;
						}
					}
					if (servletManager == null)
						break non_empty_block;

					_trace.println("LocalServletManager listening on port "
							+ port);

					if (servletManager != null) {
						// '#'-separated names are passed to the server as its authorized visitors.
						String sso_visitors = _env.getValue(
								"CATJWS_SSO_Visitors", null);
						_trace
								.println("CATJWS_SSO_Visitors=" + sso_visitors);
						if (sso_visitors != null) {
							List list = new ArrayList();
							StringTokenizer tk = new StringTokenizer(
									sso_visitors, "#");
							while (tk.hasMoreTokens())
								list.add(tk.nextToken());
							servletManager.declareAuthorizedVisitors(list);
						}
					}
					String host = "localhost";
					try {
						// Falls back to "localhost" if the local host name cannot be resolved.
						host = InetAddress.getLocalHost().getHostName();
					} catch (UnknownHostException uhe) {
						if (_trace.isActivated())
							_trace.printStackTrace(uhe);
					}
					StringBuffer buffer = new StringBuffer();
					buffer.append("http://").append(host).append(':').append(
							port).append("/RootServlet");
					_trace
							.println("generated CATJWSServiceDirectory="
									+ buffer.toString());

					// Saved here, and setup saves the environment again after initLocalServer
					// returns.
					_env.setValue("CATJWSServiceDirectory", buffer.toString());
					_env.save();
				} catch (NumberFormatException nfe) {
					_trace.printStackTrace(nfe);
				} catch (CATEnvException cce) {
					_trace.printStackTrace(cce);
				}
			}
		}
	}

	/**
	 * Cache for the PrintStream class, filled on first use by the method lookup in setup.
	 */
	static Class printStreamClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, an Error that the Throwable catch in setup
	 * still prints.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
