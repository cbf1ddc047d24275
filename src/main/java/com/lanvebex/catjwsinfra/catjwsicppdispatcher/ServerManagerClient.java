package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Encapsulate communication with the Web Server Manager using a simple text
 * protocol that looks like HTTP.
 * 
 * Web Server Manager hostname and port number can be changed to point to a test
 * server rather than wasting time with a real one.
 */
public class ServerManagerClient
{

    // Command line options
    public static final String AS_HOST_OPTION = "-as_host";

    public static final String AS_PORT_OPTION = "-as_port";

    public static final String AS_TOKEN_OPTION = "-as_token";

    public static final String AS_CONNECTION_OPTION = "-as_connection";

    private String _host;

    private int _port;
    
    private boolean _useSocket;

    // Prefix of content-length sent by the fake server
    private static final String CONTENT_LENGTH_HEADER = "Content-Length: ";

    // Trace
    private static CATIMonitor _monitor = CATMonitorManager.get("CppDispatcher");

    /**
     * Create a client for a Web Server Manager server, using a raw socket.
     * 
     * @param host
     *            host on which Web Server Manager is running
     * @param port
     *            port of the server
     */
    public ServerManagerClient(String host, int port)
    {
        this(host, port, true);
    }
        
    public ServerManagerClient(String host, int port, boolean useSocket)
    {
        _host = host;
        _port = port;
        _useSocket = useSocket;
    }

    /**
     * Authenticate an user
     * 
     * @param user
     *            login name
     * @param password
     *            password or token to be used for the authentication
     * @param crypted
     *            crypt the password before sending it if true
     * @return client identifier
     */
    public String authenticate(String user, String password, boolean crypted)
            throws ServerManagerException
    {
        String cryptedPassword = (crypted?_cryptPassword(password):password);
        String command = "/Authenticate?user=" + _encode(user) + "&pwd=" + _encode(cryptedPassword);
        if (!crypted) {
            command += "&code=1";
        }
        
        String result = _callServer(command);

        Hashtable values = _toKeyValuePairs(result);

        String clientId = (String) values.get("clientId");
        if (clientId == null)
        {
            // Error reported
            _handleProtocolError(result);
        }

        return clientId;
    }

    /**
     * Start a server
     * 
     * @param clientId
     *            client identifier
     * @param vaultId
     *            vault option
     * @param additionalArgsList
     *            list of additional arguments to be passed to the Gateway
     * @param additionalValuesList
     *            list of values for the arguments
     * @return server identifier
     */
    public String startServer(String clientId, String vaultId,
            String[] additionalArgsList, String[] additionalValuesList)
            throws ServerManagerException
    {
        String[] argsList = (additionalArgsList == null) ? new String[0] : additionalArgsList;
        String[] valuesList = (additionalValuesList == null) ? new String[0] : additionalValuesList;
        if (argsList.length != valuesList.length)
        {
            throw new IllegalArgumentException("arguments names and argument value lists have different sizes");
        }

        // Build session startup command with additional arguments
        StringBuffer commandBuffer = new StringBuffer();
        commandBuffer.append("/StartServer?clientId=");
        commandBuffer.append(_encode(clientId));
        commandBuffer.append("&name=");
        commandBuffer.append(_encode(vaultId));

        // Add additional arguments if required
        for (int i = 0; i < argsList.length; i++)
        {
            commandBuffer.append("&");
            commandBuffer.append(argsList[i]);
            commandBuffer.append("=");
            commandBuffer.append(_encode(valuesList[i]));
        }

        // Execute the command
        String result = _callServer(commandBuffer.toString());

        // Get the session id in the result
        Hashtable values = _toKeyValuePairs(result);
        String serverId = (String) values.get("serverId");
        if (serverId == null)
        {
            // Error reported
            _handleProtocolError(result);
        }

        return serverId;
    }

    /**
     * Stop a server
     * 
     * @param serverId
     *            server identifier
     * @param clientId
     *            client identifier
     */
    public void stopServer(String clientId, String serverId)
            throws ServerManagerException
    {
        String result = _callServer("/StopServer?serverId=" + _encode(serverId)
                + "&clientId=" + _encode(clientId));

        Hashtable values = _toKeyValuePairs(result);
        if ((String) values.get("error") != null)
        {
            // Error reported
            _handleProtocolError(result);
        }
    }

    /*-------------------------------------------------*
     |                 Private section                 |
     *-------------------------------------------------*/

