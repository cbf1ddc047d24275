/*
 * Defines a closed set of four analysis set search type constants: in, out, neutral and all. Each
 * constant is a shared instance wrapping a fixed integer code from 0 to 3. fromInt turns a code
 * into its shared instance, and toString turns an instance into its qualified constant name. Both
 * methods switch on the same private codes, so a new constant needs a case in each switch.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationEnum;

/**
 * The analysis set search type.<br>
 */
public final class CATAnalysisSetSearchType extends AutomationEnum {

/** @exclude  */
   private static final int _catAnalysisSetSearchIn = 0;
   public static final CATAnalysisSetSearchType catAnalysisSetSearchIn = new CATAnalysisSetSearchType(_catAnalysisSetSearchIn);
/** @exclude  */
   private static final int _catAnalysisSetSearchOut = 1;
   public static final CATAnalysisSetSearchType catAnalysisSetSearchOut = new CATAnalysisSetSearchType(_catAnalysisSetSearchOut);
/** @exclude  */
   private static final int _catAnalysisSetSearchNeutral = 2;
   public static final CATAnalysisSetSearchType catAnalysisSetSearchNeutral = new CATAnalysisSetSearchType(_catAnalysisSetSearchNeutral);
/** @exclude  */
   private static final int _catAnalysisSetSearchAll = 3;
   public static final CATAnalysisSetSearchType catAnalysisSetSearchAll = new CATAnalysisSetSearchType(_catAnalysisSetSearchAll);

   /**
    * Returns one of the existing shared instances rather than a new object, so callers can compare
    * the result with ==. For example, 3 yields catAnalysisSetSearchAll, while -1 or 4 throws
    * IllegalArgumentException.
    */
   public static CATAnalysisSetSearchType fromInt(int i) {
      switch (i) {
         case _catAnalysisSetSearchIn: return catAnalysisSetSearchIn;
         case _catAnalysisSetSearchOut: return catAnalysisSetSearchOut;
         case _catAnalysisSetSearchNeutral: return catAnalysisSetSearchNeutral;
         case _catAnalysisSetSearchAll: return catAnalysisSetSearchAll;
         default: throw new IllegalArgumentException("Invalid CATAnalysisSetSearchType value: " + i);
      }
   }
   
   /**
    * The class is final and this constructor is private, so only the four static fields above are
    * created from it.
    */
   private CATAnalysisSetSearchType(int i) {
      super(i);
   }

   /**
    * Switches on the code held by the base class, so the result names the constant the code
    * belongs to. For example, code 1 gives "CATAnalysisSetSearchType.catAnalysisSetSearchOut".
    */
   public String toString() {
      switch (value()) {
         case _catAnalysisSetSearchIn: return "CATAnalysisSetSearchType.catAnalysisSetSearchIn";
         case _catAnalysisSetSearchOut: return "CATAnalysisSetSearchType.catAnalysisSetSearchOut";
         case _catAnalysisSetSearchNeutral: return "CATAnalysisSetSearchType.catAnalysisSetSearchNeutral";
         case _catAnalysisSetSearchAll: return "CATAnalysisSetSearchType.catAnalysisSetSearchAll";
         default: return "CATAnalysisSetSearchType internal error";
      }
   }
}
