/*
 * Client-side proxy that implements AnalysisImage by forwarding each call through the inherited
 * _rmiStub. Every method fills an Object array with the arguments and a parallel Class array with
 * the declared parameter types, then calls invoke with the method name. Interface references go
 * through CATBaseDispatchRMI.toRMIObject, Object-typed values through toRMIVariantObject, arrays
 * through toRMIArray, and strings are passed unchanged. The two getters read element 0 of the
 * returned array and convert it back with fromRMIObject. A RemoteException from any call is
 * rethrown as a ScriptException that carries only the exception's toString text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

/**
 * Holds no state of its own; all calls depend on the stub set up by AnyObjectRMI from the
 * reference given to the constructor.
 */
public class AnalysisImageRMI extends AnyObjectRMI  implements AnalysisImage
{
    public AnalysisImageRMI(RemoteCATBaseDispatch iRemoteRef)
	{
		super(iRemoteRef);
	}
	/**
	 * The returned collection is rebuilt on the client from the remote answer, so each call yields
	 * an object converted by fromRMIObject.
	 */
	public com.lanvebex.CATAnalysisInterfaces.AnalysisImages AnalysisImages() throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[0];
			Class[] jniType = new Class[]{};
			// The stub returns an array, and only slot 0 is used. The cast comes after conversion,
			// so a value of the wrong type fails with ClassCastException, not ScriptException.
			return (com.lanvebex.CATAnalysisInterfaces.AnalysisImages )CATBaseDispatchRMI.fromRMIObject( _rmiStub.invoke("AnalysisImages", jniType, jniValue)[0]);
		}
		catch( java.rmi.RemoteException e )
		{
			// Only the text of the remote failure survives here; the exception object itself is
			// not passed to the ScriptException constructor.
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public com.lanvebex.CATAnalysisInterfaces.AnalysisColorMap AnalysisColorMap() throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[0];
			Class[] jniType = new Class[]{};
			// Same pattern as AnalysisImages: slot 0 of the reply, converted, then cast to the
			// colormap interface.
			return (com.lanvebex.CATAnalysisInterfaces.AnalysisColorMap )CATBaseDispatchRMI.fromRMIObject( _rmiStub.invoke("AnalysisColorMap", jniType, jniValue)[0]);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void ExportData(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension) throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[3];
			// The folder is an interface reference, so it is converted for transport; the two
			// strings that follow go as-is.
			jniValue[0] = CATBaseDispatchRMI.toRMIObject(iFolder);
			jniValue[1] = iFileName;
			jniValue[2] = iExtension;
			// The type array must list the same count and order as jniValue, because invoke is
			// given the name and the types together to select the target.
			Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String};
			_rmiStub.invoke("ExportData", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void SetActivationStatus(Object iActStatus) throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[1];
			// Object parameters use the variant conversion rather than toRMIObject, so any value
			// the caller passes is handed to toRMIVariantObject.
			jniValue[0] = CATBaseDispatchRMI.toRMIVariantObject(iActStatus);
			Class[] jniType = new Class[]{ClassMap.Object};
			_rmiStub.invoke("SetActivationStatus", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void SetSelection(com.lanvebex.InfInterfaces.Reference iDataName,Object iComponentName) throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[2];
			jniValue[0] = CATBaseDispatchRMI.toRMIObject(iDataName);
			// Two conversions side by side: the Reference as an object, the component name as a
			// variant, with types Reference and ClassMap.Object to match.
			jniValue[1] = CATBaseDispatchRMI.toRMIVariantObject(iComponentName);
			Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Reference"),ClassMap.Object};
			_rmiStub.invoke("SetSelection", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void ResetSelection() throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			// A call with no arguments still sends two empty arrays, keeping the invoke signature
			// the same for every method.
			Object[] jniValue = new Object[0];
			Class[] jniType = new Class[]{};
			_rmiStub.invoke("ResetSelection", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void SetCurrentOccurrence(Object ivariant) throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[1];
			// The occurrence value is an untyped variant, converted the same way as the activation
			// status.
			jniValue[0] = CATBaseDispatchRMI.toRMIVariantObject(ivariant);
			Class[] jniType = new Class[]{ClassMap.Object};
			_rmiStub.invoke("SetCurrentOccurrence", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void Update() throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[0];
			Class[] jniType = new Class[]{};
			// Update carries no arguments and its reply array is ignored.
			_rmiStub.invoke("Update", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void ExportDataWithMeshPartId(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension) throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			// Packs the same three arguments as ExportData; only the name given to invoke differs.
			Object[] jniValue = new Object[3];
			jniValue[0] = CATBaseDispatchRMI.toRMIObject(iFolder);
			jniValue[1] = iFileName;
			jniValue[2] = iExtension;
			Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String};
			_rmiStub.invoke("ExportDataWithMeshPartId", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void ExportDataInGlobalAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iaxisSystem,boolean itoolsAxisUnits) throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[5];
			jniValue[0] = CATBaseDispatchRMI.toRMIObject(iFolder);
			jniValue[1] = iFileName;
			jniValue[2] = iExtension;
			// The orientation enum value is also sent through toRMIObject, the same conversion
			// used for interface references.
			jniValue[3] = CATBaseDispatchRMI.toRMIObject(iaxisSystem);
			// An Object array cannot hold a primitive, so the flag is boxed; its type slot is
			// ClassMap.BooleanType rather than a reference class.
			jniValue[4] = new Boolean(itoolsAxisUnits);
			Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String,ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType"),ClassMap.BooleanType};
			_rmiStub.invoke("ExportDataInGlobalAxis", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void ExportDataInUserAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,com.lanvebex.MecModInterfaces.AxisSystem iAxisSystem,com.lanvebex.ProductStructureInterfaces.Product iTargetProduct,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iAxisSystemOrientation,boolean iConvertUnits) throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[7];
			jniValue[0] = CATBaseDispatchRMI.toRMIObject(iFolder);
			jniValue[1] = iFileName;
			jniValue[2] = iExtension;
			jniValue[3] = CATBaseDispatchRMI.toRMIObject(iAxisSystem);
			jniValue[4] = CATBaseDispatchRMI.toRMIObject(iTargetProduct);
			// Slots 3 to 5 all use toRMIObject; their declared types are AxisSystem, Product and
			// CATAxisOrientationType, in the same order.
			jniValue[5] = CATBaseDispatchRMI.toRMIObject(iAxisSystemOrientation);
			jniValue[6] = new Boolean(iConvertUnits);
			Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String,ClassMap.get("com.lanvebex.MecModInterfaces.AxisSystem"),ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType"),ClassMap.BooleanType};
			_rmiStub.invoke("ExportDataInUserAxis", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void ExportDataInAnyUserAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,com.lanvebex.InfInterfaces.AnyObject iAxisSystemAsAnyObject,com.lanvebex.ProductStructureInterfaces.Product iTargetProduct,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iAxisSystemOrientation,boolean iConvertUnits) throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[7];
			jniValue[0] = CATBaseDispatchRMI.toRMIObject(iFolder);
			jniValue[1] = iFileName;
			jniValue[2] = iExtension;
			// The axis system is passed as a plain AnyObject here. This is the only difference
			// from ExportDataInUserAxis: the type in slot 3 of jniType.
			jniValue[3] = CATBaseDispatchRMI.toRMIObject(iAxisSystemAsAnyObject);
			jniValue[4] = CATBaseDispatchRMI.toRMIObject(iTargetProduct);
			jniValue[5] = CATBaseDispatchRMI.toRMIObject(iAxisSystemOrientation);
			jniValue[6] = new Boolean(iConvertUnits);
			Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String,ClassMap.get("com.lanvebex.InfInterfaces.AnyObject"),ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType"),ClassMap.BooleanType};
			_rmiStub.invoke("ExportDataInAnyUserAxis", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
	public void ExportDataInManualAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,Object[] iOrigin,Object[] iFirstDirection,Object[] iSecondDirection,Object[] iThirdDirection,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iAxisSystemOrientation,boolean iConvertUnits) throws com.lanvebex.javabridge.ScriptException
	{
		try
		{
			Object[] jniValue = new Object[9];
			jniValue[0] = CATBaseDispatchRMI.toRMIObject(iFolder);
			jniValue[1] = iFileName;
			jniValue[2] = iExtension;
			// Each of the four coordinate arrays is converted with toRMIArray and declared as
			// ClassMap.ObjectArray, so slots 3 to 6 must stay in origin, first, second, third
			// direction order.
			jniValue[3] = CATBaseDispatchRMI.toRMIArray(iOrigin);
			jniValue[4] = CATBaseDispatchRMI.toRMIArray(iFirstDirection);
			jniValue[5] = CATBaseDispatchRMI.toRMIArray(iSecondDirection);
			jniValue[6] = CATBaseDispatchRMI.toRMIArray(iThirdDirection);
			jniValue[7] = CATBaseDispatchRMI.toRMIObject(iAxisSystemOrientation);
			// The boolean goes last, in slot 8, matching the final BooleanType entry. Adding a
			// parameter means growing both arrays in step.
			jniValue[8] = new Boolean(iConvertUnits);
			Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String,ClassMap.ObjectArray,ClassMap.ObjectArray,ClassMap.ObjectArray,ClassMap.ObjectArray,ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType"),ClassMap.BooleanType};
			_rmiStub.invoke("ExportDataInManualAxis", jniType, jniValue);
		}
		catch( java.rmi.RemoteException e )
		{
			throw new com.lanvebex.javabridge.ScriptException( e.toString() );
		}
	}
}
