/*
 * Implements AnalysisModel for a remote object. Each method packs its arguments and their types
 * into parallel arrays and calls invoke on _rmiStub, which comes from AnyObjectRMI, passing the
 * interface method name. Element 0 of the returned array is converted by
 * CATBaseDispatchRMI.fromRMIObject and cast to the expected type. A RemoteException is rethrown as
 * a ScriptException built from its toString text, so callers face the same checked exception as
 * with the JNI class.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisModelRMI extends AnyObjectRMI implements AnalysisModel {
    /**
     * The remote dispatch handle goes to AnyObjectRMI, which supplies the _rmiStub used by every
     * method below.
     */
    public AnalysisModelRMI(RemoteCATBaseDispatch dispObj)
    {
      super(dispObj);
    }
    public AnalysisCases AnalysisCases() throws ScriptException {
      try {
        Object params[] = new Object[0];
        Class params_clsid[] = new Class[0];
        // The name sent is the interface method name, not the underscore-prefixed native name the
        // JNI class uses; only element 0 of the result array is read.
        return (AnalysisCases) CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisCases", params_clsid, params)[0]);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
    public AnalysisSets AnalysisSets() throws ScriptException {
      try {
        Object params[] = new Object[0];
        Class params_clsid[] = new Class[0];
        return (AnalysisSets) CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AnalysisSets", params_clsid, params)[0]);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
    public AnalysisPostManager PostManager() throws ScriptException {
      try {
        Object params[] = new Object[0];
        Class params_clsid[] = new Class[0];
        return (AnalysisPostManager) CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("PostManager", params_clsid, params)[0]);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
    public void RunTransition(String transition_) throws ScriptException {
      try {
        Object params[] = new Object[1];
        // The String is sent without toRMIVariantObject conversion, and the array invoke returns
        // is not read because the method is void.
        params[0] = transition_;
        Class params_clsid[] = new Class[1];
        params_clsid[0] = ClassMap.String;
        _rmiStub.invoke("RunTransition", params_clsid, params);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
    public AnalysisAdaptivityManager AdaptivityManager() throws ScriptException {
      try {
        Object params[] = new Object[0];
        Class params_clsid[] = new Class[0];
        return (AnalysisAdaptivityManager) CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("AdaptivityManager", params_clsid, params)[0]);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
    public AnalysisMeshManager MeshManager() throws ScriptException {
      try {
        Object params[] = new Object[0];
        Class params_clsid[] = new Class[0];
        return (AnalysisMeshManager) CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("MeshManager", params_clsid, params)[0]);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
}
