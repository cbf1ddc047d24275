/*
 * Gives the replayer a session whose file reads, file writes, prints and trace output go over
 * sockets to a proxy host. The constructor parses a line-based header: ProxyHost, then ProxyPort,
 * then an environment count followed by that many name=value lines, then properties until the
 * stream ends; getenv and getProperty answer from those tables. Each read, write or print opens a
 * fresh connection and sends a command line first. activateTrace turns monitors on and routes
 * their output through printTrace, and stop must be called afterwards to undo that.
 */
package com.lanvebex.catjsystem.catjsyodtremote;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitorListener;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyodt.CATCommonOdtSupport;
import com.lanvebex.catjsystem.catjsyodt.CATTools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

public class CATRemoteOdtSupport extends CATCommonOdtSupport
{
  private static CATTrace _trace = CATTrace.getTrace("CATOdtServlet");
  private Hashtable _properties;
  private String _hostName;
  private InetAddress _host;
  private int _port = 0;
  private OutputStream _redirectStream;
  private Hashtable _env;
  private CATIMonitorListener _monitorListener;
  /**
   * Holds pairs in order: a trace name, then a Boolean telling whether that trace was already on
   * before activateTrace. stop walks this list two entries at a time.
   */
  private Vector _activatedTraces = new Vector();

  public CATRemoteOdtSupport(CATSession session, InputStream is) throws RuntimeException, IOException
  {
    super(session);

    // Every header error throws RuntimeException, which CATOdtServlet turns into return code 128.
    String[] val = readNameAndVal(is);
    if(val != null && val[0].equals("ProxyHost"))
    {
      _hostName = val[1];
      try { _host = InetAddress.getByName(_hostName); }
      catch(UnknownHostException exp)
      {
        throw new RuntimeException("Error: hostname [" + _hostName + "] could not be resolved.");
      }
    }
    else throw new RuntimeException("Error: expected parameter 'ProxyHost' missing.");

    val = readNameAndVal(is);
    if(val != null && val[0].equals("ProxyPort"))
    {
      try { _port = Integer.parseInt(val[1]); }
      catch(Exception exp)
      {
        throw new RuntimeException("Error: parameter 'ProxyPort' not an integer.");
      }
    }
    else throw new RuntimeException("Error: expected parameter 'ProxyPort' missing.");

    _env = new Hashtable();
    // The count line is required even when it is zero. A counted line without '=' still uses up
    // one of the slots but is not stored.
    String nbEnv = CATTools.readLine(is);
    int nbLoops = 0;
    try
    {
      nbLoops = Integer.parseInt(nbEnv);
    }
    catch(Exception exp)
    {
      throw new RuntimeException("Error: expecting an integer.");
    }

    for(int i = 0 ; i < nbLoops ; ++i)
    {
      val = readNameAndVal(is);
      // A null here means the stream ended before the announced number of entries; for example, a
      // count of 3 with only two lines reports '2 of 3 were loaded'.
      if(val == null)
        throw new RuntimeException("Error: expecting additional environment variables (" + i + " of " + nbLoops + " were loaded).");

      if(val[0] != null && val[1] != null)
        _env.put(val[0], val[1]);
    }

   _properties = new Hashtable();
    // Properties take every remaining line, so they must come last in the header; a duplicate name
    // keeps the later value.
    while((val = readNameAndVal(is)) != null)
    {
      if(val[0] != null && val[1] != null)
        _properties.put(val[0], val[1]);
    }
  }

  /**
   * Only traces recorded as off before activation are switched off again, and then the listener is
   * unregistered. For example, activating an inactive trace X twice records (X,false) and then
   * (X,true), and stop deactivates X because of the first pair. Once the listener is cleared, a
   * further call does nothing.
   */
  public void stop()
  {
    if(_monitorListener != null)
    {
      for(int i = 0 ; i < _activatedTraces.size() ; i += 2)
      {
        String traceName = (String)_activatedTraces.elementAt(i);
        Boolean isTraceActivated = (Boolean)_activatedTraces.elementAt(i+1);
        if(!isTraceActivated.booleanValue()) CATMonitorManager.activateTrace(traceName, false);
      }
      CATMonitorManager.removeExternalListener(_monitorListener);
      _monitorListener = null;
    }
  }

  /**
   * Splits at the first '=': 'a=b=c' gives name 'a' and value 'b=c'. A line without '=' gives the
   * whole line with a null value, and end of input gives null.
   */
  private static String[] readNameAndVal(InputStream is) throws IOException
  {
    String val = CATTools.readLine(is);
    if(val == null) return null;
    int lastIdx = val.indexOf('=');
    if(lastIdx >= 0)
    {
      String paramName = val.substring(0, lastIdx);
      String paramValue = val.substring(lastIdx+1);
      return new String[]{paramName, paramValue};
    }
    else
      return new String[]{val, null};
  }

