/*
 * Native-backed AnalysisCases collection whose operations each delegate to a public native twin
 * named with a leading underscore. Each wrapper calls the twin directly when
 * JNIThreadDispatcher.isInMainThread() is true; otherwise it builds matching argument and Class
 * arrays, finds the twin with getMethod and hands it to JNIThreadDispatcher.invokeInMainThread,
 * casting the returned Object when the operation yields a case. Native code comes from
 * CATJNIAnalysisTypLib, loaded at class initialisation.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisCasesJNIImpl extends CollectionJNIImpl implements com.lanvebex.CATAnalysisInterfaces.AnalysisCases
{
    static
    { 
	try
	{
		// Loading in the static block links the native methods before any instance is built;
		// failure rethrows an UnsatisfiedLinkError with a MsgCatalog-built message.
		System.loadLibrary("CATJNIAnalysisTypLib");
	}
	catch(UnsatisfiedLinkError ule)
	{
		throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError",
		"CATJNIAnalysisTypLib",
		"CATJNIAnalysisTypLib"));
	} 
    }
    public AnalysisCasesJNIImpl(int dispatchHandleIn){ super(dispatchHandleIn); }
    public AnalysisCasesJNIImpl(int dispatchHandleIn, boolean toBeExportedByRMI){ super(dispatchHandleIn, toBeExportedByRMI); }
    /**
     * Names AnalysisCasesRMI, the class that implements the same interface over a remote stub.
     */
    public String getRMIClassName(){ return "com.lanvebex.CATAnalysisInterfaces.AnalysisCasesRMI"; }
    public static String classID(){ return "50c47b42-58bb-11d4-9ef9-00508b6a3154"; }

    public native com.lanvebex.CATAnalysisInterfaces.AnalysisCase _Add() throws ScriptException;
    public com.lanvebex.CATAnalysisInterfaces.AnalysisCase Add() throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    return _Add();
	}
	else
	{
	    Object[] args = new Object[0];
	    Class[] params = new Class[0];
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_Add",params);
	    }
	    catch (NoSuchMethodException e) {}
	    return (com.lanvebex.CATAnalysisInterfaces.AnalysisCase) JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

    public native void _AddExistingCase(com.lanvebex.CATAnalysisInterfaces.AnalysisCase arg1) throws ScriptException;
    public void AddExistingCase(com.lanvebex.CATAnalysisInterfaces.AnalysisCase arg1) throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    this._AddExistingCase(arg1);
	}
	else
	{
	    Object[] args = {arg1};
	    // ClassMap.get is given the AnalysisCase interface name, which matches the declared
	    // parameter type of _AddExistingCase rather than the runtime class of arg1.
	    Class[] params = {ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisCase")};
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_AddExistingCase",params);
	    }
	    catch (NoSuchMethodException e) {}
	    JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

    public native com.lanvebex.CATAnalysisInterfaces.AnalysisCase _NewCase(String AnalysisCaseName) throws ScriptException;
    public com.lanvebex.CATAnalysisInterfaces.AnalysisCase NewCase(String AnalysisCaseName) throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    return _NewCase(AnalysisCaseName);
	}
	else
	{
	    Object[] args = {AnalysisCaseName};
	    Class[] params = {ClassMap.String};
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_NewCase",params);
	    }
	    catch (NoSuchMethodException e) {}
	    return (com.lanvebex.CATAnalysisInterfaces.AnalysisCase) JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

    public native com.lanvebex.CATAnalysisInterfaces.AnalysisCase _Item(Object iIndex) throws ScriptException;
    public com.lanvebex.CATAnalysisInterfaces.AnalysisCase Item(Object iIndex) throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    return _Item(iIndex);
	}
	else
	{
	    Object[] args = {iIndex};
	    // The index is typed as Object because the interface accepts a number or a name;
	    // ClassMap.Object matches the native Object parameter.
	    Class[] params = {ClassMap.Object};
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_Item",params);
	    }
	    catch (NoSuchMethodException e) {}
	    return (com.lanvebex.CATAnalysisInterfaces.AnalysisCase) JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

    public native void _Remove(Object iIndex) throws ScriptException;
    public void Remove(Object iIndex) throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    this._Remove(iIndex);
	}
	else
	{
	    Object[] args = {iIndex};
	    // Remove uses the same Object-typed index as Item but returns nothing, so the dispatcher's
	    // result is dropped.
	    Class[] params = {ClassMap.Object};
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_Remove",params);
	    }
	    catch (NoSuchMethodException e) {}
	    JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

}
