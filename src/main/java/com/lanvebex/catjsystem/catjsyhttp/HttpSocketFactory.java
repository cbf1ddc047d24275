/*
 * Hands out TCP sockets for HTTP connections and keeps released ones in a pool, matched by host
 * and port, for later reuse. getSocket first looks for a free socket to the same host and port,
 * and otherwise calls buildSocket. That call can return an in-process LocalSocket, a plain socket
 * (direct or through the HTTP proxy) or an SSL socket from buildSSLSocket, which tunnels through
 * the HTTPS proxy with a CONNECT handshake. releaseSocket moves a socket back to the free list
 * with its last-use time, and terminateSocket closes it and drops it. alarm, registered by the
 * constructor and re-registered on each run, closes free sockets idle for at least
 * keepAliveTimeout.
 */
package com.lanvebex.catjsystem.catjsyhttp;

import com.lanvebex.catjsystem.CATAlarmManager;
import com.lanvebex.catjsystem.CATIAlarmListener;
import com.lanvebex.catjsystem.CATILogin;
import com.lanvebex.catjsystem.CATLogin;
import com.lanvebex.catjsystem.CATParsedURL;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalSocket;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  This class implements a TCP socket factory and pool.
 *  The HttpConnection uses it to get a socket.  A unique
 *  instance of this socket pool exist in the VM.
 */
public class HttpSocketFactory implements CATIAlarmListener
{

   //------------------------------------------------------------------------
   // STATIC VARIABLES
   //------------------------------------------------------------------------

   private static HttpSocketFactory _instance = null;
   /**
    * Sockets move between _freeSockets and _usedSockets; a socket is never in both lists. Only
    * _freeSockets is locked, by getSocket, releaseSocket, terminateSocket and alarm.
    */
   private Vector _freeSockets = new Vector(); // available sockets
   private Vector _usedSockets = new Vector(); // currently used sockets

   /**
    * All trace output in this class is guarded by isTracing(1), so the message strings are only
    * built when tracing is on.
    */
   private static CATIMonitor mon = CATMonitorManager.get("SocketFactory");

   private static String _networkIP = null;
   /**
    * Host names already found to resolve inside the local network prefix; only positive results
    * are stored, and entries are never removed.
    */
   private static Vector _localHosts = null;

   //------------------------------------------------------------------------
   // CONSTRUCTOR
   //------------------------------------------------------------------------

   /**
    * Constructor
    */
   private HttpSocketFactory() 
   {
      // Register an alarm to kill unused socket
      CATAlarmManager.getInstance().create(HttpConnection.keepAliveTimeout, this);
   }

   /**
    * Utility to get the socket factory instance.
    * You can only have one instance per JVM.
    */
   protected static HttpSocketFactory getInstance()
   {
      // Created lazily on first use, and that first construction also schedules the idle-socket
      // alarm.
      if (_instance==null) _instance = new HttpSocketFactory();
      return _instance;
   }

   //------------------------------------------------------------------------
   // CREATE SOCKET
   //------------------------------------------------------------------------

   /**
    * Create a new socket or a used one if
    * exist in the soket pool.
    */
   public HttpSocket getSocket(CATParsedURL url) throws UnknownHostException, IOException
   {
      HttpSocket sock;

      // Try to find a socket in the pool
      synchronized (_freeSockets)
      {
         // Matching compares the host string and port only; the first match is moved to the used
         // list before it is returned.
         for (Enumeration e=_freeSockets.elements(); e.hasMoreElements();)
         {
            sock = (HttpSocket)e.nextElement();
            String url2 = sock.getURL().getHost();
            if (url2.equals(url.getHost()) && sock.getURL().getPort()==url.getPort())    
            {
               _usedSockets.addElement(sock);         // Move entry in used sockets
               _freeSockets.removeElement(sock);
               if (mon.isTracing(1))
                  mon.traceText("Reuse an existing socket "+sock.getSocket());
               return sock;
            }
         }
      }

      // create a socket                               
      sock = buildSocket(url);
      // A new socket goes straight to the used list and reaches the free list only through
      // releaseSocket.
      _usedSockets.addElement(sock);
      if (mon.isTracing(1))
         mon.traceText("Create a new socket "+sock.getSocket());
      return sock;
   }

