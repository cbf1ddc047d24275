/*
 * Emulates a network socket entirely in memory so HTTP requests can be served in-process. The
 * caller gets the output stream and writes a full request into a byte buffer. The first read from
 * the input stream parses that buffer as a LocalSocketRequest and dispatches it. In reentrant mode
 * the request goes to CATServletManager.internalService; otherwise it goes to a static
 * LocalServletManager shared by all non-reentrant sockets. The captured LocalSocketResponse bytes
 * are then returned byte by byte, so writing must finish before the first read.
 */
package com.lanvebex.catjsystem.catjsyhttp.localserver;

import com.lanvebex.catjsystem.CATParsedURL;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Socket that serves HTTP requests in-process, either through the local
 * servlet manager or by reentrancy on the back-end.
 */

public class LocalSocket extends Socket
{
	// trace
	private static final CATTrace _trace =
		CATTrace.getTrace("LocalSocket");
	// boolean indicating if reentrency on the back-end must be used
	private boolean reentrantMode;

	// Output stream
	private ByteArrayOutputStream outputStream;

	/**
	 * Local servlet manager, created on first use of a non-reentrant socket.
	 */
	private static LocalServletManager localServletManager;

	/**
	 * Constructor at which an URL is passed
	 */
	public LocalSocket(boolean iReentrantMode, CATParsedURL iURL)
	{
		_trace.println("New LocalSocket for URL "
			+ iURL.getUri()
			+ (iReentrantMode ? " reentrancy" : " server simulation"));
		reentrantMode = iReentrantMode;
	}

	/**
	 * Nothing is released because no connection or descriptor is held; the buffers are simply left
	 * to the garbage collector.
	 */
	public synchronized void close() throws IOException
	{
	}

	/**
	 * No peer is tracked, so null is returned; the other address, port and option getters below
	 * return fixed values, and the setters ignore their arguments.
	 */
	public InetAddress getInetAddress()
	{
		return null;
	}

	public InputStream getInputStream() throws IOException
	{
		// init runs before the stream is handed out, so the shared local server exists by the time
		// ResponseStream.read dispatches a request.
		init();
		return new ResponseStream(this);
	}

	public boolean getKeepAlive() throws SocketException
	{
		return true;
	}

	public InetAddress getLocalAddress()
	{
		return null;
	}

	public int getLocalPort()
	{
		return -1;
	}

	public OutputStream getOutputStream() throws IOException
	{
		init();
		// Each call replaces the buffer, so bytes written through an output stream returned
		// earlier are no longer seen by the next read.
		outputStream = new ByteArrayOutputStream();
		return outputStream;
	}

	public int getPort()
	{
		return -1;
	}

	public synchronized int getReceiveBufferSize() throws SocketException
	{
		return -1;
	}

	public synchronized int getSendBufferSize() throws SocketException
	{
		return -1;
	}

	public int getSoLinger() throws SocketException
	{
		return -1;
	}

	public synchronized int getSoTimeout() throws SocketException
	{
		return -1;
	}

	public boolean getTcpNoDelay() throws SocketException
	{
		return false;
	}

	public void setKeepAlive(boolean on) throws SocketException
	{
	}

	public synchronized void setReceiveBufferSize(int size) throws SocketException
	{
	}

	public synchronized void setSendBufferSize(int size) throws SocketException
	{
	}

	public void setSoLinger(boolean on, int timeout) throws SocketException
	{
	}

	public synchronized void setSoTimeout(int timeout) throws SocketException
	{
	}

	public void setTcpNoDelay(boolean on) throws SocketException
	{
	}

	public void shutdownInput() throws IOException
	{
	}

	public void shutdownOutput() throws IOException
	{
	}

	public String toString()
	{
		// The identity hash tells instances apart in trace output.
		return "LocalSocket" + System.identityHashCode(this);
	}

	private void init()
	{
		if (!reentrantMode)
		{
			// The manager is created once and kept in a static field, so later non-reentrant
			// sockets reuse it and its initialization.
			if (localServletManager == null)
			{
				_trace.println("Initialize local server ");
				localServletManager = new LocalServletManager();
				CATEnvironment env = CATSession.getCurrentSession().getEnv();
				// The in-server flag is forced to true only for the duration of init and is then
				// restored to whatever value it had before.
				boolean cInServer = CATUtilities.isInServer();
				CATUtilities.setInServer(true);
				localServletManager.init(env.getValue("CATInstallPath", null));
				CATUtilities.setInServer(cInServer);
			}
		}
	}

	private static class ResponseStream extends InputStream
	{
		ByteArrayInputStream bais;
		private final LocalSocket socket;

		private ResponseStream(LocalSocket iSocket)
		{
			socket = iSocket;
		}

		public int read() throws IOException
		{
			// A non-empty request buffer means a new request is waiting, so this read sends it to
			// the server before returning any byte.
			if (socket.outputStream != null && socket.outputStream.size() > 0) // 1st access to response
			{
				byte[] output = socket.outputStream.toByteArray();
				// Clearing the buffer makes the following reads consume the stored response
				// instead of dispatching the same request again.
				socket.outputStream.reset();

				_trace.println("Sending request to local server...");

				LocalSocketRequest request =
					new LocalSocketRequest(new ByteArrayInputStream(output), "localhost", 80);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				LocalSocketResponse response =
					new LocalSocketResponse(baos, request);

				if (socket.reentrantMode)
				{
					LocalServletRequest servletRequest =
						new LocalServletRequest(
							request,
							response);
					CATServletManager.internalService(
						CATSession.getCurrentSession(),
						request.getServletPath(),
						request.getPathInfo(),
						servletRequest);
				} else
				{

					boolean cInServer = CATUtilities.isInServer();

					// keep the current session to restore it after the local server call
					CATSession currentSession = null;
					// The current session is saved only when the caller is already in server mode,
					// and only in that case is it put back after service returns.
					if (cInServer)
					{
						currentSession = CATSession.getCurrentSession();
					}

					CATUtilities.setInServer(true);

					localServletManager.service(request, response);

					if (cInServer)
					{
						CATSession.setCurrentSession(currentSession);
					}

					CATUtilities.setInServer(cInServer);
				}

				_trace.println("Returning to client...");
				// endOfStream writes any pending headers and the chunked trailer into baos before
				// its bytes are copied for reading.
				response.endOfStream();
				bais = new ByteArrayInputStream(baos.toByteArray());
			}
			// Once the buffered response is exhausted, this returns -1, which is end of stream for
			// the client.
			return bais.read();
		}
	}
}
