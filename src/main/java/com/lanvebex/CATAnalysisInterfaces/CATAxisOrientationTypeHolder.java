package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.EnumHolder;

/**
 * Holder class for CATAxisOrientationType.<br>
 * A CATAxisOrientationType member is provided to allow inout and out
 * parameters of type CATAxisOrientationType.<br>
 * 
 * @see com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType
 */
public final class CATAxisOrientationTypeHolder implements EnumHolder {

   /**
    * Public field that the callee writes for out and inout parameters; null when built with no
    * argument.
    */
   public CATAxisOrientationType value;
   
   public CATAxisOrientationTypeHolder() {}
   
   public CATAxisOrientationTypeHolder(CATAxisOrientationType i) {
      value = i;
   }

   public String toString() {
      // A null value prints as <null>.
      return "<" + value + ">";
   }
}

/* end of holder class */
