/*
 * Holds one AnalysisMeshPart in a public, mutable field. toString returns "< (AnalysisMeshPart)"
 * plus the value and ">", where the value reads null when nothing is set.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshPartHolder implements com.lanvebex.javabridge.AutomationHolder
{
  public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshPart value;

  public AnalysisMeshPartHolder()
  {
  }

  public AnalysisMeshPartHolder(com.lanvebex.CATAnalysisInterfaces.AnalysisMeshPart value) {
    this.value = value;
  }

  public String toString() {
    StringBuffer s = new StringBuffer(1000);
    s.append("< (AnalysisMeshPart)");
    s.append(value);
    s.append(">");
    return s.toString();
  }
}
