// Stand-in for the chat toolkit's buddy list group.
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STId;

public abstract class BLGroup extends STGroup
{
    private boolean _open;

    protected BLGroup(STId id, String name, String desc, boolean open)
    {
        super(id, name, desc);
        _open = open;
    }

    public String getBLId() { return getId().getId(); }

    public boolean getGroupOpenStatus() { return _open; }

    public void setGroupOpenStatus(boolean open) { _open = open; }
}
