/*
 * Binds AnalysisMeshManager to native code from CATJNIAnalysisTypLib and inherits set behaviour
 * from AnalysisSetJNIImpl. Its single property getter follows the shared dispatch pattern: a
 * direct native call on the main thread, and otherwise a reflected lookup of _AnalysisMeshParts
 * handed to JNIThreadDispatcher.invokeInMainThread.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshManagerJNIImpl
    extends  com.lanvebex.CATAnalysisInterfaces.AnalysisSetJNIImpl
    implements com.lanvebex.CATAnalysisInterfaces.AnalysisMeshManager
{
    /**
     * Class initialisation fails, with a MsgCatalog message, when the library cannot be loaded.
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
    public AnalysisMeshManagerJNIImpl ( int iIUnknown )
    {
        super(iIUnknown);
    }

    public AnalysisMeshManagerJNIImpl ( int iIUnknown,
                                                      boolean                        toBeExportedByRMI)
    {
        super(iIUnknown, toBeExportedByRMI);
    }

    //---------------------------------------------------------------------------
    //getRMIClassName
    //---------------------------------------------------------------------------
    public String getRMIClassName () {
        // Must name AnalysisMeshManagerRMI exactly; the compiler does not check the string.
        return "com.lanvebex.CATAnalysisInterfaces.AnalysisMeshManagerRMI";
    }

    public static String classID() {
        return "a385ca50-dfb3-42ad-a2c8-dda1df004104";
    }

    public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshParts
    AnalysisMeshParts()
        throws com.lanvebex.javabridge.ScriptException
    {
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
            return _AnalysisMeshParts();

        Object [] argObj = {};
        // No parameters, so both arrays are empty and getMethod looks for a no-argument
        // _AnalysisMeshParts.
        Class [] argType = {};

        java.lang.reflect.Method mtd = null;
        try { mtd = getClass().getMethod ("_AnalysisMeshParts", argType ); }
        catch (NoSuchMethodException e) { mtd = null; }

        // The dispatcher's Object result is cast to AnalysisMeshParts; null passes through
        // unchanged.
        return (com.lanvebex.CATAnalysisInterfaces.AnalysisMeshParts)com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, mtd, argObj);
    }
    public native com.lanvebex.CATAnalysisInterfaces.AnalysisMeshParts
    _AnalysisMeshParts()
        throws com.lanvebex.javabridge.ScriptException
    ;

}
