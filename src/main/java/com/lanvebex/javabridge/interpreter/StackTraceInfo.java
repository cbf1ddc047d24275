package com.lanvebex.javabridge.interpreter;

/* This class collects the location found in the stack trace of a Throwable :
 *      -the source file name
 *      -the line number
 *      -the called method
 */

public class StackTraceInfo {
  public String		fileName;
  public int        lineNumber;
  public String     call;

  /**
   * -1 and null mean no location was found.
   */
  public StackTraceInfo() {
      fileName = null;
      lineNumber = -1;
      call = null;
  }
}
