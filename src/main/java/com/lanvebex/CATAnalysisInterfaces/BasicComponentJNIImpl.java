/*
 * Binds each method that BasicComponent declares to a native counterpart of the same name with a
 * leading underscore, loaded from the CATJNIAnalysisTypLib library. The public method only decides
 * which thread runs the native call. On the thread JNIThreadDispatcher.isInMainThread accepts, it
 * calls the native method directly. From any other thread, it finds that native method by
 * reflection and passes it, with boxed arguments, to JNIThreadDispatcher.invokeInMainThread, then
 * casts the result back to the interface's return type. Both constructors pass the int they
 * receive unchanged to AnyObjectJNIImpl.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.ProductStructureInterfaces.Publication;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

/**
 * getRMIClassName returns the fully qualified name of BasicComponentRMI as a plain string, so that
 * string must be edited by hand if that class is renamed or moved. classID returns a fixed string
 * constant and, because it is static, needs no instance.
 */
public class BasicComponentJNIImpl extends AnyObjectJNIImpl implements BasicComponent
{
	/**
	 * Runs once, when the class is initialized, so the library is loaded before any native method
	 * of this class can be invoked. If loading fails, the first use of the class throws the error
	 * built below, and later uses fail with NoClassDefFoundError.
	 */
	static 
	{
		try
		{
			// System.loadLibrary maps the bare name to a platform file name, such as
			// libCATJNIAnalysisTypLib.so on Linux or CATJNIAnalysisTypLib.dll on Windows, and
			// searches java.library.path for it.
			System.loadLibrary("CATJNIAnalysisTypLib");
		}
		catch (UnsatisfiedLinkError ule)
		{
			// The caught error is replaced by a new one whose message comes from
			// MsgCatalog.buildMessage, given the string UnsatisfiedLinkError and the library name
			// twice. The new error does not take the caught one as its cause.
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError",
				"CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
		}
	}

//-------------------------------------------------------------------------
// Constructor 
//-------------------------------------------------------------------------

	public BasicComponentJNIImpl(int iIUnknown)
	{ super(iIUnknown); }

	/**
	 * toBeExportedByRMI is passed through to the base class, which decides whether this object is
	 * exported over RMI.
	 */
	public BasicComponentJNIImpl(int iIUnknown, boolean toBeExportedByRMI)
	{ super(iIUnknown, toBeExportedByRMI); }

//-------------------------------------------------------------------------
// getRMIClassName
//-------------------------------------------------------------------------

	public String getRMIClassName()
	{ return "com.lanvebex.CATAnalysisInterfaces.BasicComponentRMI"; } 


//-------------------------------------------------------------------------
// Constant classID 
//-------------------------------------------------------------------------

  public static String classID()
  { return "7121dbee-9a7d-11d2-97ba-0008c71933b6"; }

//-------------------------------------------------------------------------
// Method _Type 
//-------------------------------------------------------------------------

	public native String _Type()
		throws ScriptException;

//-------------------------------------------------------------------------
// Method Type 
//-------------------------------------------------------------------------