   //------------------------------------------------------------------------
   // RELEASE SOCKET
   //------------------------------------------------------------------------
   
   /**
    * Release socket to the pool.
    */
   public void releaseSocket(HttpSocket sock)
   {
      synchronized (_freeSockets)
      {
         // Sockets are matched by identity; a socket not in the used list, such as one already
         // released or terminated, is ignored, so a second release has no effect.
         for (Enumeration e=_usedSockets.elements(); e.hasMoreElements();)
         {
            HttpSocket sock2 = (HttpSocket)e.nextElement();         
            if (sock2==sock)
            {
               // This timestamp is what alarm compares against keepAliveTimeout to decide expiry.
               sock2.setLastUsed(System.currentTimeMillis());
               _usedSockets.removeElement(sock2);
               _freeSockets.addElement(sock2);
               if (mon.isTracing(1))
                  mon.traceText("Release socket "+sock2.getSocket());
               break;
            }
         }
      }
   }

   //------------------------------------------------------------------------
   // TERMINATE SOCKET
   //------------------------------------------------------------------------
   
   /**
    * Destroy a socket.
    */
   public void terminateSocket(HttpSocket sock)
   {
      synchronized (_freeSockets)
      {
         // Only sockets in the used list are closed here; a socket passed in while it sits in the
         // free list is left as it is.
         for (Enumeration e=_usedSockets.elements(); e.hasMoreElements();)
         {
            HttpSocket sock2 = (HttpSocket)e.nextElement();         
            if (sock2==sock)
            {
               if (mon.isTracing(1))
                  mon.traceText("Dispose socket "+sock2.getSocket());
               // A failed close is only traced, and the socket is removed from the used list
               // either way.
               try { sock2.getSocket().close(); } catch (Exception ex) 
                 {
                    if (mon.isTracing(1))
                       mon.traceException("error closing socket "+sock2.getSocket(),ex);
                 }
               _usedSockets.removeElement(sock2);
               break;
            }
         }
      }
   }

   //------------------------------------------------------------------------
   // CATIAlarmListener interface
   //------------------------------------------------------------------------

   /**
    * Alarm implementation.
    * This routine is called on every timeout.
    * It free all unused sockets.
    */
   public void alarm()
   {
      HttpSocket sock;
      // Expired sockets are collected first and removed in a second loop, so _freeSockets is not
      // changed while it is being enumerated.
      Vector vect = new Vector();
      long now = System.currentTimeMillis();
      // Build a list of all unused sockets to close
      synchronized (_freeSockets)
      {
         for (Enumeration e=_freeSockets.elements(); e.hasMoreElements();)
         {
            sock = (HttpSocket)e.nextElement();
            // Both values are in milliseconds; with keepAliveTimeout 30000 and last use at 1000,
            // the socket expires once now reaches 31000.
            if (sock.getLastUsed()+HttpConnection.keepAliveTimeout <= now)
               vect.addElement(sock);
         }
         // close unused sockets & free memory
         for (Enumeration e=vect.elements(); e.hasMoreElements();)
         {
            sock = (HttpSocket)e.nextElement();
            if (mon.isTracing(1))
               mon.traceText("Close an unused socket "+sock.getSocket());
            try { sock.getSocket().close(); } catch (IOException ex) 
            { 
               if (mon.isTracing(1))
                  mon.traceException("error closing socket "+sock.getSocket(),ex);
            }
            // The socket leaves the pool even when closing it threw.
            _freeSockets.removeElement(sock);
         }
      }
      // Register a new alarm
      CATAlarmManager.getInstance().create(HttpConnection.keepAliveTimeout, this);
   }
   
   //------------------------------------------------------------------------
   // BUILD SOCKET
   //------------------------------------------------------------------------
   
