/*
 * Implements AnalysisModels over RMI. Item converts its key with
 * CATBaseDispatchRMI.toRMIVariantObject and invokes "Item" on the inherited _rmiStub, then
 * converts element 0 of the result back with fromRMIObject.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisModelsRMI extends CollectionRMI implements AnalysisModels {
    public AnalysisModelsRMI(RemoteCATBaseDispatch dispObj)
    {
      super(dispObj);
    }
    public AnalysisModel Item(Object n_) throws ScriptException {
      try {
        Object params[] = new Object[1];
        // Unlike the JNI version, which forwards the key untouched, this converts the Object key
        // before it is sent; a RemoteException surfaces as a ScriptException.
        params[0] = CATBaseDispatchRMI.toRMIVariantObject(n_);
        Class params_clsid[] = new Class[1];
        params_clsid[0] = ClassMap.Object;
        return (AnalysisModel) CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Item", params_clsid, params)[0]);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
}