	public String Type()
		throws ScriptException
	{
		// The path is chosen by the calling thread. On the main thread, as JNIThreadDispatcher
		// judges it, the native method runs inline. From any other thread, the call is handed to
		// invokeInMainThread below, and whatever that returns becomes this method's result.
		if (JNIThreadDispatcher.isInMainThread())
			return _Type();
		else
		{ 
			// pParams and pTypes run in parallel: pTypes lists the native method's parameter types
			// in order, which getMethod uses to find it, and pParams holds the argument values.
			// Both are empty here because _Type takes no parameters.
			Object[] pParams = {  };
			Class[]    pTypes = {  };
			java.lang.reflect.Method jMethodId = null;
			// The name string and pTypes must match the native declaration exactly for getMethod
			// to find it. getMethod searches the public methods of the runtime class, so renaming
			// _Type or changing its parameters requires updating this lookup as well.
			try
				{ jMethodId = this.getClass().getMethod("_Type", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// The dispatcher's result is typed Object, so it is cast to String; a null result
			// passes through the cast as null.
			return (String)JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
		}
	}

//-------------------------------------------------------------------------
// Method _BasicComponents 
//-------------------------------------------------------------------------

	public native BasicComponents _BasicComponents()
		throws ScriptException;

//-------------------------------------------------------------------------
// Method BasicComponents 
//-------------------------------------------------------------------------

	public BasicComponents BasicComponents()
		throws ScriptException
	{
		// Uses the same thread split as Type: _BasicComponents runs inline on the main thread, and
		// otherwise it is found by reflection and run through the dispatcher.
		if (JNIThreadDispatcher.isInMainThread())
			return _BasicComponents();
		else
		{ 
			Object[] pParams = {  };
			Class[]    pTypes = {  };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_BasicComponents", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// The dispatcher's result is cast to BasicComponents, the collection whose Item
			// returns BasicComponent elements; any other type would throw ClassCastException here.
			return (BasicComponents)JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
		}
	}

//-------------------------------------------------------------------------
// Method _Entities 
//-------------------------------------------------------------------------

	public native AnalysisEntities _Entities()
		throws ScriptException;

//-------------------------------------------------------------------------
// Method Entities 
//-------------------------------------------------------------------------

	public AnalysisEntities Entities()
		throws ScriptException
	{
		// Same thread split as Type, this time for the native _Entities.
		if (JNIThreadDispatcher.isInMainThread())
			return _Entities();
		else
		{ 
			Object[] pParams = {  };
			Class[]    pTypes = {  };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_Entities", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// Casts the dispatched result to AnalysisEntities.
			return (AnalysisEntities)JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
		}
	}

//-------------------------------------------------------------------------
// Method _GetLinesNumber 
//-------------------------------------------------------------------------

	public native int _GetLinesNumber(String iKey)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method GetLinesNumber 
//-------------------------------------------------------------------------

	public int GetLinesNumber(String iKey)
		throws ScriptException
	{
		if (JNIThreadDispatcher.isInMainThread())
			return _GetLinesNumber(iKey);
		else
		{ 
			// The key is the only argument, and ClassMap.String is its type entry; that entry must
			// denote the String parameter of _GetLinesNumber for getMethod to match.
			Object[] pParams = {  iKey };
			Class[]    pTypes = {  ClassMap.String };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_GetLinesNumber", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// The dispatcher returns an Object, so the int arrives boxed: it is cast to Integer
			// and unboxed with intValue. A native result of 3 comes back as Integer 3 and is
			// returned as int 3, and a null here would throw NullPointerException.
			return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams)).intValue();
		}
	}

//-------------------------------------------------------------------------
// Method _GetColumnsNumber 
//-------------------------------------------------------------------------

	public native int _GetColumnsNumber(String iKey)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method GetColumnsNumber 
//-------------------------------------------------------------------------

	public int GetColumnsNumber(String iKey)
		throws ScriptException
	{
		// Same shape as GetLinesNumber, this time for the native _GetColumnsNumber.
		if (JNIThreadDispatcher.isInMainThread())
			return _GetColumnsNumber(iKey);
		else
		{ 
			Object[] pParams = {  iKey };
			Class[]    pTypes = {  ClassMap.String };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_GetColumnsNumber", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// The boxed count is cast to Integer and unboxed, as in GetLinesNumber.
			return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams)).intValue();
		}
	}

//-------------------------------------------------------------------------
// Method _GetLayersNumber 
//-------------------------------------------------------------------------

	public native int _GetLayersNumber(String iKey)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method GetLayersNumber 
//-------------------------------------------------------------------------

	public int GetLayersNumber(String iKey)
		throws ScriptException
	{
		// Same shape as GetLinesNumber, this time for the native _GetLayersNumber.
		if (JNIThreadDispatcher.isInMainThread())
			return _GetLayersNumber(iKey);
		else
		{ 
			Object[] pParams = {  iKey };
			Class[]    pTypes = {  ClassMap.String };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_GetLayersNumber", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// The boxed count is cast to Integer and unboxed, as in GetLinesNumber.
			return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams)).intValue();
		}
	}

