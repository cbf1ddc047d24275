/*
 * Defines four axis orientation constants for coordinate systems: Cartesian 0, cylindrical 1,
 * spherical 2 and undefined 3. Each is a shared instance. fromInt turns an integer code into its
 * instance and toString gives the qualified constant name; both switch on the same private codes.
 * Undefined is a valid value with its own code, unlike the default branches, which handle codes
 * outside 0 to 3.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationEnum;

/**
 * The axis orientation type.<br>
 */
public final class CATAxisOrientationType extends AutomationEnum {

/** @exclude  */
   private static final int _catSamCoordinateSystem_Cartesian = 0;
   public static final CATAxisOrientationType catSamCoordinateSystem_Cartesian = new CATAxisOrientationType(_catSamCoordinateSystem_Cartesian);
/** @exclude  */
   private static final int _catSamCoordinateSystem_Cylindrical = 1;
   public static final CATAxisOrientationType catSamCoordinateSystem_Cylindrical = new CATAxisOrientationType(_catSamCoordinateSystem_Cylindrical);
/** @exclude  */
   private static final int _catSamCoordinateSystem_Spherical = 2;
   public static final CATAxisOrientationType catSamCoordinateSystem_Spherical = new CATAxisOrientationType(_catSamCoordinateSystem_Spherical);
/** @exclude  */
   private static final int _catSamCoordinateSystem_Undefined = 3;
   public static final CATAxisOrientationType catSamCoordinateSystem_Undefined = new CATAxisOrientationType(_catSamCoordinateSystem_Undefined);

   /**
    * Gives back the existing constant, so 2 returns catSamCoordinateSystem_Spherical and 3 returns
    * catSamCoordinateSystem_Undefined without error. Only codes outside 0 to 3 throw
    * IllegalArgumentException.
    */
   public static CATAxisOrientationType fromInt(int i) {
      switch (i) {
         case _catSamCoordinateSystem_Cartesian: return catSamCoordinateSystem_Cartesian;
         case _catSamCoordinateSystem_Cylindrical: return catSamCoordinateSystem_Cylindrical;
         case _catSamCoordinateSystem_Spherical: return catSamCoordinateSystem_Spherical;
         case _catSamCoordinateSystem_Undefined: return catSamCoordinateSystem_Undefined;
         default: throw new IllegalArgumentException("Invalid CATAxisOrientationType value: " + i);
      }
   }
   
   /**
    * Private, so callers obtain instances only through the static fields or fromInt.
    */
   private CATAxisOrientationType(int i) {
      super(i);
   }

   /**
    * Builds the name from the code held by the base class. For example, a value of 1 prints
    * "CATAxisOrientationType.catSamCoordinateSystem_Cylindrical". The internal error text appears
    * only for a code outside the four listed.
    */
   public String toString() {
      switch (value()) {
         case _catSamCoordinateSystem_Cartesian: return "CATAxisOrientationType.catSamCoordinateSystem_Cartesian";
         case _catSamCoordinateSystem_Cylindrical: return "CATAxisOrientationType.catSamCoordinateSystem_Cylindrical";
         case _catSamCoordinateSystem_Spherical: return "CATAxisOrientationType.catSamCoordinateSystem_Spherical";
         case _catSamCoordinateSystem_Undefined: return "CATAxisOrientationType.catSamCoordinateSystem_Undefined";
         default: return "CATAxisOrientationType internal error";
      }
   }
}
