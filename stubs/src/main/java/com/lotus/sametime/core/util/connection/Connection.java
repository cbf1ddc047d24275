// Stand-in for the chat toolkit's connection settings: the port the community is reached on.
package com.lotus.sametime.core.util.connection;

public abstract class Connection
{
    private final int _port;

    protected Connection(int port, int timeout)
    {
        _port = port;
    }

    public int getPort() { return _port; }
}