//-------------------------------------------------------------------------
// Method _GetValue 
//-------------------------------------------------------------------------

	public native Object _GetValue(String iKey, int iRow, int iColumn, int iLayer)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method GetValue 
//-------------------------------------------------------------------------

	public Object GetValue(String iKey, int iRow, int iColumn, int iLayer)
		throws ScriptException
	{
		if (JNIThreadDispatcher.isInMainThread())
			return _GetValue(iKey, iRow, iColumn, iLayer);
		else
		{ 
			// The three indices are boxed because an Object array cannot hold primitives. For
			// example, row 2, column 0, layer 1 become Integer 2, 0 and 1, placed after the key in
			// that order.
			Object[] pParams = {  iKey, new Integer(iRow), new Integer(iColumn), new Integer(iLayer) };
			// The index types are int.class rather than Integer.class, because getMethod matches
			// declared parameter types exactly and _GetValue declares primitive int parameters.
			Class[]    pTypes = {  ClassMap.String, int.class, int.class, int.class };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_GetValue", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// The result is returned without a cast, because GetValue's declared return type is
			// Object.
			return JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
		}
	}

//-------------------------------------------------------------------------
// Method _SetValue 
//-------------------------------------------------------------------------

	public native void _SetValue(String iKey, int iRow, int iColumn, int iLayer, Object iData)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method SetValue 
//-------------------------------------------------------------------------

	public void SetValue(String iKey, int iRow, int iColumn, int iLayer, Object iData)
		throws ScriptException
	{
		// Same thread split as the getters; on either path this void method returns nothing.
		if (JNIThreadDispatcher.isInMainThread())
			_SetValue(iKey, iRow, iColumn, iLayer, iData);
		else
		{ 
			Object[] pParams = {  iKey, new Integer(iRow), new Integer(iColumn), new Integer(iLayer), iData };
			// iData is typed ClassMap.Object to match the Object parameter of _SetValue, so a
			// value of any class, or null, fits that slot.
			Class[]    pTypes = {  ClassMap.String, int.class, int.class, int.class, ClassMap.Object };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_SetValue", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// The dispatcher's return value is ignored because _SetValue is void.
			JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
			return ;
		}
	}

//-------------------------------------------------------------------------
// Method _AddSupportFromReference 
//-------------------------------------------------------------------------

	public native void _AddSupportFromReference(Reference iSupport, Reference iRole)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method AddSupportFromReference 
//-------------------------------------------------------------------------

	public void AddSupportFromReference(Reference iSupport, Reference iRole)
		throws ScriptException
	{
		// Same thread split; both references are passed exactly as received, with no conversion,
		// since the call stays inside this JVM.
		if (JNIThreadDispatcher.isInMainThread())
			_AddSupportFromReference(iSupport, iRole);
		else
		{ 
			Object[] pParams = {  iSupport, iRole };
			// Interface parameter types come from ClassMap.get with a fully qualified name. Both
			// strings must name Reference, the declared types of _AddSupportFromReference, for the
			// lookup to succeed.
			Class[]    pTypes = {  ClassMap.get("com.lanvebex.InfInterfaces.Reference"), ClassMap.get("com.lanvebex.InfInterfaces.Reference") };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_AddSupportFromReference", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// Void native method, so the dispatched result is not used.
			JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
			return ;
		}
	}

//-------------------------------------------------------------------------
// Method _AddSupportFromProduct 
//-------------------------------------------------------------------------

	public native void _AddSupportFromProduct(Product iComponent, Reference iRole)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method AddSupportFromProduct 
