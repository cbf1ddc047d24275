/*
 * Wraps one AnalysisMeshLocalSpecifications reference in a public, mutable field for
 * AutomationHolder use. toString brackets the value with its type name, so an empty holder prints
 * "< (AnalysisMeshLocalSpecifications)null>".
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshLocalSpecificationsHolder implements com.lanvebex.javabridge.AutomationHolder
{
  public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications value;

  public AnalysisMeshLocalSpecificationsHolder()
  {
  }

  public AnalysisMeshLocalSpecificationsHolder(com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications value) {
    this.value = value;
  }

  public String toString() {
    StringBuffer s = new StringBuffer(1000);
    s.append("< (AnalysisMeshLocalSpecifications)");
    s.append(value);
    s.append(">");
    return s.toString();
  }
}
