/*
 * Connects the local-entity collection to native code through JNI: Add takes a name, while Item
 * and Remove take an untyped index. Each public method calls its native twin directly on the main
 * thread. From another thread it packs its single argument, finds the twin by reflection and
 * passes both to JNIThreadDispatcher.invokeInMainThread. Add and Item cast the dispatcher's result
 * to AnalysisLocalEntity, while Remove returns nothing. The native library must load at class
 * initialisation.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

public class AnalysisLocalEntitiesJNIImpl extends CollectionJNIImpl implements AnalysisLocalEntities { 


  public AnalysisLocalEntitiesJNIImpl (int alienAddress) {
    super(alienAddress);
  }
  public AnalysisLocalEntitiesJNIImpl(int alienAddres, boolean toBeExportedByRMI) {
    super(alienAddres, toBeExportedByRMI);
  }
  public String getRMIClassName () {
    return "com.lanvebex.CATAnalysisInterfaces.AnalysisLocalEntitiesRMI";
  }

  public static String classID () {
    return "7f54fd15-9ea4-41d2-97f9-fec59400d21c";
  }

  /**
   * Native twin of Add. Its single String parameter must match the ClassMap.String type used in
   * the reflective lookup.
   */
  public native AnalysisLocalEntity _Add (java.lang.String iName) throws ScriptException;

  public AnalysisLocalEntity Add (java.lang.String iName) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      return _Add (iName);
    }
    else {
      Object[] args = new Object [1];    
      args[0] = iName;    
      
      Class[] types = new Class[1];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisLocalEntitiesClass = this.getClass();
      
      // Add is the only method here whose lookup type is String; Item and Remove use
      // ClassMap.Object.
      types[0] = ClassMap.String;
      try {
         mInvoke = AnalysisLocalEntitiesClass.getMethod("_Add", types);
      }
      catch(NoSuchMethodException e) {;}
      return (AnalysisLocalEntity) JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 



  public native AnalysisLocalEntity _Item (Object iIndex) throws ScriptException;

  public AnalysisLocalEntity Item (Object iIndex) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      return _Item (iIndex);
    }
    else {
      Object[] args = new Object [1];    
      args[0] = iIndex;    
      
      Class[] types = new Class[1];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisLocalEntitiesClass = this.getClass();
      
      types[0] = ClassMap.Object;
      try {
         mInvoke = AnalysisLocalEntitiesClass.getMethod("_Item", types);
      }
      catch(NoSuchMethodException e) {;}
      // The cast to AnalysisLocalEntity throws ClassCastException if the dispatcher returns any
      // other type.
      return (AnalysisLocalEntity) JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 



  /**
   * Native twin of Remove. It is void, so nothing is returned on either path.
   */
  public native void _Remove (Object iIndex) throws ScriptException;

  public void Remove (Object iIndex) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      _Remove (iIndex);
    }
    else {
      Object[] args = new Object [1];    
      args[0] = iIndex;    
      
      Class[] types = new Class[1];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisLocalEntitiesClass = this.getClass();
      
      types[0] = ClassMap.Object;
      try {
         mInvoke = AnalysisLocalEntitiesClass.getMethod("_Remove", types);
      }
      catch(NoSuchMethodException e) {;}
      // Remove is void, so the dispatcher's return value is dropped.
      JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 

  static {
    // A load failure is rethrown as a new UnsatisfiedLinkError built from MsgCatalog, so the class
    // fails to initialise.
    try {
        System.loadLibrary("CATJNIAnalysisTypLib");
    }
    catch(UnsatisfiedLinkError e) {
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
    }
  }   


}
