// Stand-in for the chat toolkit's community user in a buddy list.
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STId;

public class STBLUser extends BLUser
{
    public STBLUser(STId id, String name, String desc, String nickName)
    {
        super(id, name, desc, nickName);
    }
}
