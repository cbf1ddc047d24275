/*
 * Binds the AnalysisMeshLocalSpecifications collection to native code from CATJNIAnalysisTypLib,
 * extending CollectionJNIImpl. Add and Remove share one pattern: on the main thread they call
 * their native underscore twin directly. From any other thread they find that twin with getMethod
 * and pass it, with the arguments, to JNIThreadDispatcher.invokeInMainThread.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshLocalSpecificationsJNIImpl
    extends  com.lanvebex.InfInterfaces.CollectionJNIImpl
    implements com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications
{
    /**
     * Loads the same library as the other JNIImpl classes. A load failure is rethrown with a
     * MsgCatalog message and leaves this class unusable.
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
    public AnalysisMeshLocalSpecificationsJNIImpl ( int iIUnknown )
    {
        super(iIUnknown);
    }

    public AnalysisMeshLocalSpecificationsJNIImpl ( int iIUnknown,
                                                      boolean                        toBeExportedByRMI)
    {
        // The flag goes unchanged to CollectionJNIImpl.
        super(iIUnknown, toBeExportedByRMI);
    }

    //---------------------------------------------------------------------------
    //getRMIClassName
    //---------------------------------------------------------------------------
    public String getRMIClassName () {
        // Names the plural class AnalysisMeshLocalSpecificationsRMI, not the single-item one. The
        // string is not checked at compile time.
        return "com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecificationsRMI";
    }

    public static String classID() {
        return "95a7b913-9add-4f73-8d6b-952d579b2899";
    }

    public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecification
    Add(String iTitle)
        throws com.lanvebex.javabridge.ScriptException
    {
        // Calls _Add directly, with no reflection, when already on the main thread.
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
            return _Add(iTitle);

        Object [] argObj = {iTitle};
        // A single entry, matching _Add's one String parameter.
        Class [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.String};

        java.lang.reflect.Method mtd = null;
        // The lookup needs _Add to stay public, with exactly the parameter types listed in
        // argType.
        try { mtd = getClass().getMethod ("_Add", argType ); }
        catch (NoSuchMethodException e) { mtd = null; }

        // The dispatcher's Object result is cast to AnalysisMeshLocalSpecification; a null result
        // passes the cast unchanged.
        return (com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecification)com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, mtd, argObj);
    }
    public native com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecification
    _Add(String iTitle)
        throws com.lanvebex.javabridge.ScriptException
    ;

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    Remove(Object iObjectToRemove)
        throws com.lanvebex.javabridge.ScriptException
    {
        // The early return after the direct call keeps _Remove from running a second time through
        // the dispatcher.
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread()) {
            _Remove(iObjectToRemove);
            return;
        }

        Object [] argObj = {iObjectToRemove};
        // Uses ClassMap.Object to match _Remove's declared Object parameter, whatever the runtime
        // type of iObjectToRemove is.
        Class [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.Object};

        java.lang.reflect.Method mtd = null;
        try { mtd = getClass().getMethod ("_Remove", argType ); }
        catch (NoSuchMethodException e) { mtd = null; }

        // The result is discarded because _Remove returns void.
        com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, mtd, argObj);
    }
    public native void
    _Remove(Object iObjectToRemove)
        throws com.lanvebex.javabridge.ScriptException
    ;

}
