/*
 * A mutable box for one FunctionalVariants collection in the public value field, null until set;
 * toString prints it as < (FunctionalVariants)value>.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctionalVariantsHolder implements AutomationHolder
{

  public FunctionalVariants value;

  public FunctionalVariantsHolder()
  {
  }

  public FunctionalVariantsHolder(FunctionalVariants iValue)
  {
    value = iValue;
  }

  /**
    * Returns a String representation.
    */
  public String toString()
  {
    return new StringBuffer().append("< ").append("(FunctionalVariants)").append(value).append(">").toString();    
  }

}
