package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.interpreter.ClassMap;

/**
* JNI implementation of the interface {@link com.lanvebex.CATFunctSystemItf.FunctionalObjectProxy}.
*/
public class FunctionalObjectProxyJNIImpl extends com.lanvebex.CATFunctSystemItf.FunctionalObjectJNIImpl implements FunctionalObjectProxy
{
	// Load the native library necessary for JNI implementation
	static {
		try {
			// This library has already been loaded through FunctionalObjectJNIImpl, the
			// superclass, which is initialized first.
			System.loadLibrary("CATJNIFunctSystemTypeLib");
		}
		catch(UnsatisfiedLinkError usl) {
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib"));
		}
	}
	public FunctionalObjectProxyJNIImpl(int iHandleOther)
	{
		super(iHandleOther);
	}
	public FunctionalObjectProxyJNIImpl(int iHandleOther, boolean toBeExportedByRMI)
	{
		super(iHandleOther, toBeExportedByRMI);
	}
	// Return the magic string (required for class mapping)
	public String getRMIClassName()
	{
		// This must name FunctionalObjectProxyRMI so that the proxy keeps its own type across RMI.
		return "com.lanvebex.CATFunctSystemItf.FunctionalObjectProxyRMI";
	}
	// Returns the classId of this interface
	public static String classID()
	{
		// This is the fixed interface id of FunctionalObjectProxy.
		return "f20e80ec-eb01-11d4-9efe-00d0b752954c";
	}
	/**
	* Native implementation of the method Description().
	*/
	public native com.lanvebex.CATFunctSystemItf.FunctionalDescription _Description()
	throws com.lanvebex.javabridge.ScriptException;

	/**
	* Description proxied.
	*/
public com.lanvebex.CATFunctSystemItf.FunctionalDescription Description()
throws com.lanvebex.javabridge.ScriptException
	{
	Class[] argumentTypes;
	Object[] arguments;
	java.lang.reflect.Method meth;
	com.lanvebex.CATFunctSystemItf.FunctionalDescription result=null;
	// Case 1: Is execution possible in the primordial main application thread?
	if (JNIThreadDispatcher.isInMainThread()) {
	        // Yes: call the JNI method
	        result = _Description();
	}
	else {
	          // No: dispatch this call to the main thread
		  // Marshall the method's arguments (if any)
		  arguments = new Object[0];
		  // Create an array describing the method's arguments
		  argumentTypes = new Class[0];
		  // Get the method to invoke
		  meth = null;
		  try {
		    // The name string must track any rename of _Description. A failed lookup leaves meth
		    // null.
		    meth = getClass().getMethod("_Description", argumentTypes);
		  }
		  catch(NoSuchMethodException nsme) {}
		  // Invoke the _Description method
		  result = (com.lanvebex.CATFunctSystemItf.FunctionalDescription) JNIThreadDispatcher.invokeInMainThread(this, meth, arguments);
	}
	return result;
}

	/**
	* Native implementation of the method set_Description(FunctionalDescription).
	*/
	public native void _set_Description(com.lanvebex.CATFunctSystemItf.FunctionalDescription iDescription)
	throws com.lanvebex.javabridge.ScriptException;

	/**
	* Description proxied.
	*/
public void set_Description(com.lanvebex.CATFunctSystemItf.FunctionalDescription iDescription)
throws com.lanvebex.javabridge.ScriptException
	{
	Class[] argumentTypes;
	Object[] arguments;
	java.lang.reflect.Method meth;
	// Case 1: Is execution possible in the primordial main application thread?
	if (JNIThreadDispatcher.isInMainThread()) {
	        // Yes: call the JNI method
	        _set_Description(iDescription);
	}
	else {
	          // No: dispatch this call to the main thread
		  // Marshall the method's arguments (if any)
		  arguments = new Object[1];
		  arguments[0] = iDescription;
		  // Create an array describing the method's arguments
		  argumentTypes = new Class[1];
		  // This must resolve to the declared parameter type of _set_Description, or the
		  // reflective lookup fails.
		  argumentTypes[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalDescription");
		  // Get the method to invoke
		  meth = null;
		  try {
		    // This lookup matches the name _set_Description, with a leading underscore, not
		    // set_Description.
		    meth = getClass().getMethod("_set_Description", argumentTypes);
		  }
		  catch(NoSuchMethodException nsme) {}
		  // Invoke the _set_Description method
		  JNIThreadDispatcher.invokeInMainThread(this, meth, arguments);
	}
}

}
