/*
 * A mutable box for one FunctionalVariant in the public value field, which stays null after the
 * no-argument constructor; toString prints it as < (FunctionalVariant)value>.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctionalVariantHolder implements AutomationHolder
{

  public FunctionalVariant value;

  public FunctionalVariantHolder()
  {
  }

  public FunctionalVariantHolder(FunctionalVariant iValue)
  {
    value = iValue;
  }

  /**
    * Returns a String representation.
    */
  public String toString()
  {
    return new StringBuffer().append("< ").append("(FunctionalVariant)").append(value).append(">").toString();    
  }

}
