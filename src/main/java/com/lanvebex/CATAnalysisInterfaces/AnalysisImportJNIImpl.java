/*
 * Binds the three import operations to native code through JNI; each void method has a native
 * twin. On the main thread a method calls its twin directly. On any other thread it packs its
 * arguments, finds the twin by reflection using parameter types fetched from ClassMap by class
 * name, and passes both to JNIThreadDispatcher.invokeInMainThread. Nothing is returned, so the
 * dispatcher's result is dropped. The native library must load during class initialisation before
 * any twin can be called.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

public class AnalysisImportJNIImpl extends AnyObjectJNIImpl implements AnalysisImport { 


  public AnalysisImportJNIImpl (int alienAddress) {
    super(alienAddress);
  }
  public AnalysisImportJNIImpl(int alienAddres, boolean toBeExportedByRMI) {
    super(alienAddres, toBeExportedByRMI);
  }
  /**
   * Returns the fully qualified name of AnalysisImportRMI, the RMI-side counterpart.
   */
  public String getRMIClassName () {
    return "com.lanvebex.CATAnalysisInterfaces.AnalysisImportRMI";
  }

  public static String classID () {
    return "37eaf083-3ae1-4d5c-810d-1a4d0cc81b85";
  }

  /**
   * Native twin of AddSupport. Its parameter list must match the three types built in AddSupport
   * exactly, in the same order.
   */
  public native void _AddSupport (AnalysisManager iExternalAnalysisManager, Product iProductReference, AnyObject iGeometryObject) throws ScriptException;

  public void AddSupport (AnalysisManager iExternalAnalysisManager, Product iProductReference, AnyObject iGeometryObject) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      _AddSupport (iExternalAnalysisManager, iProductReference, iGeometryObject);
    }
    else {
      Object[] args = new Object [3];    
      args[0] = iExternalAnalysisManager;    
      args[1] = iProductReference;    
      args[2] = iGeometryObject;    
      
      Class[] types = new Class[3];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisImportClass = this.getClass();
      
      // Interface parameter types are looked up by fully qualified name through ClassMap.get,
      // unlike String and Object, which are read from ClassMap fields. Each name must match the
      // declared parameter type of the twin.
      types[0] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisManager");
      types[1] = ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product");
      types[2] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      try {
         mInvoke = AnalysisImportClass.getMethod("_AddSupport", types);
      }
      catch(NoSuchMethodException e) {;}
      // The twin is void, so the dispatcher's return value is not used.
      JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 



  /**
   * Native twin of ImportDisp. It shares its four-parameter shape with _ImportForce, so only the
   * method name string in the lookups tells the two apart.
   */
  public native void _ImportDisp (AnalysisCase iAnalysisCase, java.lang.String iFileName, AnalysisManager iExternalAnalysisManager, AnyObject iSupport) throws ScriptException;

  public void ImportDisp (AnalysisCase iAnalysisCase, java.lang.String iFileName, AnalysisManager iExternalAnalysisManager, AnyObject iSupport) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      _ImportDisp (iAnalysisCase, iFileName, iExternalAnalysisManager, iSupport);
    }
    else {
      Object[] args = new Object [4];    
      args[0] = iAnalysisCase;    
      args[1] = iFileName;    
      args[2] = iExternalAnalysisManager;    
      args[3] = iSupport;    
      
      Class[] types = new Class[4];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisImportClass = this.getClass();
      
      types[0] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisCase");
      types[1] = ClassMap.String;
      types[2] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisManager");
      types[3] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      try {
         mInvoke = AnalysisImportClass.getMethod("_ImportDisp", types);
      }
      catch(NoSuchMethodException e) {;}
      JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 



  public native void _ImportForce (AnalysisCase iAnalysisCase, java.lang.String iFileName, AnalysisManager iExternalAnalysisManager, AnyObject iSupport) throws ScriptException;

  public void ImportForce (AnalysisCase iAnalysisCase, java.lang.String iFileName, AnalysisManager iExternalAnalysisManager, AnyObject iSupport) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      _ImportForce (iAnalysisCase, iFileName, iExternalAnalysisManager, iSupport);
    }
    else {
      Object[] args = new Object [4];    
      args[0] = iAnalysisCase;    
      args[1] = iFileName;    
      args[2] = iExternalAnalysisManager;    
      args[3] = iSupport;    
      
      Class[] types = new Class[4];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisImportClass = this.getClass();
      
      // These are the same four types as in ImportDisp. A change to one signature does not carry
      // over to the other, so each must be kept in step with its own native twin.
      types[0] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisCase");
      types[1] = ClassMap.String;
      types[2] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisManager");
      types[3] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      try {
         mInvoke = AnalysisImportClass.getMethod("_ImportForce", types);
      }
      catch(NoSuchMethodException e) {;}
      JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 


  static {
    // A failed load throws a fresh UnsatisfiedLinkError with a catalogue message, which aborts
    // initialisation of this class.
    try {
        System.loadLibrary("CATJNIAnalysisTypLib");
    }
    catch(UnsatisfiedLinkError e) {
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
    }
  }   


}
