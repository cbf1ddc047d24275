/*
 * Native-backed AnalysisCase that routes each of its four operations through one pattern: a public
 * native method prefixed with an underscore does the work, and the public wrapper calls it
 * directly when JNIThreadDispatcher.isInMainThread() is true, or otherwise looks it up by
 * reflection and passes it with its arguments to JNIThreadDispatcher.invokeInMainThread. Results
 * from that dispatcher come back as Object and are cast to the interface type. The native library
 * is loaded once at class initialisation.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisCaseJNIImpl extends AnyObjectJNIImpl implements com.lanvebex.CATAnalysisInterfaces.AnalysisCase
{
    static
    { 
	try
	{
		// A load failure is replaced by an UnsatisfiedLinkError with a MsgCatalog-built message,
		// so the class never initialises without its natives.
		System.loadLibrary("CATJNIAnalysisTypLib");
	}
	catch(UnsatisfiedLinkError ule)
	{
		throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError",
		"CATJNIAnalysisTypLib",
		"CATJNIAnalysisTypLib"));
	} 
    }
    public AnalysisCaseJNIImpl(int dispatchHandleIn){ super(dispatchHandleIn); }
    public AnalysisCaseJNIImpl(int dispatchHandleIn, boolean toBeExportedByRMI){ super(dispatchHandleIn, toBeExportedByRMI); }
    /**
     * Names the RMI counterpart, AnalysisCaseRMI, which implements the same interface by
     * forwarding calls to a remote stub.
     */
    public String getRMIClassName(){ return "com.lanvebex.CATAnalysisInterfaces.AnalysisCaseRMI"; }
    public static String classID(){ return "148cedb0-7d33-11d2-a88d-00805fc71459"; }

    public native com.lanvebex.CATAnalysisInterfaces.AnalysisSets _AnalysisSets() throws ScriptException;
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSets AnalysisSets() throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    return _AnalysisSets();
	}
	else
	{
	    Object[] args = new Object[0];
	    Class[] params = new Class[0];
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_AnalysisSets",params);
	    }
	    catch (NoSuchMethodException e) {}
	    return (com.lanvebex.CATAnalysisInterfaces.AnalysisSets) JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

    public native com.lanvebex.CATAnalysisInterfaces.AnalysisSet _AddSolution(String name) throws ScriptException;
    public com.lanvebex.CATAnalysisInterfaces.AnalysisSet AddSolution(String name) throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    return _AddSolution(name);
	}
	else
	{
	    // The argument array and the Class array must line up with the native signature;
	    // ClassMap.String supplies the parameter type that getMethod matches against _AddSolution.
	    Object[] args = {name};
	    Class[] params = {ClassMap.String};
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_AddSolution",params);
	    }
	    catch (NoSuchMethodException e) {}
	    return (com.lanvebex.CATAnalysisInterfaces.AnalysisSet) JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

    public native void _Compute() throws ScriptException;
    public void Compute() throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    this._Compute();
	}
	else
	{
	    Object[] args = new Object[0];
	    Class[] params = new Class[0];
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_Compute",params);
	    }
	    catch (NoSuchMethodException e) {}
	    // Unlike the returning wrappers, void operations such as Compute ignore whatever the
	    // dispatcher returns.
	    JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

    public native void _ComputeMeshOnly() throws ScriptException;
    public void ComputeMeshOnly() throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    this._ComputeMeshOnly();
	}
	else
	{
	    Object[] args = new Object[0];
	    Class[] params = new Class[0];
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_ComputeMeshOnly",params);
	    }
	    catch (NoSuchMethodException e) {}
	    JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

}
