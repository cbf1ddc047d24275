/*
 * Defines a closed set of three orientation values. Each value is one shared instance wrapping the
 * int code 0, 1 or 2 through the AutomationEnum base. fromInt maps a code back to its instance,
 * and toString maps an instance's value() to a qualified name.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationEnum;

final public class CATFunctOrientationDirection extends AutomationEnum
{

  static private final int _CATFunctNotOriented = 0;
  public static final CATFunctOrientationDirection CATFunctNotOriented = 
    new CATFunctOrientationDirection(_CATFunctNotOriented);

  static private final int _CATFunctOrientedUnidirectional = 1;
  public static final CATFunctOrientationDirection CATFunctOrientedUnidirectional = 
    new CATFunctOrientationDirection(_CATFunctOrientedUnidirectional);

  static private final int _CATFunctOrientedBidirectional = 2;
  public static final CATFunctOrientationDirection CATFunctOrientedBidirectional = 
    new CATFunctOrientationDirection(_CATFunctOrientedBidirectional);


  /**
   * Returns the shared constant for a code, so callers can compare results with ==. For example, 1
   * yields CATFunctOrientedUnidirectional, while 3 or -1 throws IllegalArgumentException.
   */
  static public CATFunctOrientationDirection fromInt(int iEnumIndex) 
  {
    switch ( iEnumIndex )
    {
        case _CATFunctNotOriented : 
            return CATFunctNotOriented;
        case _CATFunctOrientedUnidirectional : 
            return CATFunctOrientedUnidirectional;
        case _CATFunctOrientedBidirectional : 
            return CATFunctOrientedBidirectional;
      default:
        throw new IllegalArgumentException( "Invalid CATFunctOrientationDirection value: "+iEnumIndex );
    }
  }
  /**
   * Private, so the three constants above are the only instances.
   */
  private CATFunctOrientationDirection(int iEnumIndex) 
  {
    super(iEnumIndex);
  }

  public String toString() 
  {
    switch( value() )
    {
      case( _CATFunctNotOriented ):
        return "CATFunctOrientationDirection.CATFunctNotOriented";
      case( _CATFunctOrientedUnidirectional ):
        return "CATFunctOrientationDirection.CATFunctOrientedUnidirectional";
      case( _CATFunctOrientedBidirectional ):
        return "CATFunctOrientationDirection.CATFunctOrientedBidirectional";
      // Not reached by instances made here, since the private constructor is only called with
      // codes 0 to 2.
      default:
        return "CATFunctOrientationDirection internal error";
    }
  }
} // class CATFunctOrientationDirection
