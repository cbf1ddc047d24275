/*
 * Holds one FunctionalDocument in a public, mutable value field. The no-argument constructor
 * leaves it null, and toString wraps the value in angle brackets.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Value-Holder for Java interface {@link FunctionalDocument}.
 */
public class FunctionalDocumentHolder implements AutomationHolder
{
  public FunctionalDocument value;
  public FunctionalDocumentHolder() { }
  public FunctionalDocumentHolder (FunctionalDocument varValue)
  {
    value = varValue;
  }

  public String toString ()
  {
    return "< (FunctionalDocument)" + value + ">";
  }
}
