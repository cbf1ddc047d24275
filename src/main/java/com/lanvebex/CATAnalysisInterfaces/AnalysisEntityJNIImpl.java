/*
 * Gives Java callers an AnalysisEntity whose operations all run in the native library
 * CATJNIAnalysisTypLib, loaded when the class is initialised. Each interface method pairs with a
 * public native method of the same name prefixed by an underscore. When
 * JNIThreadDispatcher.isInMainThread() is true, the wrapper calls that native method directly.
 * Otherwise it boxes its arguments into params, records each declared parameter type at the same
 * index in classes, finds the native method by reflection and hands method, this and params to
 * JNIThreadDispatcher.invokeInMainThread, casting the result where one is returned.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.InfInterfaces.ReferenceHolder;
import com.lanvebex.MecModInterfaces.Constraint;
import com.lanvebex.MecModInterfaces.Part;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.ProductStructureInterfaces.Publication;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

public class AnalysisEntityJNIImpl
	extends AnyObjectJNIImpl
	implements AnalysisEntity
{
    /**
     * Loads the same library as AnalysisEntitiesJNIImpl; a repeated loadLibrary call for a library
     * already loaded by the same class loader does nothing, so either class may be initialised
     * first.
     */
    static
    {
		try
		{
			System.loadLibrary("CATJNIAnalysisTypLib");
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
		}
    }

    /**
     * Both constructors only forward the int handle, and the RMI export flag, to AnyObjectJNIImpl;
     * this class keeps no state of its own.
     */
    public AnalysisEntityJNIImpl(int JNIBridgeItf)
    {
        super(JNIBridgeItf);
    }
    public AnalysisEntityJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
    {
        super(JNIBridgeItf, toBeExportedByRMI);
    }
	/**
	 * Names the RMI-side class for this type, by the same convention AnalysisEntitiesJNIImpl uses
	 * for AnalysisEntitiesRMI.
	 */
	public String getRMIClassName()
	{
		return "com.lanvebex.CATAnalysisInterfaces.AnalysisEntityRMI";
	}
	public static String classID()
	{
		return "84a39cae-9a7d-11d2-97ba-0008c71933b6";
	}

	/**
	 * Each native twin is public because Class.getMethod only finds public methods; if it were
	 * not, the reflective lookup on the non-main-thread path would fail.
	 */
	public native String _Type() throws ScriptException ;
	public String Type() throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			return  _Type();
		else
		{
			Class [] classes;
			Object [] params;
			// With no arguments both arrays are empty, and getMethod with an empty type array
			// selects the no-argument _Type.
			params = new Object[0];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			method = null;
			try
			{
				method = getClass().getMethod("_Type", classes);
			}
			catch (NoSuchMethodException nse){}
			// invokeInMainThread returns Object, so the result is cast to String, the declared
			// return of _Type; BasicComponents, AnalysisSupports, AnalysisImages and
			// AnalysisLocalEntities use the same cast pattern with their own types.
			return (String)JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native BasicComponents _BasicComponents() throws ScriptException ;
	public BasicComponents BasicComponents() throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			return  _BasicComponents();
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[0];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			method = null;
			try
			{
				method = getClass().getMethod("_BasicComponents", classes);
			}
			catch (NoSuchMethodException nse){}
			return (BasicComponents)JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	/**
	 * GetValue and SetValue address one value by request name, set name and the three indices Ix,
	 * Iy and Iz, all passed through unchanged.
	 */
	public native java.lang.Object _GetValue(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz) throws ScriptException ;
	public java.lang.Object GetValue(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			return  _GetValue( iRequestName,  iSetName,  Ix,  Iy,  Iz);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[5];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iRequestName;
			classes[ 0] = ClassMap.String;
			params[ 1] = iSetName;
			classes[ 1] = ClassMap.String;
			// The int indices are boxed for the Object array but recorded as Integer.TYPE, because
			// _GetValue declares int parameters and getMethod with Integer.class would not match
			// them; for GetValue("r", "s", 1, 2, 3), params becomes {"r", "s", 1, 2, 3} and
			// classes becomes {String, String, int, int, int}.
			params[ 2] = new Integer(Ix);
			classes[ 2] = Integer.TYPE;
			params[ 3] = new Integer(Iy);
			classes[ 3] = Integer.TYPE;
			params[ 4] = new Integer(Iz);
			classes[ 4] = Integer.TYPE;
			method = null;
			try
			{
				// The lookup uses getClass(), the runtime class, so a subclass still resolves the
				// public _GetValue it inherits.
				method = getClass().getMethod("_GetValue", classes);
			}
			catch (NoSuchMethodException nse){}
			// No cast is needed here, since _GetValue already returns Object.
			return JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native void _SetValue(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz, java.lang.Object iNewValue) throws ScriptException ;
	public void SetValue(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz, java.lang.Object iNewValue) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			_SetValue( iRequestName,  iSetName,  Ix,  Iy,  Iz,  iNewValue);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[6];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iRequestName;
			classes[ 0] = ClassMap.String;
			params[ 1] = iSetName;
			classes[ 1] = ClassMap.String;
			params[ 2] = new Integer(Ix);
			classes[ 2] = Integer.TYPE;
			params[ 3] = new Integer(Iy);
			classes[ 3] = Integer.TYPE;
			params[ 4] = new Integer(Iz);
			classes[ 4] = Integer.TYPE;
			params[ 5] = iNewValue;
			// iNewValue is declared as Object, so its recorded type is the ClassMap.Object entry
			// rather than the runtime class of the value; this keeps the lookup matching _SetValue
			// whatever value is passed.
			classes[ 5] = ClassMap.Object;
			method = null;
			try
			{
				method = getClass().getMethod("_SetValue", classes);
			}
			catch (NoSuchMethodException nse){}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native void _GetReference(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz, ReferenceHolder oLinkedObject) throws ScriptException ;
	/**
	 * The caller's ReferenceHolder goes in as the sixth argument on both paths, as the same
	 * instance, so the native call receives the caller's own holder object.
	 */
	public void GetReference(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz, ReferenceHolder oLinkedObject) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			_GetReference( iRequestName,  iSetName,  Ix,  Iy,  Iz,  oLinkedObject);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[6];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iRequestName;
			classes[ 0] = ClassMap.String;
			params[ 1] = iSetName;
			classes[ 1] = ClassMap.String;
			params[ 2] = new Integer(Ix);
			classes[ 2] = Integer.TYPE;
			params[ 3] = new Integer(Iy);
			classes[ 3] = Integer.TYPE;
			params[ 4] = new Integer(Iz);
			classes[ 4] = Integer.TYPE;
			params[ 5] = oLinkedObject;
			// ClassMap.get takes the fully qualified interface name, which must be the exact
			// declared type of the native parameter, here ReferenceHolder, or getMethod will not
			// find _GetReference.
			classes[ 5] = ClassMap.get("com.lanvebex.InfInterfaces.ReferenceHolder");
			method = null;
			try
			{
				method = getClass().getMethod("_GetReference", classes);
			}
			catch (NoSuchMethodException nse){}
			// Void methods ignore whatever the dispatcher returns.
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native void _SetReference(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz, Reference iLinkedObject) throws ScriptException ;
	public void SetReference(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz, Reference iLinkedObject) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			_SetReference( iRequestName,  iSetName,  Ix,  Iy,  Iz,  iLinkedObject);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[6];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iRequestName;
			classes[ 0] = ClassMap.String;
			params[ 1] = iSetName;
			classes[ 1] = ClassMap.String;
			params[ 2] = new Integer(Ix);
			classes[ 2] = Integer.TYPE;
			params[ 3] = new Integer(Iy);
			classes[ 3] = Integer.TYPE;
			params[ 4] = new Integer(Iz);
			classes[ 4] = Integer.TYPE;
			params[ 5] = iLinkedObject;
			// Reference is recorded here because _SetReference declares its last parameter as
			// Reference; the name of a subtype would not match.
			classes[ 5] = ClassMap.get("com.lanvebex.InfInterfaces.Reference");
			method = null;
			try
			{
				method = getClass().getMethod("_SetReference", classes);
			}
			catch (NoSuchMethodException nse){}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native AnalysisSupports _AnalysisSupports() throws ScriptException ;
	public AnalysisSupports AnalysisSupports() throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			return  _AnalysisSupports();
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[0];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			method = null;
			try
			{
				method = getClass().getMethod("_AnalysisSupports", classes);
			}
			catch (NoSuchMethodException nse){}
			return (AnalysisSupports)JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native void _AddSupportFromReference(Reference iRequestedSupport, Reference iSupport) throws ScriptException ;
	/**
	 * AddSupportFromReference, AddSupportFromPart, AddSupportFromConstraint, AddSupportFromProduct
	 * and AddSupportFromPublication share one shape: two object arguments, each given its declared
	 * interface type through ClassMap.get.
	 */
	public void AddSupportFromReference(Reference iRequestedSupport, Reference iSupport) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			_AddSupportFromReference( iRequestedSupport,  iSupport);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[2];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iRequestedSupport;
			classes[ 0] = ClassMap.get("com.lanvebex.InfInterfaces.Reference");
			params[ 1] = iSupport;
			classes[ 1] = ClassMap.get("com.lanvebex.InfInterfaces.Reference");
			method = null;
			try
			{
				// Both parameters are Reference, so classes holds the same ClassMap entry twice.
				method = getClass().getMethod("_AddSupportFromReference", classes);
			}
			catch (NoSuchMethodException nse){}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native void _AddSupportFromPart(Product iRequestedSupport, Part iSupport) throws ScriptException ;
	public void AddSupportFromPart(Product iRequestedSupport, Part iSupport) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			_AddSupportFromPart( iRequestedSupport,  iSupport);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[2];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iRequestedSupport;
			// The first argument of this and each remaining AddSupportFrom method is a Product.
			classes[ 0] = ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product");
			params[ 1] = iSupport;
			classes[ 1] = ClassMap.get("com.lanvebex.MecModInterfaces.Part");
			method = null;
			try
			{
				method = getClass().getMethod("_AddSupportFromPart", classes);
			}
			catch (NoSuchMethodException nse){}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native void _AddSupportFromConstraint(Product iRequestedSupport, Constraint iSupport) throws ScriptException ;
	public void AddSupportFromConstraint(Product iRequestedSupport, Constraint iSupport) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			_AddSupportFromConstraint( iRequestedSupport,  iSupport);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[2];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iRequestedSupport;
			classes[ 0] = ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product");
			params[ 1] = iSupport;
			classes[ 1] = ClassMap.get("com.lanvebex.MecModInterfaces.Constraint");
			method = null;
			try
			{
				method = getClass().getMethod("_AddSupportFromConstraint", classes);
			}
			catch (NoSuchMethodException nse){}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	/**
	 * The second argument of AddSupportFromProduct is a Reference, not a Product, so classes[1]
	 * below names Reference; changing the native signature without also changing this type string
	 * breaks the non-main-thread path.
	 */
	public native void _AddSupportFromProduct(Product iRequestedSupport, Reference iSupport) throws ScriptException ;
	public void AddSupportFromProduct(Product iRequestedSupport, Reference iSupport) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			_AddSupportFromProduct( iRequestedSupport,  iSupport);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[2];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iRequestedSupport;
			classes[ 0] = ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product");
			params[ 1] = iSupport;
			classes[ 1] = ClassMap.get("com.lanvebex.InfInterfaces.Reference");
			method = null;
			try
			{
				method = getClass().getMethod("_AddSupportFromProduct", classes);
			}
			catch (NoSuchMethodException nse){}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native void _AddSupportFromPublication(Product iRequestedSupport, Publication iSupport) throws ScriptException ;
	public void AddSupportFromPublication(Product iRequestedSupport, Publication iSupport) throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			_AddSupportFromPublication( iRequestedSupport,  iSupport);
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[2];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			params[ 0] = iRequestedSupport;
			classes[ 0] = ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product");
			params[ 1] = iSupport;
			classes[ 1] = ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication");
			method = null;
			try
			{
				method = getClass().getMethod("_AddSupportFromPublication", classes);
			}
			catch (NoSuchMethodException nse){}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	/**
	 * AnalysisImages and AnalysisLocalEntities are no-argument accessors built like Type,
	 * differing only in the native twin looked up and the cast applied.
	 */
	public native AnalysisImages _AnalysisImages() throws ScriptException ;
	public AnalysisImages AnalysisImages() throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			return  _AnalysisImages();
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[0];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			method = null;
			try
			{
				method = getClass().getMethod("_AnalysisImages", classes);
			}
			catch (NoSuchMethodException nse){}
			return (AnalysisImages)JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
	public native AnalysisLocalEntities _AnalysisLocalEntities() throws ScriptException ;
	public AnalysisLocalEntities AnalysisLocalEntities() throws ScriptException 
	{
		if ( JNIThreadDispatcher.isInMainThread() )
			return  _AnalysisLocalEntities();
		else
		{
			Class [] classes;
			Object [] params;
			params = new Object[0];
			classes = new Class[params.length];
			java.lang.reflect.Method method;
			method = null;
			try
			{
				method = getClass().getMethod("_AnalysisLocalEntities", classes);
			}
			catch (NoSuchMethodException nse){}
			// The cast to AnalysisLocalEntities throws ClassCastException if the dispatcher
			// returns another type.
			return (AnalysisLocalEntities)JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}
}
