/*
 * Mutable box that holds one AnalysisExport in the public value field. The no-argument constructor
 * leaves the field null, and toString tags the contents with the type name.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisExportHolder
  implements AutomationHolder
{
  public AnalysisExport value;

  public AnalysisExportHolder()
  {
  }

  public AnalysisExportHolder(AnalysisExport aValue)
  {
    value = aValue;
  }

  public String toString()
  {
    return "< (AnalysisExport)" + value + ">";
  }
}
