/*
 * Declares the analysis-manager operations that both the JNI-backed AnalysisManagerJNIImpl and the
 * remote proxy AnalysisManagerRMI implement. Callers can reach the manager's models, linked
 * documents, knowledge parameters, relations and sets, import a document or files, and build
 * references from an object or from geometry in a product, without knowing which binding serves
 * them.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.Document;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.KnowledgeInterfaces.Parameters;
import com.lanvebex.KnowledgeInterfaces.Relations;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.javabridge.ScriptException;

/**
 * Every operation declares ScriptException, which is how both implementations report failures: the
 * RMI proxy wraps each RemoteException in one, and the natives declare it directly.
 */
public interface AnalysisManager extends AnyObject
{
  // ---------------- Dispatch interface -------------------------------------------------------
  //=================================
  public AnalysisModels AnalysisModels() throws ScriptException;

  //=================================
  public AnalysisLinkedDocuments LinkedDocuments() throws ScriptException;

  //=================================
  public Parameters Parameters() throws ScriptException;

  //=================================
  public Relations Relations() throws ScriptException;

  //=================================
  public void Import(Document doc) throws ScriptException;

  //=================================
  public void ImportFile(String i__importedFileName) throws ScriptException;

  //=================================
  public void ImportDefineFile(String i__importedFileName, String i__defineFileName, Object[] i__structureNames) throws ScriptException;

  //=================================
  public Reference CreateReferenceFromObject(AnyObject anyObj) throws ScriptException;

  //=================================
  public Reference CreateReferenceFromGeometry(Product prod, Reference ref) throws ScriptException;

  //=================================
  public AnalysisSets AnalysisSets() throws ScriptException;

}
