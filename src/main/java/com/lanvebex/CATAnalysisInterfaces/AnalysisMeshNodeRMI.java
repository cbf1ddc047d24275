/*
 * Represents a remote AnalysisMeshNode. It adds nothing to AnyObjectRMI beyond passing the remote
 * handle to its constructor.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisMeshNodeRMI
   extends  com.lanvebex.InfInterfaces.AnyObjectRMI
   implements com.lanvebex.CATAnalysisInterfaces.AnalysisMeshNode
{
    //---------------------------------------------------------------------------
    //Constructeur
    //---------------------------------------------------------------------------
    public AnalysisMeshNodeRMI(com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch iRemoteObject)
    {
        super(iRemoteObject);
    }

}
