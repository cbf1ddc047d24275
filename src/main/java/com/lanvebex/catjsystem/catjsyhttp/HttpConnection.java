/*
 * Sends HTTP/1.1 requests over sockets obtained from HttpSocketFactory, parses the status line and
 * headers, and hands back or deserializes the response body. There are three entry paths.
 * getURLInputStream issues a GET and returns the fully buffered body. transport sends a POST when
 * given a serializer, or a GET otherwise, and feeds the body to a deserializer.
 * getRequestOutputStream, getRequestInputStream and dispose form a stream mode and must be called
 * in that order. Proxy, keep-alive and chunking settings are static and read once from system
 * properties. Credentials gathered on 401/407 are also static and shared by every instance, while
 * the socket, parsed URL and response headers belong to each instance.
 */
package com.lanvebex.catjsystem.catjsyhttp;

import com.lanvebex.catjsystem.CATChunkedInputStream;
import com.lanvebex.catjsystem.CATChunkedOutputStream;
import com.lanvebex.catjsystem.CATClientCookies;
import com.lanvebex.catjsystem.CATILogin;
import com.lanvebex.catjsystem.CATInternetSettings;
import com.lanvebex.catjsystem.CATLogin;
import com.lanvebex.catjsystem.CATParsedURL;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

public class HttpConnection
{

    public static final String HEADER_GET               = "GET";
    public static final String HEADER_POST              = "POST";
    public static final String HEADER_HEAD              = "HEAD";
    public static final String HEADER_PUT               = "PUT";
    public static final String HEADER_HOST              = "Host";
    public static final String HEADER_CONTENT_TYPE      = "Content-Type";
    public static final String HEADER_CONTENT_TYPE_JMS = "ContentType";
    public static final String HEADER_CONTENT_LENGTH    = "Content-Length";
    public static final String HEADER_AUTHORIZATION     = "Authorization";
    public static final String HEADER_PROXY_AUTHORIZATION = "Proxy-Authorization";
    public static final String HEADER_LOCATION          = "Location";
    public static final String HEADER_TRANSFER_ENCODING = "Transfer-Encoding";
    public static final String HEADER_CONNECTION        = "Connection";
    public static final String HEADER_ACCEPT_LANGUAGE   = "Accept-Language";

    /**
     * Every trace block in this class is guarded by mon.isTracing(1), so building the formatted
     * trace text costs nothing unless that level is on.
     */
    private static CATIMonitor mon = CATMonitorManager.get("HttpConnection");

    /**
     * Terminates the request line and each header line; receiveResponseHeader likewise detects the
     * end of a response header by a CR LF CR LF sequence.
     */
    private static final String CrLf = "\r\n";
    
    /**
     * Header read from a 407 response and passed with its value to the login exit's proxyLogin.
     */
    protected static final String ProxyAuthenticate = "Proxy-Authenticate";
    
    /**
     * Header read from a 401 response and passed with its value to the login exit's login.
     */
    protected static final String   Authenticate = "WWW-Authenticate";
    
    /**
     * Filled from the http.proxyHost system property in the static block; stays null when the
     * property is absent.
     */
    protected static String  httpProxyHost  = null;

    /**
     * Keeps 80 unless http.proxyPort is set; a value that is not an integer becomes -1.
     */
    protected static int     httpProxyPort  = 80;

    /**
     * Filled from https.proxyHost, or copied from httpProxyHost when that property is absent.
     */
    protected static String  httpsProxyHost  = null;

    /**
     * Overwritten by httpProxyPort whenever https.proxyHost is missing, even if https.proxyPort
     * was given.
     */
    protected static int     httpsProxyPort  = 443;

    /**
     * Set from the bypass.local property; Boolean.valueOf yields true only for "true", ignoring
     * case, and false for any other text.
     */
    protected static boolean bypassLocalAddress = true;

    /**
     * Entries of the semicolon-separated bypass.proxy property; stays an empty array when the
     * property is absent.
     */
    protected static String[] bypassMask = {};

    /** Define if connection is alive by default */
    protected static boolean keepConnection = true;

    /**
     * When true, a request body with no caller-supplied transfer mode is sent chunked on direct
     * (non-proxied) connections; otherwise it is buffered to compute Content-Length.
     */
    protected static boolean useChunked = true;

    /**
     * Milliseconds; the soap.keepAliveTimeout property is given in seconds and multiplied by 1000.
     */
    protected static long    keepAliveTimeout = 60000;

    /**
     * Header lines of the form "Name: value" returned by the proxy login exit; once set,
     * sendRequestHeader adds them to every proxied http request from any instance.
     */
    protected static String[] httpProxyAuth = null;

    /**
     * Same as httpProxyAuth but applied to proxied https requests.
     */
    protected static String[] httpsProxyAuth = null;
    
    /**
     * Maps "host;firstPathSegment" to the header lines returned by the login exit after a 401;
     * written by process401Status and read by sendRequestHeader with the same key construction.
     */
    protected static Hashtable hostauth = new Hashtable();
    
