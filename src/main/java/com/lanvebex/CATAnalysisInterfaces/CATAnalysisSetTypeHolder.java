package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.EnumHolder;

/**
 * Holder class for CATAnalysisSetType.<br>
 * A CATAnalysisSetType member is provided to allow inout and out parameters
 * of type CATAnalysisSetType.<br>
 * 
 * @see com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetType
 */
public final class CATAnalysisSetTypeHolder implements EnumHolder {

   /**
    * Filled in by the call for out parameters; null until assigned.
    */
   public CATAnalysisSetType value;
   
   public CATAnalysisSetTypeHolder() {}
   
   public CATAnalysisSetTypeHolder(CATAnalysisSetType i) {
      value = i;
   }

   public String toString() {
      // Wraps the value in angle brackets; a null value prints as <null>.
      return "<" + value + ">";
   }
}

/* end of holder class */
