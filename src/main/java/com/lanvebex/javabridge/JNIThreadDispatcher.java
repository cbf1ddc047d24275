/*
 * Runs a reflective call on the main thread through native code. The call is wrapped in a
 * JNICallback, and the callback's run method is found by reflection and handed to native
 * _invokeInMainThread. After that the callback's result is read, and any exception the callback
 * recorded is rethrown as a ScriptException.
 */
package com.lanvebex.javabridge;

import com.lanvebex.javabridge.interpreter.JNICallback;
import com.lanvebex.javabridge.interpreter.JNITrace;

public class JNIThreadDispatcher
{
	static
	{
			System.loadLibrary("CATJNIBridge");
	}

	public static native boolean isInMainThread();
	
	protected static native Object _invokeInMainThread(Object obj, java.lang.reflect.Method method, Object args[]);
	public static Object invokeInMainThread(Object obj, java.lang.reflect.Method method, Object args[]) throws RuntimeException
	{
		JNICallback jc = new JNICallback(obj, method, args);
		invokeInMainThread(jc);
		return jc.getResult();
	}
	
	public static void invokeInMainThread(JNICallback jc) throws RuntimeException
	{
		Class[] emptyParmTypes = new Class[] {};
		Object[] emptyObjects = new Object[] {};
		Class jcCLass = JNICallback.class;
		java.lang.reflect.Method method = null;
		try
		{
			// If run cannot be found, the failure is only traced and the method returns without
			// running the callback, and no exception reaches the caller.
			method = jcCLass.getMethod("run", emptyParmTypes);
		}
		catch (java.lang.NoSuchMethodException ex)
		{
			JNITrace.println(0, 200, "!!!!!! Exception in JNIThreadDispatcher.invokeInMainThread " + ex.toString());
			return;
		}
		_invokeInMainThread(jc, method, emptyObjects);

		// Exceptions raised inside the callback are read back after the native call returns: a
		// ScriptException passes through unchanged, and any other kind is wrapped by its toString
		// text.
		Throwable exception = jc.getExceptionRaised();
		
		if ( exception != null )
		{
			if ( exception instanceof ScriptException )
			{
				throw (ScriptException)exception;
			}
			else
			{
				throw new ScriptException(exception.toString());
			}
		}
	}
}
