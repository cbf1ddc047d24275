/*
 * Remote AnalysisCases collection that forwards each operation by name through the inherited
 * _rmiStub. Arguments are converted before sending according to their kind: strings pass
 * unchanged, an AnalysisCase goes through CATBaseDispatchRMI.toRMIObject, and an Object index
 * through toRMIVariantObject. Returned cases are taken from element zero of the stub's result and
 * converted back with fromRMIObject; RemoteException becomes ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisCasesRMI extends CollectionRMI implements com.lanvebex.CATAnalysisInterfaces.AnalysisCases
{
    public AnalysisCasesRMI(RemoteCATBaseDispatch rmiStubIn){ super(rmiStubIn); }


    public com.lanvebex.CATAnalysisInterfaces.AnalysisCase Add() throws ScriptException
    {
    	try
    	{
		Object rmi_loc_retour;
		Object[] RMIargs = new Object[0];
		Class[] parTypes = new Class[0];
		// Add sends no arguments; element zero of the stub's reply is converted from its remote
		// form into the new AnalysisCase.
		rmi_loc_retour = _rmiStub.invoke("Add", parTypes, RMIargs)[0];
		return (com.lanvebex.CATAnalysisInterfaces.AnalysisCase)CATBaseDispatchRMI.fromRMIObject( rmi_loc_retour);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

    public void AddExistingCase(com.lanvebex.CATAnalysisInterfaces.AnalysisCase arg1) throws ScriptException
    {
    	try
    	{
		Object[] RMIargs = new Object[1];
		Class[] parTypes = new Class[1];
		parTypes[0] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisCase");
		// The case is converted with toRMIObject before going into the argument array, while its
		// parameter type is looked up by interface name.
		RMIargs[0] = CATBaseDispatchRMI.toRMIObject(arg1);
		_rmiStub.invoke("AddExistingCase", parTypes, RMIargs);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

    public com.lanvebex.CATAnalysisInterfaces.AnalysisCase NewCase(String AnalysisCaseName) throws ScriptException
    {
    	try
    	{
		Object rmi_loc_retour;
		Object[] RMIargs = new Object[1];
		Class[] parTypes = new Class[1];
		parTypes[0] = ClassMap.String;
		RMIargs[0] = AnalysisCaseName;
		rmi_loc_retour = _rmiStub.invoke("NewCase", parTypes, RMIargs)[0];
		return (com.lanvebex.CATAnalysisInterfaces.AnalysisCase)CATBaseDispatchRMI.fromRMIObject( rmi_loc_retour);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

    public com.lanvebex.CATAnalysisInterfaces.AnalysisCase Item(Object iIndex) throws ScriptException
    {
    	try
    	{
		Object rmi_loc_retour;
		Object[] RMIargs = new Object[1];
		Class[] parTypes = new Class[1];
		parTypes[0] = ClassMap.Object;
		// The index, a number or a name per the interface, is converted with toRMIVariantObject
		// rather than toRMIObject; its declared type stays ClassMap.Object.
		RMIargs[0] = CATBaseDispatchRMI.toRMIVariantObject(iIndex);
		rmi_loc_retour = _rmiStub.invoke("Item", parTypes, RMIargs)[0];
		return (com.lanvebex.CATAnalysisInterfaces.AnalysisCase)CATBaseDispatchRMI.fromRMIObject( rmi_loc_retour);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

    public void Remove(Object iIndex) throws ScriptException
    {
    	try
    	{
		Object[] RMIargs = new Object[1];
		Class[] parTypes = new Class[1];
		parTypes[0] = ClassMap.Object;
		// Remove converts its index the same way as Item, and the stub's reply is not read.
		RMIargs[0] = CATBaseDispatchRMI.toRMIVariantObject(iIndex);
		_rmiStub.invoke("Remove", parTypes, RMIargs);
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

}
