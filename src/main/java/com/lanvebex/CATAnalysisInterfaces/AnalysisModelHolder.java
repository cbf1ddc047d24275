/*
 * Wraps one AnalysisModel in a public field that callers may read or replace. For example,
 * toString on an empty holder gives < (AnalysisModel)null>.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class
  AnalysisModelHolder
implements
AutomationHolder
{
  public AnalysisModel value;
public AnalysisModelHolder()
{
}
public AnalysisModelHolder(AnalysisModel value)
{
  this.value  =  value;
}
public String toString()
{
return ("< (AnalysisModel)" + value + ">");
}
}
