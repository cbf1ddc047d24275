package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;

/**
  *    Retreives from the Live Graph structures the size of the graph.
  *
 */
public interface   FunctNodeGraphLayout
  extends FunctionalFacet
{


	/**
	 * Initializes the size of the graph.
 	 *@param iInitHeight Height of the graph.
 	 *@param iInitWidth Width of the graph.
	 * 
	 */
  public void SetHeightAndWidth(double iInitHeight, double iInitWidth) 
    throws ScriptException;

	/**
	 * Retreives the size of the graph.
	 *<br>Returns the height of the graph.
 	 *
 	 */
  public double Height()
    throws ScriptException;

	/**
	 * Retreives the size of the graph.
	 *<br>Returns the width of the graph.
 	 *
 	 */
  public double Width()
    throws ScriptException;

}
