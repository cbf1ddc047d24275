package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.CATTrace;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

/**
 * Listens for the C++ servers connecting back to this web server, and gives each accepted
 * socket to the oldest connection waiting for one (a connection queues itself before it
 * starts its server). A socket nobody waits for is closed.
 */
public class SocketManager implements Runnable
{
	private static CATTrace _trace = CATTrace.getTrace("CppDispatcher");

	private ServerSocket _serverSocket;
	/**
	 * Kept in arrival order, so the first connection to queue gets the first accepted socket.
	 */
	private LinkedList _waiting = new LinkedList();

	/**
	 * Opens the server socket on a free port and starts accepting.
	 * @return false if the socket cannot be opened.
	 */
	public boolean init()
	{
		try
		{
			// Port 0 lets the system choose a free port. Read it through getPort(), which only
			// works after init() has returned true.
			_serverSocket = new ServerSocket(0);
		}
		catch (IOException e)
		{
			if (_trace.isActivated())
				_trace.printStackTrace(e);
			return false;
		}
		Thread thread = new Thread(this, "CATJWSSocketManager");
		// A daemon thread does not keep the JVM running once other threads finish.
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	public int getPort()
	{
		return _serverSocket.getLocalPort();
	}

	public synchronized void addWaitingConnection(RemoteConnection connection)
	{
		_waiting.addLast(connection);
	}

	public synchronized void removeWaitingConnection(RemoteConnection connection)
	{
		_waiting.remove(connection);
	}

	public void run()
	{
		while (!_serverSocket.isClosed())
		{
			Socket socket;
			try
			{
				socket = _serverSocket.accept();
			}
			catch (IOException e)
			{
				// Any accept failure, including the server socket being closed, ends this thread
				// for good.
				return;
			}
			RemoteConnection connection;
			// This uses the same lock as add and remove, so a connection removed before its socket
			// arrives is never handed one.
			synchronized (this)
			{
				connection = _waiting.isEmpty() ? null : (RemoteConnection) _waiting.removeFirst();
			}
			if (connection != null)
			{
				if (_trace.isActivated())
					_trace.println("SocketManager: connection accepted from " + socket.getInetAddress());
				connection.setSocket(socket);
			}
			else
			{
				if (_trace.isActivated())
					_trace.println("SocketManager: no connection waiting, socket closed");
				try
				{
					socket.close();
				}
				catch (IOException e)
				{
					// ignored
				}
			}
		}
	}
}
