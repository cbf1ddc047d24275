/*
 * Collection of BasicComponent items; Item takes its index as an Object, so which index kinds are
 * accepted is up to the implementation.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

public  interface BasicComponents 
 extends Collection
{
 //-------------------------------------------------------------------------
 // Property Item 
 //-------------------------------------------------------------------------

  public  BasicComponent Item(Object iIndex)
		throws ScriptException;

}
