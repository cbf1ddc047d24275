/*
 * Declares three operations on an AnyObject. One takes a manager, a product and a geometry object.
 * The other two share an identical signature taking a case, a file name, a manager and a support.
 * All of them may throw ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.javabridge.ScriptException;

public interface AnalysisImport extends AnyObject {

  public  void AddSupport (AnalysisManager iExternalAnalysisManager, Product iProductReference, AnyObject iGeometryObject) throws ScriptException;

  public  void ImportDisp (AnalysisCase iAnalysisCase, java.lang.String iFileName, AnalysisManager iExternalAnalysisManager, AnyObject iSupport) throws ScriptException;

  public  void ImportForce (AnalysisCase iAnalysisCase, java.lang.String iFileName, AnalysisManager iExternalAnalysisManager, AnyObject iSupport) throws ScriptException;

}
