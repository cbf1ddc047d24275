/*
 * Maps the Sametime status ids 0x80000006 to catRTCClearGroupContent and 0x80000001 to
 * catRTCUsersStatusChanged; any other id returns -1.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCStatusEventType
{
	public static final int catRTCClearGroupContent = 0x0;
	public static final int catRTCUsersStatusChanged = 0x1;

	public static int STEventTypeToCATType(int iEventType)
	{
        int iCATValue = -1;

        // Other mappers in this package give 0x80000001 a different meaning, so the source of the
        // event decides which mapper applies.
        switch( iEventType)
        {
            case( 0x80000006 ):
                iCATValue = catRTCClearGroupContent;
                break;
            case( 0x80000001):
                iCATValue = catRTCUsersStatusChanged;
                break;
        }

        return iCATValue;
	}

}
