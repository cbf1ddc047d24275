package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.EnumHolder;

/**
 * Holder class for CATAnalysisSetSearchType.<br>
 * A CATAnalysisSetSearchType member is provided to allow inout and out
 * parameters of type CATAnalysisSetSearchType.<br>
 * 
 * @see com.lanvebex.CATAnalysisInterfaces.CATAnalysisSetSearchType
 */
public final class CATAnalysisSetSearchTypeHolder implements EnumHolder {

   /**
    * Public and mutable so a call can fill it in as an out or inout parameter; it stays null until
    * set.
    */
   public CATAnalysisSetSearchType value;
   
   public CATAnalysisSetSearchTypeHolder() {}
   
   public CATAnalysisSetSearchTypeHolder(CATAnalysisSetSearchType i) {
      value = i;
   }

   public String toString() {
      // A null value prints as <null>.
      return "<" + value + ">";
   }
}

/* end of holder class */
