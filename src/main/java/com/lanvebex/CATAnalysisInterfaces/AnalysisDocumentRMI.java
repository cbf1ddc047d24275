package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.DocumentRMI;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
 * RMI implementation of AnalysisDocument that forwards Analysis to the remote stub.
 */
public class AnalysisDocumentRMI extends DocumentRMI implements AnalysisDocument
{

	/**
	  * Creates an RMI and attaches it to the remote CATIAObject handle.
	  * @param rmiStub the remote CATIAObject handle, as specified in {@link com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI}
	  */
	public AnalysisDocumentRMI(RemoteCATBaseDispatch rmiStub) {
		super(rmiStub);
	}

	public AnalysisManager Analysis()
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  };
			Class[] signature = {  };
			Object[] res = _rmiStub.invoke("Analysis", signature, args);
			// The remote result is converted back to a local object and cast; a value of a
			// different type would throw ClassCastException.
			return (AnalysisManager)CATBaseDispatchRMI.fromRMIObject(res[0]);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}


}
