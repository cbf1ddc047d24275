/*
 * Holds one AnalysisMeshNode in a public, mutable field. toString yields "< (AnalysisMeshNode)"
 * plus the value and ">", where the value reads null when the holder is unset.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshNodeHolder implements com.lanvebex.javabridge.AutomationHolder
{
  public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshNode value;

  public AnalysisMeshNodeHolder()
  {
  }

  public AnalysisMeshNodeHolder(com.lanvebex.CATAnalysisInterfaces.AnalysisMeshNode value) {
    this.value = value;
  }

  public String toString() {
    StringBuffer s = new StringBuffer(1000);
    s.append("< (AnalysisMeshNode)");
    s.append(value);
    s.append(">");
    return s.toString();
  }
}
