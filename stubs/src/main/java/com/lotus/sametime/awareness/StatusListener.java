// Stand-in for the chat toolkit's watch list status listener.
package com.lotus.sametime.awareness;

public interface StatusListener
{
    void userStatusChanged(StatusEvent event);

    void groupCleared(StatusEvent event);
}
