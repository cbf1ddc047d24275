/*
 * Implements AnalysisMeshLocalSpecification by forwarding each call to a remote object through the
 * _rmiStub inherited from AnyObjectRMI. Every method packs its arguments into an Object array and
 * a matching Class array, then calls _rmiStub.invoke with the method's name as a string. Type
 * reads its answer from the first slot of the returned array. A RemoteException from the stub is
 * turned into a ScriptException carrying the exception's text, so callers deal with the same
 * exception type as with the JNI implementation.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshLocalSpecificationRMI
   extends  com.lanvebex.InfInterfaces.AnyObjectRMI
   implements com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecification
{
    //---------------------------------------------------------------------------
    //Constructeur
    //---------------------------------------------------------------------------
    public AnalysisMeshLocalSpecificationRMI(com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch iRemoteObject)
    {
        // The remote handle is kept by AnyObjectRMI; this class adds no state.
        super(iRemoteObject);
    }


    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public String
    Type()
            throws com.lanvebex.javabridge.ScriptException
    {
        String ret;
        // The string must equal the remote method's name exactly, because invoke dispatches by
        // name and not by a compiled reference.
        String methodName = "Type";

        try {
            Object [] argObj = {};
            Class [] argType = {};
            // No arguments, so both arrays are empty; the stub answers with an Object array whose
            // first element holds the result.
            Object [] results = _rmiStub.invoke(methodName
                                                   ,argType
                                                   ,argObj);
            // A String result is only cast. Object results elsewhere in this package go through
            // fromRMIObject first.
            ret = (String)results[0];
            return ret;
        } catch (java.rmi.RemoteException e) {
            // The new ScriptException is built from e.toString(), which gives the exception class
            // name followed by its message.
            throw new com.lanvebex.javabridge.ScriptException (e.toString());
        }
    }

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    SetAttribute(String parameter,
                 Object parameterValue)
        throws com.lanvebex.javabridge.ScriptException
    {
        // Must match the remote method name, the same as the interface method.
        String methodName = "SetAttribute";

        try {
            // The parameter name is sent as it is, while the untyped value is converted with
            // toRMIVariantObject before sending.
            Object [] argObj = {parameter
                               ,com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIVariantObject(parameterValue)};
            // argType stays at the declared String and Object types, whatever the runtime type of
            // parameterValue is.
            Class  [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.String
                                ,com.lanvebex.javabridge.interpreter.ClassMap.Object};
            // Whatever invoke returns is ignored, because SetAttribute returns nothing.
            _rmiStub.invoke(methodName
                           ,argType
                           ,argObj);
        } catch (java.rmi.RemoteException e) {
            throw new com.lanvebex.javabridge.ScriptException (e.toString());
        }
    }

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    AddSupportFromReference(String iName,
                            com.lanvebex.ProductStructureInterfaces.Product iReferenceProduct,
                            com.lanvebex.InfInterfaces.Reference iReferenceInstance)
        throws com.lanvebex.javabridge.ScriptException
    {
        String methodName = "AddSupportFromReference";

        try {
            // Automation objects are converted with toRMIObject before sending, unlike the untyped
            // value in SetAttribute, which uses toRMIVariantObject.
            Object [] argObj = {iName
                               ,com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iReferenceProduct)
                               ,com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iReferenceInstance)};
            // Lists the declared parameter types in the same order as argObj; ClassMap.get
            // resolves each one by its fully qualified name.
            Class  [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.String
                                ,com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product")
                                ,com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.InfInterfaces.Reference")};
            _rmiStub.invoke(methodName
                           ,argType
                           ,argObj);
        } catch (java.rmi.RemoteException e) {
            // Remote failures surface only as ScriptException, the type the interface declares.
            throw new com.lanvebex.javabridge.ScriptException (e.toString());
        }
    }

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    AddSupportFromPublication(String iPublicationName,
                              com.lanvebex.ProductStructureInterfaces.Product iPublicationProduct,
                              com.lanvebex.ProductStructureInterfaces.Publication iPublication)
        throws com.lanvebex.javabridge.ScriptException
    {
        String methodName = "AddSupportFromPublication";

        try {
            // Same conversion as AddSupportFromReference: the name goes as it is, while the
            // Product and the Publication pass through toRMIObject.
            Object [] argObj = {iPublicationName
                               ,com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iPublicationProduct)
                               ,com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(iPublication)};
            // The third type is Publication, matching the interface signature of this method.
            Class  [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.String
                                ,com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product")
                                ,com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication")};
            _rmiStub.invoke(methodName
                           ,argType
                           ,argObj);
        } catch (java.rmi.RemoteException e) {
            // Wraps RemoteException the same way as every other method in this class.
            throw new com.lanvebex.javabridge.ScriptException (e.toString());
        }
    }

}
