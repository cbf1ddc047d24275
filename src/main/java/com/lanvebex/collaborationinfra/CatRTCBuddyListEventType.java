/*
 * Translates the Sametime buddy-list event ids 0x67 and 0x68 into CatRTCBLRetrieved and
 * CatRTCBLRetrievalFailed; every other id returns -1.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCBuddyListEventType
{
    public static final int CatRTCBLRetrieved = 0x0;
    public static final int CatRTCBLRetrievalFailed = 0x1;

    public static int STEventTypeToCATType(int stEventType)
    {
        int eventType = -1;
		switch(stEventType)
		{
			case(0x00000067):
					eventType = CatRTCBLRetrieved;
				break;
			case(0x00000068):
					eventType = CatRTCBLRetrievalFailed;
				break;
		}

		return eventType;
    }
}