   /**
    * Routine used to build the TCP sockets.
    * This routine handle the proxy connection for HTTP and HTTPS.
    */
   private static HttpSocket buildSocket(CATParsedURL url) throws UnknownHostException, IOException
   {
      // Inside a server, a URL that names one of this server's own host aliases under its context
      // path is served in-process through LocalSocket(true, url) instead of over TCP.
      if (CATUtilities.isInServer())
      {
         String contextPath = (String)CATSession.getCurrentSession().getProperty("HTTP.ContextPath");
         
         // First, we should check if the url is known as an alias of the server.
         String protocol = url.getProtocol();
         String host     = url.getHost();
         int    port     = url.getPort();
         String portStr = "";
         // The port is appended only when it is explicit and not the protocol default: http on
         // 8080 gives ":8080", while https on 443 gives "".
         if ((port!=-1) && (("http".equals(protocol) && port!=80) ||("https".equals(protocol) && port!=443))) portStr = ":" + port;         
         String path = url.getPath();
         
		// A call to the sso2 application is treated as a normal real call
		// and not as an alias.
		boolean isSSO = false;
		// Extracts the second path segment: for "/ctx/sso2/login", firstpos is 4, subpath becomes
		// "sso2/login", then "sso2", so isSSO is true.
		int firstpos = path.indexOf('/', 1);
		if(firstpos != -1)
		{
			String subpath = path.substring(firstpos+1);// +1 to remove '/'
			int secondpos = subpath.indexOf('/');
			if(secondpos != -1) {
				subpath = subpath.substring(0, secondpos);
			}
			if(subpath.equals("sso2"))
			{
				isSSO = true;
			}
		}
		 if(!isSSO)
		 {
             // Both conditions must hold: the scheme, host and port must be a known alias, and the
             // path must start with the current context path.
             if (CATServletManager.isHostAlias(protocol + "://" + host + portStr) && path.startsWith(contextPath))
             {
                return new HttpSocket(new LocalSocket(true,url),url);
             }
		  }
      }

      // if we are in simulation mode return a local socket
      if (!"true".equalsIgnoreCase(System.getProperty("CATJWSDisableLocalSocket")))
      {
         // A socket is simulated only when CATJWS_SIMULATION_SERVER is "true" and
         // CATJWSDisableLocalSocket is not "true".
         if ("true".equalsIgnoreCase(System.getProperty("CATJWS_SIMULATION_SERVER")))
            return new HttpSocket(new LocalSocket(false, url), url);
      }

      Socket        sock         = null;
      String        targetHost   = url.getHost();
      int           targetPort   = url.getPort();
      // The connect target starts as the URL host; only the plain HTTP branch replaces it with the
      // proxy.
      String        connectHost  = targetHost;
      int           connectPort  = targetPort;
      // Defaults to true, so with no proxy configured for the protocol the connection is direct
      // and not marked as proxified.
      boolean       localAddress = true;

      boolean httpsMode = (url.getProtocol().equals("https")?true:false);

      if ((httpsMode && HttpConnection.httpsProxyHost != null)
            || (!httpsMode && HttpConnection.httpProxyHost != null))
      {
         localAddress = isLocalAddress(targetHost);
      }

      if (httpsMode)
      {
         // HTTPS always passes the real target, because buildSSLSocket applies the proxy and
         // bypass rules itself.
         sock = buildSSLSocket(connectHost,connectPort);
      }
      else
      {
         if (!localAddress)
         {
            connectHost = HttpConnection.httpProxyHost;
            connectPort = HttpConnection.httpProxyPort;
         }
         sock = new Socket(connectHost,connectPort);
      }

      // Disables Nagle's algorithm so small request writes are sent without delay.
      sock.setTcpNoDelay(true);
      HttpSocket httpsock = new HttpSocket(sock, url);
      // True whenever a proxy is configured for the protocol and the target is not local; for
      // HTTPS this means a CONNECT tunnel was used.
      httpsock.setProxified(!localAddress);

      return httpsock;
   }

