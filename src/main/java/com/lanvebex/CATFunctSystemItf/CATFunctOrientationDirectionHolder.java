/*
 * Holds one public, mutable CATFunctOrientationDirection field; the no-argument constructor leaves
 * it null, and toString prints it inside angle brackets.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.EnumHolder;

final public class CATFunctOrientationDirectionHolder
	implements EnumHolder
{
	public CATFunctOrientationDirection value;

  public CATFunctOrientationDirectionHolder()
  { }

	public CATFunctOrientationDirectionHolder(CATFunctOrientationDirection initialValue)
  {
    value = initialValue;
  }

  public String toString()
  { return "<" + value + ">"; }
}
