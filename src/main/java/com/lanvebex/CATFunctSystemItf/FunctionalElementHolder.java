/*
 * Holds one FunctionalElement in a public, mutable value field. The no-argument constructor leaves
 * it null, and toString wraps the value in angle brackets.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Value-Holder for Java interface {@link FunctionalElement}.
 */
public class FunctionalElementHolder implements AutomationHolder
{
  public FunctionalElement value;
  public FunctionalElementHolder() { }
  public FunctionalElementHolder (FunctionalElement varValue)
  {
    value = varValue;
  }

  public String toString ()
  {
    return "< (FunctionalElement)" + value + ">";
  }
}
