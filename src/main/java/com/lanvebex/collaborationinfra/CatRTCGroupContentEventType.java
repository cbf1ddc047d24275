/*
 * Maps the Sametime group-content ids 0x80000001 and 0x80000002 to CatRTCGotGroupContent and
 * CatRTCGroupContentFailed, and returns -1 for any other id.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCGroupContentEventType
{
    public static final int CatRTCGotGroupContent = 0x0;
    public static final int CatRTCGroupContentFailed = 0x1;

    public static int STEventTypeToCATType(int stEventType)
    {
        int eventType = -1;
		switch(stEventType)
		{
			case(0x80000001):
					eventType = CatRTCGotGroupContent;
				break;
			case(0x80000002):
					eventType = CatRTCGroupContentFailed;
				break;
		}
		return eventType;
    }
    
}
