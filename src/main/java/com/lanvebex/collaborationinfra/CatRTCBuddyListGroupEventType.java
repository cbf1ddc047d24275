/*
 * Group event codes in which 0 to 2 are add, remove and rename, and 3 to 5 are the matching
 * failures in the same order.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCBuddyListGroupEventType
{
    public static final int CatRTCBLGroupAdded         = 0x0;
    public static final int CatRTCBLGroupRemoved       = 0x1;
    public static final int CatRTCBLGroupRenamed       = 0x2;
    public static final int CatRTCBLGroupAddFailed     = 0x3;
    public static final int CatRTCBLGroupRemoveFailed     = 0x4;
    public static final int CatRTCBLGroupRenameFailed     = 0x5;
}
