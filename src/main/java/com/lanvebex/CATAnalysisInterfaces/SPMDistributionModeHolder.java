package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.EnumHolder;

/**
 * Holder class for SPMDistributionMode.<br>
 * A SPMDistributionMode member is provided to allow inout and out parameters
 * of type SPMDistributionMode.<br>
 * 
 * @see com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode
 */
public final class SPMDistributionModeHolder implements EnumHolder {

   /**
    * Written by the call for out and inout parameters; null by default.
    */
   public SPMDistributionMode value;
   
   public SPMDistributionModeHolder() {}
   
   public SPMDistributionModeHolder(SPMDistributionMode i) {
      value = i;
   }

   public String toString() {
      // A null value prints as <null>.
      return "<" + value + ">";
   }
}

/* end of holder class */
