// Stand-in for the chat toolkit's own-status event.
package com.lotus.sametime.community;

import com.lotus.sametime.core.comparch.STEvent;
import com.lotus.sametime.core.types.STUserStatus;

public class MyStatusEvent extends STEvent
{
    public static final int MY_STATUS_CHANGED = 0x80000003;

    private final STUserStatus _status;

    public MyStatusEvent(Object source, STUserStatus status)
    {
        super(source, MY_STATUS_CHANGED);
        _status = status;
    }

    public STUserStatus getStatus() { return _status; }
}
