/*
 * Implements AnalysisModel over native methods from the CATJNIAnalysisTypLib library. Each public
 * accessor calls its underscore-prefixed native counterpart directly when JNIThreadDispatcher
 * reports the caller is on the main thread. From any other thread it finds that native method by
 * reflection and passes it, with an argument array, to JNIThreadDispatcher.invokeInMainThread,
 * then casts the returned Object back to the interface type. getRMIClassName names
 * AnalysisModelRMI, which implements the same interface by forwarding each call by name over RMI.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisModelJNIImpl extends AnyObjectJNIImpl implements AnalysisModel {
    /**
     * Runs once, when the class is initialised, so the native methods below are linked before any
     * instance exists; on failure a new UnsatisfiedLinkError is thrown whose message
     * MsgCatalog.buildMessage builds from the library name.
     */
    static
    {
        try {
        System.loadLibrary("CATJNIAnalysisTypLib");
        } catch(UnsatisfiedLinkError e) {
          throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
        }
    }
    /**
     * The int handle goes unchanged to AnyObjectJNIImpl; this class declares no fields of its own.
     */
    public AnalysisModelJNIImpl(int JNIBridgeItf)
    {
      super(JNIBridgeItf);
    }
    /**
     * The extra boolean tells the two-argument super constructor whether to export over RMI.
     */
    public AnalysisModelJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
    {
      super(JNIBridgeItf, toBeExportedByRMI);
    }
    /**
     * Gives the fully qualified name of AnalysisModelRMI, the class that offers these same methods
     * through RMI.
     */
    public String getRMIClassName() {
        return  "com.lanvebex.CATAnalysisInterfaces.AnalysisModelRMI";
    }
    /**
     * Static, so it can be read without an instance; it returns the same constant string on every
     * call.
     */
    public static String classID() {
        return             "e56b6dc2-58b9-11d4-9ef9-00508b6a3154";
    }
    /**
     * Native body of AnalysisCases; it is public because the reflective getMethod lookup in the
     * wrapper finds only public methods.
     */
    public native AnalysisCases _AnalysisCases() throws ScriptException;
    public  AnalysisCases AnalysisCases() throws ScriptException {
          // Fast path: on the main thread the native call runs in place and nothing is dispatched.
          if (JNIThreadDispatcher.isInMainThread()) 
             return _AnalysisCases();
          // Zero-length arrays, because _AnalysisCases takes no arguments and getMethod needs an
          // empty Class array to match that signature.
          Object params[] = new Object[0];
          Class params_clsid[] = new Class[0];
          Method m = null;
          try {
            // getMethod searches the runtime class, including public methods it inherits, by name
            // and exact parameter types.
            m = this.getClass().getMethod("_AnalysisCases",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          // invokeInMainThread hands back the native result as a plain Object, so it is cast here
          // to AnalysisCases.
          return (AnalysisCases) JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
    public native AnalysisSets _AnalysisSets() throws ScriptException;
    /**
     * Same main-thread check and reflective dispatch as AnalysisCases, for the _AnalysisSets
     * native call.
     */
    public  AnalysisSets AnalysisSets() throws ScriptException {
          if (JNIThreadDispatcher.isInMainThread()) 
             return _AnalysisSets();
          Object params[] = new Object[0];
          Class params_clsid[] = new Class[0];
          Method m = null;
          try {
            m = this.getClass().getMethod("_AnalysisSets",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          return (AnalysisSets) JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
    public native AnalysisPostManager _PostManager() throws ScriptException;
    /**
     * Same dispatch pattern, returning the AnalysisPostManager from _PostManager.
     */
    public  AnalysisPostManager PostManager() throws ScriptException {
          if (JNIThreadDispatcher.isInMainThread()) 
             return _PostManager();
          Object params[] = new Object[0];
          Class params_clsid[] = new Class[0];
          Method m = null;
          try {
            m = this.getClass().getMethod("_PostManager",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          return (AnalysisPostManager) JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
    public native void _RunTransition(String transition_) throws ScriptException;
    public  void RunTransition(String transition_) throws ScriptException {
          // Void variant: the explicit return after the native call skips the dispatch code below
          // when already on the main thread.
          if (JNIThreadDispatcher.isInMainThread()) {
             _RunTransition(transition_);
             return;
          }
          Object params[] = new Object[1];
          // Argument and declared type sit at the same index of the two arrays; ClassMap.String
          // must match the String parameter of _RunTransition for getMethod to find it.
          params[0] = transition_;
          Class params_clsid[] = new Class[1];
          params_clsid[0] = ClassMap.String;
          Method m = null;
          try {
            m = this.getClass().getMethod("_RunTransition",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          // The Object returned by invokeInMainThread is not used, because _RunTransition is void.
          JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
    public native AnalysisAdaptivityManager _AdaptivityManager() throws ScriptException;
    /**
     * Same pattern, returning the AnalysisAdaptivityManager from _AdaptivityManager.
     */
    public  AnalysisAdaptivityManager AdaptivityManager() throws ScriptException {
          if (JNIThreadDispatcher.isInMainThread()) 
             return _AdaptivityManager();
          Object params[] = new Object[0];
          Class params_clsid[] = new Class[0];
          Method m = null;
          try {
            m = this.getClass().getMethod("_AdaptivityManager",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          return (AnalysisAdaptivityManager) JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
    public native AnalysisMeshManager _MeshManager() throws ScriptException;
    /**
     * Same pattern, returning the AnalysisMeshManager from _MeshManager.
     */
    public  AnalysisMeshManager MeshManager() throws ScriptException {
          if (JNIThreadDispatcher.isInMainThread()) 
             return _MeshManager();
          Object params[] = new Object[0];
          Class params_clsid[] = new Class[0];
          Method m = null;
          try {
            m = this.getClass().getMethod("_MeshManager",params_clsid);
          } catch(NoSuchMethodException exc) {
          }
          return (AnalysisMeshManager) JNIThreadDispatcher.invokeInMainThread(this, m, params);
    }
}