   //------------------------------------------------------------------------
   // BUILD SSL SOCKET
   //------------------------------------------------------------------------

   /*  
    * SSL Proxy Tunneling using HTTP "CONNECT" command.
    */
   public static Socket buildSSLSocket(String destHost, int destPort)
   throws IOException, UnknownHostException
   {
      Socket sock = null;
      Object socketFactory = null;
      Method startHandshakeMethod = null;
      Method createSocketMethod = null;
      Method createTunnelMethod = null;

      // The SSL classes are reached by reflection
      try {
         // Every SSL class and method is looked up by name. A failed lookup is only printed here
         // and leaves the methods null, and the handshake step below then ends with an
         // IOException.
         startHandshakeMethod = Class.forName("javax.net.ssl.SSLSocket").getMethod("startHandshake",null);

         Class _sfactory = Class.forName("javax.net.ssl.SSLSocketFactory");
         socketFactory = _sfactory.getMethod("getDefault",null).invoke(null,null);

         createSocketMethod = _sfactory.getMethod("createSocket",new Class[] {String.class, Integer.TYPE});
         // This layered createSocket wraps an already connected socket, and passing TRUE as the
         // last argument makes closing the SSL socket also close the proxy socket.
         createTunnelMethod = _sfactory.getMethod("createSocket",new Class[] {Socket.class, String.class, Integer.TYPE, Boolean.TYPE});
      } catch(Exception ex)
        {
           ex.printStackTrace();
        }

      String proxyHost = HttpConnection.httpsProxyHost;
      int proxyPort = HttpConnection.httpsProxyPort;
      // The bypass masks and the local-network test are applied again here, so a direct call also
      // honours them.
      boolean localAddress = isLocalAddress(destHost);
      //if hostname not in bypass
      if (proxyHost != null && !localAddress)
      {
         // Each 407 reply opens a fresh proxy connection after asking the login exit for
         // credentials. The loop ends only when the handshake succeeds or an exception is thrown.
         Socket proxySock;
         // loop to avoid 407 error
         do
         {
            // connection to proxy
            proxySock = new Socket(proxyHost, proxyPort);
            // do connect handshake with the proxy
            try
            {
               doTunnelHandshake(proxySock, destHost, destPort);
            }
            catch (HttpProxyAuthorizationException e)
            {
               CATILogin login = CATLogin.getLoginExit();
               if (login==null)
                  throw new IOException("Unable to tunnel through "+proxySock.toString()+".  Proxy returns \"407\"");

               // The login exit receives the Proxy-Authenticate header line carried as the
               // exception message, or an empty string.
               String[] answer = login.proxyLogin(e.getMessage());
               if (answer==null || answer.length==0)
                  throw new IOException("Unable to tunnel through "+proxySock.toString()+".  Proxy returns \"407\"");
               HttpConnection.httpsProxyAuth = answer;
               // When both protocols use the same proxy host, the new credentials are shared with
               // the HTTP proxy as well.
               if (HttpConnection.httpProxyHost!=null && HttpConnection.httpsProxyHost!=null && HttpConnection.httpProxyHost.equals(HttpConnection.httpsProxyHost))
                  HttpConnection.httpProxyAuth = HttpConnection.httpsProxyAuth;
               continue;
            }
            break;
         } while(true);
         // initialize SSL layer to newly created socket
         try
         {
            // The port is boxed into an Integer because reflection takes only objects.
            sock =(Socket) createTunnelMethod.invoke(socketFactory, new Object[] {proxySock, destHost, new Integer(destPort), Boolean.TRUE} );
         }
         catch( Exception ex )
         {
            ex.printStackTrace();
         }
      }
      else
      {
         try
         {
            sock =(Socket) createSocketMethod.invoke(socketFactory, new Object[] {destHost, new Integer(destPort)} );
         }
         catch( Exception ex )
         {
            ex.printStackTrace();
         }
      }

      // start handshake with SSL layer
      try
      {
         // The handshake is started explicitly so that TLS failures surface here. The socket is
         // then closed, and an IOException is rethrown as is, while any other cause is wrapped.
         startHandshakeMethod.invoke(sock,null);
      }
      catch (InvocationTargetException ex)
      {
         // Reflection wraps the handshake's own exception, so it is unwrapped here to keep the
         // original IOException type.
         Throwable target = ex.getTargetException();
         target.printStackTrace();
         closeQuietly(sock);
         if (target instanceof IOException)
            throw (IOException)target;
         throw new IOException("SSL handshake with "+destHost+":"+destPort+" failed: "+target);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         closeQuietly(sock);
         throw new IOException("SSL handshake with "+destHost+":"+destPort+" failed: "+ex);
      }
      return sock;
   }

