// Stand-in for the chat toolkit's public buddy list group (a community group).
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STId;

public class PublicGroup extends BLGroup
{
    public PublicGroup(STId id, String name, String desc, boolean open)
    {
        super(id, name, desc, open);
    }
}
