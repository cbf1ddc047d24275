/*
 * Declares a collection with Item and Remove taking an untyped index and Add taking a name, each
 * able to throw ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

public interface AnalysisLocalEntities extends Collection {



  public  AnalysisLocalEntity Item (Object iIndex) throws ScriptException;

  public  AnalysisLocalEntity Add (java.lang.String iName) throws ScriptException;

  public  void Remove (Object iIndex) throws ScriptException;

}
