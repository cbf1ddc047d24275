/*
 * Mutable box for one AnalysisPostManager reference, kept in a public field the receiver can read
 * or replace.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisPostManagerHolder implements AutomationHolder {
      public AnalysisPostManagerHolder()
      {
      }
  
      public AnalysisPostManagerHolder(AnalysisPostManager value)
      {
          this.value = value;
      }
      
    /**
     * Left null by the no-argument constructor, which toString prints as "<
     * (AnalysisPostManager)null>".
     */
    public AnalysisPostManager value;
    public String toString()
    {
      return "< (AnalysisPostManager)" + value + ">";
  }
}
