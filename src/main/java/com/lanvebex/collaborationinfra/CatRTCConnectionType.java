/*
 * Connection codes 0 to 5: a direct socket or direct HTTP link, or a route through an HTTP, HTTPS,
 * SOCKS4 or SOCKS5 proxy.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCConnectionType
{
    public static final int CatRTCDirectSocket  = 0x0;
    public static final int CatRTCDirectHTTP    = 0x1;
    public static final int CatRTCProxyHTTP     = 0x2;
    public static final int CatRTCProxyHTTPS    = 0x3;
    public static final int CatRTCProxySOCKS4   = 0x4;
    public static final int CatRTCProxySOCKS5   = 0x5;
}
