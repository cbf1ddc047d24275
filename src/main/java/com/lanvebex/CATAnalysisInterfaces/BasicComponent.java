/*
 * Declares the operations a basic component offers on top of AnyObject, and each of them can fail
 * with ScriptException. Three properties return related collections (BasicComponents,
 * AnalysisEntities and AnalysisSupports), and Type returns a string. Values are read and written
 * under a string key at a row, column and layer position. GetLinesNumber, GetColumnsNumber and
 * GetLayersNumber report the extent for a key, while SetDimensions takes the three sizes without
 * any key. BasicComponentJNIImpl implements this interface over native calls and BasicComponentRMI
 * implements it over a remote stub, so a change to any signature here must be made in both
 * classes.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.ProductStructureInterfaces.Publication;
import com.lanvebex.javabridge.ScriptException;

/**
 * Supports are added in three ways, each with two arguments: a Reference with a role Reference, a
 * Product with a role Reference, or a Product with a Publication. Cells are written in two forms,
 * SetValue with any Object and SetReference with a Reference, and both address a cell the same way
 * GetValue does, by key, row, column and layer.
 */
public  interface BasicComponent extends  AnyObject 
{
 //-------------------------------------------------------------------------
 // Property Type 
 //-------------------------------------------------------------------------

  public  String Type() throws ScriptException;

 //-------------------------------------------------------------------------
 // Property BasicComponents 
 //-------------------------------------------------------------------------

  public  BasicComponents BasicComponents() throws ScriptException;

 //-------------------------------------------------------------------------
 // Property Entities 
 //-------------------------------------------------------------------------

  public  AnalysisEntities Entities() throws ScriptException;

 //-------------------------------------------------------------------------
 // Method GetLinesNumber 
 //-------------------------------------------------------------------------

  public  int GetLinesNumber(String iKey) throws ScriptException;

 //-------------------------------------------------------------------------
 // Method GetColumnsNumber 
 //-------------------------------------------------------------------------

  public  int GetColumnsNumber(String iKey) throws ScriptException;

 //-------------------------------------------------------------------------
 // Method GetLayersNumber 
 //-------------------------------------------------------------------------

  public  int GetLayersNumber(String iKey) throws ScriptException;

 //-------------------------------------------------------------------------
 // Method GetValue 
 //-------------------------------------------------------------------------

  public  Object GetValue(String iKey, int iRow, int iColumn, int iLayer) throws ScriptException;

 //-------------------------------------------------------------------------
 // Method SetValue 
 //-------------------------------------------------------------------------

  public void SetValue(String iKey, int iRow, int iColumn, int iLayer, Object iData) throws ScriptException;

 //-------------------------------------------------------------------------
 // Method AddSupportFromReference 
 //-------------------------------------------------------------------------

  public void AddSupportFromReference(Reference iSupport, Reference iRole) throws ScriptException;

 //-------------------------------------------------------------------------
 // Method AddSupportFromProduct 
 //-------------------------------------------------------------------------

  public void AddSupportFromProduct(Product iComponent, Reference iRole) throws ScriptException;

 //-------------------------------------------------------------------------
 // Method AddSupportFromPublication 
 //-------------------------------------------------------------------------

  public void AddSupportFromPublication(Product iComponent, Publication iPublication) throws ScriptException;

 //-------------------------------------------------------------------------
 // Method SetReference 
 //-------------------------------------------------------------------------

  public void SetReference(String iKey, int iRow, int iColumn, int iLayer, Reference iReference) throws ScriptException;

 //-------------------------------------------------------------------------
 // Method SetDimensions 
 //-------------------------------------------------------------------------

  public void SetDimensions(int iLines, int iColumns, int iLayers) throws ScriptException;

 //-------------------------------------------------------------------------
 // Property AnalysisSupports 
 //-------------------------------------------------------------------------

  public  AnalysisSupports AnalysisSupports() throws ScriptException;

}
