/*
 * Implements AnalysisModels on top of CollectionJNIImpl with one native method, _Item, from
 * CATJNIAnalysisTypLib. Item calls it directly on the main thread. Otherwise it looks _Item up by
 * reflection and routes it through JNIThreadDispatcher.invokeInMainThread, then casts the result
 * to AnalysisModel.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisModelsJNIImpl extends CollectionJNIImpl implements AnalysisModels {
    static
    {
        // The other JNI classes load the same library; System.loadLibrary ignores a repeat load of
        // the same name from the same class loader.
        try {
        System.loadLibrary("CATJNIAnalysisTypLib");
        } catch(UnsatisfiedLinkError e) {
          throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
        }
    }
    public AnalysisModelsJNIImpl(int JNIBridgeItf)
    {
      super(JNIBridgeItf);
    }
    public AnalysisModelsJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
    {
      super(JNIBridgeItf, toBeExportedByRMI);
    }
    public String getRMIClassName() {
        return  "com.lanvebex.CATAnalysisInterfaces.AnalysisModelsRMI";
    }
    public static String classID() {
        return             "c34d7802-58bd-11d4-9ef9-00508b6a3154";
    }
    /**
     * Public so that getMethod in Item can find it by name.
     */
    public native AnalysisModel _Item(Object n_) throws ScriptException;
    public  AnalysisModel Item(Object n_) throws ScriptException {
          if (JNIThreadDispatcher.isInMainThread()) 
             return _Item(n_);
          // The key is forwarded untouched and its type is given as ClassMap.Object to match the
          // Object parameter of _Item.
          Object params[] = new Object[1];
          params[0] = n_;
          Class params_clsid[] = new Class[1];
          params_clsid[0] = ClassMap.Object;
          Method m = null;
          try {
            m = this.getClass().getMethod("_Item",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          return (AnalysisModel) JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
}
