/*
 * Client-side RMI form of the linked-document collection. Item converts its index with
 * toRMIVariantObject and calls the remote Item through the inherited stub. It converts the first
 * returned element back with fromRMIObject and casts it to Document. A RemoteException becomes a
 * ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.InfInterfaces.Document;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisLinkedDocumentsRMI extends CollectionRMI implements AnalysisLinkedDocuments {
  public AnalysisLinkedDocumentsRMI (RemoteCATBaseDispatch remoteCATBaseDispatch) {
    super (remoteCATBaseDispatch);
  }
  public Document Item (Object iIndex) throws ScriptException {
    try {
      Object[] args = new Object[1];
      args[0] = CATBaseDispatchRMI.toRMIVariantObject(iIndex);
      Class[] types = new Class[1];
      types [0] = ClassMap.Object;
      // Only element zero of the returned array carries the document.
      return (Document)  CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Item",types,args)[0]);
    }
    catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }


}
