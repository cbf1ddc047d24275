/*
 * Wraps a socket with the URL it was opened for, a last-used time and a proxy flag, which callers
 * in this package set and read. The input and output streams are fetched from the socket on first
 * request and then cached, so every later call returns the same stream objects.
 */
package com.lanvebex.catjsystem.catjsyhttp;

import com.lanvebex.catjsystem.CATParsedURL;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
  * Internal use class
  */
public class HttpSocket
{
  private Socket _socket;
  private long _lastUsed;
  private CATParsedURL _url;
  private boolean isProxified;
  private InputStream _inputStream;
  private OutputStream _outputStream;

  protected HttpSocket(Socket socket, CATParsedURL url)
  {
    _socket=socket;
    _url=url;
  }

  protected long getLastUsed()
  { return _lastUsed; }

  protected void setLastUsed(long d)
  {_lastUsed=d; }

  protected CATParsedURL getURL()
  {return _url; }

  protected Socket getSocket()
  { return _socket; }

  protected boolean isProxified()
  { return isProxified; }

  protected void setProxified(boolean b)
  { isProxified=b; }

  protected InputStream getInputStream() throws IOException
  { 
    // The stream is fetched only once and reused after that.
    if(_inputStream == null) {
      _inputStream = _socket.getInputStream();
    }
    return _inputStream;
  }

  protected OutputStream getOutputStream() throws IOException
  {
    if (_outputStream == null) { 
      _outputStream = _socket.getOutputStream();
    }
    return _outputStream;
  }
}