    /**
     * Runs once when the class loads, so changing these system properties later has no effect on
     * the static settings.
     */
    static
    {
        CATInternetSettings.init();

        Properties prop =  System.getProperties();

        String strg = prop.getProperty("http.proxyHost");
        if ( strg != null )
        {
            httpProxyHost = strg;
        }
        strg = prop.getProperty("http.proxyPort");
        if ( strg != null )
        {
            try
            {
                httpProxyPort = Integer.parseInt(strg);
            }
            catch (Exception e)
            {
                httpProxyPort = -1;
            }
        }
        strg = prop.getProperty("https.proxyHost");
        if ( strg != null )
        {
            httpsProxyHost = strg;
        }
        strg = prop.getProperty("https.proxyPort");
        if ( strg != null )
        {
            try
            {
                httpsProxyPort = Integer.parseInt(strg);
            }
            catch (Exception e)
            {
                httpsProxyPort = -1;
            }
        }

        // Example: with http.proxyHost=p, http.proxyPort=8080 and https.proxyPort=8443 but no
        // https.proxyHost, https traffic uses p:8080.
        if ( httpsProxyHost == null )
        {
            httpsProxyHost = httpProxyHost;
            httpsProxyPort = httpProxyPort;
        }
        
        strg = prop.getProperty("bypass.local");
        if ( strg != null )
        {
            bypassLocalAddress = Boolean.valueOf( strg ).booleanValue();
        }

        strg = prop.getProperty("bypass.proxy");
        if ( strg != null )
        {
            // StringTokenizer drops empty tokens, so "a;;b" yields two entries, not three.
            StringTokenizer st = new StringTokenizer(strg, ";");
            bypassMask = new String [st.countTokens()];
            for (int i = 0; i < bypassMask.length; i++)
              bypassMask[i] = st.nextToken();
        }

        strg = prop.getProperty("soap.keepAlive");
        if ( strg != null )
        {
            keepConnection = Boolean.valueOf( strg ).booleanValue();
        }

        strg = prop.getProperty("soap.useChunkedEncoding");
        if ( strg != null )
        {
            useChunked = Boolean.valueOf( strg ).booleanValue();
        }

        strg = prop.getProperty("soap.keepAliveTimeout");
        if ( strg != null )
        {
            try
            {
                // Example: "30" becomes 30000 ms; the multiplication is done in long, so large
                // second counts do not overflow int.
                keepAliveTimeout = 1000L * Integer.parseInt(strg);
            }
            catch (NumberFormatException e)
            {
                // A non-numeric timeout is stored as 0 rather than keeping the 60000 default.
                keepAliveTimeout = 0L;
            }
        }
    }

    /**
     * Shared empty result for absent headers, letting callers test length without a null check.
     */
    private static final String[] noValue = new String[0];

    /** Individualized transport: cookies */
    private CATClientCookies _cookieContainer;

    /** Individualized transport: parsed request URL */
    private CATParsedURL _requestURL;

    /** Individualized transport: socket for communication */
    private HttpSocket _httpSocket;

    /** Individualized transport: remember if proxified */
    private boolean _isProxified;

    /** Individualized transport: content type of the request */
    private String _contentType;

    /** Individualized transport: SOAP request buffer */
    private byte[] _clientData;

    /** Individualized transport: chunk semantic for request */
    private boolean _needChunk;

    /** Collection of response headers */
    private Hashtable _headerCollection = new Hashtable();

    /** Status of last request */
    int _status = -1;

    /** Status text of last request */
    String _statusText = null;

    /**
     * Computed once in the constructor and sent as Accept-Language on every request of this
     * instance.
     */
    private String acceptLanguageValue;

    /* stream mode */

    private OutputStream _out; // while _in or _out is not null the connection is kept open until dispose

    private InputStream _in;

    /**
     * Set from the Connection header in getRequestInputStream, or forced true in dispose when
     * draining the response fails; dispose then terminates the socket instead of releasing it.
     */
    private boolean _closeConnection;   // close this connection in dispose method

    /**
     * Takes the shared cookie container and builds the Accept-Language value from the current
     * session's locale, falling back to the JVM default locale when there is no session or no
     * match.
     */
    public HttpConnection()
    {
        _cookieContainer = CATClientCookies.getInstance();
        _headerCollection = new Hashtable();
        Locale locale = null;
        CATSession session = CATSession.getCurrentSession();
        
        if (session != null)
        {
            // The session locale may be a java locale (language in english)
            String sessionLocale = session.getLocale();
            // Convert it into a java locale
            Locale[] localeList = Locale.getAvailableLocales();
            for (int i = 0; i < localeList.length; i++)
            {
                // The session locale is compared with each available locale's language name, as
                // displayed in the default locale, e.g. "French"; the first matching entry wins,
                // so the country it carries depends on the order of getAvailableLocales.
                if (localeList[i].getDisplayLanguage().equalsIgnoreCase(sessionLocale))
                {
                    locale = localeList[i];
                    break;
                }
            }
        }
        if (locale == null)
            locale = Locale.getDefault();
        // Add the country
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Example: Locale("en","US") gives "en-us", and a locale without a country gives just
        // "en".
        StringBuffer buffer = new StringBuffer().append(language);
        if (country.length() > 0)
            buffer.append('-').append(country.toLowerCase());
        acceptLanguageValue = buffer.toString();
    }

    public int getResponseStatus()
    {
        return _status;
    }

    public String getResponseStatusText()
    {
        return _statusText;
    }

    /**
     * Returns -1 when Content-Length is absent, appears more than once, or is not a valid long.
     */
    public long getResponseContentLength()
    {
        long contentLength = -1;
        String[] value = getResponseHeaderValues(HEADER_CONTENT_LENGTH);
        if (value.length == 1)
        {
            try
            {
                contentLength = Long.parseLong(value[0]);
            }
            catch (NumberFormatException e)
            {
                contentLength = -1;
            }
        }
        return contentLength;
    }

    /**
     * Returns the first Content-Type value, or "" when the header is absent.
     */
    public String getResponseContentType()
    {
        String contentType = "";
        String[] value = getResponseHeaderValues(HEADER_CONTENT_TYPE);
        if (value.length != 0)
        {
            contentType = value[0];
        }
        return contentType;
    }

    /**
     * Lookup is an exact, case-sensitive Hashtable key match on the header name as the server
     * wrote it, so "content-type" from a server is not found under HEADER_CONTENT_TYPE.
     */
    public String[] getResponseHeaderValues(String headerName)
    {
        String[] value = null;
        Object obj = _headerCollection.get(headerName);
        if (obj == null)
        {
            value = noValue;
        }
        else if (obj instanceof String)
        {
            value = new String[1];
            value[0] = (String) obj;
        }
        else
        {
            // A repeated header is stored as a String[] and that same array is returned, so a
            // caller that modifies it also changes the stored headers.
            value = (String[]) obj;;
        }
        return value;
    }

