/*
 * Gives Java callers the collection of functional actions through native methods, under the same
 * main-thread rule as FunctionalActionJNIImpl. Each public wrapper calls its underscore native
 * directly when already on the main thread. Otherwise it finds that native by reflection and has
 * JNIThreadDispatcher.invokeInMainThread run it, casting the Object result back. The class extends
 * CollectionJNIImpl rather than the functional-element base, and it loads the same native library
 * when initialized.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class FunctionalActionsJNIImpl extends CollectionJNIImpl
                                      implements com.lanvebex.CATFunctSystemItf.FunctionalActions

{
  static
  {
    try
    {
      // The JVM ignores this call if FunctionalActionJNIImpl already loaded the library in the
      // same class loader.
      System.loadLibrary("CATJNIFunctSystemTypeLib");
    }
    catch (UnsatisfiedLinkError e)
    {
      // Escapes the static initializer, so the class fails to initialize, and later uses raise
      // NoClassDefFoundError.
      throw new UnsatisfiedLinkError( MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib"));
    }
  }

  public FunctionalActionsJNIImpl(int JNIBridgeItf)
  {
    super(JNIBridgeItf);
  }

  public FunctionalActionsJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
  {
    super(JNIBridgeItf, toBeExportedByRMI);
  }

  public String  getRMIClassName()
  { 
	// Names FunctionalActionsRMI, the remote counterpart in this document.
	return "com.lanvebex.CATFunctSystemItf.FunctionalActionsRMI";
  }

  public static String   classID()
  { 
	return "564db301-4e67-11d3-b2c8-0008c725be57";
  }


  // Native methods, called directly on the main thread or dispatched to it

  public native FunctionalAction   _Elem(Object IndexOrName)
                                throws ScriptException;

 
  public FunctionalAction         Elem(Object IndexOrName)
                                throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      return _Elem(IndexOrName);
    }
    else
    {
      Object[] args = new Object[1];
      args[0] = IndexOrName;
      Class[] args_clas= new Class[1];
      // ClassMap.Object must be Object.class to match _Elem(Object). The argument is passed on
      // unconverted, whatever its runtime type.
      args_clas[0] = ClassMap.Object;
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_Elem", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (FunctionalAction)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

  public native FunctionalAction    _Create(String name, FunctionalPosition from, FunctionalPosition to)
                                throws ScriptException;
 
  public FunctionalAction         Create(String name, FunctionalPosition from, FunctionalPosition to)
                                throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      return _Create(name, from, to);
    }
    else
    {
      // The three arguments go in declaration order. Both positions share the FunctionalPosition
      // Class, so only their order separates from and to, and it must match _Create(String,
      // FunctionalPosition, FunctionalPosition).
      Object[] args = new Object[3];
      args[0] = name;
      args[1] = from;
      args[2] = to;
      Class[] args_clas= new Class[3];
      args_clas[0] = ClassMap.String;
      args_clas[1] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalPosition"); 
      args_clas[2] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalPosition");
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_Create", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (FunctionalAction)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

  public native void   _Delete(FunctionalAction action)
                                throws ScriptException;
 
  public void         Delete(FunctionalAction action)
                                throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      _Delete(action);
    }
    else
    {
      Object[] args = new Object[1];
      args[0] = action;
      Class[] args_clas= new Class[1];
      // The parameter type is looked up under the FunctionalAction interface name, which is the
      // type _Delete declares.
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalAction");
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_Delete", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

}
