/*
 * Mutable box holding one AnalysisMeshLocalSpecification in a public field, settable directly or
 * through the constructor; toString yields "< (AnalysisMeshLocalSpecification)null>" while the
 * field is unset.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisMeshLocalSpecificationHolder implements AutomationHolder
{
  public AnalysisMeshLocalSpecification value;

  public AnalysisMeshLocalSpecificationHolder()
  {
  }

  public AnalysisMeshLocalSpecificationHolder(AnalysisMeshLocalSpecification initialValue)
  {
    value = initialValue;
  }

  public String toString()
  {
    return "< (AnalysisMeshLocalSpecification)" + value + ">";
  }
}