    public Enumeration getResponseHeaderNames()
    {
        // Enumerates the live table, which receiveResponseHeader clears at the start of the next
        // response.
        return _headerCollection.keys();
    }

    public void transport(URL url, Hashtable header, ISerializable serializer, IDeserializable deserializer)
     throws TransportException
    {
        transport(url.toExternalForm(), header, serializer, deserializer);
    }

    public InputStream getURLInputStream(URL url)
    throws IOException
    {
        return getURLInputStream(url.toExternalForm());
    }

    /**
     * Retries the GET through 401 and 407 challenges, at most once each, and returns the body as
     * an in-memory stream. On 302 it delegates to a fresh HttpConnection, and any other non-200
     * status raises IOException.
     */
    public InputStream getURLInputStream(String url)
    throws IOException
    {
        // Initialize response representation
        _status = -1;
        _statusText = null;
        InputStream in = null;

        // Initialize internal request representation
        boolean isAuthenticate = false;
        boolean authenticationTried;
        authenticationTried = false;
        boolean proxyAuthenticationTried;
        proxyAuthenticationTried = false;
        _requestURL = new CATParsedURL(url);

        try
        {
            // perform request/response loop
            while (true)
            {
              // Each pass acquires a new socket; initTransportLayer terminates the one left by the
              // previous pass.
              initTransportLayer();

              // try to send request
              try
              {
                  // No caller headers are sent; only Host, Accept-Language, cookies and any stored
                  // credentials.
                  sendRequestHeader(HEADER_GET, null, isAuthenticate, null);
              }
              catch (TransportException e)
              {
                  throw new IOException(e.getMessage());
              }

              _status = receiveResponseHeader();

              if (_status == 200) // success
              {
                  // Access the response body
                  InputStream is = null;
                  long contentLength = -1;
                  String[] value = getResponseHeaderValues(HEADER_TRANSFER_ENCODING);
                  // The chunked decoder is used only when exactly one Transfer-Encoding value
                  // equals "chunked". Otherwise a known Content-Length bounds the read, and
                  // without either the body is read until the socket stream ends.
                  if (( value != null ) && (value.length == 1 ) && ( value[0].equalsIgnoreCase("chunked") ))
                  {
                      is = new CATChunkedInputStream(_httpSocket.getInputStream());
                  }
                  else
                  {
                      contentLength = getResponseContentLength();
                      if (contentLength != -1)
                      {
                          is = new ContentLengthInputStream(_httpSocket.getInputStream(), contentLength);
                      }
                      else
                      {
                          is = _httpSocket.getInputStream();
                      }
                  }

                  // The whole body is copied into memory so that the returned stream no longer
                  // depends on the socket, which the finally block terminates.
                  ByteArrayOutputStream bufferBody = new ByteArrayOutputStream();
                  byte[] tmp = new byte[1024];
                  int nblu = is.read(tmp);
                  while (nblu != -1)
                  {
                    bufferBody.write(tmp, 0, nblu);
                    nblu = is.read(tmp);
                  }
                  byte[] body = bufferBody.toByteArray();
                  is.close();

                  if (mon.isTracing(1))
                  {
                      mon.traceText("========== Response Body ===========");

                      // The trace category is 1 for xml, 2 for text and 0 for anything else; "xml"
                      // is tested first, so "text/xml" is traced as xml.
                      int contentType = 0;
                      String[] allHeaderValues = getResponseHeaderValues(HEADER_CONTENT_TYPE);
                      if ((allHeaderValues != null) && (allHeaderValues.length == 1) && ( allHeaderValues[0].length() > 0 ))
                      {
                          if (allHeaderValues[0].indexOf("xml") != -1)
                          {
                              contentType = 1;
                          }
                          else if (allHeaderValues[0].indexOf("text") != -1)
                          {
                              contentType = 2;
                          }
                      }
                      if ( contentType == 1 )
                      {
                          StringWriter out = new StringWriter();
                          HttpSoapXmlFormatter formatter = new HttpSoapXmlFormatter(out);
                          formatter.write(new String(body));
                          mon.traceText(out.toString());
                      }
                      else if ( contentType == 2 )
                      {
                          mon.traceText(new String(body));
                      }
                      else
                      {
                          mon.traceText(HttpBinaryFormatter.format(body));
                      }
                      InputStream dataIn = new ByteArrayInputStream(body);
                      mon.traceText("====================================");
                  }

                  in = new ByteArrayInputStream(body);
                  break;                    // exit request/response loop
              }
              else if (_status == 302)        // redirection
              {
                  // Only 302 is followed; other 3xx codes reach the final branch and raise
                  // IOException.
                  String[] allHeaderValues = getResponseHeaderValues(HEADER_LOCATION);
                  if ((allHeaderValues != null) && (allHeaderValues.length == 1) && ( allHeaderValues[0].length() > 0 ))
                  {
                      String location = allHeaderValues[0];
                      if ( location.startsWith("/") )
                      {
                        StringBuffer buffer = new StringBuffer();
                        String prot = _requestURL.getProtocol();
                        int port    = _requestURL.getPort();
                        buffer.append(prot).append("://").append(_requestURL.getHost());
                        // A port of -1 means none was in the URL, so no port is appended.
                        if ( ( port != -1 ) && ( ( prot.equals("http") && ( port != 80 ) ) || ( prot.equals("https") && ( port != 443 ) ) ) )
                          buffer.append(':').append(_requestURL.getPort());
                        buffer.append(location);
                        location = buffer.toString();
                      }
                      HttpConnection locConnection = new HttpConnection();
                      // The redirect target is fetched by a new instance; this instance's socket
                      // is still terminated by the finally block before the result is returned.
                      return locConnection.getURLInputStream(location);
                  }
                  throw new IOException("cannot redirect");
              }
              else if ( _status == 401 )
              {
                  // process401Status stores credentials in hostauth, and isAuthenticate makes the
                  // next sendRequestHeader add them; a second 401 ends the loop with an
                  // IOException.
                  if ( ( authenticationTried == false ) && ( process401Status() == true ) )
                  {
                      authenticationTried = true;
                      isAuthenticate = true;
                  }
                  else
                  {
                      throw new IOException("request failed with status " + _status);
                  }
              }
              else if ( _status == 407 )
              {
                  // No flag is needed here, because sendRequestHeader adds the stored proxy
                  // credentials to every proxied request of the matching scheme.
                  if ( ( proxyAuthenticationTried == false ) && ( process407Status() == true ) )
                  {
                      proxyAuthenticationTried = true;
                  }
                  else
                  {
                      throw new IOException("request failed with status " + _status);
                  }
              }
              else  // other status??
              {
                  throw new IOException("request failed with status " + _status);
              }
            }
        }
        finally
        {
            // free transport ressource
            HttpSocketFactory.getInstance().terminateSocket(_httpSocket);
            _httpSocket = null;
        }

        return in;
    }


