/*
 * Holds one AnalysisMeshParts in a public mutable field. For example, toString on an empty holder
 * gives < (AnalysisMeshParts)null>.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class
  AnalysisMeshPartsHolder
implements
AutomationHolder
{
  public AnalysisMeshParts value;
public AnalysisMeshPartsHolder()
{
}
public AnalysisMeshPartsHolder(AnalysisMeshParts value)
{
  this.value  =  value;
}
public String toString()
{
return ("< (AnalysisMeshParts)" + value + ">");
}
}
