/*
 * Reads the AnalysisMeshParts property of a remote manager through the _rmiStub held by
 * AnalysisSetRMI. It converts the first result slot with fromRMIObject and rewraps any
 * RemoteException as a ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshManagerRMI
   extends  com.lanvebex.CATAnalysisInterfaces.AnalysisSetRMI
   implements com.lanvebex.CATAnalysisInterfaces.AnalysisMeshManager
{
    //---------------------------------------------------------------------------
    //Constructeur
    //---------------------------------------------------------------------------
    public AnalysisMeshManagerRMI(com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch iRemoteObject)
    {
        super(iRemoteObject);
    }


    //---------------------------------------------------------------------------
    //COM Method
    //---------------------------------------------------------------------------
    public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshParts
    AnalysisMeshParts()
        throws com.lanvebex.javabridge.ScriptException
    {
        com.lanvebex.CATAnalysisInterfaces.AnalysisMeshParts ret;
        // The property is fetched by name, like a method call with no arguments.
        String methodName = "AnalysisMeshParts";

        try {
            Object [] argObj = {};
            Class [] argType = {};
            Object [] results = _rmiStub.invoke(methodName
                                                   ,argType
                                                   ,argObj);
            // Only results[0] is read, and it is converted back into a local object before the
            // cast.
            ret = (com.lanvebex.CATAnalysisInterfaces.AnalysisMeshParts) com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.fromRMIObject(results[0]);
            return ret;
        } catch (java.rmi.RemoteException e) {
            throw new com.lanvebex.javabridge.ScriptException (e.toString());
        }
    }

}
