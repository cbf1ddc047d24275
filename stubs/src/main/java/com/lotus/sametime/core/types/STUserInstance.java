// Stand-in for the chat toolkit's logged-in user.
package com.lotus.sametime.core.types;

public class STUserInstance extends STUser
{
    public STUserInstance(STId id, String name, String desc, String displayName)
    {
        super(id, name, desc, displayName);
    }
}
