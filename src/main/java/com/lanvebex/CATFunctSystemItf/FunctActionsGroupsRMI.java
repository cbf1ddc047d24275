/*
 * Implements FunctActionsGroups by forwarding Elem, Create and Delete by name to the inherited
 * remote stub _rmiStub, with ClassMap type signatures. Object results come back as element 0 of
 * the returned array and are converted with fromRMIObject. A RemoteException becomes a
 * ScriptException carrying its text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctActionsGroupsRMI extends CollectionRMI
	implements FunctActionsGroups
{
  public FunctActionsGroupsRMI( RemoteCATBaseDispatch rmiStub )
  {
    super(rmiStub);
  }

	// Implementation of Elem method
	@SuppressWarnings("unchecked")
	public FunctActionsGroup Elem( Object IVarOrIndex )
		throws ScriptException
	{
		try
		{
  		// The index or name goes through toRMIVariantObject before sending.
  		Object[] args = { CATBaseDispatchRMI.toRMIVariantObject(IVarOrIndex) };
  		Class[] signature = { ClassMap.Object };
			args =_rmiStub.invoke( "Elem", signature, args );
			return (FunctActionsGroup) CATBaseDispatchRMI.fromRMIObject(args[0]);
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
	// Implementation of Create method
	@SuppressWarnings("unchecked")
	public FunctActionsGroup Create( String iName,double iX1,double iY1,double iX2,double iY2 )
		throws ScriptException
	{
		try
		{
  		// The name is sent as is and the coordinates are boxed; the signature uses
  		// ClassMap.DoubleType where the JNI class uses double.class.
  		Object[] args = { iName,new Double(iX1),new Double(iY1),new Double(iX2),new Double(iY2) };
  		Class[] signature = { ClassMap.String,ClassMap.DoubleType,ClassMap.DoubleType,ClassMap.DoubleType,ClassMap.DoubleType };
			args =_rmiStub.invoke( "Create", signature, args );
			return (FunctActionsGroup) CATBaseDispatchRMI.fromRMIObject(args[0]);
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
	// Implementation of Delete method
	@SuppressWarnings("unchecked")
	public void Delete( FunctActionsGroup iActionsGroup )
		throws ScriptException
	{
		try
		{
  		// The group is converted with toRMIObject before sending, and the reply array is not read.
  		Object[] args = { CATBaseDispatchRMI.toRMIObject(iActionsGroup) };
  		Class[] signature = { ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctActionsGroup") };
			args =_rmiStub.invoke( "Delete", signature, args );
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
}
