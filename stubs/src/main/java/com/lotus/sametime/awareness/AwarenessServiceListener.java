// Stand-in for the chat toolkit's awareness service listener.
package com.lotus.sametime.awareness;

public interface AwarenessServiceListener
{
    void serviceAvailable(AwarenessServiceEvent event);

    void serviceUnavailable(AwarenessServiceEvent event);
}
