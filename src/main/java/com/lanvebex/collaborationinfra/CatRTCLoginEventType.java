/*
 * Converts the Sametime login ids 0x80000001 and 0x80000002 into catRTCLoggedIn and
 * catRTCLoggedOut, and returns -1 for any other id.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCLoginEventType
{
    public static final int catRTCLoggedIn = 0x0;
    public static final int catRTCLoggedOut = 0x1;
    

    public static int STEventTypeToCATType( int iEventType )
    {
        int iCATValue = -1;

        // The group-content and resolve mappers give these same raw ids other meanings, so the
        // result is only meaningful for login events.
        switch( iEventType)
        {
            case( 0x80000001 ):
                iCATValue = catRTCLoggedIn;
                break;
            case( 0x80000002 ):
                iCATValue = catRTCLoggedOut;
                break;
        }

        return iCATValue;
    }
    
    
}
