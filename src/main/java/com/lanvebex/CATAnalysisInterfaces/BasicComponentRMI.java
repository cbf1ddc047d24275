/*
 * Implements BasicComponent on the client side of RMI. Each method packs its arguments into an
 * Object array with a parallel array of type entries, calls the inherited _rmiStub.invoke with the
 * method's name, and reads the returned Object array; every method here that returns a value takes
 * it from index 0. Interface-typed arguments pass through CATBaseDispatchRMI.toRMIObject, the
 * SetValue data passes through toRMIVariantObject, and returned objects other than String and int
 * pass through fromRMIObject. A RemoteException is rethrown as a ScriptException holding its
 * toString text, so callers only see the exception type the interface declares.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.ProductStructureInterfaces.Publication;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class BasicComponentRMI extends AnyObjectRMI implements BasicComponent
{
//-------------------------------------------------------------------------
// Constructor
//-------------------------------------------------------------------------

	public BasicComponentRMI (RemoteCATBaseDispatch  ARemoteCATBaseDispatch)
	{
		// The dispatch object is handed to AnyObjectRMI; _rmiStub, which every method here uses,
		// is not declared in this class but inherited.
		super (ARemoteCATBaseDispatch);
	}

//-------------------------------------------------------------------------
// Property Type 
//-------------------------------------------------------------------------

	public String Type()
		throws ScriptException
	{
		try
			{ 
				Object[]  pParams  = new Object[]  {  };
				Class[]     pTypes  = {  };
				// The stub is addressed by method name, so this string must match the remote
				// method's name; both arrays are empty because Type takes no arguments.
				Object[] callResult = _rmiStub.invoke("Type", pTypes, pParams);
				// The String result is only cast, without going through fromRMIObject.
				return (String) callResult[0];
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Property BasicComponents 
//-------------------------------------------------------------------------

	public BasicComponents BasicComponents()
		throws ScriptException
	{
		try
			{ 
				Object[]  pParams  = new Object[]  {  };
				Class[]     pTypes  = {  };
				Object[] callResult = _rmiStub.invoke("BasicComponents", pTypes, pParams);
				// The returned element is converted by fromRMIObject before the cast, and it must
				// be a BasicComponents or the cast throws ClassCastException.
				return (BasicComponents) CATBaseDispatchRMI.fromRMIObject(callResult[0]);
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Property Entities 
//-------------------------------------------------------------------------

	public AnalysisEntities Entities()
		throws ScriptException
	{
		try
			{ 
				Object[]  pParams  = new Object[]  {  };
				Class[]     pTypes  = {  };
				Object[] callResult = _rmiStub.invoke("Entities", pTypes, pParams);
				// Converted with fromRMIObject and cast, as in BasicComponents.
				return (AnalysisEntities) CATBaseDispatchRMI.fromRMIObject(callResult[0]);
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method GetLinesNumber 
//-------------------------------------------------------------------------

	public int GetLinesNumber(String iKey)
		throws ScriptException
	{
		try
			{ 
				Object[]  pParams  = new Object[]  {  iKey  };
				// The key goes as a plain String typed ClassMap.String.
				Class[]     pTypes  = {  ClassMap.String  };
				Object[] callResult = _rmiStub.invoke("GetLinesNumber", pTypes, pParams);
				// The remote int arrives boxed, so callResult[0] is cast to Integer and unboxed; a
				// null there would throw NullPointerException.
				return ((Integer) callResult[0]).intValue();
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method GetColumnsNumber 
//-------------------------------------------------------------------------

	public int GetColumnsNumber(String iKey)
		throws ScriptException
	{
		try
			{ 
				Object[]  pParams  = new Object[]  {  iKey  };
				Class[]     pTypes  = {  ClassMap.String  };
				Object[] callResult = _rmiStub.invoke("GetColumnsNumber", pTypes, pParams);
				// Unboxed from index 0 the same way as GetLinesNumber.
				return ((Integer) callResult[0]).intValue();
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method GetLayersNumber 
//-------------------------------------------------------------------------

	public int GetLayersNumber(String iKey)
		throws ScriptException
	{
		try
			{ 
				Object[]  pParams  = new Object[]  {  iKey  };
				Class[]     pTypes  = {  ClassMap.String  };
				Object[] callResult = _rmiStub.invoke("GetLayersNumber", pTypes, pParams);
				// Unboxed from index 0 the same way as GetLinesNumber.
				return ((Integer) callResult[0]).intValue();
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method GetValue 
//-------------------------------------------------------------------------

	public Object GetValue(String iKey, int iRow, int iColumn, int iLayer)
		throws ScriptException
	{
		try
			{ 
				Object[]  pParams  = new Object[]  {  iKey, new Integer(iRow), new Integer(iColumn), new Integer(iLayer)  };
				// The indices are typed ClassMap.IntegerType here, whereas the JNI class uses
				// int.class, and they are listed in the order row, column, layer after the key.
				Class[]     pTypes  = {  ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType  };
				Object[] callResult = _rmiStub.invoke("GetValue", pTypes, pParams);
				// A value of any type may come back, so fromRMIObject is applied with no cast and
				// its result is returned as Object.
				return  CATBaseDispatchRMI.fromRMIObject(callResult[0]);
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method SetValue 
//-------------------------------------------------------------------------

	public void SetValue(String iKey, int iRow, int iColumn, int iLayer, Object iData)
		throws ScriptException
	{
		try
			{ 
				// iData goes through toRMIVariantObject rather than toRMIObject, because its
				// parameter is typed Object rather than an interface; its type entry is
				// ClassMap.Object.
				Object[]  pParams  = new Object[]  {  iKey, new Integer(iRow), new Integer(iColumn), new Integer(iLayer), CATBaseDispatchRMI.toRMIVariantObject(iData)  };
				Class[]     pTypes  = {  ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.Object  };
				// callResult is not read because the method is void.
				Object[] callResult = _rmiStub.invoke("SetValue", pTypes, pParams);
				return ;
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method AddSupportFromReference 
//-------------------------------------------------------------------------

	public void AddSupportFromReference(Reference iSupport, Reference iRole)
		throws ScriptException
	{
		try
			{ 
				// Each reference is converted with toRMIObject, while its type entry still names
				// the Reference interface through ClassMap.get.
				Object[]  pParams  = new Object[]  {  CATBaseDispatchRMI.toRMIObject(iSupport), CATBaseDispatchRMI.toRMIObject(iRole)  };
				Class[]     pTypes  = {  ClassMap.get("com.lanvebex.InfInterfaces.Reference"), ClassMap.get("com.lanvebex.InfInterfaces.Reference")  };
				Object[] callResult = _rmiStub.invoke("AddSupportFromReference", pTypes, pParams);
				return ;
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method AddSupportFromProduct 
//-------------------------------------------------------------------------

	public void AddSupportFromProduct(Product iComponent, Reference iRole)
		throws ScriptException
	{
		try
			{ 
				// The Product and the role Reference are each converted with toRMIObject, in
				// declaration order.
				Object[]  pParams  = new Object[]  {  CATBaseDispatchRMI.toRMIObject(iComponent), CATBaseDispatchRMI.toRMIObject(iRole)  };
				Class[]     pTypes  = {  ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.InfInterfaces.Reference")  };
				Object[] callResult = _rmiStub.invoke("AddSupportFromProduct", pTypes, pParams);
				return ;
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method AddSupportFromPublication 
//-------------------------------------------------------------------------

	public void AddSupportFromPublication(Product iComponent, Publication iPublication)
		throws ScriptException
	{
		try
			{ 
				// The Product and the Publication are each converted with toRMIObject, in
				// declaration order.
				Object[]  pParams  = new Object[]  {  CATBaseDispatchRMI.toRMIObject(iComponent), CATBaseDispatchRMI.toRMIObject(iPublication)  };
				Class[]     pTypes  = {  ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication")  };
				Object[] callResult = _rmiStub.invoke("AddSupportFromPublication", pTypes, pParams);
				return ;
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method SetReference 
//-------------------------------------------------------------------------

	public void SetReference(String iKey, int iRow, int iColumn, int iLayer, Reference iReference)
		throws ScriptException
	{
		try
			{ 
				// Values and type entries are listed in the same order: a plain String key, three
				// boxed indices typed ClassMap.IntegerType, and a converted Reference.
				Object[]  pParams  = new Object[]  {  iKey, new Integer(iRow), new Integer(iColumn), new Integer(iLayer), CATBaseDispatchRMI.toRMIObject(iReference)  };
				Class[]     pTypes  = {  ClassMap.String, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.get("com.lanvebex.InfInterfaces.Reference")  };
				Object[] callResult = _rmiStub.invoke("SetReference", pTypes, pParams);
				return ;
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Method SetDimensions 
//-------------------------------------------------------------------------

	public void SetDimensions(int iLines, int iColumns, int iLayers)
		throws ScriptException
	{
		try
			{ 
				// Three boxed sizes with no key, each typed ClassMap.IntegerType.
				Object[]  pParams  = new Object[]  {  new Integer(iLines), new Integer(iColumns), new Integer(iLayers)  };
				Class[]     pTypes  = {  ClassMap.IntegerType, ClassMap.IntegerType, ClassMap.IntegerType  };
				Object[] callResult = _rmiStub.invoke("SetDimensions", pTypes, pParams);
				return ;
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

//-------------------------------------------------------------------------
// Property AnalysisSupports 
//-------------------------------------------------------------------------

	public AnalysisSupports AnalysisSupports()
		throws ScriptException
	{
		try
			{ 
				Object[]  pParams  = new Object[]  {  };
				Class[]     pTypes  = {  };
				Object[] callResult = _rmiStub.invoke("AnalysisSupports", pTypes, pParams);
				// Converted with fromRMIObject and cast to AnalysisSupports.
				return (AnalysisSupports) CATBaseDispatchRMI.fromRMIObject(callResult[0]);
			}
		catch (RemoteException remEx)
			{ throw new ScriptException(remEx.toString()); }
	}

}