   /**
    * Used on failure paths; a null socket or an error while closing is ignored.
    */
   private static void closeQuietly(Socket sock)
   {
      if (sock == null) return;
      try { sock.close(); } catch (IOException e) { }
   }

   /**
    * Signals a 407 from the proxy; its message holds the Proxy-Authenticate line, or an empty
    * string if the reply had none.
    */
   private static class HttpProxyAuthorizationException extends Exception
   {
      public HttpProxyAuthorizationException()
      {
         super();
      }
      public HttpProxyAuthorizationException(String s)
      {
         super(s);
      }
   }


   /**
    * Sends a CONNECT request, reads the proxy's reply up to the blank line, and returns normally
    * only on status 200.
    */
   private static void doTunnelHandshake(Socket sock, String host, int port)
   throws IOException, HttpProxyAuthorizationException
   {
      OutputStream out = sock.getOutputStream();

      StringBuffer buff = new StringBuffer();
      buff.append("CONNECT ").append(host).append(':').append(port)
      .append(" HTTP/1.1").append("\r\n")
      .append("User-Agent: DSSoapClient").append("\r\n")
      .append("Proxy-Connection: keep-alive").append("\r\n")
      .append("Host: ").append(host).append(':').append(port).append("\r\n");

      // the request is traced without the proxy credentials
      String traceHeader = buff.toString();

      if (HttpConnection.httpsProxyAuth != null)
      {
         // Each entry of httpsProxyAuth is sent as one complete header line.
         for (int i=0;i<HttpConnection.httpsProxyAuth.length;i++)
            buff.append(HttpConnection.httpsProxyAuth[i]).append("\r\n");
      }
      // The empty line ends the request header.
      buff.append("\r\n");
      if(mon.isTracing(1))
         mon.traceText(traceHeader + "\r\n");

      byte[] payload;

      // Created a ascii request packet for the CONNECT call.
      try
      {
         payload = buff.toString().getBytes("ASCII7");
      }
      catch (UnsupportedEncodingException e)
      {
         // If the named encoding is unsupported, the platform default encoding is used.
         payload = buff.toString().getBytes();
      }

      // Send it !
      out.write(payload);
      out.flush();

      //
      // Create a buffer for the http header
      //
      byte[] buf = new byte[4096];

      //
      // Read the http header
      //
      int got = 0;
      boolean endOfHeader = false;

      InputStream in = sock.getInputStream();
      do
      {
         // The header is read one byte at a time so that no bytes beyond it are consumed; the SSL
         // layer then reads the rest of the stream.
         int b = in.read();
         // End of stream also ends the loop, and the blank-line check after parsing rejects such a
         // truncated reply.
         if (b==-1)
            endOfHeader = true;
         else
         {
            // Put the byte into the buffer
            if (got >= buf.length)
            {
               // The buffer grows by 4096 bytes whenever it is full, so a long header is never
               // truncated.
               byte[] tmpBuf = buf;
               buf = new byte[tmpBuf.length+4096];
               System.arraycopy(tmpBuf,0,buf,0,tmpBuf.length);
            }
            // The header ends at CR LF CR LF; for "HTTP/1.0 200 OK\r\n\r\n", the check fires on
            // the final LF.
            buf[got++] = (byte)b;

            // check end of line (CR,LF, CR,LF)
            if (b==10)
               if (got > 4 && buf[got-4]==13 && buf[got-3]==10 && buf[got-2]==13)
                  endOfHeader = true;
         }
      } while (!endOfHeader);

      // interpret the lines
      Vector vlines = new Vector();
      // StringTokenizer never returns empty tokens, so "...OK\r\n\r\n" yields "...OK\r" and "\r",
      // which become the status line and "" once the trailing CR is stripped.
      StringTokenizer st = new StringTokenizer(new String(buf,0,got),"\n");
      while (st.hasMoreTokens())
      {
         String s = st.nextToken();
         if (s.charAt(s.length()-1)=='\r')
            s = s.substring(0,s.length()-1);
         vlines.addElement(s);
      }

      // The response header must have the HTTP code that
      // signals that everything went well
      if (vlines.size() < 2 || !((String)vlines.elementAt(vlines.size()-1)).equals(""))
         throw new IOException("Unexpected EOF from proxy");

      if (mon.isTracing(1))
      {
         for (Enumeration e=vlines.elements(); e.hasMoreElements();) mon.traceText((String)e.nextElement());
      }

      // The status code is the second whitespace-separated token; "HTTP/1.0 200 Connection
      // established" gives "200".
      String status = (String)vlines.elementAt(0);
      String errCode = null;

      try
      {
         StringTokenizer codeTokens = new StringTokenizer(status);
         codeTokens.nextToken(); /* skip over HTTP/1.<version> */
         errCode = codeTokens.nextToken();
      }
      catch (Exception e)
      {
         // A status line with fewer than two tokens is reported as a bad header.
         throw new IOException("bad header");
      }

      if ("407".equals(errCode))
      {
         // Stays empty when the 407 reply carries no Proxy-Authenticate header.
         String proxyAuth = "";
         for (Enumeration e=vlines.elements(); e.hasMoreElements();)
         {
            String s = (String)e.nextElement();
            if (s.startsWith("Proxy-Authenticate"))
            {
               proxyAuth = s;
               break;
            }
         }
         throw new HttpProxyAuthorizationException(proxyAuth);
      }

      if (!"200".equals(errCode))
         throw new IOException("Unable to tunnel through "+sock.toString()+".  Proxy returns \""+status+"\"");
   }


