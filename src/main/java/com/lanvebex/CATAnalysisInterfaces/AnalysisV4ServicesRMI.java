/*
 * Client-side RMI proxy for AnalysisV4Services: each method sends its name, a parameter-type array
 * and a matching argument array to the inherited _rmiStub, and turns any RemoteException into a
 * ScriptException holding that exception's toString text. GetStorageInfo is the only call here
 * that brings data back, through both its return value and the StringHolder it is given. The three
 * Print methods send a path, a flags string and, for two of them, a detail mode, and they never
 * read the reply array.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisV4ServicesRMI extends AnyObjectRMI implements AnalysisV4Services
{
//-------------------------------------------------------------------------
// Constructor
//-------------------------------------------------------------------------

	public AnalysisV4ServicesRMI (RemoteCATBaseDispatch  ARemoteCATBaseDispatch)
	{
		super (ARemoteCATBaseDispatch);
	}

//-------------------------------------------------------------------------
// Method GetStorageInfo 
//-------------------------------------------------------------------------

	public String GetStorageInfo (String ioPath, StringHolder oName)
		throws ScriptException
	{
		try
			{ 
				// The holder itself is sent, not its current value: it is converted with
				// CATBaseDispatchRMI.toRMIObject and typed ClassMap.StringHolder, while the path
				// goes as a plain String.
				Object[]  pParams  = new Object[]  {  ioPath, CATBaseDispatchRMI.toRMIObject(oName)  };
				Class[]     pTypes  = {  ClassMap.String, ClassMap.StringHolder  };
				Object[] callResult = _rmiStub.invoke("GetStorageInfo", pTypes, pParams);
				// The reply puts the holder's new value at index 0 and the return value at index
				// 1. oName must not be null, because its value field is written here. For example,
				// a reply of {"n", "s"} sets oName.value to "n" and returns "s".
				oName.value = (String)callResult[0];
				return (String) callResult[1];
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method PrintSessionInfo 
//-------------------------------------------------------------------------

	public void PrintSessionInfo (String APath, String iFlags)
		throws ScriptException
	{
		try
			{ 
				Object[]  pParams  = new Object[]  {  APath, iFlags  };
				Class[]     pTypes  = {  ClassMap.String, ClassMap.String  };
				Object[] callResult = _rmiStub.invoke("PrintSessionInfo", pTypes, pParams);
				return ;
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method PrintAssembledSetsInfo 
//-------------------------------------------------------------------------

	public void PrintAssembledSetsInfo (String APath, String iFlags, int iDetailMode)
		throws ScriptException
	{
		try
			{ 
				// iDetailMode is boxed into an Integer and typed ClassMap.IntegerType, and it goes
				// after the path and the flags.
				Object[]  pParams  = new Object[]  {  APath, iFlags, new Integer(iDetailMode)  };
				Class[]     pTypes  = {  ClassMap.String, ClassMap.String, ClassMap.IntegerType  };
				Object[] callResult = _rmiStub.invoke("PrintAssembledSetsInfo", pTypes, pParams);
				return ;
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method PrintCouplingAnalysisInfo 
//-------------------------------------------------------------------------

	public void PrintCouplingAnalysisInfo (String APath, String iFlags, int iDetailMode)
		throws ScriptException
	{
		try
			{ 
				// The argument layout is the same as in PrintAssembledSetsInfo; only the method
				// name sent to the stub differs.
				Object[]  pParams  = new Object[]  {  APath, iFlags, new Integer(iDetailMode)  };
				Class[]     pTypes  = {  ClassMap.String, ClassMap.String, ClassMap.IntegerType  };
				Object[] callResult = _rmiStub.invoke("PrintCouplingAnalysisInfo", pTypes, pParams);
				return ;
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

}
