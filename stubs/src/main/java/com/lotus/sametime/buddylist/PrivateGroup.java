// Stand-in for the chat toolkit's private buddy list group: named by its owner, holding buddy users.
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STId;

import java.util.Vector;

public class PrivateGroup extends BLGroup
{
    private final Vector _users;

    public PrivateGroup(String id, String name, String desc, boolean open, Vector users)
    {
        super(new STId(id, ""), name, desc, open);
        _users = users != null ? users : new Vector();
    }

    public Vector getUsersInGroup() { return _users; }

    public void removeUser(BLUser user)
    {
        for (int i = _users.size() - 1; i >= 0; i--)
            if (((BLUser) _users.elementAt(i)).getBLId().equals(user.getBLId()))
                _users.removeElementAt(i);
    }

    public void setName(String name) { _name = name; }
}
