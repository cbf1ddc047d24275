package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;

/**
* JNI implementation of the interface {@link com.lanvebex.CATFunctSystemItf.FunctionalFacet}.
*/
public class FunctionalFacetJNIImpl extends com.lanvebex.InfInterfaces.AnyObjectJNIImpl implements FunctionalFacet
{
	// Load the native library necessary for JNI implementation
	static {
		// Every JNI class in this package loads the same library, so whichever class is
		// initialized first performs the load; later calls for the same name do not load it again.
		try {
			System.loadLibrary("CATJNIFunctSystemTypeLib");
		}
		catch(UnsatisfiedLinkError usl) {
			// The original error is replaced by a catalogued message, so the cause text from the
			// first failure is not kept.
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib"));
		}
	}
	public FunctionalFacetJNIImpl(int iHandleOther)
	{
		super(iHandleOther);
	}
	public FunctionalFacetJNIImpl(int iHandleOther, boolean toBeExportedByRMI)
	{
		super(iHandleOther, toBeExportedByRMI);
	}
	// Return the magic string (required for class mapping)
	public String getRMIClassName()
	{
		// This name must match an existing RMI class exactly, since it is used to map this JNI
		// object to its remote counterpart.
		return "com.lanvebex.CATFunctSystemItf.FunctionalFacetRMI";
	}
	// Returns the classId of this interface
	public static String classID()
	{
		// The class id identifies the interface, not the instance, so it must stay fixed for this
		// interface.
		return "af957ef2-2029-11d4-9ee4-00508b5fe517";
	}
	/**
	* Native implementation of the method Init().
	*/
	public native void _Init()
	throws com.lanvebex.javabridge.ScriptException;

	/**
	* Initializes this FunctionalFacet.
	*/
public void Init()
throws com.lanvebex.javabridge.ScriptException
	{
	// These locals are used only on the dispatch path, which runs when the caller is off the main
	// thread.
	Class[] argumentTypes;
	Object[] arguments;
	java.lang.reflect.Method meth;
	// Case 1: Is execution possible in the primordial main application thread?
	if (JNIThreadDispatcher.isInMainThread()) {
	        // Yes: call the JNI method
	        _Init();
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
		    // The lookup is by exact name and parameter types, so renaming the native method
		    // breaks dispatch without a compile error. A failed lookup is swallowed and leaves
		    // meth null, which is then handed to the dispatcher.
		    meth = getClass().getMethod("_Init", argumentTypes);
		  }
		  catch(NoSuchMethodException nsme) {}
		  // Invoke the _Init method
		  JNIThreadDispatcher.invokeInMainThread(this, meth, arguments);
	}
}

	/**
	* Native implementation of the method Free().
	*/
	public native void _Free()
	throws com.lanvebex.javabridge.ScriptException;

	/**
	* Frees this FunctionalFacet.
	*/
public void Free()
throws com.lanvebex.javabridge.ScriptException
	{
	Class[] argumentTypes;
	Object[] arguments;
	java.lang.reflect.Method meth;
	// Case 1: Is execution possible in the primordial main application thread?
	if (JNIThreadDispatcher.isInMainThread()) {
	        // Yes: call the JNI method
	        _Free();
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
		    // This is the same lookup rule as in Init. The name string must follow any rename of
		    // _Free.
		    meth = getClass().getMethod("_Free", argumentTypes);
		  }
		  catch(NoSuchMethodException nsme) {}
		  // Invoke the _Free method
		  JNIThreadDispatcher.invokeInMainThread(this, meth, arguments);
	}
}

	/**
	* Native implementation of the method FunctionalElement().
	*/
	public native com.lanvebex.CATFunctSystemItf.FunctionalElement _FunctionalElement()
	throws com.lanvebex.javabridge.ScriptException;

	/**
	* Returns the FunctionalElement owning this FunctionalFacet.
	*/
public com.lanvebex.CATFunctSystemItf.FunctionalElement FunctionalElement()
throws com.lanvebex.javabridge.ScriptException
	{
	Class[] argumentTypes;
	Object[] arguments;
	java.lang.reflect.Method meth;
	// The result stays null when the native call returns nothing.
	com.lanvebex.CATFunctSystemItf.FunctionalElement result=null;
	// Case 1: Is execution possible in the primordial main application thread?
	if (JNIThreadDispatcher.isInMainThread()) {
	        // Yes: call the JNI method
	        result = _FunctionalElement();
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
		    // The dispatcher returns Object, so the cast below fails with ClassCastException if
		    // the native side yields another type.
		    meth = getClass().getMethod("_FunctionalElement", argumentTypes);
		  }
		  catch(NoSuchMethodException nsme) {}
		  // Invoke the _FunctionalElement method
		  result = (com.lanvebex.CATFunctSystemItf.FunctionalElement) JNIThreadDispatcher.invokeInMainThread(this, meth, arguments);
	}
	return result;
}

}
