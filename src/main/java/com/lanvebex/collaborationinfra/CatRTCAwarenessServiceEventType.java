/*
 * Maps the Sametime awareness event ids 0x80000004 and 0x80000005 to catRTCAwarenessAvailable and
 * catRTCAwarenessUnavailable; any other id returns -1, so callers can detect an unmapped event.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCAwarenessServiceEventType
{
    public static final int catRTCAwarenessAvailable = 0x0;
    public static final int catRTCAwarenessUnavailable = 0x1;

    public static int STEventTypeToCATType(int stEventType)
    {
        int eventType = -1;
        switch(stEventType)
        {
            case(0x80000004):
                eventType = catRTCAwarenessAvailable;
                break;
            case(0x80000005):
                eventType = catRTCAwarenessUnavailable;
                break;
            
        }
        return eventType;



    }
}
