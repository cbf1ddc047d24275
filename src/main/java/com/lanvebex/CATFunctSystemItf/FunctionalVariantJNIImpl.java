/*
 * Native-backed FunctionalVariant: OriginalDescription calls the native _OriginalDescription
 * directly when already on the main thread, and from any other thread looks that method up by
 * reflection and passes it to JNIThreadDispatcher.invokeInMainThread. The native library is loaded
 * in the static initializer, before any instance exists.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

public class FunctionalVariantJNIImpl extends com.lanvebex.CATFunctSystemItf.FunctionalDescriptionJNIImpl implements FunctionalVariant
{
  static
  {
    try
    {
      System.loadLibrary("CATJNIFunctSystemTypeLib");
    }
    catch (UnsatisfiedLinkError ule)
    {
      // Rethrowing the error from the static initializer makes class initialization fail, so later
      // uses of the class get NoClassDefFoundError.
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib")); 
    }
  }

  public FunctionalVariantJNIImpl(int iHandle)
  {
    super(iHandle);
  }

  public FunctionalVariantJNIImpl(int iHandle, boolean toBeExportedByRMI)
  {
    super(iHandle,toBeExportedByRMI);
  }

  public String getRMIClassName()
  {
    return "com.lanvebex.CATFunctSystemItf.FunctionalVariantRMI";
  }

  public static String  classID()
  {
    return "c09b2326-e912-11d3-9ee1-00508b5fe517";
  }

  public native FunctionalDescription  _OriginalDescription() 
                                                 throws ScriptException;

  public FunctionalDescription       OriginalDescription() 
                                                 throws ScriptException
  {
    boolean    inMainThread = JNIThreadDispatcher.isInMainThread();
    Object     returnValue;
    if ( inMainThread )
    {
      returnValue = _OriginalDescription();
    } 
    else 
    {
      Object[]   inArgs     = new Object[0];
      Class[]    _inTypes   = new Class[0];

      Method   _Method = null;
      try
      {
        // getMethod needs the public native method's exact name and parameter types, here none.
        _Method = getClass().getMethod("_OriginalDescription", _inTypes);
      } 
      catch (NoSuchMethodException nsme) { }
      
      returnValue = JNIThreadDispatcher.invokeInMainThread(this, _Method, inArgs);
    }
    return (FunctionalDescription) (returnValue);
  }

}