//-------------------------------------------------------------------------

	public void AddSupportFromProduct(Product iComponent, Reference iRole)
		throws ScriptException
	{
		if (JNIThreadDispatcher.isInMainThread())
			_AddSupportFromProduct(iComponent, iRole);
		else
		{ 
			Object[] pParams = {  iComponent, iRole };
			// Type entries follow the declaration order, Product then Reference; listing them in
			// the other order would make getMethod look for a different signature.
			Class[]    pTypes = {  ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.InfInterfaces.Reference") };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_AddSupportFromProduct", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// Void native method, so the dispatched result is not used.
			JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
			return ;
		}
	}

//-------------------------------------------------------------------------
// Method _AddSupportFromPublication 
//-------------------------------------------------------------------------

	public native void _AddSupportFromPublication(Product iComponent, Publication iPublication)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method AddSupportFromPublication 
//-------------------------------------------------------------------------

	public void AddSupportFromPublication(Product iComponent, Publication iPublication)
		throws ScriptException
	{
		if (JNIThreadDispatcher.isInMainThread())
			_AddSupportFromPublication(iComponent, iPublication);
		else
		{ 
			Object[] pParams = {  iComponent, iPublication };
			// Type entries are Product then Publication, matching _AddSupportFromPublication, and
			// the values in pParams are listed in the same order.
			Class[]    pTypes = {  ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"), ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication") };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_AddSupportFromPublication", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// Void native method, so the dispatched result is not used.
			JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
			return ;
		}
	}

//-------------------------------------------------------------------------
// Method _SetReference 
//-------------------------------------------------------------------------

	public native void _SetReference(String iKey, int iRow, int iColumn, int iLayer, Reference iReference)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method SetReference 
//-------------------------------------------------------------------------

	public void SetReference(String iKey, int iRow, int iColumn, int iLayer, Reference iReference)
		throws ScriptException
	{
		if (JNIThreadDispatcher.isInMainThread())
			_SetReference(iKey, iRow, iColumn, iLayer, iReference);
		else
		{ 
			// Values are listed in declaration order: the key, the three boxed indices, then the
			// Reference.
			Object[] pParams = {  iKey, new Integer(iRow), new Integer(iColumn), new Integer(iLayer), iReference };
			// Combines the three kinds of type entry used in this class: ClassMap.String for the
			// key, int.class for the indices and ClassMap.get for the Reference.
			Class[]    pTypes = {  ClassMap.String, int.class, int.class, int.class, ClassMap.get("com.lanvebex.InfInterfaces.Reference") };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_SetReference", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
			return ;
		}
	}

//-------------------------------------------------------------------------
// Method _SetDimensions 
//-------------------------------------------------------------------------

	public native void _SetDimensions(int iLines, int iColumns, int iLayers)
		throws ScriptException;

//-------------------------------------------------------------------------
// Method SetDimensions 
//-------------------------------------------------------------------------

	public void SetDimensions(int iLines, int iColumns, int iLayers)
		throws ScriptException
	{
		if (JNIThreadDispatcher.isInMainThread())
			_SetDimensions(iLines, iColumns, iLayers);
		else
		{ 
			// Three boxed sizes with no key, unlike GetLinesNumber, GetColumnsNumber and
			// GetLayersNumber, which each take a key.
			Object[] pParams = {  new Integer(iLines), new Integer(iColumns), new Integer(iLayers) };
			// Each size is typed int.class to match the primitive parameters of _SetDimensions.
			Class[]    pTypes = {  int.class, int.class, int.class };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_SetDimensions", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
			return ;
		}
	}

//-------------------------------------------------------------------------
// Method _AnalysisSupports 
//-------------------------------------------------------------------------

	public native AnalysisSupports _AnalysisSupports()
		throws ScriptException;

//-------------------------------------------------------------------------
// Method AnalysisSupports 
//-------------------------------------------------------------------------

	public AnalysisSupports AnalysisSupports()
		throws ScriptException
	{
		// Same thread split as Type, this time for the native _AnalysisSupports.
		if (JNIThreadDispatcher.isInMainThread())
			return _AnalysisSupports();
		else
		{ 
			Object[] pParams = {  };
			Class[]    pTypes = {  };
			java.lang.reflect.Method jMethodId = null;
			try
				{ jMethodId = this.getClass().getMethod("_AnalysisSupports", pTypes ); }
			catch (java.lang.NoSuchMethodException nSuchMethEx)
				{ }
			// Casts the dispatched result to AnalysisSupports.
			return (AnalysisSupports)JNIThreadDispatcher.invokeInMainThread(this, jMethodId, pParams);
		}
	}

}
