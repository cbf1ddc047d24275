package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.interpreter.ClassMap;

/**
* JNI implementation of the interface {@link com.lanvebex.CATFunctSystemItf.FunctionalObject}.
*/
public class FunctionalObjectJNIImpl extends com.lanvebex.CATFunctSystemItf.FunctionalPositionJNIImpl implements FunctionalObject
{
	// Load the native library necessary for JNI implementation
	static {
		// This is the same shared library as the superclass, which has already loaded it by the
		// time this block runs.
		try {
			System.loadLibrary("CATJNIFunctSystemTypeLib");
		}
		catch(UnsatisfiedLinkError usl) {
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib"));
		}
	}
	public FunctionalObjectJNIImpl(int iHandleOther)
	{
		super(iHandleOther);
	}
	public FunctionalObjectJNIImpl(int iHandleOther, boolean toBeExportedByRMI)
	{
		super(iHandleOther, toBeExportedByRMI);
	}
	// Return the magic string (required for class mapping)
	public String getRMIClassName()
	{
		// This must name FunctionalObjectRMI, the class that mirrors this interface over RMI.
		return "com.lanvebex.CATFunctSystemItf.FunctionalObjectRMI";
	}
	// Returns the classId of this interface
	public static String classID()
	{
		// This is the fixed id of the FunctionalObject interface.
		return "66ac8d62-4977-11d3-b2c7-0008c725be57";
	}
	/**
	* Native implementation of the method GetFacet(FunctionalFacetMgr).
	*/
	public native com.lanvebex.CATFunctSystemItf.FunctionalFacet _GetFacet(com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr iMgr)
	throws com.lanvebex.javabridge.ScriptException;

