/*
 * Mutable box for one AnalysisOutputEntities reference, kept in a public field the receiver can
 * read or replace.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisOutputEntitiesHolder implements AutomationHolder {
      public AnalysisOutputEntitiesHolder()
      {
      }
  
      public AnalysisOutputEntitiesHolder(AnalysisOutputEntities value)
      {
          this.value = value;
      }
      
    /**
     * Left null by the no-argument constructor, which toString prints as "<
     * (AnalysisOutputEntities)null>".
     */
    public AnalysisOutputEntities value;
    public String toString()
    {
      return "< (AnalysisOutputEntities)" + value + ">";
  }
}
