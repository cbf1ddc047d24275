/*
 * Native-backed supports collection whose Item method runs the native _Item directly on the main
 * thread and otherwise dispatches it reflectively through JNIThreadDispatcher. Results come back
 * only through the two AnyObjectHolder arguments. The native library is loaded once in a static
 * block when the class is initialized.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisSupportsJNIImpl
extends CollectionJNIImpl
implements com.lanvebex.CATAnalysisInterfaces.AnalysisSupports
{
    static {
	try { System.loadLibrary("CATJNIAnalysisTypLib"); }
	catch(UnsatisfiedLinkError e)
		{ throw new UnsatisfiedLinkError(
			com.lanvebex.javabridge.MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIAnalysisTypLib","CATJNIAnalysisTypLib"));}
	}

	public AnalysisSupportsJNIImpl(int irobustId)
	{ super(irobustId); }

    public AnalysisSupportsJNIImpl(int irobustId, boolean toBeExportedByRMI)
    { super (irobustId, toBeExportedByRMI); }

    public String getRMIClassName()  { return "com.lanvebex.CATAnalysisInterfaces.AnalysisSupportsRMI"; }
    public static String classID() { return "7a91506f-d03b-45e6-a2d1-4d6e315762de"; }

    public native void _Item(int iIndex, com.lanvebex.InfInterfaces.AnyObjectHolder oSupport, com.lanvebex.InfInterfaces.AnyObjectHolder oCompCreationStruct) throws ScriptException;
    /** Returns the in-th support */
    public void Item(int iIndex, com.lanvebex.InfInterfaces.AnyObjectHolder oSupport, com.lanvebex.InfInterfaces.AnyObjectHolder oCompCreationStruct) throws ScriptException
    {
	if(JNIThreadDispatcher.isInMainThread()){ _Item(iIndex,oSupport,oCompCreationStruct); }
	else
	{
	    // The int index is boxed into an Integer for the argument array, while int.class is listed
	    // as its type so getMethod finds _Item(int, ...); Method.invoke unboxes it again.
	    Object [] args = {new Integer(iIndex),oSupport,oCompCreationStruct};
	    Class[] argsClass = {int.class, 	ClassMap.get("com.lanvebex.InfInterfaces.AnyObjectHolder"),
ClassMap.get("com.lanvebex.InfInterfaces.AnyObjectHolder")};
	    Method mtd = null;
	    try {mtd = this.getClass().getMethod("_Item",argsClass);} catch(NoSuchMethodException e) {} 
	    // The same holder objects are passed on both paths, so values stored into them are visible
	    // to the caller.
	    JNIThreadDispatcher.invokeInMainThread(this,mtd,args);
	}
    }
}
