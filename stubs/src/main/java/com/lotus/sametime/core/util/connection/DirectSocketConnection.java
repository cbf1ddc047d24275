// Stand-in for the chat toolkit's DirectSocketConnection; the community stand-in is in-process, so only the port is used.
package com.lotus.sametime.core.util.connection;

public class DirectSocketConnection extends Connection
{
    public DirectSocketConnection(int port, int timeout)
    {
        super(port, timeout);
    }
}
