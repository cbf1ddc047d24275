/*
 * Runs a small TCP server on the first free port from 1430 to 1440 that serves callbacks from the
 * remote ODT, one command per connection. The first line of each connection picks the action:
 * PRINT:<type> prints text to the console, READFILE and WRITEFILE copy a file between the socket
 * and disk, REDIRECT echoes lines to the console, and CLOSE: does nothing. The constructor binds
 * the port and starts a manager thread that accepts connections and gives each to its own
 * processor thread, which stays listed in _threads while it runs. marshall tells the remote side
 * the host, port and properties to use. stop clears _serverSocket, sends a CLOSE: connection to
 * wake the accept loop, closes the server socket and waits on the listed threads.
 */
package com.lanvebex.catjsystem.catjsyodt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class CATRemoteOdtSupportProxy {

	public final static String HOST_PARAM = "ProxyHost";

	public final static String PORT_PARAM = "ProxyPort";

	/**
	 * Commands are matched with startsWith on the first line, so the trailing colon is part of
	 * what the sender must write.
	 */
	public final static String CLOSE_CMD = "CLOSE:";

	public final static String PRINT_CMD = "PRINT:";

	public final static String READFILE_CMD = "READFILE";

	public final static String WRITEFILE_CMD = "WRITEFILE";

	public final static String REDIRECT_CMD = "REDIRECT";

	public final static String STACK_TAG = "_STACK_";

	/**
	 * Type codes follow PRINT: on the command line, e.g. "PRINT:2" selects the stack layout.
	 */
	public final static int TRACE_TYPE = 0;

	public final static int TITLE_TYPE = 1;

	public final static int STACK_TYPE = 2;

	/**
	 * Status values are sent as the first reply line of READFILE and WRITEFILE, followed by '\n'.
	 */
	public final static String OK_STATUS = "OK";

	public final static String FILE_NOT_FOUND_STATUS = "NOTFOUND";

	public final static String ERROR_STATUS = "ERROR";

	/**
	 * Base directory for READFILE and, through adlOut, for WRITEFILE; when null, isInsideBase
	 * falls back to ADL_ODT_TMP.
	 */
	private String adlIn;

	private String adlOut;

	protected ServerSocket _serverSocket;

	/**
	 * Processor threads add and remove themselves here; stop iterates over a clone so removals
	 * during its joins do not shift the indexes.
	 */
	private Vector _threads;

	/**
	 * The range is inclusive, so eleven ports are tried in order.
	 */
	private static int _startPort = 1430;

	private static int _endPort = 1440;

	/**
	 * Holds the bound port once the constructor's loop breaks; marshall sends it and stop connects
	 * to it.
	 */
	private int _port;

	private Properties _env;

	/**
	 * Loops on accept and starts one processor thread per connection. Any Throwable is ignored and
	 * accept retried unless _serverSocket has been cleared, which is how stop ends this thread.
	 */
	private static class OdtSupportSocketManager extends Thread {

		private final CATRemoteOdtSupportProxy proxy;

		private OdtSupportSocketManager(CATRemoteOdtSupportProxy proxy) {
			this.proxy = proxy;
		}

		public void run() {
			while (true) {
				try {
					Socket socket = proxy._serverSocket.accept();
					OdtRequestProcessor procs = new OdtRequestProcessor(proxy, socket);
					procs.start();
				} catch (Throwable e) {
					if (proxy._serverSocket == null) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Registers itself before handling its single request and deregisters afterwards, so stop can
	 * wait on requests still in progress.
	 */
	private static class OdtRequestProcessor extends Thread {

		private Socket _socket;

		private final CATRemoteOdtSupportProxy proxy;

		public OdtRequestProcessor(CATRemoteOdtSupportProxy proxy, Socket socket) {
			this.proxy = proxy;
			this._socket = socket;
		}

		public void run() {
			proxy.startThread(this);

			proxy.processRequest(_socket);

			proxy.stopThread(this);
		}
	}

	/**
	 * _serverSocket is cleared before anything else so the manager thread, failing on its next
	 * accept, sees null and returns. The CLOSE: connection makes a pending accept return; it is
	 * then handled as a no-op. Each listed thread is joined for up to timeout ms, so the total
	 * wait can reach timeout times the thread count.
	 */
	public void stop(long timeout) {
		try {
			ServerSocket serverSocket = _serverSocket;
			_serverSocket = null;
			Socket socket = new Socket("localhost", _port);
			socket.getOutputStream().write(CLOSE_CMD.getBytes());
			socket.getOutputStream().flush();
			socket.close();
			serverSocket.close();
		} catch (IOException e) {
			System.out.println("Warning: could not stop ServerSocket.");
		}

		Vector threads = (Vector) (_threads.clone());
		for (int i = 0; i < threads.size(); i++) {
			Thread thread = (Thread) (threads.elementAt(i));
			try {
				thread.join(timeout);
				if (thread.isAlive()) {
					System.out.println("Warning: a socket is still open.");
				}
			} catch (InterruptedException e) {
				System.out.println("Warning: InterruptedException while waiting for thread.");
				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing ADL_ODT_IN or ADL_ODT_OUT only prints an error, since file requests then fall back
	 * to ADL_ODT_TMP. Throws RuntimeException if no port in the range can be bound or an
	 * unexpected error occurs while binding.
	 */
	public CATRemoteOdtSupportProxy(Properties env) throws RuntimeException {
		_env = env;

		adlIn = System.getProperty("ADL_ODT_IN");
		if (adlIn == null) {
			System.out.println(
					"Error: env. var. 'ADL_ODT_IN' missing. Use java parameter ADL_ODT_IN=[input Adele directory]");
		}

		adlOut = System.getProperty("ADL_ODT_OUT");
		if (adlOut == null) {
			System.out.println(
					"Error: env. var. 'ADL_ODT_OUT' missing. Use java parameter ADL_ODT_OUT=[output Adele directory]");
		}

		// A BindException means the port is taken, so the next port is tried; any other error
		// aborts at once.
		for (_port = _startPort; _port <= _endPort; _port++) {
			try {
				_serverSocket = new ServerSocket(_port);
				break;
			} catch (BindException e) {
				System.out.println("bind exception");
				e.printStackTrace();
			} catch (Throwable e) {
				// something unexpected happened, give up
				System.out.println("Error while creating a ServerSocket:");
				e.printStackTrace();
				throw new RuntimeException("Error while creating a ServerSocket");
			}

		}

		if (_serverSocket == null) {
			System.out.println("Error: could not create a ServerSocket in ports range [" + _startPort + "-" + _endPort
					+ "].");
			throw new RuntimeException("Could not create a ServerSocket in ports range [" + _startPort + "-" + _endPort
					+ "].");
		}

		// Created before the manager starts, because processor threads, spawned only by the
		// manager, register themselves in it.
		_threads = new Vector();

		OdtSupportSocketManager manager = new OdtSupportSocketManager(this);
		manager.start();
	}

	public void startThread(Thread thread) {
		_threads.addElement(thread);
	}

	public void stopThread(Thread thread) {
		_threads.removeElement(thread);
	}

	/**
	 * Writes "ProxyHost=host", "ProxyPort=port", then the count of _env entries and one
	 * "key=value" line each, then every system property with no count before them. An env of two
	 * entries gives "ProxyHost=h", "ProxyPort=1430", "2", "A=1", "B=2", followed by the system
	 * properties until the stream ends.
	 */
	public void marshall(OutputStream os) throws IOException {

		os.write(HOST_PARAM.getBytes());
		os.write('=');
		os.write(getHost().getBytes());
		os.write('\n');

		os.write(PORT_PARAM.getBytes());
		os.write('=');
		os.write(String.valueOf(getPort()).getBytes());
		os.write('\n');

		os.write(String.valueOf(_env.size()).getBytes());
		os.write('\n');

		Enumeration keys = _env.keys();
		while (keys.hasMoreElements()) {
			String var = (String) (keys.nextElement());
			String value = _env.getProperty(var);
			// getProperty gives null for a value that is not a String, so such an entry is still
			// sent, with an empty value, to keep the line count right.
			if (value == null) {
				value = "";
			}

			os.write(var.getBytes());
			os.write('=');
			os.write(value.getBytes());
			os.write('\n');
		}

		// Add System properties
		keys = System.getProperties().keys();
		while (keys.hasMoreElements()) {
			String var = (String) (keys.nextElement());
			String value = System.getProperty(var);
			if (value != null) {
				os.write(var.getBytes());
				os.write('=');
				os.write(value.getBytes());
				os.write('\n');
			}
		}

	}

	/**
	 * Falls back to "localhost" when the local host name cannot be resolved.
	 */
	public String getHost() {
		String host = "localhost";
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			System.out.println("Warning: could not resolve local hostname.");
		}

		return host;
	}

	public int getPort() {
		return _port;
	}

	/**
	 * Handles exactly one command, then always closes the input stream and the socket. Only
	 * IOException is caught here; errors inside PRINT handling are caught by its own block.
	 */
	protected void processRequest(Socket socket) {
		InputStream is = null;

		try {
			is = socket.getInputStream();

			String cmd = CATTools.readLine(is);
			if (cmd.startsWith(PRINT_CMD)) {
				try {
					// The type is the text after "PRINT:", e.g. "PRINT:1" gives TITLE_TYPE; a
					// non-numeric type is reported and nothing is printed.
					int type = Integer.parseInt(cmd.substring(PRINT_CMD.length()));
					requestPrint(is, type);
				} catch (Exception e) {
					System.out.println("Warning: Exception while flushing PRINT command:");
					e.printStackTrace();
				}
			} else if (cmd.startsWith(READFILE_CMD)) {
				String fileName = CATTools.readLine(is);
				requestReadFile(fileName, socket);
			} else if (cmd.startsWith(WRITEFILE_CMD)) {
				String fileName = CATTools.readLine(is);
				requestWriteFile(fileName, socket);
			} else if (cmd.startsWith(REDIRECT_CMD)) {
				requestRedirect(socket);
			} else if (cmd.startsWith(CLOSE_CMD)) {
				// nothing to do
			} else {
				System.out.println("Warning: unknown command from OdtSupportProxy: [" + cmd+ "]");
			}
		} catch (IOException e) {
			System.out.println("Warning: Exception in CATRemoteOdtSupportProxy.processRequest:");
			e.printStackTrace();
		} finally {
			// close the input stream
			CATTools.closeSafe(is);

			// close the socket
			CATTools.closeSafe(socket);
		}
	}

	/**
	 * Holds the System.out lock so a block from one request is not interleaved with output from
	 * others. Type 0 prints the rest of the stream as is. Type 1 prints a blank line and then the
	 * rest in a full box. Type 2 boxes the lines before the _STACK_ marker as a title, then prints
	 * the remainder with only a left border and no top line. Any other type prints nothing.
	 */
	private void requestPrint(InputStream is, int type) throws IOException {
		synchronized (System.out) {
			switch (type) {
				case TRACE_TYPE:
					CATTools.printLine(CATTools.readAll(is));
					break;

				case TITLE_TYPE:
					System.out.println("");
					CATTools.printFramed(CATTools.readAll(is), true, true);
					break;

				case STACK_TYPE:
					System.out.println("");

					StringBuffer msg = new StringBuffer(CATTools.readLine(is));

					String line;
					while (((line = CATTools.readLine(is)) != null) && !(line.equals(STACK_TAG))) {
						msg.append('\n');
						msg.append(line);
					}

					CATTools.printFramed(msg.toString(), true, true);
					CATTools.printFramed(CATTools.readAll(is), false, false);
					break;
			}
		}
	}

	/**
	 * Replies "OK" and the file's bytes, or "NOTFOUND" when the path lies outside the input base
	 * or cannot be opened. fileName is opened as given, relative paths resolving against the
	 * working directory.
	 */
	private void requestReadFile(String fileName, Socket socket) {
		FileInputStream fis = null;
		OutputStream os = null;

		try {
			os = socket.getOutputStream();
		} catch (IOException e2) {
			System.out.println("Warning: could not open OutputStream on Socket.");
			return;
		}

		try {
			if (!isInsideBase(adlIn, fileName)) {
				throw new FileNotFoundException(fileName);
			}
			fis = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			System.out.println(
					"Warning: file requested by ODT doesn\'t exist [" + adlIn + File.separator + fileName + "].");

			try {
				os.write((FILE_NOT_FOUND_STATUS + "\n").getBytes());
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			CATTools.closeSafe(os);
			return;
		}

		byte[] bytes = new byte[256];
		int length;
		try {
			os.write((OK_STATUS + "\n").getBytes());
			// Copies in 256-byte chunks until read returns -1, which ends the reply.
			while ((length = fis.read(bytes)) > 0) {
				os.write(bytes, 0, length);
			}
			os.flush();
		} catch (Exception e) {
			System.out.println("Warning: file requested by ODT couldn\'t be send fully [" + adlIn + File.separator
					+ fileName + "].");
			e.printStackTrace();
		}

		// close the streams and return
		CATTools.closeSafe(fis);

		CATTools.closeSafe(os);

		return;
	}

	/**
	 * Replies "ERROR" when the path lies outside the output base or the file cannot be created,
	 * else "OK", then stores all remaining socket bytes until end of stream. "OK" is sent before
	 * any data is read, so it only confirms that the file was opened.
	 */
	private void requestWriteFile(String fileName, Socket socket) {
		FileOutputStream fos = null;
		InputStream is = null;
		OutputStream os = null;

		try {
			is = socket.getInputStream();
		} catch (IOException e2) {
			System.out.println("Warning: could not open InputStream on the Socket.");
			return;
		}

		try {
			os = socket.getOutputStream();
		} catch (IOException e2) {
			System.out.println("Warning: could not open OutputStream on the Socket.");

			CATTools.closeSafe(is);
			return;
		}

		try {
			if (!isInsideBase(adlOut, fileName)) {
				throw new IOException("File outside of output directory: " + fileName);
			}
			File file = new File(fileName);
			File path = file.getParentFile();
			// Missing parent directories are created so the sender can write into new
			// subdirectories of the output base.
			if (path != null && !path.exists()) {
				path.mkdirs();
			}

			fos = new FileOutputStream(file);
		} catch (Exception e) {
			System.out.println(
					"Warning: could not create file requested by ODT [" + adlOut + File.separator + fileName + "].");

			try {
				os.write((ERROR_STATUS + "\n").getBytes());
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			CATTools.closeSafe(is);
			CATTools.closeSafe(os);

			return;
		}

		try {
			os.write((OK_STATUS + "\n").getBytes());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			byte[] bytes = new byte[256];
			int length;
			while ((length = is.read(bytes)) > 0) {
				fos.write(bytes, 0, length);
			}
		} catch (Exception e) {
			System.out.println("Warning: file requested by ODT couldn\'t be stored fully [" + adlIn + File.separator
					+ fileName + "].");
			e.printStackTrace();
		}

		// close the streams and return
		CATTools.closeSafe(is);
		CATTools.closeSafe(fos);
		CATTools.closeSafe(os);

		return;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links, so "/data/out/../in/x" under base
	 * "/data/out" becomes "/data/in/x" and is rejected. Matching against the base plus a separator
	 * keeps "/data/output/x" from passing as inside "/data/out". The base itself is accepted, and
	 * a resolution failure rejects.
	 */
	private static boolean isInsideBase(String base, String fileName) {
		// Without its input or output directory, a file is served only inside the ODT's
		// temporary directory.
		if (base == null) {
			base = System.getProperty("ADL_ODT_TMP");
		}
		if (base == null) {
			return false;
		}
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = new File(fileName).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.equals(basePath) || filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Echoes each received line until the peer closes. The lock is taken per line, so other output
	 * may appear between redirected lines.
	 */
	private void requestRedirect(Socket socket) {
		InputStream is;

		try {
			is = socket.getInputStream();
		} catch (IOException e) {
			System.out.println("Warning: could not open InputStream on the Socket.");
			return;
		}

		try {
			String msg;
			while ((msg = CATTools.readLine(is)) != null) {
				synchronized (System.out) {
					System.out.println(msg);
				}
			}
		} catch (Exception e) {
			System.out.println("Warning: redirect stream closed.");
			e.printStackTrace();
		}

		CATTools.closeSafe(is);
	}

}
