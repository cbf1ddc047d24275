/*
 * Extends AnalysisSensor with an XMLName string property, read by the no-argument method and
 * written by the one-argument overload.
 */
package com.lanvebex.CATAnalysisInterfaces;

public interface AnalysisLocalSensor extends AnalysisSensor   {

java.lang.String
 XMLName()
  throws com.lanvebex.javabridge.ScriptException;
void
 XMLName(java.lang.String iNewXMLName)
  throws com.lanvebex.javabridge.ScriptException;


}
