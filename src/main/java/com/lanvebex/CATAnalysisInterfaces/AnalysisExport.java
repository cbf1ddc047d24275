/*
 * Declares the single Export operation, which takes a file name, an extension, a request array and
 * an AnalysisManager.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;

public abstract interface AnalysisExport extends AnyObject
{
  public abstract void Export(String Filename, String Extension, Object[] ExportReqs, AnalysisManager iAnalysisManager)
    throws ScriptException;
}
