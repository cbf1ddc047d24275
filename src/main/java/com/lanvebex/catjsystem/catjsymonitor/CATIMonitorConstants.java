/*
 * Shared trace constants: CATMonitor caps indentation at MAXINDENT spaces, the TRACE values are
 * bit flags OR-ed into a trace format, and the four-character markers start each message exchanged
 * with the trace server.
 */
package com.lanvebex.catjsystem.catjsymonitor;

/**
 * Enumere les constantes de trace
 */
public interface CATIMonitorConstants {

static public final int MAXINDENT           = 40;
static public final int MAXLEVEL            = 999;
// Bits du format de la trace
static public final int TRACEDATE           = 0x01;
/**
 * Example: the CATMonitor default TRACEDATE|TRACETHREAD|TRACECALLER equals 0x0B, adding date,
 * thread and caller but no name or host.
 */
static public final int TRACETHREAD         = 0x02;
static public final int TRACENAME           = 0x04;
static public final int TRACECALLER         = 0x08;
static public final int TRACEHOST           = 0x10;

// **** Entete des messages circulant sur le serveur ****************************
static public final String TRACEMARKER          = "TRC ";
static public final String CHECKPOINTMARKER     = "CKP ";
static public final String STATEMARKER          = "STA ";
/**
 * CATMonitorDefaultTraces prefixes its activation commands with this marker.
 */
static public final String SETMARKER            = "SET ";
static public final String GETMONITORSMARKER    = "GTM ";
static public final String WAKEUPMARKER         = "WKP ";
static public final String EXECUTEMARKER        = "EXE ";
static public final String RESULTMARKER         = "RES ";
static public final String SETFORMATMARKER      = "SFM ";
static public final String GETFORMATMARKER      = "GFM ";
static public final String SUBSCRIBEMARKER      = "SBC ";
static public final String GETOBJECTMARKER      = "GTO ";
static public final String GETCOUNTERSMARKER    = "GCN ";

}
