/*
 * Two session kinds: 0 for instant messaging and 1 for data.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCSessionType
{
    public static final int CatRTCIMSession     = 0x0;
    public static final int CatRTCDataSession = 0x1;

}
