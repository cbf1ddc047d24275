/*
 * Mutable box holding one AnalysisManager in a public field; toString gives "<
 * (AnalysisManager)null>" for an empty holder.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisManagerHolder implements AutomationHolder
{
  public AnalysisManager value;

  public AnalysisManagerHolder()
  {
  }

  public AnalysisManagerHolder(AnalysisManager initialValue)
  {
    value = initialValue;
  }

  public String toString()
  {
    return "< (AnalysisManager)" + value + ">";
  }
}