	/**
	* Creates no missing Facet. Defensive mode.
	*/
public com.lanvebex.CATFunctSystemItf.FunctionalFacet GetFacet(com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr iMgr)
throws com.lanvebex.javabridge.ScriptException
	{
	Class[] argumentTypes;
	Object[] arguments;
	java.lang.reflect.Method meth;
	com.lanvebex.CATFunctSystemItf.FunctionalFacet result=null;
	// Case 1: Is execution possible in the primordial main application thread?
	if (JNIThreadDispatcher.isInMainThread()) {
	        // Yes: call the JNI method
	        result = _GetFacet(iMgr);
	}
	else {
	          // No: dispatch this call to the main thread
		  // Marshall the method's arguments (if any)
		  arguments = new Object[1];
		  // Object arguments are passed as they are on the JNI path; only the RMI path converts
		  // them with toRMIObject.
		  arguments[0] = iMgr;
		  // Create an array describing the method's arguments
		  argumentTypes = new Class[1];
		  // The parameter type comes from ClassMap rather than a class literal. It must resolve to
		  // the exact declared parameter type of _GetFacet, or getMethod fails and meth stays
		  // null.
		  argumentTypes[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr");
		  // Get the method to invoke
		  meth = null;
		  try {
		    // A lookup failure is ignored and meth is left null for the dispatcher.
		    meth = getClass().getMethod("_GetFacet", argumentTypes);
		  }
		  catch(NoSuchMethodException nsme) {}
		  // Invoke the _GetFacet method
		  result = (com.lanvebex.CATFunctSystemItf.FunctionalFacet) JNIThreadDispatcher.invokeInMainThread(this, meth, arguments);
	}
	return result;
}

	/**
	* Native implementation of the method GetFacetByName(String).
	*/
	public native com.lanvebex.CATFunctSystemItf.FunctionalFacet _GetFacetByName(String iName)
	throws com.lanvebex.javabridge.ScriptException;

	/**
	* Creates no missing Facet. Defensive mode.
	*/
public com.lanvebex.CATFunctSystemItf.FunctionalFacet GetFacetByName(String iName)
throws com.lanvebex.javabridge.ScriptException
	{
	Class[] argumentTypes;
	Object[] arguments;
	java.lang.reflect.Method meth;
	com.lanvebex.CATFunctSystemItf.FunctionalFacet result=null;
	// Case 1: Is execution possible in the primordial main application thread?
	if (JNIThreadDispatcher.isInMainThread()) {
	        // Yes: call the JNI method
	        result = _GetFacetByName(iName);
	}
	else {
	          // No: dispatch this call to the main thread
		  // Marshall the method's arguments (if any)
		  arguments = new Object[1];
		  // A null name is stored as it is, and no check is made before the main-thread call.
		  arguments[0] = iName;
		  // Create an array describing the method's arguments
		  argumentTypes = new Class[1];
		  // ClassMap.String must be String.class for getMethod to match the String parameter of
		  // _GetFacetByName.
		  argumentTypes[0] = ClassMap.String;
		  // Get the method to invoke
		  meth = null;
		  try {
		    meth = getClass().getMethod("_GetFacetByName", argumentTypes);
		  }
		  catch(NoSuchMethodException nsme) {}
		  // Invoke the _GetFacetByName method
		  result = (com.lanvebex.CATFunctSystemItf.FunctionalFacet) JNIThreadDispatcher.invokeInMainThread(this, meth, arguments);
	}
	return result;
}

	/**
	* Native implementation of the method SearchFacet(FunctionalFacetMgr, Boolean).
	*/
	public native com.lanvebex.CATFunctSystemItf.FunctionalFacet _SearchFacet(com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr iMgr, boolean iCreate)
	throws com.lanvebex.javabridge.ScriptException;

	/**
	* Checking mode: Create missing Facet if necessary.
	*/
public com.lanvebex.CATFunctSystemItf.FunctionalFacet SearchFacet(com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr iMgr, boolean iCreate)
throws com.lanvebex.javabridge.ScriptException
	{
	Class[] argumentTypes;
	Object[] arguments;
	java.lang.reflect.Method meth;
	com.lanvebex.CATFunctSystemItf.FunctionalFacet result=null;
	// Case 1: Is execution possible in the primordial main application thread?
	if (JNIThreadDispatcher.isInMainThread()) {
	        // Yes: call the JNI method
	        result = _SearchFacet(iMgr, iCreate);
	}
	else {
	          // No: dispatch this call to the main thread
		  // Marshall the method's arguments (if any)
		  arguments = new Object[2];
		  arguments[0] = iMgr;
		  // Reflection needs the primitive boolean boxed. Boolean.TRUE and Boolean.FALSE avoid
		  // creating new instances.
		  arguments[1] = iCreate?Boolean.TRUE:Boolean.FALSE;
		  // Create an array describing the method's arguments
		  argumentTypes = new Class[2];
		  argumentTypes[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr");
		  // Boolean.TYPE is the primitive boolean class. Using Boolean.class here would not match
		  // the native signature.
		  argumentTypes[1] = Boolean.TYPE;
		  // Get the method to invoke
		  meth = null;
		  try {
		    // The lookup uses both parameter types in order. If their order differs from the
		    // declaration of _SearchFacet, the lookup fails.
		    meth = getClass().getMethod("_SearchFacet", argumentTypes);
		  }
		  catch(NoSuchMethodException nsme) {}
		  // Invoke the _SearchFacet method
		  result = (com.lanvebex.CATFunctSystemItf.FunctionalFacet) JNIThreadDispatcher.invokeInMainThread(this, meth, arguments);
	}
	return result;
}

	/**
	* Native implementation of the method SearchFacetByName(String, Boolean).
	*/
	public native com.lanvebex.CATFunctSystemItf.FunctionalFacet _SearchFacetByName(String iName, boolean iCreate)
	throws com.lanvebex.javabridge.ScriptException;

	/**
	* Checking mode: Create missing Facet if necessary.
	*/
public com.lanvebex.CATFunctSystemItf.FunctionalFacet SearchFacetByName(String iName, boolean iCreate)
throws com.lanvebex.javabridge.ScriptException
	{
	Class[] argumentTypes;
	Object[] arguments;
	java.lang.reflect.Method meth;
	com.lanvebex.CATFunctSystemItf.FunctionalFacet result=null;
	// Case 1: Is execution possible in the primordial main application thread?
	if (JNIThreadDispatcher.isInMainThread()) {
	        // Yes: call the JNI method
	        result = _SearchFacetByName(iName, iCreate);
	}
	else {
	          // No: dispatch this call to the main thread
		  // Marshall the method's arguments (if any)
		  arguments = new Object[2];
		  arguments[0] = iName;
		  // The flag is boxed for reflective invocation, the same way as in SearchFacet.
		  arguments[1] = iCreate?Boolean.TRUE:Boolean.FALSE;
		  // Create an array describing the method's arguments
		  argumentTypes = new Class[2];
		  argumentTypes[0] = ClassMap.String;
		  // The primitive boolean type is required to match _SearchFacetByName(String, boolean).
		  argumentTypes[1] = Boolean.TYPE;
		  // Get the method to invoke
		  meth = null;
		  try {
		    meth = getClass().getMethod("_SearchFacetByName", argumentTypes);
		  }
		  catch(NoSuchMethodException nsme) {}
		  // Invoke the _SearchFacetByName method
		  result = (com.lanvebex.CATFunctSystemItf.FunctionalFacet) JNIThreadDispatcher.invokeInMainThread(this, meth, arguments);
	}
	return result;
}

}
