/*
 * Exposes a native settings object through Java: each setting has a read and a write, an info
 * query that fills two StringHolder objects, and a lock setter, all implemented as
 * underscore-prefixed native methods. Each public wrapper first asks JNIThreadDispatcher whether
 * the caller is on the main thread. If it is, the wrapper calls the native method directly.
 * Otherwise it looks up that same native method by reflection, boxes the arguments, hands both to
 * JNIThreadDispatcher.invokeInMainThread and unboxes the returned Object. Every call works on the
 * native object handle stored by the base controller, and the native library must load before any
 * native method can run.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.SettingControllerJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
 * Implementation of functional systems settings.
 * @see com.lanvebex.CATFunctSystemItf.FunctionalSystemSettingAtt
 */
public class FunctionalSystemSettingAttJNIImpl extends SettingControllerJNIImpl implements FunctionalSystemSettingAtt
{
	/**
	 * Runs once when the class initializes, before any constructor or native call, so every native
	 * method below can be linked. If loading fails, the error is rethrown as a new
	 * UnsatisfiedLinkError whose text comes from MsgCatalog, and the class then fails to
	 * initialize.
	 */
	static
	{ try { System.loadLibrary("CATJNIFunctSystemTypeLib");} catch (UnsatisfiedLinkError _e) {throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib"));};}


	/**
	 * @param JNIBridgeItf Is the pointer to the Native Object
	 */
	public FunctionalSystemSettingAttJNIImpl(int JNIBridgeItf)
	{
		// JNIBridgeItf is the native object address as an int, handed to the base controller.
		super(JNIBridgeItf);
	}

	/**
	 * Construct a Java instance and can possibly export it over RMI
	 * @param JNIBridgeItf Is the pointer to the Native Object
	 * @param toBeExportedByRMI Indicates whether this instance is exported over RMI
	 */
	public FunctionalSystemSettingAttJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
	{

		// toBeExportedByRMI is passed to the base class, which decides whether this instance is
		// exported over RMI.
		super(JNIBridgeItf, toBeExportedByRMI);
	}

 /* @return The name to find the RMI implementation of the object interface*/
	public String getRMIClassName()
	{
		// The name is a plain literal the compiler never checks, so it must be edited by hand if
		// the RMI class is renamed or moved to another package.
		return "com.lanvebex.CATFunctSystemItf.FunctionalSystemSettingAttRMI";
	}

	/* @return The unique id of the class */
	public static String classID() { return "dedf4fdc-c353-48f6-9855-a4ce8854e508"; }


     /**
      * Shares its name with the one-argument native setter; the two are told apart only by
      * parameter list, which is exactly what the reflection lookups below depend on.
      */
     public native int _DocumentContentAtCreation() throws ScriptException ;

     /**
      * Reads the setting, either directly or by dispatching the zero-argument native overload to
      * the main thread and converting the returned Integer back to an int.
      */
     public  int  DocumentContentAtCreation() throws ScriptException 
     {
		// Built before the branch but used only on the dispatch path; it is empty because the
		// native getter takes no arguments.
		final Object []arg = {};

		// On the main thread the native method is called directly, with no reflection or boxing.
		if (JNIThreadDispatcher.isInMainThread()){
			return _DocumentContentAtCreation();
		}
		else {
			// An empty parameter-type array makes getMethod pick the zero-argument overload and
			// not the int setter of the same name.
			final Class []profile = {};

			Method method = null;
		    try {
		        // getMethod searches public methods of the runtime class, including inherited
		        // ones; the native methods here are public, so the name and profile are enough to
		        // find them.
		        method = getClass().getMethod("_DocumentContentAtCreation", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // The dispatcher returns an Object; reflection boxes the native int result into an
		    // Integer, so a native result of 3 comes back as Integer 3 and is unboxed here to 3.
		    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).intValue();
    	}
     }

     /**
      * Native write for the same setting; the single int parameter is what separates it from the
      * getter above.
      */
     public native void _DocumentContentAtCreation(
		int  iValue) throws ScriptException ;

     public  void  DocumentContentAtCreation(
		int  iValue) throws ScriptException 
     {
		// Method invocation takes Object arguments, so the int is boxed here, and reflection
		// unboxes it again because the matched parameter type is int.
		final Object []arg = {new Integer(iValue)};

		if (JNIThreadDispatcher.isInMainThread()){
			_DocumentContentAtCreation(iValue);
		}
		else {
			// Must be int.class and not Integer.class: getMethod matches parameter types exactly,
			// so Integer.class would find no method.
			final Class []profile = {int.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_DocumentContentAtCreation", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // The result of invoking a void method is discarded; only the side effect on the
		    // native object matters.
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Information of the Functional System settings.
      */
     public native boolean _GetDocumentContentAtCreationInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException ;

     /**
      * Information of the Functional System settings.
      */
     public  boolean  GetDocumentContentAtCreationInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException 
     {
		// The holder objects themselves go into the array, so on both paths the native method
		// receives the caller's own holders, and anything it stores in them is visible to the
		// caller afterwards.
		final Object []arg = {valueLocked, beautifiedString};

		// The direct path returns the native boolean as is, with no boxing.
		if (JNIThreadDispatcher.isInMainThread()){
			return _GetDocumentContentAtCreationInfo(valueLocked,beautifiedString);
		}
		else {
			// Both entries must be the exact Class of the declared StringHolder parameters, or the
			// lookup finds nothing.
			final Class []profile = {ClassMap.StringHolder, ClassMap.StringHolder};

			Method method = null;
		    try {
		        method = getClass().getMethod("_GetDocumentContentAtCreationInfo", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Reflection boxes the native boolean into a Boolean, which is cast and unboxed here;
		    // for example a native true becomes Boolean.TRUE and then true.
		    return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).booleanValue();
    	}
     }

     public native void _SetDocumentContentAtCreationLock(
		boolean  iValueLocked) throws ScriptException ;

     public  void  SetDocumentContentAtCreationLock(
		boolean  iValueLocked) throws ScriptException 
     {
		// Boxed for the reflective call; reflection converts it back to a primitive boolean
		// because the profile names boolean.class.
		final Object []arg = {new Boolean(iValueLocked)};

		if (JNIThreadDispatcher.isInMainThread()){
			_SetDocumentContentAtCreationLock(iValueLocked);
		}
		else {
			// boolean.class matches the primitive parameter exactly; Boolean.class would not match
			// the native signature.
			final Class []profile = {boolean.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SetDocumentContentAtCreationLock", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Returns nothing to the caller; the lock state changes only on the native side.
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Zero-argument native read, overloaded with the one-argument write below in the same way as
      * the document-content pair.
      */
     public native int _SplitFunctionalObjectName() throws ScriptException ;

     public  int  SplitFunctionalObjectName() throws ScriptException 
     {
		// Empty because no arguments are forwarded on the dispatch path.
		final Object []arg = {};

		if (JNIThreadDispatcher.isInMainThread()){
			return _SplitFunctionalObjectName();
		}
		else {
			// Empty profile selects the getter overload, not the int setter.
			final Class []profile = {};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SplitFunctionalObjectName", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Reflection boxes the native int into an Integer; the cast and intValue restore the
		    // primitive.
		    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).intValue();
    	}
     }

     public native void _SplitFunctionalObjectName(
		int  iValue) throws ScriptException ;

     public  void  SplitFunctionalObjectName(
		int  iValue) throws ScriptException 
     {
		// Boxed so it can travel through the Object array; reflection unboxes it against the int
		// parameter.
		final Object []arg = {new Integer(iValue)};

		if (JNIThreadDispatcher.isInMainThread()){
			_SplitFunctionalObjectName(iValue);
		}
		else {
			// Primitive int.class is required for the exact signature match.
			final Class []profile = {int.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SplitFunctionalObjectName", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Information of the Functional System settings.
      */
     public native boolean _GetSplitFunctionalObjectNameInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException ;

     /**
      * Information of the Functional System settings.
      */
     public  boolean  GetSplitFunctionalObjectNameInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException 
     {
		// The caller's holders are forwarded unchanged, so any strings the native side writes into
		// them reach the caller on either path.
		final Object []arg = {valueLocked, beautifiedString};

		if (JNIThreadDispatcher.isInMainThread()){
			return _GetSplitFunctionalObjectNameInfo(valueLocked,beautifiedString);
		}
		else {
			// Two entries, one per holder parameter, in declaration order; order matters because
			// getMethod compares position by position.
			final Class []profile = {ClassMap.StringHolder, ClassMap.StringHolder};

			Method method = null;
		    try {
		        method = getClass().getMethod("_GetSplitFunctionalObjectNameInfo", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // The Boolean from the dispatcher is unboxed to match the primitive return type.
		    return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).booleanValue();
    	}
     }

     public native void _SetSplitFunctionalObjectNameLock(
		boolean  iValueLocked) throws ScriptException ;

     public  void  SetSplitFunctionalObjectNameLock(
		boolean  iValueLocked) throws ScriptException 
     {
		// Boxed for the Object array; reflection unboxes it because the profile is boolean.class.
		final Object []arg = {new Boolean(iValueLocked)};

		if (JNIThreadDispatcher.isInMainThread()){
			_SetSplitFunctionalObjectNameLock(iValueLocked);
		}
		else {
			// Primitive boolean.class matches the native signature exactly.
			final Class []profile = {boolean.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SetSplitFunctionalObjectNameLock", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * String-valued read; no boxing is involved, unlike the int and boolean settings.
      */
     public native String _StringUsedAsCarriageReturn() throws ScriptException ;

     public  String  StringUsedAsCarriageReturn() throws ScriptException 
     {
		// Empty argument array for the zero-argument overload.
		final Object []arg = {};

		if (JNIThreadDispatcher.isInMainThread()){
			return _StringUsedAsCarriageReturn();
		}
		else {
			final Class []profile = {};

			// Stays null only if the lookup throws, since the catch leaves it unchanged.
			Method method = null;
		    try {
		        method = getClass().getMethod("_StringUsedAsCarriageReturn", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // The result is cast straight to String with no unboxing, so a null returned by the
		    // native side reaches the caller as null.
		    return (String)JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     public native void _StringUsedAsCarriageReturn(
		String iValue) throws ScriptException ;

     public  void  StringUsedAsCarriageReturn(
		String iValue) throws ScriptException 
     {
		// The String goes into the array as is; a null iValue stays null in the array and is
		// passed through to the reference-typed native parameter.
		final Object []arg = {iValue};

		if (JNIThreadDispatcher.isInMainThread()){
			_StringUsedAsCarriageReturn(iValue);
		}
		else {
			// ClassMap.String must be the Class of the declared String parameter, so that the
			// one-argument overload is chosen over the zero-argument getter.
			final Class []profile = {ClassMap.String};

			Method method = null;
		    try {
		        method = getClass().getMethod("_StringUsedAsCarriageReturn", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Returns nothing; the new value is held only on the native side.
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Information of the Functional System settings.
      */
     public native boolean _GetStringUsedAsCarriageReturnInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException ;

     /**
      * Information of the Functional System settings.
      */
     public  boolean  GetStringUsedAsCarriageReturnInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException 
     {
		// The caller's holders are forwarded so that the native side can fill them on either path.
		final Object []arg = {valueLocked, beautifiedString};

		if (JNIThreadDispatcher.isInMainThread()){
			return _GetStringUsedAsCarriageReturnInfo(valueLocked,beautifiedString);
		}
		else {
			// Same two-holder profile as the other info lookups; it must match the native
			// declaration exactly.
			final Class []profile = {ClassMap.StringHolder, ClassMap.StringHolder};

			Method method = null;
		    try {
		        method = getClass().getMethod("_GetStringUsedAsCarriageReturnInfo", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Unboxes the Boolean that reflection produced from the native boolean.
		    return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).booleanValue();
    	}
     }

     public native void _SetStringUsedAsCarriageReturnLock(
		boolean  iValueLocked) throws ScriptException ;

     public  void  SetStringUsedAsCarriageReturnLock(
		boolean  iValueLocked) throws ScriptException 
     {
		// Boxed for the reflective invocation, then unboxed by reflection against boolean.class.
		final Object []arg = {new Boolean(iValueLocked)};

		if (JNIThreadDispatcher.isInMainThread()){
			_SetStringUsedAsCarriageReturnLock(iValueLocked);
		}
		else {
			// boolean.class, not Boolean.class, to match the primitive parameter.
			final Class []profile = {boolean.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SetStringUsedAsCarriageReturnLock", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Zero-argument native read, paired by name with the int overload below.
      */
     public native int _FunctionalActionPresentation() throws ScriptException ;

     public  int  FunctionalActionPresentation() throws ScriptException 
     {
		// No arguments to forward when dispatching.
		final Object []arg = {};

		if (JNIThreadDispatcher.isInMainThread()){
			return _FunctionalActionPresentation();
		}
		else {
			// Empty profile picks this getter and not the int setter that shares its name.
			final Class []profile = {};

			Method method = null;
		    try {
		        method = getClass().getMethod("_FunctionalActionPresentation", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // The native int arrives boxed as an Integer and is unboxed here.
		    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).intValue();
    	}
     }

     public native void _FunctionalActionPresentation(
		int  iValue) throws ScriptException ;

     public  void  FunctionalActionPresentation(
		int  iValue) throws ScriptException 
     {
		// Boxing is needed only for the reflective path, but the array is built on both paths.
		final Object []arg = {new Integer(iValue)};

		if (JNIThreadDispatcher.isInMainThread()){
			_FunctionalActionPresentation(iValue);
		}
		else {
			// int.class gives the exact parameter match that getMethod requires.
			final Class []profile = {int.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_FunctionalActionPresentation", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Information of the Functional System settings.
      */
     public native boolean _GetFunctionalActionPresentationInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException ;

     /**
      * Information of the Functional System settings.
      */
     public  boolean  GetFunctionalActionPresentationInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException 
     {
		// Holders are passed by reference, so their contents after the call reflect what the
		// native side wrote.
		final Object []arg = {valueLocked, beautifiedString};

		if (JNIThreadDispatcher.isInMainThread()){
			return _GetFunctionalActionPresentationInfo(valueLocked,beautifiedString);
		}
		else {
			// Parameter types in declaration order; a mismatch in either position makes the lookup
			// fail.
			final Class []profile = {ClassMap.StringHolder, ClassMap.StringHolder};

			Method method = null;
		    try {
		        method = getClass().getMethod("_GetFunctionalActionPresentationInfo", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Converts the boxed Boolean result back to a primitive.
		    return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).booleanValue();
    	}
     }

     public native void _SetFunctionalActionPresentationLock(
		boolean  iValueLocked) throws ScriptException ;

     public  void  SetFunctionalActionPresentationLock(
		boolean  iValueLocked) throws ScriptException 
     {
		// Boxed for the Object array used by the dispatcher.
		final Object []arg = {new Boolean(iValueLocked)};

		if (JNIThreadDispatcher.isInMainThread()){
			_SetFunctionalActionPresentationLock(iValueLocked);
		}
		else {
			// Primitive boolean.class matches the native lock setter's signature.
			final Class []profile = {boolean.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SetFunctionalActionPresentationLock", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Native read for this setting; the overload resolution below relies on its empty parameter
      * list.
      */
     public native int _ShowParameters() throws ScriptException ;

     public  int  ShowParameters() throws ScriptException 
     {
		final Object []arg = {};

		if (JNIThreadDispatcher.isInMainThread()){
			return _ShowParameters();
		}
		else {
			// Empty profile selects the zero-argument overload.
			final Class []profile = {};

			Method method = null;
		    try {
		        method = getClass().getMethod("_ShowParameters", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Integer cast and unboxing mirror the other int getters.
		    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).intValue();
    	}
     }

     public native void _ShowParameters(
		int  iValue) throws ScriptException ;

     public  void  ShowParameters(
		int  iValue) throws ScriptException 
     {
		// Reflection unboxes this Integer back to int for the native call.
		final Object []arg = {new Integer(iValue)};

		if (JNIThreadDispatcher.isInMainThread()){
			_ShowParameters(iValue);
		}
		else {
			// int.class must be used; the wrapper type would not match.
			final Class []profile = {int.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_ShowParameters", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Information of the Functional System settings.
      */
     public native boolean _GetShowParametersInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException ;

     /**
      * Information of the Functional System settings.
      */
     public  boolean  GetShowParametersInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException 
     {
		// The caller's holders go to the native side, which may write into them.
		final Object []arg = {valueLocked, beautifiedString};

		if (JNIThreadDispatcher.isInMainThread()){
			return _GetShowParametersInfo(valueLocked,beautifiedString);
		}
		else {
			// Two holder types in declaration order, as in every info lookup here.
			final Class []profile = {ClassMap.StringHolder, ClassMap.StringHolder};

			Method method = null;
		    try {
		        method = getClass().getMethod("_GetShowParametersInfo", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // The Boolean from the dispatcher is unboxed to the primitive return type.
		    return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).booleanValue();
    	}
     }

     public native void _SetShowParametersLock(
		boolean  iValueLocked) throws ScriptException ;

     public  void  SetShowParametersLock(
		boolean  iValueLocked) throws ScriptException 
     {
		// Boxed here; reflection restores the primitive boolean.
		final Object []arg = {new Boolean(iValueLocked)};

		if (JNIThreadDispatcher.isInMainThread()){
			_SetShowParametersLock(iValueLocked);
		}
		else {
			// Exact primitive type for the lookup.
			final Class []profile = {boolean.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SetShowParametersLock", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Zero-argument native read, paired with the int write overload below.
      */
     public native int _ShowRelations() throws ScriptException ;

     public  int  ShowRelations() throws ScriptException 
     {
		final Object []arg = {};

		if (JNIThreadDispatcher.isInMainThread()){
			return _ShowRelations();
		}
		else {
			// Empty profile distinguishes the getter from the setter of the same name.
			final Class []profile = {};

			Method method = null;
		    try {
		        method = getClass().getMethod("_ShowRelations", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Unboxes the Integer that reflection made from the native int.
		    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).intValue();
    	}
     }

     public native void _ShowRelations(
		int  iValue) throws ScriptException ;

     public  void  ShowRelations(
		int  iValue) throws ScriptException 
     {
		// Boxed for the Object argument array.
		final Object []arg = {new Integer(iValue)};

		if (JNIThreadDispatcher.isInMainThread()){
			_ShowRelations(iValue);
		}
		else {
			// Primitive int.class for the exact signature match.
			final Class []profile = {int.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_ShowRelations", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Information of the Functional System settings.
      */
     public native boolean _GetShowRelationsInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException ;

     /**
      * Information of the Functional System settings.
      */
     public  boolean  GetShowRelationsInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException 
     {
		// Holders are forwarded as the very same objects the caller passed in.
		final Object []arg = {valueLocked, beautifiedString};

		if (JNIThreadDispatcher.isInMainThread()){
			return _GetShowRelationsInfo(valueLocked,beautifiedString);
		}
		else {
			// Must list both holder parameter types in order.
			final Class []profile = {ClassMap.StringHolder, ClassMap.StringHolder};

			Method method = null;
		    try {
		        method = getClass().getMethod("_GetShowRelationsInfo", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Boolean cast and unboxing, as in the other info wrappers.
		    return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).booleanValue();
    	}
     }

     public native void _SetShowRelationsLock(
		boolean  iValueLocked) throws ScriptException ;

     public  void  SetShowRelationsLock(
		boolean  iValueLocked) throws ScriptException 
     {
		// Boxed so the dispatcher can pass it reflectively.
		final Object []arg = {new Boolean(iValueLocked)};

		if (JNIThreadDispatcher.isInMainThread()){
			_SetShowRelationsLock(iValueLocked);
		}
		else {
			// boolean.class matches the primitive parameter.
			final Class []profile = {boolean.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SetShowRelationsLock", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Native read for this setting; its empty parameter list is what the getter lookup below
      * targets.
      */
     public native int _TypeOfIconOnFunctionalElement() throws ScriptException ;

     public  int  TypeOfIconOnFunctionalElement() throws ScriptException 
     {
		final Object []arg = {};

		if (JNIThreadDispatcher.isInMainThread()){
			return _TypeOfIconOnFunctionalElement();
		}
		else {
			// Empty profile selects this zero-argument overload.
			final Class []profile = {};

			Method method = null;
		    try {
		        method = getClass().getMethod("_TypeOfIconOnFunctionalElement", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Integer cast and unboxing restore the primitive result.
		    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).intValue();
    	}
     }

     public native void _TypeOfIconOnFunctionalElement(
		int  iValue) throws ScriptException ;

     public  void  TypeOfIconOnFunctionalElement(
		int  iValue) throws ScriptException 
     {
		// Reflection unboxes this Integer against the int parameter.
		final Object []arg = {new Integer(iValue)};

		if (JNIThreadDispatcher.isInMainThread()){
			_TypeOfIconOnFunctionalElement(iValue);
		}
		else {
			// int.class, since getMethod does not accept the wrapper type in place of a primitive.
			final Class []profile = {int.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_TypeOfIconOnFunctionalElement", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Information of the Functional System settings.
      */
     public native boolean _GetTypeOfIconOnFunctionalElementInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException ;

     /**
      * Information of the Functional System settings.
      */
     public  boolean  GetTypeOfIconOnFunctionalElementInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException 
     {
		// The native side receives the caller's holders and can fill them on either path.
		final Object []arg = {valueLocked, beautifiedString};

		if (JNIThreadDispatcher.isInMainThread()){
			return _GetTypeOfIconOnFunctionalElementInfo(valueLocked,beautifiedString);
		}
		else {
			// Two holder types, matching the native declaration position by position.
			final Class []profile = {ClassMap.StringHolder, ClassMap.StringHolder};

			Method method = null;
		    try {
		        method = getClass().getMethod("_GetTypeOfIconOnFunctionalElementInfo", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Unboxes the Boolean result.
		    return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).booleanValue();
    	}
     }

     public native void _SetTypeOfIconOnFunctionalElementLock(
		boolean  iValueLocked) throws ScriptException ;

     public  void  SetTypeOfIconOnFunctionalElementLock(
		boolean  iValueLocked) throws ScriptException 
     {
		// Boxed for the reflective invocation.
		final Object []arg = {new Boolean(iValueLocked)};

		if (JNIThreadDispatcher.isInMainThread()){
			_SetTypeOfIconOnFunctionalElementLock(iValueLocked);
		}
		else {
			// Primitive boolean.class is required for the match.
			final Class []profile = {boolean.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SetTypeOfIconOnFunctionalElementLock", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Native read for this setting, overloaded by arity with the write below.
      */
     public native int _ShowSynchroStatusOfLocalParamCache() throws ScriptException ;

     public  int  ShowSynchroStatusOfLocalParamCache() throws ScriptException 
     {
		final Object []arg = {};

		if (JNIThreadDispatcher.isInMainThread()){
			return _ShowSynchroStatusOfLocalParamCache();
		}
		else {
			// Empty profile picks the getter overload.
			final Class []profile = {};

			Method method = null;
		    try {
		        method = getClass().getMethod("_ShowSynchroStatusOfLocalParamCache", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // The native int comes back boxed and is unboxed here.
		    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).intValue();
    	}
     }

     public native void _ShowSynchroStatusOfLocalParamCache(
		int  iValue) throws ScriptException ;

     public  void  ShowSynchroStatusOfLocalParamCache(
		int  iValue) throws ScriptException 
     {
		// Boxed for the Object array; reflection unboxes it for the native int parameter.
		final Object []arg = {new Integer(iValue)};

		if (JNIThreadDispatcher.isInMainThread()){
			_ShowSynchroStatusOfLocalParamCache(iValue);
		}
		else {
			// int.class gives the exact parameter-type match.
			final Class []profile = {int.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_ShowSynchroStatusOfLocalParamCache", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

     /**
      * Information of the Functional System settings.
      */
     public native boolean _GetShowSynchroStatusOfLocalParamCacheInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException ;

     /**
      * Information of the Functional System settings.
      */
     public  boolean  GetShowSynchroStatusOfLocalParamCacheInfo(
		StringHolder valueLocked,
		StringHolder beautifiedString) throws ScriptException 
     {
		// The caller's holders are forwarded as is, so whatever the native side writes into them
		// is visible to the caller afterwards.
		final Object []arg = {valueLocked, beautifiedString};

		if (JNIThreadDispatcher.isInMainThread()){
			return _GetShowSynchroStatusOfLocalParamCacheInfo(valueLocked,beautifiedString);
		}
		else {
			// Holder types in declaration order for the exact lookup.
			final Class []profile = {ClassMap.StringHolder, ClassMap.StringHolder};

			Method method = null;
		    try {
		        method = getClass().getMethod("_GetShowSynchroStatusOfLocalParamCacheInfo", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // Cast and unboxing turn the dispatcher's Object back into a boolean.
		    return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arg)).booleanValue();
    	}
     }

     public native void _SetShowSynchroStatusOfLocalParamCacheLock(
		boolean  iValueLocked) throws ScriptException ;

     public  void  SetShowSynchroStatusOfLocalParamCacheLock(
		boolean  iValueLocked) throws ScriptException 
     {
		// Boxed for the dispatcher; reflection unboxes it against boolean.class.
		final Object []arg = {new Boolean(iValueLocked)};

		if (JNIThreadDispatcher.isInMainThread()){
			_SetShowSynchroStatusOfLocalParamCacheLock(iValueLocked);
		}
		else {
			// Primitive boolean.class matches the native lock setter.
			final Class []profile = {boolean.class};

			Method method = null;
		    try {
		        method = getClass().getMethod("_SetShowSynchroStatusOfLocalParamCacheLock", profile);      
		    } catch (NoSuchMethodException e) {
		    }
		    // The void result of the reflective call is ignored; the lock change happens only on
		    // the native object.
		    JNIThreadDispatcher.invokeInMainThread(this, method, arg);
    	}
     }

}
