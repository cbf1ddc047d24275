/*
 * Implements AnalysisOutputEntities over RMI by calling invoke on the inherited _rmiStub with the
 * interface method names Add, Item and Remove. Object indexes are converted with
 * toRMIVariantObject before sending, and the String name for Add is sent as it is. Returned
 * entities are taken from element 0 of the result array and converted with fromRMIObject. A
 * RemoteException is rethrown as a ScriptException built from its toString text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisOutputEntitiesRMI extends CollectionRMI implements AnalysisOutputEntities {
    public AnalysisOutputEntitiesRMI(RemoteCATBaseDispatch dispObj)
    {
      super(dispObj);
    }
    public AnalysisEntity Add(String gName_) throws ScriptException {
      try {
        Object params[] = new Object[1];
        // Add is the only method here that sends its argument without toRMIVariantObject, since it
        // takes a String.
        params[0] = gName_;
        Class params_clsid[] = new Class[1];
        params_clsid[0] = ClassMap.String;
        return (AnalysisEntity) CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Add", params_clsid, params)[0]);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
    public AnalysisEntity Item(Object anIndex_) throws ScriptException {
      try {
        Object params[] = new Object[1];
        // The Object index is converted for transport, the same way Remove does below.
        params[0] = CATBaseDispatchRMI.toRMIVariantObject(anIndex_);
        Class params_clsid[] = new Class[1];
        params_clsid[0] = ClassMap.Object;
        return (AnalysisEntity) CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Item", params_clsid, params)[0]);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
    public void Remove(Object anIndex_) throws ScriptException {
      try {
        Object params[] = new Object[1];
        params[0] = CATBaseDispatchRMI.toRMIVariantObject(anIndex_);
        Class params_clsid[] = new Class[1];
        params_clsid[0] = ClassMap.Object;
        // Remove is void, so the array returned by invoke is ignored.
        _rmiStub.invoke("Remove", params_clsid, params);
      } catch(RemoteException exc) {
        throw new ScriptException(exc.toString());
      }
    }
}
