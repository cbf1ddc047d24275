/*
 * AnalysisExport backed by native code, whose work is done by the native _Export method. Export
 * calls _Export directly when the caller is already on the main thread. Otherwise it finds _Export
 * by reflection and hands it to JNIThreadDispatcher.invokeInMainThread, so native work runs on the
 * main thread. getRMIClassName returns the name of the RMI proxy class for this type, and classID
 * returns a fixed identifier string.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisExportJNIImpl extends AnyObjectJNIImpl
  implements AnalysisExport
{
  /**
   * The native library loads when the class is initialized, so a missing library fails on first
   * use of the class. The UnsatisfiedLinkError is rethrown with a message built from the catalog
   * instead of the original text.
   */
  static
  {
    try
    {
      System.loadLibrary("CATJNIAnalysisTypLib");
    }
    catch (UnsatisfiedLinkError e) {
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
    }
  }

  public AnalysisExportJNIImpl(int aCATBaseUnknown)
  {
    super(aCATBaseUnknown);
  }

  public AnalysisExportJNIImpl(int aCATBaseUnknown, boolean toBeExportedByRMI)
  {
    super(aCATBaseUnknown, toBeExportedByRMI);
  }

  public String getRMIClassName()
  {
    return "com.lanvebex.CATAnalysisInterfaces.AnalysisExportRMI";
  }

  public static String classID() {
    return "721f74ce-dd20-4d0b-b6b6-01cad756ee18";
  }

  public native void _Export(String Filename, String Extension, Object[] ExportReqs, AnalysisManager iAnalysisManager)
    throws ScriptException;

  public void Export(String Filename, String Extension, Object[] ExportReqs, AnalysisManager iAnalysisManager)
    throws ScriptException
  {
    // The direct path returns immediately so the call is not dispatched a second time.
    if (JNIThreadDispatcher.isInMainThread()) {
      _Export(Filename, Extension, ExportReqs, iAnalysisManager);
      return;
    }

    Object[] inParams = { Filename, Extension, ExportReqs, iAnalysisManager };

    // getMethod finds _Export only if these classes match its parameter list exactly, in order.
    Class[] inCat = { ClassMap.String, ClassMap.String, ClassMap.ObjectArray, ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisManager") };
    Method meth = null;
    try { meth = getClass().getMethod("_Export", inCat); } catch (NoSuchMethodException nsme) {
    }
    JNIThreadDispatcher.invokeInMainThread(this, meth, inParams);
  }
}