    /**
     * Convert a HTML response to key/values pairs
     * 
     * @param htmlText
     *            HTML response
     * @return key/values pairs found in the response
     */
    private static Hashtable _toKeyValuePairs(String htmlText)
    {
        Hashtable keyValuePairs = new Hashtable();

        // Get the section between <HTML> and </HTML>
        String startMarker = "<HTML>";
        int startIndex = htmlText.indexOf(startMarker);
        if (startIndex != -1)
        {
            int endIndex = htmlText.indexOf("</HTML>");
            if (endIndex != -1)
            {
                String htmlContent = htmlText.substring(startIndex
                        + startMarker.length(), endIndex);

                // Get key/value pairs
                StringTokenizer tokens = new StringTokenizer(htmlContent, "?");
                while (tokens.hasMoreTokens())
                {
                    String keyValue = tokens.nextToken();

                    // Get key and value
                    int equalsIndex = keyValue.indexOf("=");
                    if (equalsIndex != -1)
                    {
                        String key = keyValue.substring(0, equalsIndex);
                        String value = keyValue.substring(equalsIndex + 1);
                        keyValuePairs.put(key, value);
                    }
                }
            }
        }

        return keyValuePairs;
    }

    /**
     * Handle a protocol error by checking if errorId and errorMsg keys are
     * available in the response and throw an appropriate exception
     * 
     * @param htmlText
     *            HTML response
     * @throws ServerManagerException
     */
    private void _handleProtocolError(String htmlText)
            throws ServerManagerException
    {
        Hashtable keyValuePairs = _toKeyValuePairs(htmlText);

        // Check for errorId and errorMsg values
        String errorId = (String) keyValuePairs.get("errorId");
        String errorMsg = (String) keyValuePairs.get("errorMsg");

        if (errorId != null)
        {
            // Server manager error
            throw new ServerManagerException(errorId, errorMsg);
        }
        else
        {
            // Not a server manager error, throw a generic error
            throw new ServerManagerException("protocol error:" + htmlText);
        }
    }

    /**
     * Handle a communication error (based on an IOException)
     * 
     * @param ioEx
     *            communication error
     * @throws ServerManagerException
     */
    private void _handleCommunicationError(IOException ioEx)
            throws ServerManagerException
    {
    	if (_monitor.isTracing(1))
    	{
    		if (_monitor.isTracing(1))
    		{
    			StringWriter sw = new StringWriter();
    			ioEx.printStackTrace(new PrintWriter(sw));
    			_monitor.traceText("SSOUtilities initialization error: " + _maskPassword(sw.toString()));
    		}
    	}
        throw new ServerManagerException("i/o error:" + ioEx.getMessage());
    }

    /**
     * Call the server either through a raw socket or through an HTTP
     * connection and read back the result
     * 
     * @param command
     *            command to execute
     * @return result string
     */
    private String _callServer(String command) throws ServerManagerException
    {
        if (_useSocket)
        {
            return _callServerSocket(command);
        }
        else
        {
            return _callServerHTTP(command);
        }
    }

