// Stand-in for the chat toolkit's Socks4Connection; the community stand-in is in-process, so only the port is used.
package com.lotus.sametime.core.util.connection;

public class Socks4Connection extends Connection
{
    public Socks4Connection(int port, String proxyHost, int proxyPort, String user, int timeout, boolean resolveLocally)
    {
        super(port, timeout);
    }
}
