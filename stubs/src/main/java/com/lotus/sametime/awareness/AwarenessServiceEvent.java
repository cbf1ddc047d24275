// Stand-in for the chat toolkit's awareness service event.
package com.lotus.sametime.awareness;

import com.lotus.sametime.core.comparch.STEvent;

public class AwarenessServiceEvent extends STEvent
{
    public static final int AWARE_SERVICE_UP = 0x80000004;
    public static final int AWARE_SERVICE_DOWN = 0x80000005;

    public AwarenessServiceEvent(Object source, int id)
    {
        super(source, id);
    }
}
