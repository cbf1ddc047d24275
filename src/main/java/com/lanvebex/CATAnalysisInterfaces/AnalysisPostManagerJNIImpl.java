/*
 * Implements AnalysisPostManager over three void native methods from CATJNIAnalysisTypLib. Each
 * public method calls its underscore-prefixed native counterpart directly on the main thread. From
 * any other thread it builds parallel argument and Class arrays, looks up the native method by
 * reflection and hands it to JNIThreadDispatcher.invokeInMainThread. Interface-typed parameters
 * get their Class by fully qualified name through ClassMap.get, while String and Object use
 * ClassMap constants.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.InfInterfaces.Folder;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisPostManagerJNIImpl extends AnyObjectJNIImpl implements AnalysisPostManager {
    /**
     * Same library load as the other JNI classes, done once at class initialisation so the native
     * methods are linked before use.
     */
    static
    {
        try {
        System.loadLibrary("CATJNIAnalysisTypLib");
        } catch(UnsatisfiedLinkError e) {
          throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
        }
    }
    public AnalysisPostManagerJNIImpl(int JNIBridgeItf)
    {
      super(JNIBridgeItf);
    }
    public AnalysisPostManagerJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
    {
      super(JNIBridgeItf, toBeExportedByRMI);
    }
    public String getRMIClassName() {
        return  "com.lanvebex.CATAnalysisInterfaces.AnalysisPostManagerRMI";
    }
    public static String classID() {
        return             "b8898585-9a97-11d4-9f0a-00508b6a3154";
    }
    public native void _AddExistingCaseForReport(AnalysisCase aCase_) throws ScriptException;
    public  void AddExistingCaseForReport(AnalysisCase aCase_) throws ScriptException {
          // On the main thread the native call runs in place and the method returns before any
          // dispatch.
          if (JNIThreadDispatcher.isInMainThread()) {
             _AddExistingCaseForReport(aCase_);
             return;
          }
          Object params[] = new Object[1];
          params[0] = aCase_;
          Class params_clsid[] = new Class[1];
          // ClassMap.get resolves the parameter type from its fully qualified name, which must
          // name AnalysisCase so the array matches the declared signature of
          // _AddExistingCaseForReport.
          params_clsid[0] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisCase");
          Method m = null;
          try {
            m = this.getClass().getMethod("_AddExistingCaseForReport",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
    public native void _ExtractHTMLReport(Folder dir_, String repName_) throws ScriptException;
    public  void ExtractHTMLReport(Folder dir_, String repName_) throws ScriptException {
          if (JNIThreadDispatcher.isInMainThread()) {
             _ExtractHTMLReport(dir_, repName_);
             return;
          }
          // Two arguments: index 0 holds the Folder and index 1 the report name, and params_clsid
          // lists their types in the same order because getMethod matches parameter types by
          // position.
          Object params[] = new Object[2];
          params[0] = dir_;
          params[1] = repName_;
          Class params_clsid[] = new Class[2];
          params_clsid[0] = ClassMap.get("com.lanvebex.InfInterfaces.Folder");
          params_clsid[1] = ClassMap.String;
          Method m = null;
          try {
            m = this.getClass().getMethod("_ExtractHTMLReport",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
    public native void _BuildReport(Folder dir_, String repName_, Object annotationSet_) throws ScriptException;
    public  void BuildReport(Folder dir_, String repName_, Object annotationSet_) throws ScriptException {
          if (JNIThreadDispatcher.isInMainThread()) {
             _BuildReport(dir_, repName_, annotationSet_);
             return;
          }
          // BuildReport adds annotationSet at index 2, typed ClassMap.Object; the order Folder,
          // String, Object must mirror _BuildReport exactly.
          Object params[] = new Object[3];
          params[0] = dir_;
          params[1] = repName_;
          params[2] = annotationSet_;
          Class params_clsid[] = new Class[3];
          params_clsid[0] = ClassMap.get("com.lanvebex.InfInterfaces.Folder");
          params_clsid[1] = ClassMap.String;
          params_clsid[2] = ClassMap.Object;
          Method m = null;
          try {
            m = this.getClass().getMethod("_BuildReport",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          // The result of invokeInMainThread is dropped, because every native method in this class
          // is void.
          JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
}
