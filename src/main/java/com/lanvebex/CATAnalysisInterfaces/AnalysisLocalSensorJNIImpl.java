/*
 * Binds the local-sensor interface to native code through JNI, so its XML name can be read and
 * written. Each public XMLName call runs the matching native _XMLName directly when the caller is
 * already on the main thread. On any other thread it looks that native up by reflection and hands
 * it, with its arguments, to JNIThreadDispatcher so the native runs on the main thread. The static
 * block loads the native library before any native method can be called.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisLocalSensorJNIImpl extends AnalysisSensorJNIImpl implements AnalysisLocalSensor
{
  /**
   * A failed load is rethrown as a new UnsatisfiedLinkError whose text the message catalog builds,
   * so class initialisation fails and the class cannot be used.
   */
  static
  {
    try
    {
      System.loadLibrary("CATJNIAnalysisTypLib");
    }
    catch (UnsatisfiedLinkError e)
    {
      throw new UnsatisfiedLinkError(
        MsgCatalog.buildMessage(
          "UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
    }
  }

  // ---------------- Constructors --------------------------------------------------------
  public AnalysisLocalSensorJNIImpl(int handle)
  {
    super(handle);
  }

  public AnalysisLocalSensorJNIImpl(int handle, boolean toBeExportedByRMI)
  {
    super(handle, toBeExportedByRMI);
  }

  // ---------------- Abstract methods --------------------------------------------------------
  //=================================
  public String getRMIClassName()
  {
    return "com.lanvebex.CATAnalysisInterfaces.AnalysisLocalSensorRMI";
  }

  //=================================
  public static String classID()
  {
    return "29683666-f570-43cf-90e3-405b2a4a3ec4";
  }

  // ---------------- Dispatch interface -------------------------------------------------------
  //=================================
  public native String _XMLName() throws ScriptException;

  public String XMLName() throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
      return _XMLName();
    Object[] args = {};
    Class[] argsClass = {};
    Method method = null;
    try
    {
      // The empty class array selects the no-argument getter overload of _XMLName rather than the
      // String setter.
      method = getClass().getMethod("_XMLName", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    return (String)JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native void _XMLName(String i__namePropagation) throws ScriptException;

  public void XMLName(String i__namePropagation) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      _XMLName(i__namePropagation);
      return;
    }
    Object[] args = {i__namePropagation};
    Class[] argsClass = {ClassMap.String};
    Method method = null;
    try
    {
      // The single String class from ClassMap picks the setter overload, so argsClass must list
      // the native's parameter types in order.
      method = getClass().getMethod("_XMLName", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

}
