/*
 * Implements the FunctActionsGroups collection over a native object identified by an int handle.
 * It loads the same native library as the single-group JNI class and uses the same dispatch. On
 * the main thread it calls the native methods directly. On other threads it looks them up by
 * reflection and calls JNIThreadDispatcher.invokeInMainThread. It names FunctActionsGroupsRMI as
 * its remote proxy.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class FunctActionsGroupsJNIImpl extends CollectionJNIImpl
	implements FunctActionsGroups
{
  static 
  {
    try
    {
      // If loading fails, the error is rethrown with a catalog-built message, so initialization of
      // this class fails.
      System.loadLibrary("CATJNIFunctSystemTypeLib"); 
    }
    catch(UnsatisfiedLinkError ex)
    {
      throw new UnsatisfiedLinkError( MsgCatalog.buildMessage( "UnsatisfiedLinkError","CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib" ) );
    }
  }

  public FunctActionsGroupsJNIImpl(int ptr) 
  {
	super(ptr);
  }

  public FunctActionsGroupsJNIImpl(int ptr, boolean toBeExportedByRMI) 
  {
	super(ptr, toBeExportedByRMI);
  }

  public String getRMIClassName()
  {
    return "com.lanvebex.CATFunctSystemItf.FunctActionsGroupsRMI";
  }

  static public String classID()
  {
  	return "59b1cc63-fb69-11d4-9ef5-00508b5fe5b2";
  }

	// Declaration of _Elem method
	public native FunctActionsGroup _Elem( Object IVarOrIndex )
		throws ScriptException;
	// Implementation of Elem method
	public FunctActionsGroup Elem( Object IVarOrIndex )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			return _Elem( IVarOrIndex );
    }
  	else
  	{
  		Object args[] = { IVarOrIndex };
  		// Elem accepts an index or a name, so the parameter type is Object in both this signature
  		// and the native declaration.
  		Class<?>[] signature = { ClassMap.Object };
			Method m = null;
			try
			{
	  		m = getClass().getMethod("_Elem", signature);
			}
			catch(NoSuchMethodException ex) {}
			return (FunctActionsGroup) JNIThreadDispatcher.invokeInMainThread(this,m,args);
		}
	}
	// Declaration of _Create method
	public native FunctActionsGroup _Create( String iName,double iX1,double iY1,double iX2,double iY2 )
		throws ScriptException;
	// Implementation of Create method
	public FunctActionsGroup Create( String iName,double iX1,double iY1,double iX2,double iY2 )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			return _Create( iName,iX1,iY1,iX2,iY2 );
    }
  	else
  	{
  		// Coordinates are boxed as Double for the argument array, while the signature keeps
  		// double.class so the lookup matches the primitive parameters of _Create.
  		Object args[] = { iName,new Double(iX1),new Double(iY1),new Double(iX2),new Double(iY2) };
  		Class<?>[] signature = { ClassMap.String,double.class,double.class,double.class,double.class };
			Method m = null;
			try
			{
	  		m = getClass().getMethod("_Create", signature);
			}
			catch(NoSuchMethodException ex) {}
			// The dispatcher result is cast to FunctActionsGroup; any other runtime type raises
			// ClassCastException here.
			return (FunctActionsGroup) JNIThreadDispatcher.invokeInMainThread(this,m,args);
		}
	}
	// Declaration of _Delete method
	public native void _Delete( FunctActionsGroup iActionsGroup )
		throws ScriptException;
	// Implementation of Delete method
	public void Delete( FunctActionsGroup iActionsGroup )
		throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			_Delete( iActionsGroup );
    }
  	else
  	{
  		Object args[] = { iActionsGroup };
  		// Resolved by name through ClassMap; it must be the FunctActionsGroup interface for
  		// getMethod to find _Delete.
  		Class<?>[] signature = { ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctActionsGroup") };
			Method m = null;
			try
			{
	  		m = getClass().getMethod("_Delete", signature);
			}
			catch(NoSuchMethodException ex) {}
			JNIThreadDispatcher.invokeInMainThread(this,m,args);
		}
	}
}