    /**
     * Sends a POST with the serializer's output, or a GET when serializer is null, and loops
     * through at most one 401 and one 407 retry. The deserializer then reads the response.
     * Statuses other than 401 and 407, errors included, reach the deserializer rather than raising
     * an exception. The serializer can be invoked more than once: on each retry, and again for
     * tracing when the body is not buffered.
     */
    public void transport(String url, Hashtable header, ISerializable serializer, IDeserializable deserializer)
     throws TransportException
    {

    // Initialize response representation
    _status = -1;
    // True once the socket must be terminated rather than returned to the pool for reuse.
    boolean connectionValue = false;

    // Initialize internal request representation
    boolean isAuthenticate = false;
    boolean authenticationTried;
    authenticationTried = false;
    boolean proxyAuthenticationTried;
    proxyAuthenticationTried = false;

    try
    {
        _requestURL = new CATParsedURL(url);

        // perform request/response loop
        while (true)
        {
            initTransportLayer();

            // try to send request
            if (serializer != null)
            {
                sendRequestHeader(HEADER_POST, header, isAuthenticate, serializer);
                // Must follow sendRequestHeader, which sets _needChunk and may fill _clientData
                // with an already serialized body.
                sendRequestBody(serializer);
            }
            else
            {
                sendRequestHeader(HEADER_GET, header, isAuthenticate, null);
            }

            _status = receiveResponseHeader();

            if ( _status == 401 )
            {
                if ( ( authenticationTried == false ) && ( process401Status() == true ) )
                {
                    authenticationTried = true;
                    isAuthenticate = true;
                }
                else
                {
                    throw new IOException("request failed with status " + _status);
                }
            }
            else if ( _status == 407 )
            {
                if ( ( proxyAuthenticationTried == false ) && ( process407Status() == true ) )
                {
                    proxyAuthenticationTried = true;
                }
                else
                {
                    throw new IOException("request failed with status " + _status);
                }
            }
            else
              break;
        }

        // Access the response body
        InputStream is = null;
        long contentLength = -1;
        String[] value = getResponseHeaderValues(HEADER_TRANSFER_ENCODING);
        if (( value != null ) && (value.length == 1 ) && ( value[0].equalsIgnoreCase("chunked") ))
        {
            is = new CATChunkedInputStream(_httpSocket.getInputStream());
        }
        else
        {
            contentLength = getResponseContentLength();
            if (contentLength != -1)
            {
                is = new ContentLengthInputStream(_httpSocket.getInputStream(), contentLength);
            }
            else
            {
                is = _httpSocket.getInputStream();
            }
        }

        // test if connection is closed or not
        String[] allHeaderValueConnection = getResponseHeaderValues(HEADER_CONNECTION);
        // A single "Connection: close" value, compared ignoring case, stops the socket from being
        // pooled.
        if ( ( allHeaderValueConnection != null ) && ( allHeaderValueConnection.length == 1 ) && allHeaderValueConnection[0].equalsIgnoreCase("close") )
        {
            connectionValue = true;
        }

        if ( mon.isTracing(1) )
        {
            mon.traceText("========== Response Body ===========");

            int contentType = 0;
            String[] allHeaderValues = getResponseHeaderValues(HEADER_CONTENT_TYPE);
            if ((allHeaderValues != null) && (allHeaderValues.length == 1) && ( allHeaderValues[0].length() > 0 ))
            {
                if (allHeaderValues[0].indexOf("xml") != -1)
                {
                    contentType = 1;
                }
                else if (allHeaderValues[0].indexOf("text") != -1)
                {
                    contentType = 2;
                }
            }

            // When tracing, the body is read fully here and replaced by an in-memory stream, so
            // the deserializer still sees every byte.
            ByteArrayOutputStream bufferBody = new ByteArrayOutputStream();
            byte[] tmp = new byte[1024];
            int nblu = is.read(tmp);
            while (nblu != -1)
            {
                bufferBody.write(tmp, 0, nblu);
                nblu = is.read(tmp);
            }
            byte[] body = bufferBody.toByteArray();
            is.close();
            if ( contentType == 1 )
            {
                StringWriter out = new StringWriter();
                HttpSoapXmlFormatter formatter = new HttpSoapXmlFormatter(out);
                formatter.write(new String(body));
                mon.traceText(out.toString());
            }
            else if ( contentType == 2 )
            {
                mon.traceText(new String(body));
            }
            else
            {
                mon.traceText(HttpBinaryFormatter.format(body));
            }
            is = new ByteArrayInputStream(body);
            mon.traceText("====================================");
        }
        // Deserialize the response
        deserializer.deserialize(is);
    }
    catch (IOException e)
    {
        // Any I/O failure marks the socket for termination before the exception is wrapped in a
        // TransportException.
        connectionValue = true;
        throw new TransportException(e.getMessage(), e);
    }
    finally
    {
        // Drops the buffered request body so it is not kept after the call.
        _clientData = null;
        // free transport ressource
        if ((keepConnection) && (connectionValue == false))
        {
            HttpSocketFactory.getInstance().releaseSocket(_httpSocket);
        }
        else
        {
            HttpSocketFactory.getInstance().terminateSocket(_httpSocket);
        }
        _httpSocket = null;
    }

    }


