package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.DoubleHolder;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
 * JNI-backed action group. Each public method runs its native twin directly on the main thread,
 * and otherwise hands it to the main thread through reflection.
 */
public class FunctActionsGroupJNIImpl extends AnyObjectJNIImpl
	implements FunctActionsGroup
{
  /**
   * Loads the native library once, when the class initializes. A failure is rethrown as an
   * UnsatisfiedLinkError carrying the catalog message, so the class cannot be used without the
   * library.
   */
  static 
  {
    try
    {
      System.loadLibrary("CATJNIFunctSystemTypeLib"); 
    }
    catch(UnsatisfiedLinkError ex)
    {
      throw new UnsatisfiedLinkError( MsgCatalog.buildMessage( "UnsatisfiedLinkError","CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib" ) );
    }
  }

  public FunctActionsGroupJNIImpl(int ptr) 
  {
	super(ptr);
  }

  public FunctActionsGroupJNIImpl(int ptr, boolean isjavaside) 
  {
	super(ptr, isjavaside);
  }

  public String getRMIClassName()
  {
    return "com.lanvebex.CATFunctSystemItf.FunctActionsGroupRMI";
  }

  /**
   * Fixed identifier of the native class; it must stay in step with the native side.
   */
  static public String classID()
  {
  	return "59b1cc67-fb69-11d4-9ef5-00508b5fe5b2";
  }

	// Declaration of _ActionsCount method
	public native int _ActionsCount()
		throws ScriptException;
	// Implementation of ActionsCount method
	public int ActionsCount()
		throws ScriptException
	{
		// Native calls happen only on the main thread; other threads are marshalled there.
		if(JNIThreadDispatcher.isInMainThread())
		{
			return _ActionsCount();
    }
  	else
  	{
  		Object args[] = {};
  		Class<?>[] signature = {};
			Method m = null;
			try
			{
	  		// The name and signature must match the native declaration exactly. If the lookup
	  		// fails, the exception is swallowed and m stays null when it is dispatched.
	  		m = getClass().getMethod("_ActionsCount", signature);
			}
			catch(NoSuchMethodException ex) {}
			// The reflective call boxes the int result, so it is unboxed here.
			return ((Integer) JNIThreadDispatcher.invokeInMainThread(this,m,args)).intValue();
		}
	}
	// Declaration of _Retrieve method
	public native FunctionalAction _Retrieve( Object param0 )
		throws ScriptException;
	// Implementation of Retrieve method
	public FunctionalAction Retrieve( Object param0 )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			return _Retrieve( param0 );
    }
  	else
  	{
  		Object args[] = { param0 };
  		// The signature uses ClassMap.Object to match the native parameter declared as Object.
  		Class<?>[] signature = { ClassMap.Object };
			Method m = null;
			try
			{
	  		m = getClass().getMethod("_Retrieve", signature);
			}
			catch(NoSuchMethodException ex) {}
			return (FunctionalAction) JNIThreadDispatcher.invokeInMainThread(this,m,args);
		}
	}
	// Declaration of _Add method
	public native void _Add( FunctionalAction param0 )
		throws ScriptException;
	// Implementation of Add method
	public void Add( FunctionalAction param0 )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_Add( param0 );
    }
  	else
  	{
  		Object args[] = { param0 };
  		Class<?>[] signature = { ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalAction") };
			Method m = null;
			try
			{
	  		m = getClass().getMethod("_Add", signature);
			}
			catch(NoSuchMethodException ex) {}
			JNIThreadDispatcher.invokeInMainThread(this,m,args);
		}
	}
	// Declaration of _Remove method
	public native void _Remove( FunctionalAction param0 )
		throws ScriptException;
	// Implementation of Remove method
	public void Remove( FunctionalAction param0 )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_Remove( param0 );
    }
  	else
  	{
  		Object args[] = { param0 };
  		Class<?>[] signature = { ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalAction") };
			Method m = null;
			try
			{
	  		m = getClass().getMethod("_Remove", signature);
			}
			catch(NoSuchMethodException ex) {}
			JNIThreadDispatcher.invokeInMainThread(this,m,args);
		}
	}
	// Declaration of _RemovePosition method
	public native void _RemovePosition( int param0 )
		throws ScriptException;
	// Implementation of RemovePosition method
	public void RemovePosition( int param0 )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_RemovePosition( param0 );
    }
  	else
  	{
  		// The primitive is boxed for the reflective argument array, while the signature still
  		// names int.class so the lookup finds the native method.
  		Object args[] = { new Integer(param0) };
  		Class<?>[] signature = { int.class };
			Method m = null;
			try
			{
	  		m = getClass().getMethod("_RemovePosition", signature);
			}
			catch(NoSuchMethodException ex) {}
			JNIThreadDispatcher.invokeInMainThread(this,m,args);
		}
	}
	// Declaration of _GetExtremities method
	public native void _GetExtremities( DoubleHolder param0,DoubleHolder param1,DoubleHolder param2,DoubleHolder param3 )
		throws ScriptException;
	// Implementation of GetExtremities method
	public void GetExtremities( DoubleHolder param0,DoubleHolder param1,DoubleHolder param2,DoubleHolder param3 )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_GetExtremities( param0,param1,param2,param3 );
    }
  	else
  	{
  		Object args[] = { param0,param1,param2,param3 };
  		Class<?>[] signature = { ClassMap.DoubleHolder,ClassMap.DoubleHolder,ClassMap.DoubleHolder,ClassMap.DoubleHolder };
			Method m = null;
			try
			{
	  		m = getClass().getMethod("_GetExtremities", signature);
			}
			catch(NoSuchMethodException ex) {}
			JNIThreadDispatcher.invokeInMainThread(this,m,args);
		}
	}
	// Declaration of _SetExtremities method
	public native void _SetExtremities( double param0,double param1,double param2,double param3 )
		throws ScriptException;
	// Implementation of SetExtremities method
	public void SetExtremities( double param0,double param1,double param2,double param3 )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_SetExtremities( param0,param1,param2,param3 );
    }
  	else
  	{
  		// Each double is boxed for invocation; double.class keeps the lookup matching the
  		// primitive native parameters.
  		Object args[] = { new Double(param0),new Double(param1),new Double(param2),new Double(param3) };
  		Class<?>[] signature = { double.class,double.class,double.class,double.class };
			Method m = null;
			try
			{
	  		m = getClass().getMethod("_SetExtremities", signature);
			}
			catch(NoSuchMethodException ex) {}
			JNIThreadDispatcher.invokeInMainThread(this,m,args);
		}
	}
}
