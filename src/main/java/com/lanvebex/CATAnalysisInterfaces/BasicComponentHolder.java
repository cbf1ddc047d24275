/*
 * Mutable box for one BasicComponent, so a call can hand a component back through the public value
 * field; toString prints it as < (BasicComponent)value>.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class BasicComponentHolder implements AutomationHolder
{
  public  BasicComponent value;
 //-------------------------------------------------------------------------
 // Constructor
 //-------------------------------------------------------------------------

  public BasicComponentHolder()
  {}

  public BasicComponentHolder(BasicComponent iBasicComponent)
  { value = iBasicComponent; }

  public String toString()
  { return "< (BasicComponent)" + value + ">" ; }
}
