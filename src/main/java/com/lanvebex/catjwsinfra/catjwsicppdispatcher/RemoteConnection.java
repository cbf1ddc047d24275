package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.CATAlarmManager;
import com.lanvebex.catjsystem.CATIAlarmListener;
import com.lanvebex.catjsystem.CATISessionListener;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Class holding the information relative to a client connection.
 */
public class RemoteConnection implements IRemoteConnection , CATIAlarmListener, CATISessionListener {

	/**
	 * socket connected to the server
	 */
	private Socket _socket;

	/**
	 * information relative to the connection
	 */
	private InputStream _input;
	private OutputStream _output;

	private String _curname;

	/**
	 * statistics relative to the connection
	 */
	private int _nbRequest;
	private long _totalServiceTime;
	private long _beginServiceTime;
	private long _endServiceTime;

	/**
	 * remote host information
	 */
	private RemoteHost _host;

	/**
	 * authentication information and server name
	 */
	private String _clientId;
	private String _serverId;

	/**
	 * SSO key
	 */
	private SSOKey _ssokey;
	
	private boolean _isDead;

	private boolean _timedOut;
	
	private CATSession _session;

	private static int _connectionNumber = 0;

	private static CATIMonitor _monitor = CATMonitorManager.get("CppDispatcher");

	/**
	* Initialize the connection with a server manager's host.
	* <br><b>Role:</b> After having been queued in the <tt>socketManager</tt> in order to be given
	* a socket, initialize the connection information wait for the socket to be initialized
	* and create the I/O streams.
	* @param socketManager the socket Manager which will pass us the socket.
	* @param host the host passed to the started server.
	* @param port the port passed to the started server.
	* @param token the optional token passed to the started server.
	* @param maxTimeToWait the maximum time to wait for the socket.
	* @return true if initialization is succesful, false otherwise.
	*/
	public boolean init(SocketManager socketManager, String host, int port, String token, int maxTimeToWait) {

		// init must be preceded by mapHost, since startServer is called on _host with the
		// _clientId that mapHost obtained.
		try {
			// queue ourselves into the socket manager to get a socket
			socketManager.addWaitingConnection(this);

			// initialize the connection
			_connectionNumber++;
			// The counter is static and unsynchronized, so concurrent inits may produce the same
			// name; the name is passed to the server as -as_connection.
			_curname = "Connection" + _connectionNumber;
			if(_monitor.isTracing(1))_monitor.traceText("RemoteConnection.init curname "+_curname);

			// start the server on the specified host.
			List serverArgs = new ArrayList();
			serverArgs.add("-as_host");
			serverArgs.add(host);
			serverArgs.add("-as_port");
			serverArgs.add(String.valueOf(port));
			serverArgs.add("-as_connection");
			serverArgs.add(_curname);
			if (token != null) {
				serverArgs.add("-as_token");
				serverArgs.add(token);
			}
			// Any exception from here on leads to close(), which also stops the server if one was
			// started.
			_serverId = _host.startServer(_clientId, (String[]) serverArgs.toArray(new String[serverArgs.size()]));

			if (_serverId == null) {
				// the server could not start
				socketManager.removeWaitingConnection(this);
 				// The connection is dequeued so the socket manager never hands a socket to a
 				// connection that gave up.
 				return false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			close();
			return false;
		}

		try {
			// wait for a socket
			synchronized (this) {
				if (_socket == null) {
					if (_monitor.isTracing(1))
						_monitor.traceText("RemoteConnection.wait for the socket : maxTimeTowait=" + maxTimeToWait);

					// Create an alarm
					CATAlarmManager.getInstance().create(maxTimeToWait, this);

					// blocks the thread until a socket has been get.
					if (_monitor.isTracing(1))
						_monitor.traceText("RemoteConnection.wait start...");
					// Loops to absorb spurious and interrupt wakeups. The loop exits once a
					// socket is set or the timeout alarm has fired.
					while (_socket == null && !_timedOut) {
						try {
							this.wait();
						}
						catch (InterruptedException exc) {
							if (_monitor.isTracing(1))
								_monitor.traceException("Interrupted exception: ", exc);
						}
					};
					if (_monitor.isTracing(1))
						_monitor.traceText("RemoteConnection.wait ... ended");
				}
			}

			// we got the socket, initialize I/O streams
			if (_socket != null) {
				// Streams are only created once the socket arrived; until then getInputStream and
				// getOuputStream return null.
				_input = _socket.getInputStream();
				_output = _socket.getOutputStream();
				return true;
			}
			else {
				// we could not get a socket: leave the queue, so that a later socket goes to a
				// connection still waiting
				socketManager.removeWaitingConnection(this);
				close();
				return false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void beginService() {
		_beginServiceTime = System.currentTimeMillis();
		_endServiceTime = 0;
		// Resetting _endServiceTime to 0 marks the connection busy for isFree and for the alarm's
		// keep-alive.
		if(_monitor.isTracing(1))_monitor.traceText("RemoteConnection.beginService "+_curname+" "+_beginServiceTime);	
	}

	public void close() {

		try {
			CATSession.getCurrentSession().removeSessionListener(this);
		} catch (Throwable e) {
			if(_monitor.isTracing(1))_monitor.traceException("Error removing session listener", e);
		}

		if(_monitor.isTracing(1))_monitor.traceText("RemoteConnection.close "+_curname);
		// Set before closing streams so a concurrent alarm stops writing 'T' and stops
		// rescheduling itself.
		_isDead = true;
		if (_output != null) {
			try {
				// 'Q' is written before closing so the server sees an explicit end; write errors
				// are only traced.
				_output.write('Q');
				_output.flush();
				_output.close();
				 
			}
			catch (Exception e) {
				if(_monitor.isTracing(1))_monitor.traceException(_curname+" error closing output",e);
 			}
		}

		if (_input != null) {
			try {
				_input.close();
			}
			catch (Exception e) {
				if(_monitor.isTracing(1))_monitor.traceException(_curname+" error closing input",e);
			}
		}

		if (_socket != null) {
			try {
				_socket.close();
			}
			catch (Exception e) {
				if(_monitor.isTracing(1))_monitor.traceException(_curname+" error closing socket",e);
			}
		}

		try {
			_host.stopServer(_clientId, _serverId);
		}
		catch (Exception e) {
			if(_monitor.isTracing(1))_monitor.traceException(_curname+" error stopping server",e);
		}
	}

	public void endService() {
		_endServiceTime = System.currentTimeMillis();
		_nbRequest++;
		_totalServiceTime += _endServiceTime - _beginServiceTime;
		if(_monitor.isTracing(1))_monitor.traceText("RemoteConnection.endService "+_curname+" numberOfRequest "+ _nbRequest+" totalserviceTime "+_totalServiceTime);	
	}

	public long getMeanServiceTime() {
		// Throws ArithmeticException when called before any endService, since _nbRequest is then
		// 0.
		return _totalServiceTime / _nbRequest;
	}

	public String getName() {
		return _curname;
	}

	public int getNumberOfTransactions() {
		return _nbRequest;
	}

	public boolean isFree() {
		// True after at least one endService and no later beginService; a fresh connection reads
		// as busy.
		return _endServiceTime != 0;
	}

	public synchronized void setSocket(Socket sock) {
		_socket = sock;
		if(_monitor.isTracing(1))_monitor.traceText("Waking up remote connection...");
		// Wakes the thread blocked in init; must run under the monitor, hence synchronized.
		notify();
	}

	public InputStream getInputStream() {
		return _input;
	}

	public OutputStream getOuputStream() {
		return _output;
	}

	public boolean mapHost(RemoteHost host) {
		_host = host;
		_clientId = _host.authenticate();
		return _clientId != null;
	}

	@Override
	public void alarm() {
		synchronized (this) {
			// No socket yet: this was the init timeout alarm, so the waiting thread is woken.
			if (_socket == null) {
				_timedOut = true;
				this.notify();
				if(_monitor.isTracing(1))_monitor.traceText("RemoteConnection.init TimeOut");	
			} else if (!_isDead) {
				// Only an idle connection gets the 'T' renewal byte, so it never interleaves with
				// a request being streamed.
				if (isFree()) { 
					try {
						if (_monitor.isTracing(1))_monitor.traceText("RemoteConnection : renew connection");
						_output.write('T');
						_output.flush();
					} catch (IOException e) {
						if (_monitor.isTracing(1))_monitor.traceException("Unexpected error", e);
					}
				}
				// Rearms every 60000 ms (one minute) until the connection is closed.
				CATAlarmManager.getInstance().create(60000, this);
			} 
		}
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catjwsinfra.catjwsicppdispatcher.IRemoteConnection#getMappedHost()
	 */
	public RemoteHost getMappedHost() {
		return _host;
	}

	@Override
	public void close(CATSession session) {
		if (_monitor.isTracing(1))_monitor.traceText("RemoteConnection close");
		// Called when the session ends; returns this connection to the pool for deletion under its
		// SSO key.
		RemoteConnectionManager.getInstance()._pool.deleteRemoteConnection(_ssokey, this);
	}

	@Override
	public void setSSOKey(SSOKey ssokey) {
		// Only the first key is kept, so the listener and the periodic alarm are registered once
		// per connection.
		if (_ssokey == null) {
			if (_monitor.isTracing(1))_monitor.traceText("RemoteConnection setSSOKey");
			_ssokey = ssokey;
			_session = CATSession.getCurrentSession();
			_session.addSessionListener(this);
			// periodic alarm renewing the idle connection
			CATAlarmManager.getInstance().create(60000, this);
		}
	}

}
