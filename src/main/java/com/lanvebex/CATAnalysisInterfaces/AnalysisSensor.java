/*
 * Declares a sensor entity that exposes its output parameters and can be asked to update itself.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.KnowledgeInterfaces.Parameters;
import com.lanvebex.javabridge.ScriptException;

public interface AnalysisSensor extends AnalysisEntity
{
  Parameters OutPutParameters() throws ScriptException;

  void Update() throws ScriptException;
}
