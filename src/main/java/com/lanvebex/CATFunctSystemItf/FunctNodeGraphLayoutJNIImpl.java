/*
 * Connects graph-layout size reads and updates to native code. Height, Width and SetHeightAndWidth
 * each check whether the caller is on the main thread. If so, they call the matching native
 * method; otherwise they box the doubles, find the native method by name and parameter classes
 * through reflection, and pass it with the boxed arguments to
 * JNIThreadDispatcher.invokeInMainThread. The native library is loaded in a static block when the
 * class is initialised, before any of these calls can run.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

/**
 *  JNI Native Implementation for com.lanvebex.CATFunctSystemItf.FunctNodeGraphLayout.
 *  Calls made outside the main thread are forwarded to the main thread.
 */
public class FunctNodeGraphLayoutJNIImpl
  extends FunctionalFacetJNIImpl
  implements FunctNodeGraphLayout
{
  /**
   * Loads the native library once on class initialisation; a failure is rethrown as an
   * UnsatisfiedLinkError with a message built by MsgCatalog.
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
  public FunctNodeGraphLayoutJNIImpl(int JNIBridgeItf) {
    super(JNIBridgeItf);
  }
  
  /**
   *  Constructor.
   *  @param JNIBridgeItf the native implementation handle.
   */
  public FunctNodeGraphLayoutJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI) {
    super(JNIBridgeItf, toBeExportedByRMI);
  }

  /**
   *   Gets the name of the matching RMI class.
   */
  public String getRMIClassName() {
    return "com.lanvebex.CATFunctSystemItf.FunctNodeGraphLayoutRMI";
  }

  /**
   *   Gets the class ID of this component.
   */
  static public String classID() {
    return "6c6e8e90-3eb1-4172-ad52-36f1e4fdef19";
  }

  public native double _Height()
   throws ScriptException;

  public double Height() 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		return _Height();
  	else
  	{
  		Object []Args = new Object[0];
  		Class []  ClassArgs = {  };
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_Height", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		// The dispatcher result is an Object; it is cast to Double and unboxed to give the
  		// primitive height.
  		return ((Double)JNIThreadDispatcher.invokeInMainThread(this,meth,Args)).doubleValue();
  	}
  }

  public native double _Width()
   throws ScriptException;

  public double Width() 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		return _Width();
  	else
  	{
  		Object []Args = new Object[0];
  		Class []  ClassArgs = {  };
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_Width", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		return ((Double)JNIThreadDispatcher.invokeInMainThread(this,meth,Args)).doubleValue();
  	}
  }

  public native void _SetHeightAndWidth(double iInitHeight, double iInitWidth)
   throws ScriptException;

  public void SetHeightAndWidth(double iInitHeight, double iInitWidth) 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		_SetHeightAndWidth(iInitHeight, iInitWidth);
  	else
  	{
  		// Argument order matters: height goes in slot 0 and width in slot 1, matching the
  		// parameter order of _SetHeightAndWidth; for example 120.0 and 80.0 arrive as Args {120.0,
  		// 80.0}.
  		Object []Args = new Object[2];
  		Args[0] =new Double(iInitHeight);
  		Args[1] =new Double(iInitWidth);
  		// Both entries must be double.class so getMethod matches the primitive signature (double,
  		// double); Double.class would not find it.
  		Class []  ClassArgs = { 	double.class,
				double.class };
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_SetHeightAndWidth", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		JNIThreadDispatcher.invokeInMainThread(this,meth,Args);
  	}
  }

}
