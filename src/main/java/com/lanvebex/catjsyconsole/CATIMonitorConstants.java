/*
 * Shared limits, trace option flags and the four-character message markers that open every line
 * exchanged with the monitored process. Panels test incoming lines with startsWith on a marker and
 * then parse the rest after the marker's length.
 */
package com.lanvebex.catjsyconsole;

public interface CATIMonitorConstants {
  /**
   * Interface fields are implicitly static and final, so this behaves like the other constants.
   */
  public final int MAXINDENT = 40;
  public static final int MAXLEVEL = 999;

  /**
   * Each flag is a distinct power of two (1, 2, 4, 8, 16), so they can be ORed together into one
   * option mask.
   */
  public static final int TRACEDATE	   = 1;
  public static final int TRACETHREAD	   = 2;
  public static final int TRACENAME	   = 4;
  public static final int TRACECALLER	   = 8;
  public static final int TRACEHOST	   = 16;

  /**
   * Every marker is three letters plus a trailing space, so substring(marker.length()) leaves only
   * the payload tokens.
   */
  public static final String TRACEMARKER      	= "TRC ";
  public static final String CHECKPOINTMARKER 	= "CKP ";
  public static final String STATEMARKER		 = "STA ";
  public static final String SETMARKER		 = "SET ";
  public static final String GETMONITORSMARKER	 = "GTM ";
  public static final String WAKEUPMARKER		 = "WKP ";
  public static final String EXECUTEMARKER	 = "EXE ";
  public static final String RESULTMARKER		 = "RES ";
  public static final String SETFORMATMARKER	 = "SFM ";
  public static final String GETFORMATMARKER	 = "GFM ";
  public static final String SUBSCRIBEMARKER	 = "SBC ";
  public static final String GETOBJECTMARKER	 = "GTO ";
  public static final String GETCOUNTERSMARKER  = "GCN ";
}
