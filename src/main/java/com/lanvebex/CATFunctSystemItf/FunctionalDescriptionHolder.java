/*
 * Holds one FunctionalDescription reference in a public field that callers read or overwrite
 * directly.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctionalDescriptionHolder implements AutomationHolder
{
  public FunctionalDescription value;

  public FunctionalDescriptionHolder()
  {
  }

  public FunctionalDescriptionHolder(FunctionalDescription initial)
  {
    value = initial;
  }

  /**
   * A null value is printed as "null", giving "< (FunctionalDescription)null>".
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("< ");
    buffer.append("(FunctionalDescription)");
    buffer.append(value);
    buffer.append(">");
    return buffer.toString();
  }


}
