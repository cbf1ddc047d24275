/*
 * Declares the scripting calls on an analysis image: access to its image collection and color map,
 * activation and selection control, choosing a current occurrence, updating, and exporting data to
 * a folder. All six export calls take a destination folder, a type and a name. The last four also
 * take an axis orientation and a boolean iMeshFuse, and they differ in how the axis frame is
 * given.
 */
package com.lanvebex.CATAnalysisInterfaces;

public interface AnalysisImage extends com.lanvebex.InfInterfaces.AnyObject


{
        AnalysisImages AnalysisImages() throws com.lanvebex.javabridge.ScriptException;
      
        AnalysisColorMap AnalysisColorMap() throws com.lanvebex.javabridge.ScriptException;
  void ExportData( com.lanvebex.InfInterfaces.Folder iDestinationFolder,  String  iType,  String  iName) throws com.lanvebex.javabridge.ScriptException;
  /**
   * The status is an untyped Object, so the implementation decides which forms it accepts.
   */
  void SetActivationStatus( Object      iStatus) throws com.lanvebex.javabridge.ScriptException;
  /**
   * Pairs one Reference with an untyped value, and ResetSelection is the call that clears what was
   * set.
   */
  void SetSelection( com.lanvebex.InfInterfaces.Reference iElement, Object iValue) throws com.lanvebex.javabridge.ScriptException;
  void ResetSelection() throws com.lanvebex.javabridge.ScriptException;
  void SetCurrentOccurrence( Object iWhichStep) throws com.lanvebex.javabridge.ScriptException;
  void Update() throws com.lanvebex.javabridge.ScriptException;
  void ExportDataWithMeshPartId( com.lanvebex.InfInterfaces.Folder iDestinationFolder,  String  iType,  String  iName) throws com.lanvebex.javabridge.ScriptException;
  void ExportDataInGlobalAxis( com.lanvebex.InfInterfaces.Folder iDestinationFolder,  String  iType,  String  iName, com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iOrientation, boolean iMeshFuse) throws com.lanvebex.javabridge.ScriptException;
  /**
   * Differs from ExportDataInAnyUserAxis only in the axis parameter type, AxisSystem here versus
   * any AnyObject there, and both also take a Product reference.
   */
  void ExportDataInUserAxis( com.lanvebex.InfInterfaces.Folder iDestinationFolder,  String  iType,  String  iName, com.lanvebex.MecModInterfaces.AxisSystem iUserAxis, com.lanvebex.ProductStructureInterfaces.Product iReference, com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iOrientation, boolean iMeshFuse) throws com.lanvebex.javabridge.ScriptException;
  void ExportDataInAnyUserAxis( com.lanvebex.InfInterfaces.Folder iDestinationFolder,  String  iType,  String  iName, com.lanvebex.InfInterfaces.AnyObject iUserAxis, com.lanvebex.ProductStructureInterfaces.Product iReference, com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iOrientation, boolean iMeshFuse) throws com.lanvebex.javabridge.ScriptException;
  /**
   * The frame is given as four Object arrays, origin first and then the X, Y and Z axes, instead
   * of as an axis object.
   */
  void ExportDataInManualAxis( com.lanvebex.InfInterfaces.Folder iDestinationFolder,  String  iType,  String  iName,  Object [] iOrigin,  Object [] iXaxis,  Object [] iYaxis,  Object [] iZaxis, com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iOrientation, boolean iMeshFuse) throws com.lanvebex.javabridge.ScriptException;
    
    
}
