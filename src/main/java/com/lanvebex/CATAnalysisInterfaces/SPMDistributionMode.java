/*
 * Defines three SPM distribution mode constants: linear 0, histogram 1 and log 2. Each is one
 * shared instance created through the private constructor. fromInt and toString map between these
 * codes and the constants by switching on the same private values.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationEnum;

/**
 * The SPM distribution type.<br>
 */
public final class SPMDistributionMode extends AutomationEnum {

/** @exclude  */
   private static final int _SPM_LINEAR = 0;
   public static final SPMDistributionMode SPM_LINEAR = new SPMDistributionMode(_SPM_LINEAR);
/** @exclude  */
   private static final int _SPM_HISTOGRAM = 1;
   public static final SPMDistributionMode SPM_HISTOGRAM = new SPMDistributionMode(_SPM_HISTOGRAM);
/** @exclude  */
   private static final int _SPM_LOG = 2;
   public static final SPMDistributionMode SPM_LOG = new SPMDistributionMode(_SPM_LOG);

   /**
    * Returns the existing shared instance, so 1 gives SPM_HISTOGRAM. Negative codes, or codes from
    * 3 upward, throw IllegalArgumentException.
    */
   public static SPMDistributionMode fromInt(int i) {
      switch (i) {
         case _SPM_LINEAR: return SPM_LINEAR;
         case _SPM_HISTOGRAM: return SPM_HISTOGRAM;
         case _SPM_LOG: return SPM_LOG;
         default: throw new IllegalArgumentException("Invalid SPMDistributionMode value: " + i);
      }
   }
   
   private SPMDistributionMode(int i) {
      super(i);
   }

   /**
    * The default text is not produced by the three constants defined here, since each one uses a
    * listed code.
    */
   public String toString() {
      switch (value()) {
         case _SPM_LINEAR: return "SPMDistributionMode.SPM_LINEAR";
         case _SPM_HISTOGRAM: return "SPMDistributionMode.SPM_HISTOGRAM";
         case _SPM_LOG: return "SPMDistributionMode.SPM_LOG";
         default: return "SPMDistributionMode internal error";
      }
   }
}
