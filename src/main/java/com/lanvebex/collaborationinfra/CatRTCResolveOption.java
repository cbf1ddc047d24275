package com.lanvebex.collaborationinfra;

/**
 * Where the server host name is resolved for a SOCKS proxy connection.
 */
public final class CatRTCResolveOption
{
    // the host name is resolved on this machine
    public static final int CatRTCResolveLocally = 0x0;

    // the host name is resolved by the proxy
    public static final int CatRTCResolveAtProxy = 0x1;

    /**
     * Converts to the "resolve locally" flag of the SOCKS connections; any value other than
     * CatRTCResolveAtProxy resolves locally.
     */
    public static boolean CATTypeToSTType(int catOption)
    {
        // For example, 0 and 7 both give true (resolve locally); only 1 gives false.
        return catOption != CatRTCResolveAtProxy;
    }
}
