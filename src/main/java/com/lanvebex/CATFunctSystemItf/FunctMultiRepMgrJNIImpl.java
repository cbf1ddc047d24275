/*
 * Binds the multi-representation manager calls to native code. Each public method calls its native
 * twin directly when the current thread is the main one. Otherwise it packs its arguments into an
 * Object array, looks up the native twin by reflection and hands both to
 * JNIThreadDispatcher.invokeInMainThread. The static block must load the native library before any
 * native method can run. Results come back from the dispatcher as Object and are unboxed here, so
 * the reflected name and parameter classes must match the native declarations exactly.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

/**
 *  JNI Native Implementation for com.lanvebex.CATFunctSystemItf.FunctMultiRepMgr.
 *  Calls made outside the main thread are forwarded to the main thread.
 */
public class FunctMultiRepMgrJNIImpl
  extends FunctionalFacetJNIImpl
  implements FunctMultiRepMgr
{
  /**
   * Runs once when the class is initialised, so the library is present before either constructor
   * or any native call; a load failure is rethrown as a new UnsatisfiedLinkError whose text comes
   * from MsgCatalog, without the caught error attached.
   */
  static
  {
    try {
      System.loadLibrary("CATJNIFunctSystemTypeLib");
    }  catch  (UnsatisfiedLinkError e) {
      throw (new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib")));
    }
  }

  /**
   *  Constructor.
   *  @param JNIBridgeItf the native implementation handle.
   */
  public FunctMultiRepMgrJNIImpl(int JNIBridgeItf) {
    super(JNIBridgeItf);
  }
  
  /**
   *  Constructor.
   *  @param JNIBridgeItf the native implementation handle.
   */
  public FunctMultiRepMgrJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI) {
    super(JNIBridgeItf, toBeExportedByRMI);
  }

  /**
   *   Gets the name of the matching RMI class.
   */
  public String getRMIClassName() {
    return "com.lanvebex.CATFunctSystemItf.FunctMultiRepMgrRMI";
  }

  /**
   *   Gets the class ID of this component.
   */
  static public String classID() {
    return "9e969172-a4e3-11d4-9ef0-00508b5fe5b2";
  }

  public native int _CurrentAssoc() throws ScriptException;

  /**
   * The getter and setter share the native name _CurrentAssoc, so the empty class array is what
   * makes getMethod pick the no-argument overload and not the one taking an int.
   */
  public int CurrentAssoc() 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		return _CurrentAssoc();
  	else
  	{
  		Object []Args = new Object[0];
  		Class []  ClassArgs = {  };
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_CurrentAssoc", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		// The dispatcher hands back the native int as an Object, which is cast to Integer and
  		// unboxed here.
  		return ((Integer)JNIThreadDispatcher.invokeInMainThread(this,meth,Args)).intValue();
  	}
  }

  public native void _CurrentAssoc(int iAssoc) throws ScriptException;

  public void CurrentAssoc(int iAssoc) 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		_CurrentAssoc(iAssoc);
  	else
  	{
  		Object []Args = new Object[1];
  		// The value travels boxed in Args, but the class array below uses int.class, so reflection
  		// matches _CurrentAssoc(int); Integer.class would not match that primitive parameter.
  		Args[0] =new Integer(iAssoc);
  		Class []  ClassArgs = { 	int.class };
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_CurrentAssoc", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		JNIThreadDispatcher.invokeInMainThread(this,meth,Args);
  	}
  }

  public native FunctAssociations _Associations() throws ScriptException;

  public FunctAssociations Associations() 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		return _Associations();
  	else
  	{
  		Object []Args = new Object[0];
  		Class []  ClassArgs = {  };
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_Associations", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		return (FunctAssociations)JNIThreadDispatcher.invokeInMainThread(this,meth,Args);
  	}
  }
}
