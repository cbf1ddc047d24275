/*
 * Holds one AnalysisMeshManager in a public, mutable field for AutomationHolder use. toString
 * prints "< (AnalysisMeshManager)" followed by the value and ">", where the value reads null when
 * the holder is empty.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshManagerHolder implements com.lanvebex.javabridge.AutomationHolder
{
  public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshManager value;

  public AnalysisMeshManagerHolder()
  {
  }

  public AnalysisMeshManagerHolder(com.lanvebex.CATAnalysisInterfaces.AnalysisMeshManager value) {
    this.value = value;
  }

  public String toString() {
    StringBuffer s = new StringBuffer(1000);
    s.append("< (AnalysisMeshManager)");
    s.append(value);
    s.append(">");
    return s.toString();
  }
}