    /**
     * Opens a POST and returns a stream for its body; a second call while that stream is still
     * open returns the same stream and ignores url and header. The caller must then call
     * getRequestInputStream, and finally dispose. header must not be null and must contain either
     * Transfer-Encoding: chunked or Content-Length.
     */
    public OutputStream getRequestOutputStream(String url, Hashtable header)
    throws IOException
    {
        // Initialize response representation
        _status = -1;

        OutputStream out = null;

        if (_out != null) // old connection still open
        {
            out = _out;
        }
        else
        {
            if (_in != null) // old connection still open?
            {
                // Any unread remainder of the previous response is read to its end before a new
                // request is started.
                try
                {
                    while (_in.read() != -1); // read until end of last connection
                }
                catch (IOException e)
                {
                    // ignore exception when old input is no longer valid to read
                }
                _in = null;
            }
            boolean chunked = false;
            String lengthStr = null;

            // check if transport mode is specified
            if ("chunked".equals(header.get(HEADER_TRANSFER_ENCODING)))
            {
               chunked = true;
            }
            else
            {
                lengthStr = (String)header.get(HEADER_CONTENT_LENGTH);
                if (lengthStr == null)
                {
                    throw new IOException("no transport mode defined");
                }
            }

            // Initialize internal request representation
            _requestURL = new CATParsedURL(url);

            initTransportLayer();

            try
            {
                // With a null body, sendRequestHeader adds neither a Connection header nor its own
                // transfer-mode header.
                sendRequestHeader(HEADER_POST, header, false, null);
            }
            catch (TransportException e)
            {
                // A TransportException from sending the header is only printed, and the body
                // stream is still returned.
                e.printStackTrace();
                // cannot throw TransportException, signature has to be changed
            }

            if (chunked)
            {
                out = new CATChunkedOutputStream(_httpSocket.getOutputStream());
            }
            else
            {
                try
                {
                    // Example: "abc" is rejected here with an IOException, after the request
                    // header has already been written.
                    long length = Long.parseLong(lengthStr);
                    out = new ContentLengthOutputStream(_httpSocket.getOutputStream(), length);
                }
                catch (NumberFormatException e)
                {
                   throw new IOException("invalid " + HEADER_CONTENT_LENGTH + " header " + lengthStr);
                }
            }
            // Kept so that getRequestInputStream and dispose can close it and so that repeated
            // calls reuse it.
            _out = out;
        }
        return out;
    }

    /**
     * Finishes the request body opened by getRequestOutputStream, then reads the response header
     * and returns a body stream chosen the same way as in transport. It needs the socket opened by
     * getRequestOutputStream. A 401 or 407 is not retried here; the caller sees it through
     * getResponseStatus.
     */
    public InputStream getRequestInputStream()
    throws IOException
    {
        // Initialize response representation
        InputStream in = _in;

        if (_out != null)
        {
            // Closing the length or chunk wrapper ends the request body before the response is
            // awaited; any other stream type is left open.
            if ((_out instanceof ContentLengthOutputStream) ||
               (_out instanceof CATChunkedOutputStream)
               )
            {
              _out.close();
            }
        }
      _out = null;

      _status = receiveResponseHeader();

      long contentLength = -1;
      String[] value = getResponseHeaderValues(HEADER_TRANSFER_ENCODING);
      if (( value != null ) && (value.length == 1 ) && ( value[0].equalsIgnoreCase("chunked") ))
      {
          in = new CATChunkedInputStream(_httpSocket.getInputStream());
      }
      else
      {
          contentLength = getResponseContentLength();
          if (contentLength != -1)
          {
              in = new ContentLengthInputStream(_httpSocket.getInputStream(), contentLength);
          }
          else
          {
              in = _httpSocket.getInputStream();
          }
      }

      // test if connection is closed or not
      String[] allHeaderValueConnection = getResponseHeaderValues(HEADER_CONNECTION);
      // Recorded for dispose, which then terminates the socket instead of returning it to the
      // pool.
      if ( ( allHeaderValueConnection != null ) && ( allHeaderValueConnection.length == 1 ) && allHeaderValueConnection[0].equalsIgnoreCase("close") )
      {
          _closeConnection = true;
      }
      else
      {
          _closeConnection = false;
      }
      // Remembered so that dispose or the next getRequestOutputStream can drain what the caller
      // left unread.
      _in = in;
      return in;
    }

