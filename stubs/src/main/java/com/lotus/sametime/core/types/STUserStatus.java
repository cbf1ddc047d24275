// Stand-in for the chat toolkit's user status (type codes: 0x20 active, 0x60 away, 0x80 do not disturb, 0x40 idle, 0x200 on the phone, 0 offline).
package com.lotus.sametime.core.types;

public class STUserStatus
{
    public static final short ST_USER_STATUS_OFFLINE = 0;
    public static final short ST_USER_STATUS_ACTIVE = 0x20;

    private final short _type;
    private final int _time;
    private final String _desc;

    public STUserStatus(short type, int time, String desc)
    {
        _type = type;
        _time = time;
        _desc = desc;
    }

    public short getStatusType() { return _type; }

    public int getTime() { return _time; }

    public String getStatusDescription() { return _desc; }
}
