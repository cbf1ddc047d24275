/*
 * Keeps one background thread connected as a client to host and port, reading one-byte commands
 * and passing 'R' requests to a CppSoapEngine that works on the same socket. bind starts the
 * thread and shutdown stops it. The static flag, socket and thread handle are the state these
 * calls share with run. A failed or lost connection is closed and retried each second while _alive
 * holds.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;

public class ServerListener implements Runnable {

  // Trace
  private static CATTrace trace = CATTrace.getTrace("CppDispatcher");
  
  /**
   * Set by bind; once it is non-null, any later bind throws.
   */
  private static Thread _messageLoopThread;
  
  /**
   * Written by bind and shutdown on the caller's thread and read by run on the listener thread,
   * hence volatile.
   */
  private static volatile boolean _alive;
  
  /**
   * Published by run so that shutdown, on another thread, can close it and make a blocked read
   * fail.
   */
  private static volatile Socket _socket;
  
  private int _port;
  private String _host;  
  private CppSoapEngine _engine;
  private CATSession _theSession;
	
  public static void bind(String host, int port, String sso_token) throws IOException {    
    if (sso_token != null && sso_token.length() > 0) {
      SSOUtilities.setAuthenticationCredential(sso_token);
    }
    
    boolean trace_enabled = trace.isActivated();
    if (trace_enabled) {
      trace.println("-> ServerListener.bind(" + host + ", " + port + ")");
    }
    
    if (_messageLoopThread != null) {
    	throw new IllegalStateException("A ServerListener is already running");
    }
    ServerListener listener = new ServerListener(host, port);
    // Set before start so the loop in run does not exit at once.
    _alive = true;
    _messageLoopThread = new Thread(listener);
    _messageLoopThread.start();

    if (trace_enabled) {
      trace.println("<- ServerListener.bind(" + host + ", " + port + ")");
    }
  }

  public static void shutdown() throws IOException {
    boolean trace_enabled = trace.isActivated();
    if (trace_enabled) {
      trace.println("-> ServerListener.shutdown()");
    }
    
    if (!_alive) {
    	throw new IllegalStateException("No ServerListener running");
    }
    
    // Cleared before the close. The read that then fails lands in run's catch, and the next test
    // of _alive ends the loop instead of reconnecting.
    _alive = false;
    Socket s = _socket;
    if (s != null) {
      try {
        s.close();
      }
      catch (IOException e) {
        if (trace_enabled) {
          trace.printStackTrace(e);
        }
      }
    }
    // wakes the listener blocked by 'Q'
    _messageLoopThread.interrupt();
    try {
		// Returns once run has left its loop. The interrupt also cuts short a pending one-second
		// retry sleep.
		_messageLoopThread.join();
	} catch (InterruptedException e) {
		if (trace.isActivated()) {
			trace.printStackTrace(e);
		}
	}
    
    if (trace_enabled) {
      trace.println("<- ServerListener.shutdown()");
    }
  }

  public static boolean isAlive() {
    return _alive;
  } 
	
  private ServerListener(String host, int port) throws IOException {    
    _host = host;
    _port = port;
    _engine = new CppSoapEngine();
	// Captured on the thread calling bind and installed on the listener thread at the top of run.
	_theSession = CATSession.getCurrentSession();
  }
  
  public void run() {

	CATSession.setCurrentSession(_theSession);
	  
	boolean trace_enabled = trace.isActivated();

    if (trace_enabled) {
      trace.println("-> ServerListener.run()");
    }

    Socket socket = null;
    InputStream in = null;
        
    while (_alive) {
      if (socket == null) {
        try {
          socket = new Socket(_host, _port);
          _socket = socket;
          // Covers a shutdown that ran between the connect and the publish of _socket. The closed
          // socket makes getInputStream throw, and the loop then ends.
          if (!_alive) {
            socket.close();
          }
          in = socket.getInputStream();
          _engine.setSocket(socket);
          if (trace_enabled) {
            trace.println("->   bind succeded");
          }
        }
        catch (IOException e) {
          if (trace_enabled) {
            trace.println("->   bind failed(" + e.getMessage() + "). Retrying...");
          }

          // Wait for one second before retrying
          try {
            Thread.sleep(1000);
          }
          catch (InterruptedException e2) {
            if (trace_enabled) {
              trace.printStackTrace(e2);
            }
          }
        }
        // Returns to the _alive test before any read, so a shutdown during the connect is seen.
        continue;
      }

      try {
        // Blocks for one command byte. Values other than 'R' and 'Q' are read and ignored.
        int message = in.read();
        if (message < 0) {
          throw new IOException("End of stream");
        }

        // 'R': process a request
        if (message == 82) {            
          _engine.processRequest();
        }
        // 'Q': block this listener
        else if (message == 81) {
          synchronized (this) {
            // Shutdown's interrupt ends this wait. The InterruptedException reaches the catch
            // below, the socket is closed, and the loop stops since _alive is false.
            wait();
          }
        }
      }
      catch (Throwable e) {
                
          if (trace_enabled) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            trace.println("->   Communication failure: " + e.getMessage());
            trace.println("->   Stack trace: " + sw.toString());
          }
          
          // Any failure, including end of stream, an engine error or an interrupted wait, drops
          // the connection. With socket null, the next pass reconnects if _alive still holds.
          try {
            socket.close();
          }
          catch (IOException ex2) {
            if (trace_enabled) {
              trace.println("IOException caught while closing socket");
              trace.printStackTrace(ex2);
            }
          }
          socket = null;
          in = null;
        }
      }

    if (trace_enabled) {
      trace.println("<- ServerListener.run()");
    }
  }
}
