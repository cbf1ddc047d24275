package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.ProductStructureInterfaces.Publication;
import com.lanvebex.javabridge.ScriptException;

// The locals specification for the local meshing
public interface AnalysisMeshLocalSpecification extends AnyObject
{
  // ---------------- Dispatch interface -------------------------------------------------------
  //=================================
  public String Type() throws ScriptException;

  //=================================
  public void SetAttribute(String i__attributeName, Object i__attributeValue) throws ScriptException;

  //=================================
  public void AddSupportFromReference(String i__regionName, Product i__product, Reference i__support) throws ScriptException;

  //=================================
  public void AddSupportFromPublication(String i__regionName, Product i__product, Publication i__support) throws ScriptException;

}
