/*
 * Holds one mutable FunctActionsGroups reference in a public field; the no-argument constructor
 * leaves it null, which toString prints as "< (FunctActionsGroups)null>".
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctActionsGroupsHolder
	implements AutomationHolder
{
	public FunctActionsGroups value;

  public FunctActionsGroupsHolder()
  { }

	public FunctActionsGroupsHolder(FunctActionsGroups initial)
  {
    value = initial;
  }

  public String toString()
  { return "< (FunctActionsGroups)" + value + ">"; }
}
