/*
 * Defines seven presence codes and converts between them and Sametime's short status values in
 * both directions. STTypeToCATType sends every unlisted value to CatRTCUserStatusUnknown.
 * CATTypeToSTType sends each of the seven codes to one fixed Sametime value, so converting any of
 * them there and back returns the starting code.
 */
package com.lanvebex.collaborationinfra;

// user status, use to indicate user current status
public final class CatRTCUserStatus
{
    // user is active
    public static final int CatRTCUserStatusActive						= 0x0;

    // user is away
    public static final int CatRTCUserStatusAway						= 0x1;

    // user does not want to be disturbed
    public static final int CatRTCUserStatusDND						= 0x2;

    // user is idle
    public static final int CatRTCUserStatusIdle						= 0x3;

    // user is on the phone
    public static final int CatRTCUserStatusOnThePhone				    = 0x4;

    // user is not logged in
    public static final int CatRTCUserStatusOffline					    = 0x5;

    // information about this user unavailable 
    public static final int CatRTCUserStatusUnknown					    = 0x6;

	public static int STTypeToCATType(short stStatus)
	{
        // The default branch covers every unlisted input, so this -1 is always overwritten.
        int catStatus = -1;
        // For example, 0x60 returns CatRTCUserStatusAway (1), and an unlisted value such as 0x10
        // falls to the default and returns CatRTCUserStatusUnknown (6).
        switch(stStatus)
        {
            case(0x20):
                catStatus = CatRTCUserStatusActive;
                break;
            case(0x60):
                catStatus = CatRTCUserStatusAway;
                break;
            case(0x80):
                catStatus = CatRTCUserStatusDND;
                break;
            case(0x40):
                catStatus = CatRTCUserStatusIdle;
                break;
            case(0x200):
                catStatus = CatRTCUserStatusOnThePhone;
                break;
            // A zero Sametime status means Offline, not Unknown.
            case(0x0):
                catStatus = CatRTCUserStatusOffline;
                break;
            // CATTypeToSTType emits this value for Unknown, so the round trip lands here; the
            // default branch would give the same result.
            case(-32768):
                catStatus = CatRTCUserStatusUnknown;
                break;
            default:
                catStatus = CatRTCUserStatusUnknown;
                break;
        }
        return catStatus;
    }


    /**
     * For example, CatRTCUserStatusOnThePhone (4) gives 0x200, and STTypeToCATType maps 0x200 back
     * to 4.
     */
    public static short CATTypeToSTType(int catStatus)
    {
        short stStatus = CatRTCUserStatusUnknown;
        switch(catStatus)
        {
            case(CatRTCUserStatusActive):
                stStatus = 0x20;
                break;
            case(CatRTCUserStatusAway):
                stStatus = 0x60;
                break;
            case(CatRTCUserStatusDND):
                stStatus = 0x80;
                break;
            case(CatRTCUserStatusIdle):
                stStatus = 0x40;    
                break;
            case(CatRTCUserStatusOnThePhone):
                stStatus = 0x200;
                break;
            case(CatRTCUserStatusOffline):
                stStatus = 0x0;
                break;
            case(CatRTCUserStatusUnknown):
                stStatus = -32768;
                break;
        }
        return stStatus;
    }
}
