/*
 * Holds one mutable FunctAssociation reference in a public field; the no-argument constructor
 * leaves it null, which toString prints as "< (FunctAssociation)null>".
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

public class FunctAssociationHolder
	implements AutomationHolder
{
	public FunctAssociation value;

  public FunctAssociationHolder()
  { }

	public FunctAssociationHolder(FunctAssociation initial)
  {
    value = initial;
  }

  public String toString()
  { return "< (FunctAssociation)" + value + ">"; }
}
