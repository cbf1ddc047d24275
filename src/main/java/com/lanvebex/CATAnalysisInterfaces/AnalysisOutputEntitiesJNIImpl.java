/*
 * Implements AnalysisOutputEntities over three native methods, _Add, _Item and _Remove, from
 * CATJNIAnalysisTypLib. Each public method runs its native counterpart directly when
 * JNIThreadDispatcher says the caller is on the main thread. Otherwise it finds the native method
 * by reflection, using a Class array that matches its parameter, and passes it to
 * invokeInMainThread. Add and Item cast the returned Object to AnalysisEntity; Remove does not use
 * it.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisOutputEntitiesJNIImpl extends CollectionJNIImpl implements AnalysisOutputEntities {
    static
    {
        // Links the three native methods at class initialisation; a load failure is rethrown with
        // a message built by MsgCatalog.
        try {
        System.loadLibrary("CATJNIAnalysisTypLib");
        } catch(UnsatisfiedLinkError e) {
          throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
        }
    }
    public AnalysisOutputEntitiesJNIImpl(int JNIBridgeItf)
    {
      super(JNIBridgeItf);
    }
    public AnalysisOutputEntitiesJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
    {
      super(JNIBridgeItf, toBeExportedByRMI);
    }
    public String getRMIClassName() {
        return  "com.lanvebex.CATAnalysisInterfaces.AnalysisOutputEntitiesRMI";
    }
    public static String classID() {
        return             "23bcbc83-f4bb-4b28-a675-2978e5e2ae8f";
    }
    /**
     * Native body of Add; it must stay public for the getMethod lookup in Add to find it.
     */
    public native AnalysisEntity _Add(String gName_) throws ScriptException;
    public  AnalysisEntity Add(String gName_) throws ScriptException {
          if (JNIThreadDispatcher.isInMainThread()) 
             return _Add(gName_);
          Object params[] = new Object[1];
          params[0] = gName_;
          Class params_clsid[] = new Class[1];
          // ClassMap.String matches the String parameter of _Add; any other Class here would not
          // match the signature getMethod looks for.
          params_clsid[0] = ClassMap.String;
          Method m = null;
          try {
            m = this.getClass().getMethod("_Add",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          return (AnalysisEntity) JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
    public native AnalysisEntity _Item(Object anIndex_) throws ScriptException;
    public  AnalysisEntity Item(Object anIndex_) throws ScriptException {
          if (JNIThreadDispatcher.isInMainThread()) 
             return _Item(anIndex_);
          Object params[] = new Object[1];
          // Item and Remove both give ClassMap.Object for their index, and the index itself is
          // forwarded unchanged.
          params[0] = anIndex_;
          Class params_clsid[] = new Class[1];
          params_clsid[0] = ClassMap.Object;
          Method m = null;
          try {
            m = this.getClass().getMethod("_Item",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          return (AnalysisEntity) JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
    public native void _Remove(Object anIndex_) throws ScriptException;
    public  void Remove(Object anIndex_) throws ScriptException {
          // Void path: returning right after the native call keeps the main thread from going
          // through the dispatcher.
          if (JNIThreadDispatcher.isInMainThread()) {
             _Remove(anIndex_);
             return;
          }
          Object params[] = new Object[1];
          params[0] = anIndex_;
          Class params_clsid[] = new Class[1];
          params_clsid[0] = ClassMap.Object;
          Method m = null;
          try {
            m = this.getClass().getMethod("_Remove",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          // Nothing is read back, because _Remove is void.
          JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
}
