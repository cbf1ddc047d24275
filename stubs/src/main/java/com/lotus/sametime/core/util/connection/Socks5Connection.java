// Stand-in for the chat toolkit's Socks5Connection; the community stand-in is in-process, so only the port is used.
package com.lotus.sametime.core.util.connection;

public class Socks5Connection extends Connection
{
    public Socks5Connection(int port, String proxyHost, int proxyPort, String user, String password, int timeout, boolean resolveLocally)
    {
        super(port, timeout);
    }
}
