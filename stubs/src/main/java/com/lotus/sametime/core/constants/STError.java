// Stand-in for the chat toolkit's reason codes (values are this replacement's own).
package com.lotus.sametime.core.constants;

public final class STError
{
    public static final int ST_OK = 0;
    public static final int ST_HOST_UNREACHABLE = 1;
    public static final int ST_NOT_AUTHORIZED = 2;
    public static final int ST_NOT_LOGGED_IN = 3;
    public static final int ST_USER_OFFLINE = 4;
    public static final int ST_NOT_FOUND = 5;
    public static final int ST_IM_TYPE_NOT_SUPPORTED = 6;
}
