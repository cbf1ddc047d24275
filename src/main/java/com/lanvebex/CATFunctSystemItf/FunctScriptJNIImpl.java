/*
 * Reads and writes a script object's text through native code. ScriptText() and ScriptText(String)
 * call their native twins directly on the main thread. On other threads they look up the twin by
 * reflection and pass it, with the packed arguments, to JNIThreadDispatcher.invokeInMainThread.
 * The two overloads share one native name, so the parameter class array is what selects between
 * them. The static block loads the native library when the class is initialised.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
 *  JNI Native Implementation for com.lanvebex.CATFunctSystemItf.FunctScript.
 *  Calls made outside the main thread are forwarded to the main thread.
 */
public class FunctScriptJNIImpl
  extends AnyObjectJNIImpl
  implements FunctScript
{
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
  public FunctScriptJNIImpl(int JNIBridgeItf) {
    super(JNIBridgeItf);
  }
  
  /**
   *  Constructor.
   *  @param JNIBridgeItf the native implementation handle.
   */
  public FunctScriptJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI) {
    super(JNIBridgeItf, toBeExportedByRMI);
  }

  /**
   *   Gets the name of the matching RMI class.
   */
  public String getRMIClassName() {
    return "com.lanvebex.CATFunctSystemItf.FunctScriptRMI";
  }

  /**
   *   Gets the class ID of this component.
   */
  static public String classID() {
    return "0670b255-a907-11d4-9ef0-00508b5fe5b2";
  }

  public native String _ScriptText()
   throws ScriptException;

  public String ScriptText() 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		return _ScriptText();
  	else
  	{
  		Object []Args = new Object[0];
  		// An empty class array selects the no-argument _ScriptText, which is the getter.
  		Class []  ClassArgs = {  };
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_ScriptText", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		// The dispatcher result is cast to String; a null result stays null through the cast.
  		return (String)JNIThreadDispatcher.invokeInMainThread(this,meth,Args);
  	}
  }

  public native void _ScriptText(String oTextScript)
   throws ScriptException;

  public void ScriptText(String oTextScript) 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		_ScriptText(oTextScript);
  	else
  	{
  		Object []Args = new Object[1];
  		Args[0] =oTextScript;
  		// A one-entry class array built from ClassMap.String picks the one-argument overload of
  		// _ScriptText rather than the no-argument getter.
  		Class []  ClassArgs = { 	ClassMap.String};
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_ScriptText", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		JNIThreadDispatcher.invokeInMainThread(this,meth,Args);
  	}
  }

}
