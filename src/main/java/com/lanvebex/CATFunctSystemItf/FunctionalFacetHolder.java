/*
 * Holds one FunctionalFacet in a public, mutable value field. The no-argument constructor leaves
 * it null, and toString wraps the value in angle brackets.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Value-Holder for Java interface {@link FunctionalFacet}.
 */
public class FunctionalFacetHolder implements AutomationHolder
{
  public FunctionalFacet value;
  public FunctionalFacetHolder() { }
  public FunctionalFacetHolder (FunctionalFacet varValue)
  {
    value = varValue;
  }

  public String toString ()
  {
    return "< (FunctionalFacet)" + value + ">";
  }
}
