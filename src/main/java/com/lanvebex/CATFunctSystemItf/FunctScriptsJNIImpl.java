/*
 * Gives native access to a collection of script objects. Elem fetches one by an index of any type,
 * Create makes one from a name, and Delete removes a given one. Each public method calls its
 * native twin directly on the main thread. Otherwise it packs its single argument, resolves the
 * twin through reflection and hands it to JNIThreadDispatcher.invokeInMainThread, casting the
 * result back to FunctScript where there is one. The static block loads the native library when
 * the class is initialised.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
 *  JNI Native Implementation for com.lanvebex.CATFunctSystemItf.FunctScripts.
 *  Calls made outside the main thread are forwarded to the main thread.
 */
public class FunctScriptsJNIImpl
  extends CollectionJNIImpl
  implements FunctScripts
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
  public FunctScriptsJNIImpl(int JNIBridgeItf) {
    super(JNIBridgeItf);
  }
  
  /**
   *  Constructor.
   *  @param JNIBridgeItf the native implementation handle.
   */
  public FunctScriptsJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI) {
    super(JNIBridgeItf, toBeExportedByRMI);
  }

  /**
   *   Gets the name of the matching RMI class.
   */
  public String getRMIClassName() {
    return "com.lanvebex.CATFunctSystemItf.FunctScriptsRMI";
  }

  /**
   *   Gets the class ID of this component.
   */
  static public String classID() {
    return "0670b257-a907-11d4-9ef0-00508b5fe5b2";
  }

  public native FunctScript _Elem(Object iIndice)
   throws ScriptException;

  public FunctScript Elem(Object iIndice) 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		return _Elem(iIndice);
  	else
  	{
  		Object []Args = new Object[1];
  		// Args holds the index unchanged, and the class array uses ClassMap.Object, so reflection
  		// matches _Elem(Object) whatever the index's runtime type.
  		Args[0] =iIndice;
  		Class []  ClassArgs = { 	ClassMap.Object};
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_Elem", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		return (FunctScript)JNIThreadDispatcher.invokeInMainThread(this,meth,Args);
  	}
  }

  public native FunctScript _Create(String iNom)
   throws ScriptException;

  public FunctScript Create(String iNom) 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		return _Create(iNom);
  	else
  	{
  		Object []Args = new Object[1];
  		Args[0] =iNom;
  		Class []  ClassArgs = { 	ClassMap.String};
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_Create", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		// The created script comes back from the dispatcher as an Object and is cast to
  		// FunctScript.
  		return (FunctScript)JNIThreadDispatcher.invokeInMainThread(this,meth,Args);
  	}
  }

  public native void _Delete(FunctScript iScript)
   throws ScriptException;

  public void Delete(FunctScript iScript) 
  	throws ScriptException
  {
  	if (JNIThreadDispatcher.isInMainThread())
  		_Delete(iScript);
  	else
  	{
  		Object []Args = new Object[1];
  		Args[0] =iScript;
  		// The parameter class is looked up by the interface's full name through ClassMap.get; it
  		// must resolve to the exact FunctScript type in _Delete's declaration for getMethod to
  		// find the method.
  		Class []  ClassArgs = { 	ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctScript")};
		Method meth = null;
		try
		{
			meth = getClass().getMethod("_Delete", ClassArgs);
		}
		catch( NoSuchMethodException e )
		{}
  		JNIThreadDispatcher.invokeInMainThread(this,meth,Args);
  	}
  }

}
