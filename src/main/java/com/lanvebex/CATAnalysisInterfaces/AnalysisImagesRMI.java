/*
 * Implements the image collection on the client side of RMI by forwarding each call by name to the
 * inherited stub. Arguments are converted for transport, and the remote method is named together
 * with its parameter types. Any result is converted back from the first element of the returned
 * array. A RemoteException is turned into a ScriptException that carries the exception's text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisImagesRMI extends CollectionRMI implements AnalysisImages {
  public AnalysisImagesRMI (RemoteCATBaseDispatch remoteCATBaseDispatch) {
    super (remoteCATBaseDispatch);
  }
  public AnalysisImage Add (java.lang.String iName, Object iX, Object iY, Object iRotation) throws ScriptException {
    try {
      Object[] args = new Object[4];
      args[0] = iName;
      // The string name is sent unchanged; only the Object-typed coordinates and rotation go
      // through toRMIVariantObject.
      args[1] = CATBaseDispatchRMI.toRMIVariantObject(iX);
      args[2] = CATBaseDispatchRMI.toRMIVariantObject(iY);
      args[3] = CATBaseDispatchRMI.toRMIVariantObject(iRotation);
      Class[] types = new Class[4];
      types [0] = ClassMap.String;
      types [1] = ClassMap.Object;
      types [2] = ClassMap.Object;
      types [3] = ClassMap.Object;
      // The remote call returns an array. Only its first element holds the image, which
      // fromRMIObject turns back into a local object before the cast.
      return (AnalysisImage)  CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Add",types,args)[0]);
    }
    catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }


  public AnalysisImage Item (Object iIndex) throws ScriptException {
    try {
      Object[] args = new Object[1];
      args[0] = CATBaseDispatchRMI.toRMIVariantObject(iIndex);
      Class[] types = new Class[1];
      types [0] = ClassMap.Object;
      return (AnalysisImage)  CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Item",types,args)[0]);
    }
    catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }


  public void RemoveImage (Object iIndex) throws ScriptException {
    try {
      Object[] args = new Object[1];
      args[0] = CATBaseDispatchRMI.toRMIVariantObject(iIndex);
      Class[] types = new Class[1];
      types [0] = ClassMap.Object;
      // RemoveImage is void, so the returned array is ignored.
      _rmiStub.invoke("RemoveImage",types,args);
    }
    catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }


}
