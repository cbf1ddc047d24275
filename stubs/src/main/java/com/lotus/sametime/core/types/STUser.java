// Stand-in for the chat toolkit's user.
package com.lotus.sametime.core.types;

public class STUser extends STObject
{
    protected String _nickName;

    public STUser(STId id, String name, String desc)
    {
        this(id, name, desc, null);
    }

    public STUser(STId id, String name, String desc, String displayName)
    {
        super(id, name, desc);
        _nickName = displayName;
    }

    public String getNickName() { return _nickName; }

    public String getDisplayName()
    {
        return (_nickName != null && _nickName.length() > 0) ? _nickName : _name;
    }
}
