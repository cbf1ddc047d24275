// Stand-in for the chat toolkit's HttpConnection; the community stand-in is in-process, so only the port is used.
package com.lotus.sametime.core.util.connection;

public class HttpConnection extends Connection
{
    public HttpConnection(int port, int timeout)
    {
        super(port, timeout);
    }

    public HttpConnection(int port, int timeout, String proxyHost, int proxyPort)
    {
        super(port, timeout);
    }
}
