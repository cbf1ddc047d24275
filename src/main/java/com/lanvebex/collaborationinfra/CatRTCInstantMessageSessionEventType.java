/*
 * Folds Sametime instant-message session ids into three codes: 1 and 6 both become CatRTCIMOpened,
 * 2 becomes CatRTCIMOpenFailed and 3 becomes CatRTCIMClosed; anything else returns -1.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCInstantMessageSessionEventType
{
    public static final int CatRTCIMOpened = 0x0;
    public static final int CatRTCIMOpenFailed = 0x1;
    public static final int CatRTCIMClosed = 0x2;

    public static int STEventTypeToCATType(int eventType)
    {
        int newType = -1;
		switch( eventType )
		{
			case(0x00000001):
			// After mapping, id 6 can no longer be told apart from id 1.
			case(0x00000006):
					newType = CatRTCIMOpened;
				break;
			case(0x00000002):
					newType = CatRTCIMOpenFailed;
				break;
			case(0x00000003):
					newType = CatRTCIMClosed;
				break;
				
		}
		return newType;
    }

}
