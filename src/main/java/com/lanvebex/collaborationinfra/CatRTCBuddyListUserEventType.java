/*
 * User event codes laid out like the group codes: 0 to 2 for add, remove and rename, and 3 to 5
 * for their failures.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCBuddyListUserEventType
{
    public static final int CatRTCBLUserAdded         = 0x0;
    public static final int CatRTCBLUserRemoved       = 0x1;
    public static final int CatRTCBLUserRenamed       = 0x2;
    public static final int CatRTCBLUserAddFailed     = 0x3;
    public static final int CatRTCBLUserRemoveFailed     = 0x4;
    public static final int CatRTCBLUserRenameFailed     = 0x5;
}
