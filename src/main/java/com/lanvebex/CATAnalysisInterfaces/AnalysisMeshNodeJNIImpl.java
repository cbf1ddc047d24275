/*
 * Binds AnalysisMeshNode to native code from CATJNIAnalysisTypLib. Beyond its constructors, the
 * RMI class name and a class identifier, it declares no methods, and its remaining behaviour is
 * inherited from AnyObjectJNIImpl.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshNodeJNIImpl
    extends  com.lanvebex.InfInterfaces.AnyObjectJNIImpl
    implements com.lanvebex.CATAnalysisInterfaces.AnalysisMeshNode
{
    /**
     * This class declares no native method, but it still loads the library, so it fails to
     * initialise when the library is absent.
     */
    static
    {
        try {
            System.loadLibrary("CATJNIAnalysisTypLib");
        }
        catch (UnsatisfiedLinkError e) {
            throw new UnsatisfiedLinkError ( com.lanvebex.javabridge.MsgCatalog.buildMessage (
                                "UnsatisfiedLinkError",
                                "CATJNIAnalysisTypLib",
                                "CATJNIAnalysisTypLib") );
        }
    }

    //---------------------------------------------------------------------------
    //Constructeur
    //---------------------------------------------------------------------------
    public AnalysisMeshNodeJNIImpl ( int iIUnknown )
    {
        super(iIUnknown);
    }

    public AnalysisMeshNodeJNIImpl ( int iIUnknown,
                                                      boolean                        toBeExportedByRMI)
    {
        super(iIUnknown, toBeExportedByRMI);
    }

    //---------------------------------------------------------------------------
    //getRMIClassName
    //---------------------------------------------------------------------------
    public String getRMIClassName () {
        // Must name AnalysisMeshNodeRMI exactly; the string is not checked by the compiler.
        return "com.lanvebex.CATAnalysisInterfaces.AnalysisMeshNodeRMI";
    }

    public static String classID() {
        return "1e79572c-cd52-4814-bce1-42b6abf173df";
    }

}
