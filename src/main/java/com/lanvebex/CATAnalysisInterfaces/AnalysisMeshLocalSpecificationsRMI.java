/*
 * Forwards the AnalysisMeshLocalSpecifications calls to a remote object through the _rmiStub kept
 * by CollectionRMI, naming each method by a string. Add converts the first result slot with
 * fromRMIObject, and Remove converts its argument with toRMIVariantObject. A RemoteException
 * becomes a ScriptException built from the exception's text.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshLocalSpecificationsRMI
   extends  com.lanvebex.InfInterfaces.CollectionRMI
   implements com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications
{
    //---------------------------------------------------------------------------
    //Constructeur
    //---------------------------------------------------------------------------
    public AnalysisMeshLocalSpecificationsRMI(com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch iRemoteObject)
    {
        super(iRemoteObject);
    }


    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecification
    Add(String iTitle)
        throws com.lanvebex.javabridge.ScriptException
    {
        com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecification ret;
        // Must equal the remote method name exactly.
        String methodName = "Add";

        try {
            Object [] argObj = {iTitle};
            Class [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.String};
            Object [] results = _rmiStub.invoke(methodName
                                                   ,argType
                                                   ,argObj);
            // fromRMIObject turns the remote reply back into a local object before the cast; a
            // plain cast of results[0] would skip that conversion.
            ret = (com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecification) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(results[0]);
            return ret;
        } catch (java.rmi.RemoteException e) {
            throw new com.lanvebex.javabridge.ScriptException (e.toString());
        }
    }

    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public void
    Remove(Object iObjectToRemove)
        throws com.lanvebex.javabridge.ScriptException
    {
        String methodName = "Remove";

        try {
            // The object to remove is untyped, so it is converted with toRMIVariantObject, the
            // same call SetAttribute uses for its value.
            Object [] argObj = {com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIVariantObject(iObjectToRemove)};
            Class  [] argType = {com.lanvebex.javabridge.interpreter.ClassMap.Object};
            _rmiStub.invoke(methodName
                           ,argType
                           ,argObj);
        } catch (java.rmi.RemoteException e) {
            // Keeps only the remote exception's text.
            throw new com.lanvebex.javabridge.ScriptException (e.toString());
        }
    }

}
