package com.lanvebex.catjsystem.catjsymonitor;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Extraire le nom de la classe, fichier, et ligne a partir de la trace dump.
 */

public class CATMonitorCallerExtract extends PrintWriter {

  /**
   * Shared by all instances; the println overrides below mean that almost nothing is actually
   * written to it.
   */
  static private StringWriter stringWriter = new StringWriter();
  private String value;
  private int depth;

  public CATMonitorCallerExtract() {
    super(stringWriter);
  }

  // **** Overriden methods ****************************************************
  // ***************************************************************************
  // ***************************************************************************

  // Retient la ligne de pile a la profondeur demandee, sans le prefixe "\tat "
  public void println(String line) {
    // The depth counts down across the stack lines. Calling with depth 3 keeps the third "\tat "
    // line, and "\tat a.B.c(B.java:5)" becomes "a.B.c(B.java:5)".
    if (--depth == 0) value = line.substring(4);
  }

  public void println(Object line) {
    // Newer JDKs print the stack lines through println(Object); the header (the Throwable) is skipped
    if (line instanceof String) println((String)line);
  }

  public void println() {
    // Do nothing
  }

  // **** Accesseurs ***********************************************************
  // ***************************************************************************
  // ***************************************************************************

  public String getValue() {
    return value;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

}
