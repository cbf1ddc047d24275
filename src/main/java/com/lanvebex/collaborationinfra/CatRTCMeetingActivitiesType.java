/*
 * Translates meeting activity types in both directions between the Sametime ids 0x9101 to 0x9104
 * and 0x9106 and this package's codes. The package's codes are single bits from 0x1 to 0x10, but
 * each mapper takes one value at a time, so a combined mask such as 0x3 returns -1. Over the five
 * listed activities the two mappers invert each other.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCMeetingActivitiesType
{
    public static final int catRTCChatActivity = 0x1;
    public static final int catRTCAppShareActivity = 0x2;
    public static final int catRTCWhiteboardActivity = 0x4;
    public static final int catRTCAudioActivity = 0x8;
    public static final int catRTCVideoActivity = 0x10;

    /**
     * The case labels in both mappers use these constants, so changing one value changes both
     * directions at once.
     */
    public static final int stChatActivity       = 0x9106;
    public static final int stAudioActivity      = 0x9103;
    public static final int stVideoActivity      = 0x9104;
    public static final int stAppShareActivity   = 0x9102;
    public static final int stWhiteboardActivity = 0x9101;


    /**
     * For example, 0x9106 gives catRTCChatActivity (0x1), while an unlisted id such as 0x9105
     * leaves -1.
     */
    public static int STTypeToCATType(int type)
    {
        int catType = -1;
        switch(type)
        {
            case(stChatActivity):
                catType = catRTCChatActivity;
                break;
            case(stAudioActivity):
                catType = catRTCAudioActivity;
                break;
            case(stVideoActivity):
                catType = catRTCVideoActivity;
                break;
            case(stAppShareActivity):
                catType = catRTCAppShareActivity;
                break;
            case(stWhiteboardActivity):
                catType = catRTCWhiteboardActivity;
                break;
        }

        return catType;
    }


    /**
     * For example, 0x8 gives 0x9103, and passing 0x9103 to STTypeToCATType returns 0x8 again.
     */
    public static int CATTypeToSTType(int type)
    {
        int stType = -1;
        switch(type)
        {
            case(catRTCChatActivity):
                stType = stChatActivity;
                break;
            case(catRTCAudioActivity):
                stType = stAudioActivity;
                break;
            case(catRTCVideoActivity):
                stType = stVideoActivity;
                break;
            case(catRTCAppShareActivity):
                stType = stAppShareActivity;
                break;
            case(catRTCWhiteboardActivity):
                stType = stWhiteboardActivity;
                break;
        }

        return stType;
    }

   
}