    /**
     * URL-encode a request parameter value, so that ampersand, equals and
     * other characters reach the server as they are
     */
    private static String _encode(String value)
    {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static String _maskPassword(String text)
    {
        int start = text.indexOf("&pwd=");
        if (start == -1)
        {
            return text;
        }
        start += "&pwd=".length();
        int end = start;
        while (end < text.length() && text.charAt(end) != '&'
                && !Character.isWhitespace(text.charAt(end)))
        {
            end++;
        }
        return text.substring(0, start) + "***" + text.substring(end);
    }

    private String _callServerSocket(String command) throws ServerManagerException
    {
        // Headers
    	String requestStart = "GET "+command + " HTTP/1.1";
    	String userAgent = "User-Agent: DS-Webtop";
    	String connection = "Connection: Keep-Alive";
        
        StringBuffer result = new StringBuffer();
        try
        {
            // Create socket
            Socket socket = new Socket(_host, _port);

            // Create output stream for sending the request
            PrintWriter output = new PrintWriter(socket.getOutputStream());

            BufferedReader input = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            if (_monitor.isTracing(1))
            {
                _monitor.traceText("--- Begin request");
                _monitor.traceText(_maskPassword(requestStart));
                _monitor.traceText(userAgent);
                _monitor.traceText(connection);
                _monitor.traceText("--- End request");
            }

            // Send request
            output.println(requestStart);
            output.println(userAgent);
            output.println(connection);
            output.println();
            output.flush();

            if (_monitor.isTracing(1))
            {
                _monitor.traceText("--- Begin response");
            }

            // Read headers
            int contentLength = _readHeaders(input);
            if (contentLength == -1)
            {
                throw new IOException("Invalid HTTP headers");
            }

            // Read content
            char[] buffer = new char[contentLength];
            input.read(buffer);
            result.append(buffer);

            if (_monitor.isTracing(1))
            {
                _monitor.traceText(new String(buffer));
            }

            if (_monitor.isTracing(1))
            {
                _monitor.traceText("--- End response");
            }

            // Close everything
            input.close();
            output.close();
            socket.close();
        }
        catch (IOException ioex)
        {
            _handleCommunicationError(ioex);
        }

        if (_monitor.isTracing(1))
        {
            _monitor.traceText("Sending:\n" + _maskPassword(command));
            _monitor.traceText("Receiving: " + result.toString());
        }

        return result.toString();
    }

    /**
     * Read HTTP headers and check if a Content-Length header is present and
     * return the value added to this header.
     * 
     * @param input
     *            input stream
     * @return content length, -1 if no value is available
     * @throws IOException
     */
    private int _readHeaders(BufferedReader input) throws IOException
    {
        // Headers
        int contentLength = -1;

        // Read headers until we reach an empty line
        String line;
        while ((line = input.readLine()) != null)
        {
            if (_monitor.isTracing(1))
            {
                _monitor.traceText(line);
            }

            // If line is empty, then we reach end of headers
            if (line.length() == 0)
            {
                break;
            }

            // Check for Content-Length header
            int index = line.indexOf(CONTENT_LENGTH_HEADER);
            if (index != -1)
            {
                try
                {
                    String strContentLength = line.substring(index
                            + CONTENT_LENGTH_HEADER.length());
                    contentLength = Integer.parseInt(strContentLength);
                }
                catch (NumberFormatException nfEx)
                {
                    if (_monitor.isTracing(1))
                    {
                        _monitor.traceException(
                                "Invalid Content-Length header length", nfEx);
                    }
                }
            }
        }

        return contentLength;
    }

    private String _callServerHTTP(String command) throws ServerManagerException
    {
        if (_monitor.isTracing(1))
        {
            _monitor.traceText("--- Begin request");
            _monitor.traceText("GET " + _maskPassword(command) + " HTTP/1.1\n" + "\n");
            _monitor.traceText("--- End request");
        }

        StringBuffer result = new StringBuffer();

        try
        {
            URL serverUrl = new URL("http", _host, _port, command);
            HttpURLConnection urlConnection = (HttpURLConnection) serverUrl.openConnection();
            BufferedReader input = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            if (_monitor.isTracing(1))
            {
                _monitor.traceText("--- Begin response");
            }

            String line;
            while ((line = input.readLine()) != null)
            {
                if (_monitor.isTracing(1))
                {
                    _monitor.traceText(line);
                }
                result.append(line);
                result.append("\n");
            }

            input.close();

            if (_monitor.isTracing(1))
            {
                _monitor.traceText("--- End response");
            }
        }
        catch (MalformedURLException muEx)
        {
            muEx.printStackTrace();
        }
        catch (IOException ioEx)
        {
            _handleCommunicationError(ioEx);
        }

        return result.toString();
    }

    /**
     * Encode a password for the WebServer Manager: the padded characters are
     * packed four by four into integers joined with dots
     * 
     * @param password
     *            password to crypt
     * @return crypted password
     */
    private String _cryptPassword(String password)
    {		
		StringBuffer pswdBuffer = new StringBuffer(password);
        if (pswdBuffer.length() < 5) {
    		// Complete the password with space characters 
			while (pswdBuffer.length() < 5) {
				pswdBuffer.append(" ");
			}
        }
        int nbInts = pswdBuffer.length() / 4;
        int rest = pswdBuffer.length() - nbInts * 4;
        for (int i = rest; i < (nbInts + 1) * 4; i++) {
            pswdBuffer.append(" ");
        }
        int[] tmpInts = new int[nbInts + 1];
        StringBuffer returnBuffer = new StringBuffer();
        for (int i = 0; i < nbInts + 1; i++) {
          int charA0 = ((int) pswdBuffer.charAt(i * 4)) & 0xff;
          int charA1 = ((int) pswdBuffer.charAt(i * 4 + 1)) & 0xff;
          int charA2 = ((int) pswdBuffer.charAt(i * 4 + 2)) & 0xff;
          int charA3 = ((int) pswdBuffer.charAt(i * 4 + 3)) & 0xff;

          tmpInts[i] = (charA0 << 24) | (charA1 << 16) | (charA2 << 8) | charA3;
          if (i!=0) returnBuffer.append(".");
          returnBuffer.append(tmpInts[i]);
        }
        
        return returnBuffer.toString();
    }

}
