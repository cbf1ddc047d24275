/*
 * Declares a mesh manager that is an AnalysisSet and exposes one property, AnalysisMeshParts, read
 * through a no-argument method that may throw ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

public interface  AnalysisMeshManager
    extends  com.lanvebex.CATAnalysisInterfaces.AnalysisSet
{
    //---------------------------------------------------------------------------
    //COM Property
    // Attention, armement en lecture seule
    //---------------------------------------------------------------------------
    public AnalysisMeshParts
    AnalysisMeshParts()
        throws com.lanvebex.javabridge.ScriptException;

}
