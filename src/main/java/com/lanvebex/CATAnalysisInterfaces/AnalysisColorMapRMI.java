/*
 * Implements AnalysisColorMap for a remote object by sending every property read, property write
 * and Update call through the inherited _rmiStub.invoke. Each call passes the member name as a
 * string, an array of parameter types, and an array of arguments. The value comes back as the
 * first element of the result array. Primitives are unboxed, Object values go through
 * CATBaseDispatchRMI.fromRMIObject, and the distribution mode is rebuilt from an int. Any
 * RemoteException becomes a ScriptException carrying only its toString text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

public class AnalysisColorMapRMI extends AnyObjectRMI implements AnalysisColorMap
{

	/**
	  * Creates an RMI and attaches it to the remote CATIAObject handle.
	  * @param rmiStub the remote CATIAObject handle, as specified in {@link com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI}
	  */
	public AnalysisColorMapRMI(RemoteCATBaseDispatch rmiStub) {
		super(rmiStub);
	}

	/**
	 * The getter and setter send the same name string; only the signature array tells them apart,
	 * empty here against one ClassMap.DoubleType entry in the setter.
	 */
	public double ImposedMaxValue()
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  };
			Class[] signature = {  };
			Object[] res = _rmiStub.invoke("ImposedMaxValue", signature, args);
			// Only res[0] is read. It must be a Double, so any other type raises
			// ClassCastException rather than ScriptException.
			return ((Double)res[0]).doubleValue();
		} catch(java.rmi.RemoteException e) {
			// The new ScriptException receives only e.toString(); the RemoteException object
			// itself is not handed to it.
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public void ImposedMaxValue(double newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = { new Double(newValue) };
			// Parameter types here come from ClassMap constants such as DoubleType, whereas
			// AnalysisColorMapJNIImpl uses double.class for its local reflection lookup.
			Class[] signature = { ClassMap.DoubleType };
			_rmiStub.invoke("ImposedMaxValue", signature, args);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public double ImposedMinValue()
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  };
			Class[] signature = {  };
			Object[] res = _rmiStub.invoke("ImposedMinValue", signature, args);
			return ((Double)res[0]).doubleValue();
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public void ImposedMinValue(double newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = { new Double(newValue) };
			Class[] signature = { ClassMap.DoubleType };
			_rmiStub.invoke("ImposedMinValue", signature, args);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public int NbColors()
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  };
			Class[] signature = {  };
			Object[] res = _rmiStub.invoke("NbColors", signature, args);
			// The count must come back as an Integer; the matching setter declares it with
			// ClassMap.IntegerType.
			return ((Integer)res[0]).intValue();
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public void NbColors(int newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = { new Integer(newValue) };
			Class[] signature = { ClassMap.IntegerType };
			_rmiStub.invoke("NbColors", signature, args);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public Object SmoothMode()
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  };
			Class[] signature = {  };
			Object[] res = _rmiStub.invoke("SmoothMode", signature, args);
			// The remote value passes through fromRMIObject rather than a plain cast, so the
			// caller receives whatever CATBaseDispatchRMI turns it into.
			return CATBaseDispatchRMI.fromRMIObject(res[0]);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public void SmoothMode(Object newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			// The Object argument is converted with toRMIVariantObject before sending, and the
			// signature declares ClassMap.Object. The DiscreteMode and InverseMode setters, and
			// the name argument of SetDistributionValue, do the same.
			Object[] args = {  CATBaseDispatchRMI.toRMIVariantObject(newValue) };
			Class[] signature = {  ClassMap.Object };
			_rmiStub.invoke("SmoothMode", signature, args);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public Object DiscreteMode()
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  };
			Class[] signature = {  };
			Object[] res = _rmiStub.invoke("DiscreteMode", signature, args);
			return CATBaseDispatchRMI.fromRMIObject(res[0]);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public void DiscreteMode(Object newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  CATBaseDispatchRMI.toRMIVariantObject(newValue) };
			Class[] signature = {  ClassMap.Object };
			_rmiStub.invoke("DiscreteMode", signature, args);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public Object InverseMode()
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  };
			Class[] signature = {  };
			Object[] res = _rmiStub.invoke("InverseMode", signature, args);
			return CATBaseDispatchRMI.fromRMIObject(res[0]);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public void InverseMode(Object newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  CATBaseDispatchRMI.toRMIVariantObject(newValue) };
			Class[] signature = {  ClassMap.Object };
			_rmiStub.invoke("InverseMode", signature, args);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode DistributionMode()
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  };
			Class[] signature = {  };
			Object[] res = _rmiStub.invoke("DistributionMode", signature, args);
			// The mode travels as an Integer, so res[0] must be one; SPMDistributionMode.fromInt
			// maps it back to the enum.
			return SPMDistributionMode.fromInt(((Integer)res[0]).intValue());
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public void DistributionMode(com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			// Unlike the Object-typed setters, the enum is converted with toRMIObject. Its
			// signature entry is the SPMDistributionMode class looked up by name in ClassMap.
			Object[] args = {  CATBaseDispatchRMI.toRMIObject(newValue) };
			Class[] signature = {  ClassMap.get("com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode") };
			_rmiStub.invoke("DistributionMode", signature, args);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public double GetDistributionValue(int Index)
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			// The index is boxed and sent with no range test on this side.
			Object[] args = {  new Integer(Index) };
			Class[] signature = {  ClassMap.IntegerType };
			Object[] res = _rmiStub.invoke("GetDistributionValue", signature, args);
			return ((Double)res[0]).doubleValue();
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public void SetDistributionValue(int Index, double Value, Object Name)
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			// Index, value and name must stay in the same order as the three signature entries,
			// IntegerType, DoubleType and Object.
			Object[] args = { new Integer(Index), new Double(Value),  CATBaseDispatchRMI.toRMIVariantObject(Name) };
			Class[] signature = { ClassMap.IntegerType, ClassMap.DoubleType,  ClassMap.Object };
			_rmiStub.invoke("SetDistributionValue", signature, args);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}
	public void Update()
	throws com.lanvebex.javabridge.ScriptException
	{
		try {
			Object[] args = {  };
			Class[] signature = {  };
			// Sends no arguments and ignores the result array; only a RemoteException is
			// translated.
			_rmiStub.invoke("Update", signature, args);
		} catch(java.rmi.RemoteException e) {
			throw new com.lanvebex.javabridge.ScriptException(e.toString());
		}
	}


}
