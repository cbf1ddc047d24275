package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * RMI proxy for the collection; remote failures surface as ScriptException.
 */
public class FunctActionsGroupsRMI extends CollectionRMI
	implements FunctActionsGroups
{
  public FunctActionsGroupsRMI( RemoteCATBaseDispatch rmiStub )
  {
    super(rmiStub);
  }

	// Implementation of Elem method
	@SuppressWarnings("unchecked")
	public FunctActionsGroup Elem( Object param0 )
		throws ScriptException
	{
		try
		{
  		Object[] args = { CATBaseDispatchRMI.toRMIVariantObject(param0) };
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
	public FunctActionsGroup Create( String param0,double param1,double param2,double param3,double param4 )
		throws ScriptException
	{
		try
		{
  		// The name is sent as is and the coordinates are boxed; the result comes back in args[0]
  		// and is unwrapped by fromRMIObject.
  		Object[] args = { param0,new Double(param1),new Double(param2),new Double(param3),new Double(param4) };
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
	public void Delete( FunctActionsGroup param0 )
		throws ScriptException
	{
		try
		{
  		Object[] args = { CATBaseDispatchRMI.toRMIObject(param0) };
  		Class[] signature = { ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctActionsGroup") };
			args =_rmiStub.invoke( "Delete", signature, args );
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
}
