// Stand-in for the chat toolkit's buddy list: its groups.
package com.lotus.sametime.buddylist;

import java.io.Serializable;
import java.util.Vector;

public class BL implements Serializable
{
    private final Vector _groups = new Vector();

    public Vector getblGroups() { return _groups; }

    public void addGroup(BLGroup group) { _groups.addElement(group); }

    public void removeGroup(BLGroup group) { _groups.removeElement(group); }
}
