// Stand-in for the chat toolkit's buddy list user.
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;

public abstract class BLUser extends STUser
{
    protected BLUser(STId id, String name, String desc, String nickName)
    {
        super(id, name, desc, nickName);
    }

    public String getBLId() { return getId().getId(); }

    public void setNickName(String nickName) { _nickName = nickName; }
}
