/*
 * Binds Application to native code. Loading the class loads the native library first. InputBox
 * calls native _InputBox directly when already on the main thread. From any other thread, it looks
 * up _InputBox by reflection and hands it to JNIThreadDispatcher to run on the main thread.
 */
package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class ApplicationJNIImpl extends AnyObjectJNIImpl implements com.lanvebex.InfInterfaces.Application
{
    /**
     * If the library cannot be loaded, the error is rethrown with a catalog message, so the class
     * fails to initialize.
     */
    static
    { 
	try
	{
		System.loadLibrary("CATJNIInfTypeLib");
	}
	catch(UnsatisfiedLinkError ule)
	{
		throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError",
		"CATJNIInfTypeLib",
		"CATJNIInfTypeLib"));
	} 
    }
    public ApplicationJNIImpl(int dispatchHandleIn){ super(dispatchHandleIn); }
    public ApplicationJNIImpl(int dispatchHandleIn, boolean toBeExportedByRMI){ super(dispatchHandleIn, toBeExportedByRMI); }
    public String getRMIClassName(){ return "com.lanvebex.InfInterfaces.ApplicationRMI"; }

    /**
     * Public so that getMethod, which only finds public methods, can locate it.
     */
    public native String _InputBox(String iPrompt, String iTitle, String iDefault, short iXPos, short iYPos, String iHelpFile, int iHelpContext) throws ScriptException;
    public String InputBox(String iPrompt, String iTitle, String iDefault, short iXPos, short iYPos, String iHelpFile, int iHelpContext) throws ScriptException
    {	if (JNIThreadDispatcher.isInMainThread())
	{
	    return _InputBox(iPrompt, iTitle, iDefault, iXPos, iYPos, iHelpFile, iHelpContext);
	}
	else
	{
	    // Reflection takes only objects, so the short and int arguments are boxed in signature
	    // order.
	    Object[] args = {iPrompt, iTitle, iDefault, new Short(iXPos), new Short(iYPos), iHelpFile, new Integer(iHelpContext)};
	    // Short.TYPE and Integer.TYPE stand for the primitive types, so the lookup matches the
	    // short and int parameters of _InputBox.
	    Class[] params = {ClassMap.String, ClassMap.String, ClassMap.String, Short.TYPE, Short.TYPE, ClassMap.String, Integer.TYPE};
	    Method method = null;
	    try
	    {
	    	method = this.getClass().getMethod("_InputBox",params);
	    }
	    catch (NoSuchMethodException e) {}
	    return (String) JNIThreadDispatcher.invokeInMainThread(this, method, args);
	}
    }

}
