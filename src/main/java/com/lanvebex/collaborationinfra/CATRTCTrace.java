package com.lanvebex.collaborationinfra;

import java.io.File;

/** 
 * A utility class aimed at tracing messages into the console 
 */
public class CATRTCTrace {
	/** 
	 * Actual trace status (-1 under initialization, 0 is inactive
	 * and 1 is active)
	 **/
	public static int traceActivated = -1;

	/** A function aimed at try to write a message */
	public static void println(String msg) 
	{
		// Verify if the trace command is activated
		//
		if (traceActivated == -1) // Undefined
		{
			// Tracing turns on only when a file named RTCTraceFile exists in the home directory.
			String	homeDir = System.getProperty("user.home");
			String dumpFile = homeDir + java.io.File.separator
				+ "RTCTraceFile";
			// The check is made only once; creating or deleting the file later has no effect until
			// traceActivated is reset to -1.
			File dFile = new File(dumpFile);
			if (dFile.exists() == true)
				traceActivated = 1;
			else // Don't exist
				traceActivated = 0;
		}
		if (traceActivated == 1) // Activated
		{
			System.out.println(msg);
		}
	}
}
