/*
 * Implements FunctActionsGroup by forwarding each call to the inherited remote stub _rmiStub.
 * Every method builds an argument array and a matching ClassMap signature, then calls invoke with
 * the method's name. Any result is read from element 0 of the returned array. Object arguments are
 * converted before sending and object results are converted back afterwards. A RemoteException
 * from any call is rethrown as a ScriptException carrying its text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.DoubleHolder;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctActionsGroupRMI extends AnyObjectRMI
	implements FunctActionsGroup
{
  public FunctActionsGroupRMI( RemoteCATBaseDispatch rmiStub )
  {
    super(rmiStub);
  }

	// Implementation of ActionsCount method
	@SuppressWarnings("unchecked")
	public int ActionsCount()
		throws ScriptException
	{
		try
		{
  		Object[] args = {};
  		Class[] signature = {};
			// The stub is given this name string, which must match the interface method name.
			args =_rmiStub.invoke( "ActionsCount", signature, args );
			// The count comes back boxed as the first array element.
			return ((Integer) args[0]).intValue();
		}
		catch (RemoteException e)
		{
			// Only the text of e.toString() is carried into the ScriptException, not the exception
			// object itself.
			throw new ScriptException(e.toString());
		}
	}
	// Implementation of Retrieve method
	@SuppressWarnings("unchecked")
	public FunctionalAction Retrieve( Object IVar )
		throws ScriptException
	{
		try
		{
  		// The index or name goes through toRMIVariantObject, unlike the FunctionalAction arguments
  		// of Add and Remove, which use toRMIObject.
  		Object[] args = { CATBaseDispatchRMI.toRMIVariantObject(IVar) };
  		Class[] signature = { ClassMap.Object };
			args =_rmiStub.invoke( "Retrieve", signature, args );
			// The returned element is converted back with fromRMIObject before the cast to
			// FunctionalAction.
			return (FunctionalAction) CATBaseDispatchRMI.fromRMIObject(args[0]);
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
	// Implementation of Add method
	@SuppressWarnings("unchecked")
	public void Add( FunctionalAction iFunctAction )
		throws ScriptException
	{
		try
		{
  		Object[] args = { CATBaseDispatchRMI.toRMIObject(iFunctAction) };
  		Class[] signature = { ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalAction") };
			// The reply array is assigned but never read.
			args =_rmiStub.invoke( "Add", signature, args );
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
	// Implementation of Remove method
	@SuppressWarnings("unchecked")
	public void Remove( FunctionalAction iFunctAction )
		throws ScriptException
	{
		try
		{
  		Object[] args = { CATBaseDispatchRMI.toRMIObject(iFunctAction) };
  		Class[] signature = { ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalAction") };
			args =_rmiStub.invoke( "Remove", signature, args );
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
	// Implementation of RemovePosition method
	@SuppressWarnings("unchecked")
	public void RemovePosition( int iFrom )
		throws ScriptException
	{
		try
		{
  		Object[] args = { new Integer(iFrom) };
  		// ClassMap.IntegerType describes this parameter here, where the JNI class uses int.class
  		// for the same argument.
  		Class[] signature = { ClassMap.IntegerType };
			args =_rmiStub.invoke( "RemovePosition", signature, args );
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
	// Implementation of GetExtremities method
	@SuppressWarnings("unchecked")
	public void GetExtremities( DoubleHolder ioX1,DoubleHolder ioY1,DoubleHolder ioX2,DoubleHolder ioY2 )
		throws ScriptException
	{
		try
		{
  		// The holders cannot carry results back remotely, so their values are copied from the
  		// returned array below. The order of args[0..3] matches ioX1, ioY1, ioX2, ioY2.
  		Object[] args = { CATBaseDispatchRMI.toRMIObject(ioX1),CATBaseDispatchRMI.toRMIObject(ioY1),CATBaseDispatchRMI.toRMIObject(ioX2),CATBaseDispatchRMI.toRMIObject(ioY2) };
  		Class[] signature = { ClassMap.DoubleHolder,ClassMap.DoubleHolder,ClassMap.DoubleHolder,ClassMap.DoubleHolder };
			args =_rmiStub.invoke( "GetExtremities", signature, args );
			ioX1.value = ((Double) args[0]).doubleValue();
			ioY1.value = ((Double) args[1]).doubleValue();
			ioX2.value = ((Double) args[2]).doubleValue();
			ioY2.value = ((Double) args[3]).doubleValue();
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
	// Implementation of SetExtremities method
	@SuppressWarnings("unchecked")
	public void SetExtremities( double iX1,double iY1,double iX2,double iY2 )
		throws ScriptException
	{
		try
		{
  		Object[] args = { new Double(iX1),new Double(iY1),new Double(iX2),new Double(iY2) };
  		Class[] signature = { ClassMap.DoubleType,ClassMap.DoubleType,ClassMap.DoubleType,ClassMap.DoubleType };
			args =_rmiStub.invoke( "SetExtremities", signature, args );
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}
}
