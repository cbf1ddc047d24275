package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.KnowledgeInterfaces.Parameters;
import com.lanvebex.javabridge.ScriptException;

/**
 * Represents the root of the functional objects hierarchy.
 */
public interface FunctionalElement
       extends AnyObject
{
//====================================================================
// PROPERTIES
//====================================================================
  
  /*--- Document ----------------------------------------------*/
  
  /**
   * Navigates back to the document that contains the functional element.
   */
  public FunctionalDocument Document ()
      throws ScriptException;
  
  /*--- Parameters ----------------------------------------------*/
  
  /**
   * The relations embedded in the functional element.
   * <br>
   * These parameters are generally expressed by formulas.
   */
  public Parameters Parameters ()
      throws ScriptException;
  

}
