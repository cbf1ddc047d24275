/*
 * Forwards the three import operations to a remote object through the inherited RMI stub. Each
 * call converts its object arguments with toRMIObject, passes the file name string as is,
 * describes the remote signature with a types array and invokes the method by name. Nothing is
 * read from the returned array. A RemoteException is rethrown as a ScriptException carrying the
 * exception's text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisImportRMI extends AnyObjectRMI implements AnalysisImport {
  public AnalysisImportRMI (RemoteCATBaseDispatch remoteCATBaseDispatch) {
    super (remoteCATBaseDispatch);
  }
  public void AddSupport (AnalysisManager iExternalAnalysisManager, Product iProductReference, AnyObject iGeometryObject) throws ScriptException {
    try {
      Object[] args = new Object[3];
      // Typed interface arguments use toRMIObject, not the toRMIVariantObject used for
      // Object-typed parameters in the collection classes.
      args[0] = CATBaseDispatchRMI.toRMIObject(iExternalAnalysisManager);
      args[1] = CATBaseDispatchRMI.toRMIObject(iProductReference);
      args[2] = CATBaseDispatchRMI.toRMIObject(iGeometryObject);
      Class[] types = new Class[3];
      // The method name and this types array together identify the remote method, so the classes
      // and their order follow the AddSupport declaration.
      types [0] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisManager");
      types [1] = ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product");
      types [2] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      _rmiStub.invoke("AddSupport",types,args);
    }
    catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }


  public void ImportDisp (AnalysisCase iAnalysisCase, java.lang.String iFileName, AnalysisManager iExternalAnalysisManager, AnyObject iSupport) throws ScriptException {
    try {
      Object[] args = new Object[4];
      args[0] = CATBaseDispatchRMI.toRMIObject(iAnalysisCase);
      // The String argument needs no conversion and goes into the array as given.
      args[1] = iFileName;
      args[2] = CATBaseDispatchRMI.toRMIObject(iExternalAnalysisManager);
      args[3] = CATBaseDispatchRMI.toRMIObject(iSupport);
      Class[] types = new Class[4];
      types [0] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisCase");
      types [1] = ClassMap.String;
      types [2] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisManager");
      types [3] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      // Argument order matches the interface: case, file name, manager, support.
      _rmiStub.invoke("ImportDisp",types,args);
    }
    catch (RemoteException e) {
      throw new ScriptException(e.toString());
    }
  }


  /**
   * Differs from ImportDisp only in the method name sent to the stub.
   */
  public void ImportForce (AnalysisCase iAnalysisCase, java.lang.String iFileName, AnalysisManager iExternalAnalysisManager, AnyObject iSupport) throws ScriptException {
    try {
      Object[] args = new Object[4];
      args[0] = CATBaseDispatchRMI.toRMIObject(iAnalysisCase);
      args[1] = iFileName;
      args[2] = CATBaseDispatchRMI.toRMIObject(iExternalAnalysisManager);
      args[3] = CATBaseDispatchRMI.toRMIObject(iSupport);
      Class[] types = new Class[4];
      types [0] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisCase");
      types [1] = ClassMap.String;
      types [2] = ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisManager");
      types [3] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      _rmiStub.invoke("ImportForce",types,args);
    }
    catch (RemoteException e) {
      // Wrapping keeps the interface's ScriptException-only contract; the remote error survives
      // only as the string from toString.
      throw new ScriptException(e.toString());
    }
  }


}