    /**
     * Ends stream mode by closing any unfinished request body and draining the response to its
     * end, so the socket can be reused. It then releases the socket to the pool, or terminates it
     * when keep-alive is off, the server asked to close, or draining failed.
     */
    public void dispose()
    {
        if (_out != null)
        {
            if ((_out instanceof ContentLengthOutputStream) ||
               (_out instanceof CATChunkedOutputStream)
               )
            {
                try
                {
                    _out.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        _out = null;
        if (_in != null)
        {
            try
            {
                while (_in.read() != -1); // read until end of response
            }
            catch (IOException e)
            {
                e.printStackTrace();
                _closeConnection = true;
            }
        }
        _in = null;
        // free transport ressource
        if ((keepConnection) && (_closeConnection == false))
        {
            HttpSocketFactory.getInstance().releaseSocket(_httpSocket);
        }
        else
        {
            HttpSocketFactory.getInstance().terminateSocket(_httpSocket);
        }
        _httpSocket = null;
    }

    // ---------------------------------- PRIVATE TRANSPORT ROUTINES ----------------------------------------

    private void initTransportLayer()
    throws UnknownHostException, IOException
    {
        // Terminating any earlier socket first keeps each instance holding at most one socket.
        if (_httpSocket != null) {
            HttpSocketFactory.getInstance().terminateSocket(_httpSocket);
        }
        _httpSocket = HttpSocketFactory.getInstance().getSocket(_requestURL);
        // Cached because the request line form and the proxy credential headers both depend on it.
        _isProxified = _httpSocket.isProxified();
    }

    /**
     * Builds the complete request header in memory and writes it with one write. It also sets
     * _needChunk, _clientData and _contentType, which sendRequestBody later relies on. It must run
     * after initTransportLayer.
     */
    private void sendRequestHeader(String requestType, Hashtable header, boolean isAuthenticate, ISerializable body)
      throws IOException, TransportException
    {
      _clientData = null;
      _contentType = null;
      // getUri is used when a proxy is involved and getFile otherwise; an empty result is sent as
      // "/".
      String fileName = (_isProxified)? _requestURL.getUri() : _requestURL.getFile();
      if (fileName.length() == 0)
      {
          fileName = "/";
      }
      int port = _requestURL.getPort();
      String portName = "";
      if (port > 0)
      {
          portName = new StringBuffer().append(":").append(port).toString();
      }
      StringBuffer fullRequest = new StringBuffer();

      // Add request_line to request
      fullRequest.append(requestType).append(' ').append(fileName).append(" HTTP/1.1").append(HttpConnection.CrLf);

      // Send request header fields
      // Add Host field to request
      fullRequest.append(HEADER_HOST).append(": ").append(_requestURL.getHost()).append(portName).append(HttpConnection.CrLf);
      // Add Accept - Language
      fullRequest.append(HEADER_ACCEPT_LANGUAGE).append(": ").append(acceptLanguageValue).append(HttpConnection.CrLf);
      // Add all entries of user list
      if (header != null)
      {
          String key, value;
          for (Enumeration en = header.keys(); en.hasMoreElements();)
          {
            key = (String)en.nextElement();
            value = (String)header.get(key);
            // Values are written verbatim and in Hashtable enumeration order, not in the order the
            // caller added them.
            fullRequest.append(key).append(": ").append(value).append(HttpConnection.CrLf);
            // remember content type
            if (key.equalsIgnoreCase(HEADER_CONTENT_TYPE))
            {
                // The name is matched ignoring case; the value is used only to choose how the
                // request body is traced.
                _contentType = value;
            }
          }
      }
      // Cookies
      String[] cookie = _cookieContainer.writeCookies(_requestURL.getUri());
      // Each cookie entry is appended as one complete header line.
      for (int i = 0; i < cookie.length; i++)
      {
          fullRequest.append(cookie[i]).append(HttpConnection.CrLf);
      }

      if ( isAuthenticate )
      {
          // The key must be built exactly as in process401Status. Example: host h with path
          // /app/svc/x gives "h;app", and path "/" gives "h;". The path must be non-empty for
          // substring(1) to succeed.
          String ndom = _requestURL.getPath().substring(1);
          int pos = ndom.indexOf('/');
          if ( pos != -1 )
            ndom = ndom.substring(0 ,pos);
          String host = new StringBuffer().append(_requestURL.getHost()).append(';').append(ndom).toString();
          String [] auth = (String[])hostauth.get(host);
          if ( ( auth != null ) && ( auth.length > 0 ) )
          {
              for (int i = 0; i < auth.length; i++)
              {
                  // Each stored entry is split at its first ": ", so every entry returned by the
                  // login exit must contain that separator.
                  pos = auth[i].indexOf(": ");
                  String key = auth[i].substring(0, pos);
                  String val = auth[i].substring(pos+2);
                  fullRequest.append(key).append(": ").append(val).append(HttpConnection.CrLf);
              }
          }
      }

      if ( _isProxified && _requestURL.getProtocol().equals("http") && ( httpProxyAuth != null ) )
      {
          for (int i = 0; i < httpProxyAuth.length; i++)
          {
              int pos = httpProxyAuth[i].indexOf(": ");
              String key = httpProxyAuth[i].substring(0, pos);
              String val = httpProxyAuth[i].substring(pos+2);
              fullRequest.append(key).append(": ").append(val).append(HttpConnection.CrLf);
          }
      }
      if ( _isProxified && _requestURL.getProtocol().equals("https") && ( httpsProxyAuth != null ) )
      {
          for (int i = 0; i < httpsProxyAuth.length; i++)
          {
              int pos = httpsProxyAuth[i].indexOf(": ");
              String key = httpsProxyAuth[i].substring(0, pos);
              String val = httpsProxyAuth[i].substring(pos+2);
              fullRequest.append(key).append(": ").append(val).append(HttpConnection.CrLf);
          }
      }

      // Reset on every request so a chunked flag left from an earlier request does not carry over.
      _needChunk = false;
      // Body with content available
      if (body != null)
      {
          // Keep-Alive is announced only for requests with a body sent directly, not through a
          // proxy.
          if (( _isProxified == false ) && ( keepConnection ))
          {
              fullRequest.append(HEADER_CONNECTION).append(": Keep-Alive").append(HttpConnection.CrLf);
          }
          // True when the caller already supplied the transfer mode. In that case nothing is added
          // here, and sendRequestBody writes the body chunked only for Transfer-Encoding: chunked,
          // or raw after a caller-given Content-Length.
          boolean transportMode = false;
          if (header != null)
          {
              if ( "chunked".equals(header.get(HEADER_TRANSFER_ENCODING)) == true )
              {
                  _needChunk = true;
                  transportMode = true;
              }
              else
              {
                  String lengthStr = (String)header.get(HEADER_CONTENT_LENGTH);
                  if (lengthStr != null)
                  {
                      transportMode = true;
                  }
              }
          }
          // Without a caller-given mode, a direct connection with useChunked uses chunking.
          // Otherwise the body is serialized now to learn its size: 512 bytes gives
          // "Content-Length: 512", and those bytes are kept in _clientData for sendRequestBody.
          if (transportMode == false)
          {
              // Add Transfer-Encoding or Content-Length to request
              if (( _isProxified == false ) && ( useChunked ))
              {
                  _needChunk = true;
                  fullRequest.append(HEADER_TRANSFER_ENCODING).append(": chunked").append(HttpConnection.CrLf);
              }
              else
              {
                  // Serialize
                  ByteArrayOutputStream xmlData = new ByteArrayOutputStream();
                  body.serialize(xmlData);
                  fullRequest.append(HEADER_CONTENT_LENGTH).append(": ").append(String.valueOf(xmlData.size())).append(HttpConnection.CrLf);
                  _clientData = xmlData.toByteArray();
              }
          }
      }
      // The empty line ends the header block.
      fullRequest.append(HttpConnection.CrLf);

      if ( mon.isTracing(1) )
      {
          mon.traceText("========== Request Header ==========");
          // credentials and cookies are masked in the trace
          mon.traceText(fullRequest.toString().replaceAll("(?im)^((?:Proxy-)?Authorization|Cookie): .*$", "$1: ***"));
          mon.traceText("====================================");
      }

      // Send request header and header fields
      _httpSocket.getOutputStream().write(fullRequest.toString().getBytes());
    }

    /**
     * Writes the request body in the mode sendRequestHeader chose: the buffered _clientData when
     * present, otherwise a fresh serialization, chunked or raw according to _needChunk. When
     * tracing and nothing is buffered, the body is serialized once more just for the trace.
     */
    private void sendRequestBody(ISerializable body)
     throws IOException, TransportException
    {

        if ( mon.isTracing(1) )
        {
            mon.traceText("========== Request Body ============");
            if ( _contentType != null )
            {
                byte[] data;
                if (_clientData != null) data = _clientData;
                else
                {
                    ByteArrayOutputStream xmlData = new ByteArrayOutputStream();
                    body.serialize(xmlData);
                    data = xmlData.toByteArray();
                }
                if ( _contentType.indexOf("xml") != -1 )
                {
                    StringWriter out = new StringWriter();
                    HttpSoapXmlFormatter formatter = new HttpSoapXmlFormatter(out);
                    formatter.write(new String(data));
                    mon.traceText(out.toString());
                }
                else if ( _contentType.indexOf("application") != -1 )
                {
                    mon.traceText(HttpBinaryFormatter.format(data));
                }
                else
                {
                    mon.traceText(new String(data));
                }
            }
            mon.traceText("====================================");
        }

        if (_clientData != null)        // body already present
        {
            _httpSocket.getOutputStream().write(_clientData);
        }
        else
        {
            if (_needChunk)
            {
                CATChunkedOutputStream out = new CATChunkedOutputStream(_httpSocket.getOutputStream());
                body.serialize(out);
                // endOfStream is called after serialization so the chunked body is terminated
                // before the response is read.
                out.endOfStream();
            }
            else // no HTTP 1.1 available
            {
                body.serialize(_httpSocket.getOutputStream());
            }
        }
    }

    /**
     * Reads the response header byte by byte up to the CR LF CR LF, so no body bytes are consumed.
     * It then parses the status line and fields into _headerCollection, and repeats for interim
     * 100 responses. The collection is cleared only once, before the loop, so fields of a 100
     * response stay alongside the final ones.
     */
    private int receiveResponseHeader()
     throws IOException
    {
        _headerCollection.clear();
        int status = 200; // Default status is OK
        String preResponse = "";

        // Get http header fields
        InputStream in = _httpSocket.getInputStream();
        byte[] data = new byte[4096];

        int fin = 0;
        do
        {
            int nb = 0;
            int i = in.read();
            while (i != -1)
            {
                // The buffer grows in 4096-byte steps, so header size is limited only by memory.
                if (nb >= data.length)      // buffer to small
                {
                    byte[] olddata = data;
                    data = new byte[olddata.length + 4096];
                    System.arraycopy(olddata, 0, data, 0, olddata.length);
                }
                data[nb++] = (byte)i;
                // Stops when the last four bytes stored are CR LF CR LF; the check needs more than
                // four bytes so the indexes stay in range.
                if (( i == '\n' ) && ( nb > 4 ) && ( data[nb-4] == '\r' ) && ( data[nb-3] == '\n' ) && ( data[nb-2] == '\r' )) // end of header
                {
                    break;
                }
                i = in.read();
            }

            // Fewer than 4 bytes, for example a socket closed at once, is reported as an empty
            // response; a stream that ends mid-header with more bytes is parsed as received.
            if (nb < 4)
            {
                    throw new IOException("empty response");
            }

            // Splitting on LF alone leaves a CR on each line, which the later trim calls remove.
            // The final line is just CR, has no colon, and is skipped.
            StringTokenizer st = new StringTokenizer(new String(data, 0, nb),"\n");
            String[] headerLine = new String[st.countTokens()];
            for (int j = 0; j < headerLine.length; j++)
                headerLine[j] = st.nextToken();

           int currentIndex = 0;
           try
           {
              preResponse = headerLine[currentIndex].trim();                    // Remember the response for error managment
              // Example: "HTTP/1.1 200 OK" loses its first token to give "200 OK", then the code
              // before the next space becomes status 200 and the rest becomes _statusText "OK".
              int pos = headerLine[currentIndex].indexOf(' ');                        // " " skip the HTTP-Version
              String httpVersion = headerLine[currentIndex].substring(0, pos).trim();
              if (!httpVersion.equals("HTTP/1.1") || !httpVersion.equals("HTTP/1.0"))
              {
                    headerLine[currentIndex] = headerLine[currentIndex].substring(pos+1).trim();
              }
              pos = headerLine[currentIndex].indexOf(' ');                        // " " skip the Status-Code
              status = Integer.parseInt(headerLine[currentIndex].substring(0, pos));
              // skip the Reason-Phrase
              _statusText = headerLine[currentIndex].substring(pos+1);
           }
           catch (Exception e)                                        // catch all exception??
           {
              // Any parse failure in the status line, including a non-numeric code, is reported
              // with the raw line for diagnosis.
              throw new IOException("Protocol error invalid response status line: " + preResponse);
           }
           currentIndex++;

           for (int k= currentIndex; k < headerLine.length; k++)            // Read all headers
           {
                int pos = headerLine[k].indexOf(':');                               // ":"
                if (pos == -1)
                {
                    continue;
                }

                // collect cookies arriving from any host
                _cookieContainer.readCookies(headerLine[k],_requestURL.getUri());

                // The name ends at the first colon, so a value containing colons, such as a URL,
                // is kept whole.
                String headerName = headerLine[k].substring(0, pos).trim();
                String headerValue = headerLine[k].substring(pos+1).trim();
                Object obj = _headerCollection.get(headerName);
                if ( obj == null )
                {
                    _headerCollection.put(headerName, headerValue);
                }
                else if ( obj instanceof String )
                {
                    // Repeated names become an array in arrival order. Example: two Set-Cookie
                    // lines give {"a=1","b=2"}, and a third is appended by copying into a longer
                    // array.
                    _headerCollection.put(headerName, new String[] { (String)obj, headerValue });
                }
                else
                {
                    String[] s1 = (String[])obj;
                    String[] s2 = new String[s1.length+1];
                    System.arraycopy(s1, 0, s2, 0, s1.length);
                    s2[s2.length-1] = headerValue;
                    _headerCollection.put(headerName, s2);
                }
            }

            // don't wait for 100 status OK
            if (status != 100)
            {
                fin = 1;
            }
        }
        while ( fin == 0 );

        // manage response
        if ( mon.isTracing(1) )
        {
            mon.traceText("========== Response Header =========");
            mon.traceText(preResponse);

            // print simpleheaders
            StringBuffer dbg = new StringBuffer();

            Enumeration headerTypes = getResponseHeaderNames();
            while (headerTypes.hasMoreElements())
            {
                String key = (String)headerTypes.nextElement();
                String[] headerValues = getResponseHeaderValues(key);
                for (int j = 0; j < headerValues.length; j++)
                {
                    dbg.setLength(0);
                    dbg.append(key).append(": ").append(headerValues[j]);
                    mon.traceText(dbg.toString());
                }
            }
            mon.traceText("====================================");
        }

        return status;
    }

    /**
     * Handles a 401 by passing the single WWW-Authenticate value to the login exit. When the exit
     * returns header lines, they are stored under "host;firstPathSegment", the same key
     * sendRequestHeader builds, and true allows one retry. A missing or repeated challenge header,
     * no login exit, or an empty result gives false.
     */
    private boolean process401Status()
    {
        boolean authenticateTry = false;

        String[] auth = getResponseHeaderValues(Authenticate);
        if ( ( auth != null ) && ( auth.length == 1 ) )
        {
            CATILogin login = CATLogin.getLoginExit();
            if ( login != null )
            {
                String authenticateHeader = new StringBuffer().append(Authenticate).append(": ").append(auth[0]).toString();
                String[] authfields = login.login(authenticateHeader);
                if ( ( authfields != null ) && ( authfields.length > 0 ) )
                {
                  String ndom = _requestURL.getPath().substring(1);
                  int pos = ndom.indexOf('/');
                  if ( pos != -1 )
                    ndom = ndom.substring(0 ,pos);
                  String host = new StringBuffer().append(_requestURL.getHost()).append(';').append(ndom).toString();
                  authenticateTry = true;
                  hostauth.put(host, authfields);
                }

            }
        }

        return authenticateTry;

    }

    /**
     * Handles a 407 like process401Status, but stores the returned lines in the static proxy
     * credential array for the request's scheme. When both proxy hosts are equal, the other
     * scheme's array is given the same lines. With only http.proxyHost set, the static block
     * copies it to httpsProxyHost, so the lines are shared.
     */
    private boolean process407Status()
    {
        boolean authenticateTry = false;

        String[] auth = getResponseHeaderValues(ProxyAuthenticate);
        if ( ( auth != null ) && ( auth.length == 1 ) )
        {
            CATILogin login = CATLogin.getLoginExit();
            if ( login != null )
            {
                String authenticateHeader = new StringBuffer().append(ProxyAuthenticate).append(": ").append(auth[0]).toString();
                String[] authfields = login.proxyLogin(authenticateHeader);
                if ( ( authfields != null ) && ( authfields.length > 0 ) )
                {
                  if ( _requestURL.getProtocol().equalsIgnoreCase("https") )
                  {
                      httpsProxyAuth = authfields;
                      if ( ( httpProxyHost != null ) && ( httpsProxyHost != null ) && httpProxyHost.equals(httpsProxyHost) )
                        httpProxyAuth = httpsProxyAuth;
                  }
                  else
                  {
                      httpProxyAuth = authfields;
                      if ( ( httpProxyHost != null ) && ( httpsProxyHost != null ) && httpProxyHost.equals(httpsProxyHost) )
                        httpsProxyAuth = httpProxyAuth;
                  }
                  authenticateTry = true;
                }
            }
        }

        return authenticateTry;

    }
}
