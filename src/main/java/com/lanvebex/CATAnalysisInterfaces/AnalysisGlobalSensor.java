/*
 * Extends the sensor interface with two calls, one that stores a name and value pair and one that
 * reads the pair back into two string holders.
 */
package com.lanvebex.CATAnalysisInterfaces;

public interface AnalysisGlobalSensor extends com.lanvebex.CATAnalysisInterfaces.AnalysisSensor


{
    void SetIdentifier( String  iName,  String  iVal) throws com.lanvebex.javabridge.ScriptException;
    void GetIdentifier(com.lanvebex.javabridge.StringHolder oName, com.lanvebex.javabridge.StringHolder oVal) throws com.lanvebex.javabridge.ScriptException;
    
}
