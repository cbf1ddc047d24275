/*
 * Native-backed implementation of the session-data services. Each public method calls its native
 * underscore twin directly on the main thread. Otherwise it passes the reflected native method and
 * the boxed arguments to JNIThreadDispatcher.invokeInMainThread. The class extends
 * AnyObjectJNIImpl rather than a collection base, and its static block loads the same native
 * library as the collection classes.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisV4ServicesJNIImpl
extends AnyObjectJNIImpl
implements com.lanvebex.CATAnalysisInterfaces.AnalysisV4Services
{
    static {
	// Class initialization fails with a MsgCatalog-built UnsatisfiedLinkError if the library
	// cannot be loaded, so no native method below can be reached.
	try { System.loadLibrary("CATJNIAnalysisTypLib"); }
	catch(UnsatisfiedLinkError e)
		{ throw new UnsatisfiedLinkError(
			com.lanvebex.javabridge.MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIAnalysisTypLib","CATJNIAnalysisTypLib"));}
	}

	public AnalysisV4ServicesJNIImpl(int irobustId)
	{ super(irobustId); }

    public AnalysisV4ServicesJNIImpl(int irobustId, boolean toBeExportedByRMI)
    { super (irobustId, toBeExportedByRMI); }

    public String getRMIClassName()  { return "com.lanvebex.CATAnalysisInterfaces.AnalysisV4ServicesRMI"; }
    public static String classID() { return "0223b5f1-278f-4e99-8aa0-6ca49a1291f5"; }

    public native String _GetStorageInfo(String iName,StringHolder oDescription) throws ScriptException;
    /**
     * The StringHolder is passed as the same object on both paths, so a description stored into it
     * reaches the caller. The String result comes back from the dispatcher as Object and is cast.
     */
    public String GetStorageInfo(String iName,StringHolder oDescription) throws ScriptException
    {
	if(JNIThreadDispatcher.isInMainThread()){ return _GetStorageInfo(iName,oDescription); }
	else
	{
	    Object [] args = {iName,oDescription};
	    // ClassMap.StringHolder supplies the holder's class so that getMethod can match the
	    // declared signature of _GetStorageInfo.
	    Class[] argsClass = {ClassMap.String,ClassMap.StringHolder};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_GetStorageInfo",argsClass);} catch(NoSuchMethodException e) {} 
	    return (String) JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
    public native void _PrintSessionInfo(String iCSVFile,String iComment) throws ScriptException;
    public void PrintSessionInfo(String iCSVFile,String iComment) throws ScriptException
    {
	if(JNIThreadDispatcher.isInMainThread()){ _PrintSessionInfo(iCSVFile,iComment); }
	else
	{
	    Object [] args = {iCSVFile,iComment};
	    Class[] argsClass = {ClassMap.String,ClassMap.String};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_PrintSessionInfo",argsClass);} catch(NoSuchMethodException e) {} 
	    JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
    public native void _PrintAssembledSetsInfo(String iCSVFile,String iComment,int iTreeSetAction) throws ScriptException;
    public void PrintAssembledSetsInfo(String iCSVFile,String iComment,int iTreeSetAction) throws ScriptException
    {
	if(JNIThreadDispatcher.isInMainThread()){ _PrintAssembledSetsInfo(iCSVFile,iComment,iTreeSetAction); }
	else
	{
	    // iTreeSetAction is boxed for the argument array but described as int.class, so getMethod
	    // matches the primitive parameter and Method.invoke unboxes the value back to int.
	    Object [] args = {iCSVFile,iComment,new Integer(iTreeSetAction)};
	    Class[] argsClass = {ClassMap.String,ClassMap.String,int.class};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_PrintAssembledSetsInfo",argsClass);} catch(NoSuchMethodException e) {} 
	    JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
    public native void _PrintCouplingAnalysisInfo(String iCSVFile,String iComment,int iPropStorageStateAction) throws ScriptException;
    public void PrintCouplingAnalysisInfo(String iCSVFile,String iComment,int iPropStorageStateAction) throws ScriptException
    {
	if(JNIThreadDispatcher.isInMainThread()){ _PrintCouplingAnalysisInfo(iCSVFile,iComment,iPropStorageStateAction); }
	else
	{
	    // The same boxing applies here: a value of 2 becomes Integer 2 in the array and is unboxed
	    // to int 2 when the native method is invoked.
	    Object [] args = {iCSVFile,iComment,new Integer(iPropStorageStateAction)};
	    Class[] argsClass = {ClassMap.String,ClassMap.String,int.class};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_PrintCouplingAnalysisInfo",argsClass);} catch(NoSuchMethodException e) {} 
	    JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
}
