/*
 * Native-backed AnalysisAdaptivityManager whose Run does its work through the native _Run, from
 * the CATJNIAnalysisTypLib library loaded at class initialisation. Run calls _Run directly when
 * JNIThreadDispatcher.isInMainThread() is true; otherwise it finds _Run by reflection and hands it
 * to JNIThreadDispatcher.invokeInMainThread.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

public class AnalysisAdaptivityManagerJNIImpl extends com.lanvebex.CATAnalysisInterfaces.AnalysisSetJNIImpl implements com.lanvebex.CATAnalysisInterfaces.AnalysisAdaptivityManager
{
    static
    { 
	try
	{
		// Loading here links the native _Run before any instance exists; a load failure is
		// rethrown with a MsgCatalog-built message, so class initialisation fails.
		System.loadLibrary("CATJNIAnalysisTypLib");
	}
	catch(UnsatisfiedLinkError ule)
	{
		throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError",
		"CATJNIAnalysisTypLib",
		"CATJNIAnalysisTypLib"));
	} 
    }
    public AnalysisAdaptivityManagerJNIImpl(int dispatchHandleIn){ super(dispatchHandleIn); }
    public AnalysisAdaptivityManagerJNIImpl(int dispatchHandleIn, boolean toBeExportedByRMI){ super(dispatchHandleIn, toBeExportedByRMI); }
    public String getRMIClassName(){ return "com.lanvebex.CATAnalysisInterfaces.AnalysisAdaptivityManagerRMI"; }
    public static String classID(){ return "91868622-00c4-11d5-9ef2-00508b13086b"; }

    public native void _Run() throws ScriptException;
    public void Run() throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    this._Run();
	}
	else
	{
	    Object[] args = new Object[0];
	    Class[] params = new Class[0];
	    Method method = null;
	    try
	    {
	    	// The lookup uses the exact public name _Run with no parameter types, so renaming or
	    	// changing the native method breaks this branch.
	    	method = this.getClass().getMethod("_Run",params);
	    }
	    catch (NoSuchMethodException e) {}
	    JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

}
