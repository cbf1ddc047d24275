/*
 * Binds the analysis-manager interface to native code through JNI. Each interface operation pairs
 * with a native of the same name prefixed by an underscore. On the main thread the operation calls
 * that native directly. On any other thread it finds the native by reflection from its name and
 * parameter classes, passes it with the argument array to JNIThreadDispatcher.invokeInMainThread,
 * and casts any result to the declared return type. The static block loads the native library when
 * the class is initialised, before any native can run, and getRMIClassName ties the class to
 * AnalysisManagerRMI, its remote counterpart.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.InfInterfaces.Document;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.KnowledgeInterfaces.Parameters;
import com.lanvebex.KnowledgeInterfaces.Relations;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisManagerJNIImpl extends AnyObjectJNIImpl implements AnalysisManager
{
  /**
   * If the library is missing, the original error is replaced by one whose message the catalog
   * builds from the error key and library name. That error escapes the initialiser, so the class
   * cannot be used.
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
  public AnalysisManagerJNIImpl(int handle)
  {
    super(handle);
  }

  /**
   * The flag is only handed to the superclass constructor; this class does not read it.
   */
  public AnalysisManagerJNIImpl(int handle, boolean toBeExportedByRMI)
  {
    super(handle, toBeExportedByRMI);
  }

  // ---------------- Abstract methods --------------------------------------------------------
  //=================================
  public String getRMIClassName()
  {
    // Fully qualified name of the remote proxy class for this type; it must stay in step with the
    // package and name of AnalysisManagerRMI.
    return "com.lanvebex.CATAnalysisInterfaces.AnalysisManagerRMI";
  }

  //=================================
  public static String classID()
  {
    // Fixed identifier for this type, returned by a static method so it can be read without an
    // instance.
    return "ee6e2c96-7ae1-11d2-a88d-00805fc71459";
  }

  // ---------------- Dispatch interface -------------------------------------------------------
  //=================================
  public native AnalysisModels _AnalysisModels() throws ScriptException;

  public AnalysisModels AnalysisModels() throws ScriptException
  {
    // On the main thread the native runs directly; any other thread goes through the dispatcher
    // below.
    if (JNIThreadDispatcher.isInMainThread())
      return _AnalysisModels();
    Object[] args = {};
    Class[] argsClass = {};
    Method method = null;
    try
    {
      // Looked up on the runtime class with an empty class array, matching the parameterless
      // native.
      method = getClass().getMethod("_AnalysisModels", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    // The dispatcher returns an Object, so this cast fixes the return type, and a change to the
    // native's return type must be mirrored here.
    return (AnalysisModels)JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native AnalysisLinkedDocuments _LinkedDocuments() throws ScriptException;

  public AnalysisLinkedDocuments LinkedDocuments() throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
      return _LinkedDocuments();
    Object[] args = {};
    Class[] argsClass = {};
    Method method = null;
    try
    {
      method = getClass().getMethod("_LinkedDocuments", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    return (AnalysisLinkedDocuments)JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native Parameters _Parameters() throws ScriptException;

  public Parameters Parameters() throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
      return _Parameters();
    Object[] args = {};
    Class[] argsClass = {};
    Method method = null;
    try
    {
      method = getClass().getMethod("_Parameters", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    return (Parameters)JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native Relations _Relations() throws ScriptException;

  public Relations Relations() throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
      return _Relations();
    Object[] args = {};
    Class[] argsClass = {};
    Method method = null;
    try
    {
      method = getClass().getMethod("_Relations", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    return (Relations)JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native void _Import(Document doc) throws ScriptException;

  public void Import(Document doc) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      _Import(doc);
      // The early return keeps a void call from also going through the dispatcher and running the
      // native a second time.
      return;
    }
    // Each args element lines up with the argsClass entry and the native parameter at the same
    // position.
    Object[] args = {doc};
    // The Document parameter type is resolved through ClassMap by its fully qualified name and
    // must match the native's declared parameter for getMethod to find it.
    Class[] argsClass = {ClassMap.get("com.lanvebex.InfInterfaces.Document")};
    Method method = null;
    try
    {
      method = getClass().getMethod("_Import", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native void _ImportFile(String i__importedFileName) throws ScriptException;

  public void ImportFile(String i__importedFileName) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      _ImportFile(i__importedFileName);
      return;
    }
    Object[] args = {i__importedFileName};
    Class[] argsClass = {ClassMap.String};
    Method method = null;
    try
    {
      method = getClass().getMethod("_ImportFile", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native void _ImportDefineFile(String i__importedFileName, String i__defineFileName, Object[] i__structureNames) throws ScriptException;

  public void ImportDefineFile(String i__importedFileName, String i__defineFileName, Object[] i__structureNames) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      _ImportDefineFile(i__importedFileName, i__defineFileName, i__structureNames);
      return;
    }
    Object[] args = {i__importedFileName, i__defineFileName, i__structureNames};
    // Three entries in native parameter order: two Strings, then the structure-name array mapped
    // through ClassMap.ObjectArray. Here the array is passed as is, whereas the RMI proxy converts
    // it with toRMIArray.
    Class[] argsClass = {ClassMap.String, ClassMap.String, ClassMap.ObjectArray};
    Method method = null;
    try
    {
      method = getClass().getMethod("_ImportDefineFile", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native Reference _CreateReferenceFromObject(AnyObject anyObj) throws ScriptException;

  public Reference CreateReferenceFromObject(AnyObject anyObj) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
      return _CreateReferenceFromObject(anyObj);
    Object[] args = {anyObj};
    Class[] argsClass = {ClassMap.get("com.lanvebex.InfInterfaces.AnyObject")};
    Method method = null;
    try
    {
      method = getClass().getMethod("_CreateReferenceFromObject", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    return (Reference)JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native Reference _CreateReferenceFromGeometry(Product prod, Reference ref) throws ScriptException;

  public Reference CreateReferenceFromGeometry(Product prod, Reference ref) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
      return _CreateReferenceFromGeometry(prod, ref);
    Object[] args = {prod, ref};
    // Two parameter classes, Product then Reference, in the native's order; swapping them would
    // make getMethod look for a signature that does not exist.
    Class[] argsClass = 
    {
      ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),
      ClassMap.get("com.lanvebex.InfInterfaces.Reference")
    };
    Method method = null;
    try
    {
      method = getClass().getMethod("_CreateReferenceFromGeometry", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    return (Reference)JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

  //=================================
  public native AnalysisSets _AnalysisSets() throws ScriptException;

  public AnalysisSets AnalysisSets() throws ScriptException
  {
    // Same pattern as AnalysisModels: a direct native call on the main thread, otherwise a
    // reflected, dispatched call whose Object result is cast to AnalysisSets.
    if (JNIThreadDispatcher.isInMainThread())
      return _AnalysisSets();
    Object[] args = {};
    Class[] argsClass = {};
    Method method = null;
    try
    {
      method = getClass().getMethod("_AnalysisSets", argsClass);
    }
    catch ( NoSuchMethodException e)
    {
    }
    return (AnalysisSets)JNIThreadDispatcher.invokeInMainThread(this, method, args);
  }

}
