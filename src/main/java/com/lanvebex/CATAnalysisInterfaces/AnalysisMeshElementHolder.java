/*
 * Mutable box holding one AnalysisMeshElement in a public field; toString prints the value between
 * fixed markers, giving "< (AnalysisMeshElement)null>" when empty.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisMeshElementHolder implements AutomationHolder
{
  public AnalysisMeshElement value;

  public AnalysisMeshElementHolder()
  {
  }

  public AnalysisMeshElementHolder(AnalysisMeshElement initialValue)
  {
    value = initialValue;
  }

  public String toString()
  {
    return "< (AnalysisMeshElement)" + value + ">";
  }
}
