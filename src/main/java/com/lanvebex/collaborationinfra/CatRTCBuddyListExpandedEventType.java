/*
 * Two result codes, 0 for success and 1 for failure, with no mapping from Sametime ids.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCBuddyListExpandedEventType
{
    public static final int CatRTCBLSetSucceeded = 0x0;
    public static final int CatRTCBLSetFailed = 0x1;
}
