// Stand-in for the chat toolkit's status event of a watch list.
package com.lotus.sametime.awareness;

import com.lotus.sametime.core.comparch.STEvent;

public class StatusEvent extends STEvent
{
    public static final int USER_STATUS_CHANGED = 0x80000001;

    private final STWatchedUser[] _users;

    public StatusEvent(Object source, STWatchedUser[] users)
    {
        super(source, USER_STATUS_CHANGED);
        _users = users;
    }

    public STWatchedUser[] getWatchedUsers() { return _users; }
}
