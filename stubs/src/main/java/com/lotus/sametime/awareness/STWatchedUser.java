// Stand-in for the chat toolkit's watched user: a user with his status.
package com.lotus.sametime.awareness;

import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserStatus;

public class STWatchedUser extends STUser
{
    private final STUserStatus _status;

    public STWatchedUser(STUser user, STUserStatus status)
    {
        super(user.getId(), user.getName(), user.getDesc(), user.getNickName());
        _status = status;
    }

    public STUserStatus getStatus() { return _status; }
}
