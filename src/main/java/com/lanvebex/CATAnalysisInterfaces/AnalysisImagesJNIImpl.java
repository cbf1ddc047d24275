/*
 * Exposes a native image collection to Java through JNI, adding Add, Item and RemoveImage to the
 * inherited collection behaviour. Each public method calls its native twin directly when already
 * on the main thread. From any other thread it packs its arguments, looks the twin up by
 * reflection and hands both to JNIThreadDispatcher.invokeInMainThread. The native library is
 * loaded when the class is initialised, before any twin can run.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

public class AnalysisImagesJNIImpl extends CollectionJNIImpl implements AnalysisImages { 


  public AnalysisImagesJNIImpl (int alienAddress) {
    super(alienAddress);
  }
  public AnalysisImagesJNIImpl(int alienAddres, boolean toBeExportedByRMI) {
    super(alienAddres, toBeExportedByRMI);
  }
  /**
   * Returns the fully qualified name of AnalysisImagesRMI, the RMI-side class of this interface.
   */
  public String getRMIClassName () {
    return "com.lanvebex.CATAnalysisInterfaces.AnalysisImagesRMI";
  }

  public static String classID () {
    return "473acc80-6806-11d6-b8de-00025521aada";
  }

  /**
   * Native twin of Add. Its name and four parameter types must stay in step with the reflective
   * lookup in Add, or getMethod will not find it.
   */
  public native AnalysisImage _Add (java.lang.String iName, Object iX, Object iY, Object iRotation) throws ScriptException;

  public AnalysisImage Add (java.lang.String iName, Object iX, Object iY, Object iRotation) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      return _Add (iName, iX, iY, iRotation);
    }
    else {
      // Argument order must match the types array and the native signature: name, X, Y, rotation.
      Object[] args = new Object [4];    
      args[0] = iName;    
      args[1] = iX;    
      args[2] = iY;    
      args[3] = iRotation;    
      
      Class[] types = new Class[4];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisImagesClass = this.getClass();
      
      types[0] = ClassMap.String;
      types[1] = ClassMap.Object;
      types[2] = ClassMap.Object;
      types[3] = ClassMap.Object;
      try {
         mInvoke = AnalysisImagesClass.getMethod("_Add", types);
      }
      catch(NoSuchMethodException e) {;}
      // The dispatcher's result is cast to AnalysisImage, so a result of any other type throws
      // ClassCastException here.
      return (AnalysisImage) JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 



  /**
   * Native twin of Item. It takes one Object index, matching the single ClassMap.Object type used
   * in Item's lookup.
   */
  public native AnalysisImage _Item (Object iIndex) throws ScriptException;

  public AnalysisImage Item (Object iIndex) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      return _Item (iIndex);
    }
    else {
      Object[] args = new Object [1];    
      args[0] = iIndex;    
      
      Class[] types = new Class[1];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisImagesClass = this.getClass();
      
      types[0] = ClassMap.Object;
      try {
         mInvoke = AnalysisImagesClass.getMethod("_Item", types);
      }
      catch(NoSuchMethodException e) {;}
      return (AnalysisImage) JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 



  public native void _RemoveImage (Object iIndex) throws ScriptException;

  public void RemoveImage (Object iIndex) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      _RemoveImage (iIndex);
    }
    else {
      Object[] args = new Object [1];    
      args[0] = iIndex;    
      
      Class[] types = new Class[1];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisImagesClass = this.getClass();
      
      types[0] = ClassMap.Object;
      try {
         mInvoke = AnalysisImagesClass.getMethod("_RemoveImage", types);
      }
      catch(NoSuchMethodException e) {;}
      // The native twin is void, so the dispatcher's return value is dropped.
      JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 

  static {
    // A load failure is rethrown as a new UnsatisfiedLinkError whose text comes from MsgCatalog,
    // so initialisation of the class fails.
    try {
        System.loadLibrary("CATJNIAnalysisTypLib");
    }
    catch(UnsatisfiedLinkError e) {
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
    }
  }   


}
