// Stand-in for the chat toolkit's connection settings: the port the community is reached on.
package com.lotus.sametime.core.util.connection;

public abstract class Connection
{
    private final int _port;
    private final int _timeout;

    protected Connection(int port, int timeout)
    {
        _port = port;
        _timeout = timeout;
    }

    public int getPort() { return _port; }

    public int getTimeout() { return _timeout; }
}
