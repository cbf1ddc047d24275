/*
 * Mutable box for one BasicComponents collection, so a call can hand one back through the public
 * value field; a null value prints as < (BasicComponents)null>.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class BasicComponentsHolder implements AutomationHolder
{
  public  BasicComponents value;
 //-------------------------------------------------------------------------
 // Constructor
 //-------------------------------------------------------------------------

  public BasicComponentsHolder()
  {}

  public BasicComponentsHolder(BasicComponents iBasicComponents)
  { value = iBasicComponents; }

  public String toString()
  { return "< (BasicComponents)" + value + ">" ; }
}
