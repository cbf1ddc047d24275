// Stand-in for the chat toolkit's HttpsConnection; the community stand-in is in-process, so only the port is used.
package com.lotus.sametime.core.util.connection;

public class HttpsConnection extends Connection
{
    public HttpsConnection(int port, String proxyHost, int proxyPort, String user, String password, int timeout)
    {
        super(port, timeout);
    }
}