  public int getMode()
  {
    return 2;
  }

  public String getenv(String envName)
  {
    return (String)_env.get(envName);
  }

  public String getProperty(String pptyName)
  {
    return (String)_properties.get(pptyName);
  }

  /**
   * The listener is created and registered only on the first call. The trace's previous state is
   * recorded before it is activated, so stop can tell which traces to switch back off.
   */
  public void activateTrace(String traceName)
  {
    if(_monitorListener == null)
    {
      _monitorListener = new OdtMonitorListener();
      CATMonitorManager.addExternalListener(_monitorListener);
    }
    CATIMonitor monitor = CATMonitorManager.get(traceName);
    _activatedTraces.addElement(traceName);
    _activatedTraces.addElement(new Boolean(monitor.isTracing(1)));
    if(!monitor.isTracing(1)) CATMonitorManager.activateTrace(traceName, true);
  }

  /**
   * Sends 'READFILE', a newline, the name and a newline, then reads one status line. A reply
   * starting with 'OK' hands the socket over inside the returned stream, whose close also closes
   * the socket. Every failure is mapped to FileNotFoundException, after closing whatever had
   * already been opened.
   */
  public InputStream readFile(String fileName) throws FileNotFoundException
  {
    InputStream is = null;
    OutputStream os = null;
    Socket socket = null;
    try
    {
      socket = new Socket(_host, _port);
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open socket on [" + _host + ":" + _port + "]");
      throw new FileNotFoundException("Could not open socket.");
    }

    try
    {
      os = socket.getOutputStream();
      os.write("READFILE".getBytes());
      os.write('\n');
      os.write(fileName.getBytes());
      os.write('\n');
      os.flush();
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open output stream from socket [" + _host + ":" + _port + "]");
      CATTools.closeSafe(socket);
      throw new FileNotFoundException("Could not open output stream.");
    }

    String str;
    try
    {
      is = socket.getInputStream();
      str = CATTools.readLine(is);
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open input stream from socket [" + _host + ":" + _port + "]");
      CATTools.closeSafe(os);
      CATTools.closeSafe(socket);
      throw new FileNotFoundException("Could not open input stream.");
    }

    if(str != null && str.startsWith("OK"))
      return new SocketInputStream(socket, is);
    else
    {
      _trace.println("Error: File not found: [" + fileName + "]");
      CATTools.closeSafe(is);
      CATTools.closeSafe(os);
      CATTools.closeSafe(socket);
      throw new FileNotFoundException("File not found: [" + fileName + "]");
    }
  }

  /**
   * Same exchange as readFile but with 'WRITEFILE', and the original IOExceptions are rethrown.
   * Closing the returned stream ends the output and waits for the proxy, so the caller must close
   * it before relying on the written file.
   */
  public OutputStream writeFile(String fileName) throws IOException
  {
    InputStream is = null;
    OutputStream os = null;
    Socket socket = null;
    try
    {
      socket = new Socket(_host, _port);
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open socket on [" + _host + ":" + _port + "]");
      throw exp;
    }

    try
    {
      os = socket.getOutputStream();
      os.write("WRITEFILE".getBytes());
      os.write('\n');
      os.write(fileName.getBytes());
      os.write('\n');
      os.flush();
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open output stream from socket [" + _host + ":" + _port + "]");
      CATTools.closeSafe(socket);
      throw exp;
    }

    String str;
    try
    {
      is = socket.getInputStream();
      str = CATTools.readLine(is);
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open input stream from socket [" + _host + ":" + _port + "]");
      CATTools.closeSafe(os);
      CATTools.closeSafe(socket);
      throw new IOException("Could not open input stream.");
    }

    if(str != null && str.startsWith("OK"))
      return new SocketOutputStream(socket, os);
    else
    {
      _trace.println("Error: File not found: [" + fileName + "]");
      CATTools.closeSafe(os);
      CATTools.closeSafe(is);
      CATTools.closeSafe(socket);
      throw new IOException("File not found: [" + fileName + "]");
    }
  }

  public void printTrace(String msg)
  {
    print(msg, 0);
  }

  public void printTitle(String msg)
  {
    print(msg, 1);
  }

  /**
   * A null message is replaced by the exception's message; the stack text follows a '_STACK_'
   * marker line.
   */
  public void printStack(String msg, Throwable exp)
  {
    if(msg == null) msg = exp.getMessage();
    print(msg + "\n" +
          "_STACK_" + "\n" +
          CATTools.getStack(exp), 2);
  }

