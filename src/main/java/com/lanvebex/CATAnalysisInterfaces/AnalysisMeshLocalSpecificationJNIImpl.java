/*
 * Binds the AnalysisMeshLocalSpecification interface to native code loaded from
 * CATJNIAnalysisTypLib. Each public method first asks JNIThreadDispatcher.isInMainThread. If it
 * answers yes, the method calls its native underscore twin directly. Otherwise it looks up that
 * twin by reflection and hands the Method object and an argument array to
 * JNIThreadDispatcher.invokeInMainThread. The int given to the constructors goes unchanged to
 * AnyObjectJNIImpl, and getRMIClassName names the RMI counterpart class in this package.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshLocalSpecificationJNIImpl
    extends  com.lanvebex.InfInterfaces.AnyObjectJNIImpl
    implements com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecification
{
    /**
     * Runs once, when the class is initialised, before any native method here can be called. If
     * the library cannot be loaded, a new UnsatisfiedLinkError with a MsgCatalog-built message is
     * thrown instead. That leaves the class uninitialised, so every later use of it fails as well.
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
    public AnalysisMeshLocalSpecificationJNIImpl ( int iIUnknown )
    {
        // The handle is stored by AnyObjectJNIImpl; this class keeps no fields of its own.
        super(iIUnknown);
    }

    public AnalysisMeshLocalSpecificationJNIImpl ( int iIUnknown,
                                                      boolean                        toBeExportedByRMI)
    {
        // The flag is passed through to AnyObjectJNIImpl unchanged, and nothing else in this class
        // reads it.
        super(iIUnknown, toBeExportedByRMI);
    }

    //---------------------------------------------------------------------------
    //getRMIClassName
    //---------------------------------------------------------------------------
    public String getRMIClassName () {
        // Must match the fully qualified name of AnalysisMeshLocalSpecificationRMI. The compiler
        // does not check this string, so renaming that class needs a matching edit here.
        return "com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecificationRMI";
    }

    /**
     * Static, so it can be read without an instance. It returns a fixed constant that differs from
     * the value in each other JNIImpl class in this package.
     */
    public static String classID() {
        return "92f448f0-0545-4631-ae79-0de51b8bcf56";
    }

    public String
    Type()
        throws com.lanvebex.javabridge.ScriptException
    {
        // Fast path: on the main thread the native method runs directly and its result is returned
        // as is.
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
            return _Type();

        // Both arrays are empty because _Type takes no parameters. argType must list exactly the
        // native method's parameter types, or the lookup below finds nothing.
        Object [] argObj = {};
        Class [] argType = {};

        java.lang.reflect.Method mtd = null;
        // getMethod finds only public methods, so _Type must stay public and keep this exact name.
        // If the lookup throws NoSuchMethodException, mtd stays null and null is what reaches the
        // dispatcher.
        try { mtd = getClass().getMethod ("_Type", argType ); }
        catch (NoSuchMethodException e) { mtd = null; }

        // The dispatcher returns Object, so the cast to String is needed. A result of any other
        // type would raise ClassCastException on this line.
        return (String)com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, mtd, argObj);
    }
    /**
     * Implemented in CATJNIAnalysisTypLib. Type calls it directly on the main thread and through
     * reflection from any other thread.
     */
    public native String
    _Type()
        throws com.lanvebex.javabridge.ScriptException
    ;

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    SetAttribute(String parameter,
                 Object parameterValue)
        throws com.lanvebex.javabridge.ScriptException
    {
        // Same two paths as Type, but there is nothing to return. The early return after the
        // direct call keeps the native method from also running through the dispatcher.
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread()) {
            _SetAttribute(parameter, parameterValue);
            return;
        }

        // The order in argObj must match argType and the native signature: the parameter name
        // first, then its value.
        Object [] argObj = {parameter,parameterValue};
        Class [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.String,
                            com.lanvebex.javabridge.interpreter.ClassMap.Object};

        // Looks up _SetAttribute with the String and Object types listed just above; a change to
        // the native parameter list must be mirrored in argType.
        java.lang.reflect.Method mtd = null;
        try { mtd = getClass().getMethod ("_SetAttribute", argType ); }
        catch (NoSuchMethodException e) { mtd = null; }

        // The dispatcher's result is discarded because _SetAttribute returns void.
        com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, mtd, argObj);
    }
    public native void
    _SetAttribute(String parameter,
                  Object parameterValue)
        throws com.lanvebex.javabridge.ScriptException
    ;

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    AddSupportFromReference(String iName,
                            com.lanvebex.ProductStructureInterfaces.Product iReferenceProduct,
                            com.lanvebex.InfInterfaces.Reference iReferenceInstance)
        throws com.lanvebex.javabridge.ScriptException
    {
        // Same dispatch pattern as SetAttribute, now carrying three arguments.
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread()) {
            _AddSupportFromReference(iName, iReferenceProduct, iReferenceInstance);
            return;
        }

        Object [] argObj = {iName,iReferenceProduct,iReferenceInstance};
        // The Product and Reference types are fetched from ClassMap by fully qualified name. These
        // strings must name the native method's declared parameter types for getMethod to succeed.
        Class [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.String,
                            com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),
                            com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.InfInterfaces.Reference")};

        java.lang.reflect.Method mtd = null;
        try { mtd = getClass().getMethod ("_AddSupportFromReference", argType ); }
        catch (NoSuchMethodException e) { mtd = null; }

        // The result is dropped because the native method returns void.
        com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, mtd, argObj);
    }
    public native void
    _AddSupportFromReference(String iName,
                             com.lanvebex.ProductStructureInterfaces.Product iReferenceProduct,
                             com.lanvebex.InfInterfaces.Reference iReferenceInstance)
        throws com.lanvebex.javabridge.ScriptException
    ;

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    AddSupportFromPublication(String iPublicationName,
                              com.lanvebex.ProductStructureInterfaces.Product iPublicationProduct,
                              com.lanvebex.ProductStructureInterfaces.Publication iPublication)
        throws com.lanvebex.javabridge.ScriptException
    {
        // Same pattern as AddSupportFromReference, except that the third argument is a
        // Publication.
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread()) {
            _AddSupportFromPublication(iPublicationName, iPublicationProduct, iPublication);
            return;
        }

        Object [] argObj = {iPublicationName,iPublicationProduct,iPublication};
        // The third type is fetched as Publication rather than Reference, matching
        // _AddSupportFromPublication's signature.
        Class [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.String,
                            com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),
                            com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication")};

        java.lang.reflect.Method mtd = null;
        try { mtd = getClass().getMethod ("_AddSupportFromPublication", argType ); }
        catch (NoSuchMethodException e) { mtd = null; }

        // The dispatcher receives argObj in the same order as argType.
        com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, mtd, argObj);
    }
    /**
     * Implemented natively and reached either directly or through the reflected lookup above.
     */
    public native void
    _AddSupportFromPublication(String iPublicationName,
                               com.lanvebex.ProductStructureInterfaces.Product iPublicationProduct,
                               com.lanvebex.ProductStructureInterfaces.Publication iPublication)
        throws com.lanvebex.javabridge.ScriptException
    ;

}
