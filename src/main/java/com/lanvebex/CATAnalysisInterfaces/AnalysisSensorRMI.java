package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.KnowledgeInterfaces.Parameters;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * Private implementation class providing facade interface for RMI access from the client side.
 */
public class AnalysisSensorRMI extends AnalysisEntityRMI implements AnalysisSensor
{
	/**
	 * Constructs a object to access remotely an interface <code>AnalysisSensor</code>.
	 * @param rcd The remote dispatch.
	 */
	public AnalysisSensorRMI(RemoteCATBaseDispatch rcd)
	{
		super(rcd);
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public Parameters OutPutParameters() throws ScriptException
	{
		try
        {
			Object []_OutPutParametersArgs={/*Variable:object _OutPutParametersReturn*/};
			Class []_OutPutParametersClass={};
			Object[] _OutPutParametersResult =_rmiStub.invoke("OutPutParameters", _OutPutParametersClass, _OutPutParametersArgs);
			// The raw remote result is converted back through fromRMIObject so the caller gets a
			// Parameters proxy instead of the transport object.
			return (Parameters)CATBaseDispatchRMI.fromRMIObject(_OutPutParametersResult[0]);
		}
		    catch(RemoteException rex)
	      {throw new ScriptException(rex.toString());}
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void Update() throws ScriptException
	{
		try
        {
			Object []_UpdateArgs={};
			Class []_UpdateClass={};
			 // No result is read for this call; only a RemoteException is turned into a
			 // ScriptException.
			 _rmiStub.invoke("Update", _UpdateClass, _UpdateArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());}
	}
}