   /**
    * Returns true when the host ends with a bypass mask, or when bypassLocalAddress is set and the
    * host resolves to an address starting with the local network prefix.
    */
   private static boolean isLocalAddress(String host)
   {
      int i;
      for (i=0;i<HttpConnection.bypassMask.length;i++)
         if (host.endsWith(HttpConnection.bypassMask[i])) return true;
      if (!HttpConnection.bypassLocalAddress) return false;
      try {
         if (_networkIP==null)
         {
            InetAddress local = InetAddress.getLocalHost();
            String hip = local.getHostAddress();
            int[] parts = new int[4];
            StringTokenizer st = new StringTokenizer(hip,".");
            for (i=0;i<4;i++)
            {
               try
               {
                  String s = st.nextToken();
                  parts[i] = Integer.parseInt(s);
               }
               catch (Exception e) { parts[i]=0; }
            }
            StringBuffer sb = new StringBuffer();
            if (parts[0] <= 127)      // class a
               sb.append(parts[0]);
            else if (parts[0] <= 191) // class b
               sb.append(parts[0]).append('.').append(parts[1]);
            else                     // class c  
               sb.append(parts[0]).append('.').append(parts[1]).append('.').append(parts[2]);
            _networkIP = sb.toString();
            _localHosts = new Vector();
         }
         // check in cache
         if (_localHosts.contains(host)) return true;
         // This DNS lookup runs for every host not already cached; a resolution failure falls into
         // the catch and counts as not local.
         InetAddress ia = InetAddress.getByName(host);
         String hip = ia.getHostAddress();
         if (hip.startsWith(_networkIP))
         {
            _localHosts.addElement(host);
            return true;
         }
         else
            return false;
      } catch (Exception e) { e.printStackTrace(); return false; }
   }
}
