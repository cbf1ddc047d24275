/*
 * Remote AnalysisCase that forwards each operation by its interface name to the inherited
 * _rmiStub, passing a Class array of parameter types and an Object array of arguments. Returning
 * calls take element zero of the stub's result array and convert it with
 * CATBaseDispatchRMI.fromRMIObject before casting; any RemoteException is rethrown as a
 * ScriptException built from its toString text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisCaseRMI extends AnyObjectRMI implements com.lanvebex.CATAnalysisInterfaces.AnalysisCase
{
    public AnalysisCaseRMI(RemoteCATBaseDispatch rmiStubIn){ super(rmiStubIn); }


    public com.lanvebex.CATAnalysisInterfaces.AnalysisSets AnalysisSets() throws ScriptException
    {
    	try
    	{
		Object rmi_loc_retour;
		Object[] RMIargs = new Object[0];
		Class[] parTypes = new Class[0];
		// Element zero of the returned array holds the result; it is converted back from its
		// remote form before the cast to AnalysisSets.
		rmi_loc_retour = _rmiStub.invoke("AnalysisSets", parTypes, RMIargs)[0];
		return (com.lanvebex.CATAnalysisInterfaces.AnalysisSets)CATBaseDispatchRMI.fromRMIObject( rmi_loc_retour);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet AddSolution(String name) throws ScriptException
    {
    	try
    	{
		Object rmi_loc_retour;
		Object[] RMIargs = new Object[1];
		Class[] parTypes = new Class[1];
		parTypes[0] = ClassMap.String;
		// The String name is placed in the argument array as is, with no CATBaseDispatchRMI
		// conversion.
		RMIargs[0] = name;
		rmi_loc_retour = _rmiStub.invoke("AddSolution", parTypes, RMIargs)[0];
		return (com.lanvebex.CATAnalysisInterfaces.AnalysisSet)CATBaseDispatchRMI.fromRMIObject( rmi_loc_retour);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

    public void Compute() throws ScriptException
    {
    	try
    	{
		Object[] RMIargs = new Object[0];
		Class[] parTypes = new Class[0];
		_rmiStub.invoke("Compute", parTypes, RMIargs);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

    public void ComputeMeshOnly() throws ScriptException
    {
    	try
    	{
		Object[] RMIargs = new Object[0];
		Class[] parTypes = new Class[0];
		_rmiStub.invoke("ComputeMeshOnly", parTypes, RMIargs);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

}