  /**
   * Opens one connection per message and sends 'PRINT:' with the style digit (0 trace, 1 title, 2
   * stack), a newline, then the text. If the proxy is unreachable, the message is dropped and only
   * a local warning is written.
   */
  private void print(String msg, int style)
  {
    Socket socket = null;
    try
    {
      socket = new Socket(_host, _port);
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open socket on [" + _host + ":" + _port + "]");
      return;
    }

    try
    {
      OutputStream os = socket.getOutputStream();
      os.write("PRINT:".getBytes());
      os.write(String.valueOf(style).getBytes());
      os.write('\n');
      os.write(msg.getBytes());
      os.flush();
      // The next print can start only after the proxy has closed this connection, so messages
      // reach it one at a time.
      closeAfterProxy(socket);
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open output stream from socket [" + _host + ":" + _port + "]");
    }

    CATTools.closeSafe(socket);
  }

  /**
   * Ends the data sent to the proxy and waits until the proxy, having printed or stored it, closes its
   * end; so a file read back at once holds what was written, and the traces come out before the end.
   */
  private static void closeAfterProxy(Socket socket) throws IOException
  {
    // Half-closing tells the proxy the data is complete while its reply can still be read; the
    // loop discards any reply bytes until end of stream.
    socket.shutdownOutput();
    InputStream is = socket.getInputStream();
    while(is.read() >= 0);
    socket.close();
  }

  /**
   * The redirect connection is opened lazily and cached, so later calls reuse one socket. Unlike
   * the other commands, 'REDIRECT' is sent with no newline.
   */
  private OutputStream getRedirectStream() throws IOException
  {
    if(_redirectStream != null) return _redirectStream;
    Socket socket = null;
    try
    {
      socket = new Socket(_host, _port);
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open socket on [" + _host + ":" + _port + "]");
      throw exp;
    }

    OutputStream os;
    try
    {
      os = socket.getOutputStream();
      os.write("REDIRECT".getBytes());
      os.flush();
    }
    catch(IOException exp)
    {
      _trace.println("Warning: could not open output stream from socket [" + _host + ":" + _port + "]");
      CATTools.closeSafe(socket);
      throw exp;
    }
    _redirectStream = new SocketOutputStream(socket, os);
    return _redirectStream;
  }

  /**
   * Forwards monitor output to the proxy as trace prints after dropping one trailing newline; for
   * example, 'step done\n' is sent as 'step done'.
   */
  public class OdtMonitorListener implements CATIMonitorListener
  {
    public void writeToClient(String msg)
    {
      int len = msg.length();
      if(len > 0 && msg.charAt(len - 1) == '\n') msg = msg.substring(0, len - 1);
      printTrace(msg);
    }
  }


 /** Class used to intercept the close of the socket.
   */
 private static class SocketInputStream extends InputStream
 {
   private Socket _socket;
   private InputStream _input;

   public SocketInputStream(Socket socket, InputStream input)
   {
     _socket = socket;
     _input = input;
   }

   /**
    * Also closes the socket, so closing the stream returned by readFile releases the connection.
    */
   public void close() throws IOException
   {
     _input.close();
     _socket.close();
   }

   public int read() throws IOException
   {
     return _input.read();
   }

   public int read(byte[] buf) throws IOException
   {
     return _input.read(buf);
   }

   public int read(byte[] buf, int first, int n) throws IOException
   {
     return _input.read(buf, first, n);
   }

   public long skip(long n) throws IOException
   {
     return _input.skip(n);
   }

   public int available() throws IOException
   {
     return _input.available();
   }

   public void mark(int readLimit)
   {
     _input.mark(readLimit);
   }

   public void reset() throws IOException
   {
     _input.reset();
     CATTools.readLine(_input);
   }

   public boolean markSupported()
   {
     return _input.markSupported();
   }

   /**
    * Fallback cleanup for a stream that is dropped without being closed.
    */
   public void finalize()
   {
     CATTools.closeSafe(_input);
     CATTools.closeSafe(_socket);
   }
 }

 /** Class used to intercept the close of the socket.
  */
private static class SocketOutputStream extends OutputStream
{
  private Socket _socket;
  private OutputStream _output;

  public SocketOutputStream(Socket socket, OutputStream output)
  {
    _socket = socket;
    _output = output;
  }

  public void write(int b) throws IOException
  {
    _output.write(b);
  }

  public void write(byte[] b) throws IOException
  {
    _output.write(b);
  }

  public void flush() throws IOException
  {
    _output.flush();
  }

  /**
   * Does not close _output directly: closeAfterProxy half-closes the socket, waits for the proxy
   * to close its end, then closes the socket.
   */
  public void close() throws IOException
  {
    closeAfterProxy(_socket);
  }

  public void finalize()
  {
    CATTools.closeSafe(_output);
    CATTools.closeSafe(_socket);
  }
}

}
