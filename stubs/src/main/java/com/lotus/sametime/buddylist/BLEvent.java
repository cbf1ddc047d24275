// Stand-in for the chat toolkit's buddy list event.
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.comparch.STEvent;

public class BLEvent extends STEvent
{
    public static final int BL_RETRIEVE_SUCCEEDED = 0x67;
    public static final int BL_RETRIEVE_FAILED = 0x68;
    public static final int BL_SET_SUCCEEDED = 0x69;
    public static final int BL_SET_FAILED = 0x6A;
    public static final int BL_UPDATED = 0x6B;
    public static final int BL_SERVICE_AVAILABLE = 0x6C;
    public static final int BL_SERVICE_UNAVAILABLE = 0x6D;

    private final BL _bl;
    private final int _reason;

    public BLEvent(Object source, int id, BL bl, int reason)
    {
        super(source, id);
        _bl = bl;
        _reason = reason;
    }

    public BL getBL() { return _bl; }

    public int getReason() { return _reason; }
}
