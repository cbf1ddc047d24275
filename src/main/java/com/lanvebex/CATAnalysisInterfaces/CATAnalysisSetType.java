/*
 * Defines three analysis set type constants: in (code 0), out (code 1) and neutral (code 2). Each
 * is a shared instance built through the private constructor. fromInt and toString both switch on
 * the same private codes to map between a code and its constant.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationEnum;

/**
 * The analysis set type.<br>
 */
public final class CATAnalysisSetType extends AutomationEnum {

/** @exclude  */
   private static final int _catAnalysisSetIn = 0;
   public static final CATAnalysisSetType catAnalysisSetIn = new CATAnalysisSetType(_catAnalysisSetIn);
/** @exclude  */
   private static final int _catAnalysisSetOut = 1;
   public static final CATAnalysisSetType catAnalysisSetOut = new CATAnalysisSetType(_catAnalysisSetOut);
/** @exclude  */
   private static final int _catAnalysisSetNeutral = 2;
   public static final CATAnalysisSetType catAnalysisSetNeutral = new CATAnalysisSetType(_catAnalysisSetNeutral);

   /**
    * Returns the shared instance for codes 0 to 2, so == comparison works. Any other code, for
    * example 3, throws IllegalArgumentException.
    */
   public static CATAnalysisSetType fromInt(int i) {
      switch (i) {
         case _catAnalysisSetIn: return catAnalysisSetIn;
         case _catAnalysisSetOut: return catAnalysisSetOut;
         case _catAnalysisSetNeutral: return catAnalysisSetNeutral;
         default: throw new IllegalArgumentException("Invalid CATAnalysisSetType value: " + i);
      }
   }
   
   private CATAnalysisSetType(int i) {
      super(i);
   }

   public String toString() {
      switch (value()) {
         case _catAnalysisSetIn: return "CATAnalysisSetType.catAnalysisSetIn";
         case _catAnalysisSetOut: return "CATAnalysisSetType.catAnalysisSetOut";
         case _catAnalysisSetNeutral: return "CATAnalysisSetType.catAnalysisSetNeutral";
         // Not reached by the three constants defined here, since each one uses a listed code.
         default: return "CATAnalysisSetType internal error";
      }
   }
}
