/*
 * Mutable box for an AnalysisImport, letting a value be passed in and read back out through the
 * public value field.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisImportHolder implements AutomationHolder {

  public AnalysisImport value;

  public AnalysisImportHolder () {
  }

  public AnalysisImportHolder (AnalysisImport init) {
    this.value = init;
  }

  public String toString() {
     return "< (AnalysisImport)"+this.value+">";
  }
}
