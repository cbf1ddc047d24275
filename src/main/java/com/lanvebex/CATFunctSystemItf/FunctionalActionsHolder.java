/*
 * Holds one FunctionalActions reference in a public field that any code holding the holder can
 * read or replace.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctionalActionsHolder implements AutomationHolder
{
  public FunctionalActions value;

  public FunctionalActionsHolder()
  {
  }

  public FunctionalActionsHolder(FunctionalActions initial)
  {
    value = initial;
  }

  /**
   * For a null value StringBuffer appends "null", giving "< (FunctionalActions)null>".
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("< ");
    buffer.append("(FunctionalActions)");
    buffer.append(value);
    buffer.append(">");
    return buffer.toString();
  }


}
