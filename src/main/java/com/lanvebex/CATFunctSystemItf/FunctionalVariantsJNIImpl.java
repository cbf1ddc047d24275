/*
 * Native-backed FunctionalVariants collection. Elem, Create and Delete each call their native
 * underscore counterpart directly when JNIThreadDispatcher reports the main thread; otherwise they
 * fill argument and type arrays, look the native method up by reflection with those types, and
 * pass it with the arguments to invokeInMainThread. The native library is loaded once in the
 * static initializer, and a failed load stops class initialization with a catalog message.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class FunctionalVariantsJNIImpl extends CollectionJNIImpl implements FunctionalVariants
{
  static
  {
    try
    {
      System.loadLibrary("CATJNIFunctSystemTypeLib");
    }
    catch (UnsatisfiedLinkError ule)
    {
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib")); 
    }
  }

  public FunctionalVariantsJNIImpl(int iHandle)
  {
    super(iHandle);
  }

  public FunctionalVariantsJNIImpl(int iHandle, boolean toBeExportedByRMI)
  {
    super(iHandle,toBeExportedByRMI);
  }

  /**
   * The returned class name must match the RMI proxy's real package and name,
   * FunctionalVariantsRMI in this package.
   */
  public String getRMIClassName()
  {
    return "com.lanvebex.CATFunctSystemItf.FunctionalVariantsRMI";
  }

  public static String  classID()
  {
    return "c09b232d-e912-11d3-9ee1-00508b5fe517";
  }

  public native FunctionalVariant      _Elem(Object iElemName) 
                                                 throws ScriptException;

  public FunctionalVariant            Elem(Object iElemName) 
                                                 throws ScriptException
  {
    boolean    inMainThread = JNIThreadDispatcher.isInMainThread();
    Object     returnValue;
    if ( inMainThread )
    {
      returnValue = _Elem(iElemName);
    } 
    else 
    {
      Object[]   inArgs     = new Object[1];
      Class[]    _inTypes   = new Class[1];

      inArgs[0] = (iElemName);
      // The type token is ClassMap.Object, not the runtime class of iElemName, so getMethod finds
      // _Elem(Object) whatever key is passed, a null key included.
      _inTypes[0] = ClassMap.Object;

      Method   _Method = null;
      try
      {
        _Method = getClass().getMethod("_Elem", _inTypes);
      } 
      catch (NoSuchMethodException nsme) { }
      
      returnValue = JNIThreadDispatcher.invokeInMainThread(this, _Method, inArgs);
    }
    // The cast lets a null result from the native side through to the caller as null.
    return (FunctionalVariant) (returnValue);
  }

  public native FunctionalVariant      _Create(String iName) 
                                                 throws ScriptException;

  public FunctionalVariant            Create(String iName) 
                                                 throws ScriptException
  {
    boolean    inMainThread = JNIThreadDispatcher.isInMainThread();
    Object     returnValue;
    if ( inMainThread )
    {
      returnValue = _Create(iName);
    } 
    else 
    {
      Object[]   inArgs     = new Object[1];
      Class[]    _inTypes   = new Class[1];

      inArgs[0] = (iName);
      // ClassMap.String supplies the parameter type, so the lookup of _Create(String) does not
      // depend on iName being non-null.
      _inTypes[0] = ClassMap.String;

      Method   _Method = null;
      try
      {
        _Method = getClass().getMethod("_Create", _inTypes);
      } 
      catch (NoSuchMethodException nsme) { }
      
      returnValue = JNIThreadDispatcher.invokeInMainThread(this, _Method, inArgs);
    }
    return (FunctionalVariant) (returnValue);
  }

  public native void                   _Delete(FunctionalVariant iVariant) 
                                                 throws ScriptException;

  public void                        Delete(FunctionalVariant iVariant) 
                                                 throws ScriptException
  {
    boolean    inMainThread = JNIThreadDispatcher.isInMainThread();
    Object     returnValue;
    if ( inMainThread )
    {
      _Delete(iVariant);
    } 
    else 
    {
      Object[]   inArgs     = new Object[1];
      Class[]    _inTypes   = new Class[1];

      inArgs[0] = (iVariant);
      // The type is resolved by class name through ClassMap.get and must be the FunctionalVariant
      // interface for getMethod to match _Delete(FunctionalVariant).
      _inTypes[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalVariant");

      Method   _Method = null;
      try
      {
        _Method = getClass().getMethod("_Delete", _inTypes);
      } 
      catch (NoSuchMethodException nsme) { }
      
      // The variant is handed to native code on the main thread, and nothing is returned to the
      // caller.
      returnValue = JNIThreadDispatcher.invokeInMainThread(this, _Method, inArgs);
    }
  }

}
