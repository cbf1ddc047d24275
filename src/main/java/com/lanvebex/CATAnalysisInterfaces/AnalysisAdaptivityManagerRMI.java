/*
 * Remote AnalysisAdaptivityManager that forwards Run by name to the inherited _rmiStub with empty
 * argument and type arrays, discarding any reply.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisAdaptivityManagerRMI extends com.lanvebex.CATAnalysisInterfaces.AnalysisSetRMI implements com.lanvebex.CATAnalysisInterfaces.AnalysisAdaptivityManager
{
    public AnalysisAdaptivityManagerRMI(RemoteCATBaseDispatch rmiStubIn){ super(rmiStubIn); }


    public void Run() throws ScriptException
    {
    	// A RemoteException from the stub reaches callers only as a ScriptException carrying its
    	// toString text.
    	try
    	{
		Object[] RMIargs = new Object[0];
		Class[] parTypes = new Class[0];
		_rmiStub.invoke("Run", parTypes, RMIargs);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

}
