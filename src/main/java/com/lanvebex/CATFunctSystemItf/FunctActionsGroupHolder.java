/*
 * Holds one mutable FunctActionsGroup reference in a public field; the no-argument constructor
 * leaves it null, which toString prints as "< (FunctActionsGroup)null>".
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctActionsGroupHolder
	implements AutomationHolder
{
	public FunctActionsGroup value;

  public FunctActionsGroupHolder()
  { }

	public FunctActionsGroupHolder(FunctActionsGroup initial)
  {
    value = initial;
  }

  public String toString()
  { return "< (FunctActionsGroup)" + value + ">"; }
}
