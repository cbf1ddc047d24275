/*
 * Binds the mesh-element interface to native code through JNI but adds no operations of its own.
 * It loads the native library when the class is initialised, passes the handle to
 * AnyObjectJNIImpl, names AnalysisMeshElementRMI as its remote counterpart and exposes a fixed
 * class identifier.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.MsgCatalog;

public class AnalysisMeshElementJNIImpl extends AnyObjectJNIImpl implements AnalysisMeshElement
{
  static
  {
    // A missing library surfaces as a new UnsatisfiedLinkError carrying a catalog-built message.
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
  public AnalysisMeshElementJNIImpl(int handle)
  {
    super(handle);
  }

  public AnalysisMeshElementJNIImpl(int handle, boolean toBeExportedByRMI)
  {
    super(handle, toBeExportedByRMI);
  }

  // ---------------- Abstract methods --------------------------------------------------------
  //=================================
  public String getRMIClassName()
  {
    return "com.lanvebex.CATAnalysisInterfaces.AnalysisMeshElementRMI";
  }

  //=================================
  public static String classID()
  {
    return "54380ee3-f522-4e22-adbd-a3e2697d5c7f";
  }

}
