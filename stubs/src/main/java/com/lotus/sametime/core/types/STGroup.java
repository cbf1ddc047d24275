// Stand-in for the chat toolkit's group.
package com.lotus.sametime.core.types;

public class STGroup extends STObject
{
    public STGroup(STId id, String name, String desc)
    {
        super(id, name, desc);
    }
}
