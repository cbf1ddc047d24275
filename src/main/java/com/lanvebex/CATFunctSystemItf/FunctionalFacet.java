package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;

/**
 * Represents the root of the functional facets hierarchy.
 */
public interface FunctionalFacet
       extends AnyObject
{
//====================================================================
// PROPERTIES
//====================================================================
  
  /*--- FunctionalElement ----------------------------------------------*/
  
  /**
   * Allows to navigate from the facet to the functional element that defines
   * its content.
   */
  public FunctionalElement FunctionalElement ()
      throws ScriptException;
  
//====================================================================
// METHODS
//====================================================================
  
  /**
   * Initializes the functional facet.
   */
  void 
  Init ()
      throws ScriptException;
  
  /**
   * Part of the functional facet destructor.
   */
  void 
  Free ()
      throws ScriptException;

}
