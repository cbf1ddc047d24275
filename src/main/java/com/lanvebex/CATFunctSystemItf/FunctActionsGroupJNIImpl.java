/*
 * Implements FunctActionsGroup over a native object identified by an int handle, and loads its JNI
 * library once when the class initializes. Each public method first checks whether it runs on the
 * dispatcher's main thread. If it does, the method calls the matching native underscore method
 * directly. Otherwise it looks that native method up by reflection, packs the arguments into an
 * Object array, and hands both to JNIThreadDispatcher.invokeInMainThread, then casts or unboxes
 * the result. getRMIClassName names the remote proxy class for this type.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.DoubleHolder;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class FunctActionsGroupJNIImpl extends AnyObjectJNIImpl
	implements FunctActionsGroup
{
  static 
  {
    try
    {
      // If loading fails, the error is rethrown with a message built by MsgCatalog, so class
      // initialization fails; every native method below needs this library.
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

  /**
   * Forwards the export flag unchanged to AnyObjectJNIImpl.
   */
  public FunctActionsGroupJNIImpl(int ptr, boolean toBeExportedByRMI) 
  {
	super(ptr, toBeExportedByRMI);
  }

  /**
   * Fully qualified name of FunctActionsGroupRMI; it must match that class's package and name.
   */
  public String getRMIClassName()
  {
    return "com.lanvebex.CATFunctSystemItf.FunctActionsGroupRMI";
  }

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
		// Native calls are made directly only on the main thread; calls from any other thread are
		// routed through the dispatcher.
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
	  		// The lookup is by reflection, so this name and the empty signature must match the
	  		// native _ActionsCount declaration exactly.
	  		m = getClass().getMethod("_ActionsCount", signature);
			}
			catch(NoSuchMethodException ex) {}
			// The dispatcher returns the count boxed, so it is cast to Integer and then unboxed.
			return ((Integer) JNIThreadDispatcher.invokeInMainThread(this,m,args)).intValue();
		}
	}
	// Declaration of _Retrieve method
	public native FunctionalAction _Retrieve( Object IVar )
		throws ScriptException;
	// Implementation of Retrieve method
	public FunctionalAction Retrieve( Object IVar )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			return _Retrieve( IVar );
    }
  	else
  	{
  		Object args[] = { IVar };
  		// ClassMap.Object is the parameter type, so the lookup matches _Retrieve(Object).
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
	public native void _Add( FunctionalAction iFunctAction )
		throws ScriptException;
	// Implementation of Add method
	public void Add( FunctionalAction iFunctAction )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_Add( iFunctAction );
    }
  	else
  	{
  		Object args[] = { iFunctAction };
  		// The parameter type is resolved by name through ClassMap and must be the FunctionalAction
  		// interface for getMethod to find _Add.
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
	public native void _Remove( FunctionalAction iFunctAction )
		throws ScriptException;
	// Implementation of Remove method
	public void Remove( FunctionalAction iFunctAction )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_Remove( iFunctAction );
    }
  	else
  	{
  		Object args[] = { iFunctAction };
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
	public native void _RemovePosition( int iFrom )
		throws ScriptException;
	// Implementation of RemovePosition method
	public void RemovePosition( int iFrom )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_RemovePosition( iFrom );
    }
  	else
  	{
  		// The int is boxed for the Object array, while the signature keeps int.class to match the
  		// primitive parameter of _RemovePosition.
  		Object args[] = { new Integer(iFrom) };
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
	public native void _GetExtremities( DoubleHolder ioX1,DoubleHolder ioY1,DoubleHolder ioX2,DoubleHolder ioY2 )
		throws ScriptException;
	// Implementation of GetExtremities method
	public void GetExtremities( DoubleHolder ioX1,DoubleHolder ioY1,DoubleHolder ioX2,DoubleHolder ioY2 )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_GetExtremities( ioX1,ioY1,ioX2,ioY2 );
    }
  	else
  	{
  		// The holder objects themselves are passed, not their values, so the caller's holders
  		// reach the native method.
  		Object args[] = { ioX1,ioY1,ioX2,ioY2 };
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
	public native void _SetExtremities( double iX1,double iY1,double iX2,double iY2 )
		throws ScriptException;
	// Implementation of SetExtremities method
	public void SetExtremities( double iX1,double iY1,double iX2,double iY2 )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_SetExtremities( iX1,iY1,iX2,iY2 );
    }
  	else
  	{
  		// The values are boxed for the argument array, while double.class in the signature matches
  		// the primitive parameters.
  		Object args[] = { new Double(iX1),new Double(iY1),new Double(iX2),new Double(iY2) };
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
