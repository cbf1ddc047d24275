/*
 * Implements AnalysisEntities by sending each call through the inherited _rmiStub instead of
 * native code. Each method packs its argument and declared type into parallel one-element arrays
 * and invokes the remote method by its public name: Add, Item or Remove. For the two that return a
 * value, args[0] is turned back into an AnalysisEntity with CATBaseDispatchRMI.fromRMIObject. Any
 * RemoteException becomes a ScriptException holding its text, so callers see the same checked
 * exception as with the native implementation.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisEntitiesRMI extends CollectionRMI 
	implements AnalysisEntities
{
    public AnalysisEntitiesRMI(RemoteCATBaseDispatch remoteCATBaseDispatch)
    {
        super(remoteCATBaseDispatch);
    }

	public AnalysisEntity Add(java.lang.String iAnalysisEntityName) throws ScriptException
	{
		try
		{
			Object [] params = new Object[1];
			Class [] classes = new Class[params.length];
			params[ 0] =  iAnalysisEntityName;
			classes[ 0] = ClassMap.String;
			Object [] args = _rmiStub.invoke("Add", classes , params);
			return (AnalysisEntity) CATBaseDispatchRMI.fromRMIObject(args[0]);
		}
		catch (RemoteException re)
		{
			throw new ScriptException(re.toString());
		}
	}
	public AnalysisEntity Item(java.lang.Object iIndex) throws ScriptException
	{
		try
		{
			Object [] params = new Object[1];
			Class [] classes = new Class[params.length];
			// Item and Remove take an arbitrary index object, so it is converted with
			// toRMIVariantObject before sending, while Add sends its String as is.
			params[ 0] =  CATBaseDispatchRMI.toRMIVariantObject(iIndex);
			classes[ 0] = ClassMap.Object;
			Object [] args = _rmiStub.invoke("Item", classes , params);
			return (AnalysisEntity) CATBaseDispatchRMI.fromRMIObject(args[0]);
		}
		catch (RemoteException re)
		{
			throw new ScriptException(re.toString());
		}
	}
	public void Remove(java.lang.Object iIndex) throws ScriptException
	{
		try
		{
			Object [] params = new Object[1];
			Class [] classes = new Class[params.length];
			params[ 0] =  CATBaseDispatchRMI.toRMIVariantObject(iIndex);
			classes[ 0] = ClassMap.Object;
			_rmiStub.invoke("Remove", classes , params);
			return;
		}
		catch (RemoteException re)
		{
			throw new ScriptException(re.toString());
		}
	}
}
