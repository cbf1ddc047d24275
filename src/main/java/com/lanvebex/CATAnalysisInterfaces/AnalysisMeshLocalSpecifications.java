/*
 * Declares a collection of AnalysisMeshLocalSpecification objects, built on Collection. Add turns
 * a title string into a new specification, and Remove accepts an untyped Object. Both report
 * failure as ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

public interface  AnalysisMeshLocalSpecifications
    extends  com.lanvebex.InfInterfaces.Collection
{
    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public AnalysisMeshLocalSpecification
    Add(String iTitle)
        throws com.lanvebex.javabridge.ScriptException;

    //---------------------------------------------------------------------------
    // Objet à supprimer
    //---------------------------------------------------------------------------
    public void
    Remove(Object iObjectToRemove)
        throws com.lanvebex.javabridge.ScriptException;

}
