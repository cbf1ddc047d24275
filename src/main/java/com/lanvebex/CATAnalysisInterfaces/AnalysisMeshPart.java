/*
 * Declares a mesh part, an AnalysisSet whose supports and named specifications can each be drawn
 * from product structure in two ways: a Product with a Reference, or a Product with a Publication.
 * Unlike the same-named methods on AnalysisMeshLocalSpecification, the support methods here take
 * no name argument, while the specification methods add an int iFunction. The part also exposes
 * its collection of local specifications and a boolean Activity property, and every member can
 * throw ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

/**
 * Because this extends AnalysisSet, an implementing class must provide the AnalysisSet methods as
 * well as those declared here.
 */
public interface  AnalysisMeshPart
    extends  com.lanvebex.CATAnalysisInterfaces.AnalysisSet
{
    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    AddSupportFromReference(com.lanvebex.ProductStructureInterfaces.Product iReferenceProduct,
                            com.lanvebex.InfInterfaces.Reference iReferenceInstance)
        throws com.lanvebex.javabridge.ScriptException;

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    AddSupportFromPublication(com.lanvebex.ProductStructureInterfaces.Product iPublicationProduct,
                              com.lanvebex.ProductStructureInterfaces.Publication iPublication)
        throws com.lanvebex.javabridge.ScriptException;

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    SetGlobalSpecification(String iSpecificationName,
                           Object iSpecificationValue)
        throws com.lanvebex.javabridge.ScriptException;

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    SetSpecificationFromReference(String iSpecificationName,
                                  com.lanvebex.ProductStructureInterfaces.Product iReferenceProduct,
                                  com.lanvebex.InfInterfaces.Reference iReferenceInstance,
                                  int iFunction)
        throws com.lanvebex.javabridge.ScriptException;

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    SetSpecificationFromPublication(String iSpecificationName,
                                    com.lanvebex.ProductStructureInterfaces.Product iPublicationProduct,
                                    com.lanvebex.ProductStructureInterfaces.Publication iPublication,
                                    int iFunction)
        throws com.lanvebex.javabridge.ScriptException;

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    SetMeshPartsToCapture(Object[] inputData)
        throws com.lanvebex.javabridge.ScriptException;

    //---------------------------------------------------------------------------
    //COM Property
    // Attention, armement en lecture seule
    //---------------------------------------------------------------------------
    public AnalysisMeshLocalSpecifications
    AnalysisMeshLocalSpecifications()
        throws com.lanvebex.javabridge.ScriptException;

    //---------------------------------------------------------------------------
    //COM Property
    //---------------------------------------------------------------------------
    public boolean
    Activity()
        throws com.lanvebex.javabridge.ScriptException;
    /**
     * Setter half of the Activity property. It overloads the getter by name and takes the new
     * boolean value, so the number of arguments decides whether a call reads or writes the
     * property.
     */
    public void
    Activity(boolean iActivity)
        throws com.lanvebex.javabridge.ScriptException;

}
