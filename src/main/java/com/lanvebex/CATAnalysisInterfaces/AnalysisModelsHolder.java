/*
 * Mutable box for one AnalysisModels reference, kept in a public field that code receiving the
 * holder can read or replace.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisModelsHolder implements AutomationHolder {
      public AnalysisModelsHolder()
      {
      }
  
      public AnalysisModelsHolder(AnalysisModels value)
      {
          this.value = value;
      }
      
    /**
     * Left null by the no-argument constructor; toString then yields "< (AnalysisModels)null>".
     */
    public AnalysisModels value;
    public String toString()
    {
      return "< (AnalysisModels)" + value + ">";
  }
}
