/*
 * Sends Export to the remote object. The request array goes through toRMIArray and the manager
 * through toRMIObject, each matched against a Class entry in the signature array. Any remote
 * result is ignored, and a RemoteException becomes a ScriptException carrying its toString text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisExportRMI extends AnyObjectRMI
  implements AnalysisExport
{
  public AnalysisExportRMI(RemoteCATBaseDispatch delegate)
  {
    super(delegate);
  }

  public void Export(String Filename, String Extension, Object[] ExportReqs, AnalysisManager iAnalysisManager) throws ScriptException
  {
    try {
      // ExportReqs is converted as a whole array to match ClassMap.ObjectArray, unlike the single
      // objects elsewhere, which use toRMIObject.
      Object[] inParams = { Filename, Extension, CATBaseDispatchRMI.toRMIArray(ExportReqs), CATBaseDispatchRMI.toRMIObject(iAnalysisManager) };
      Class[] inCat = { ClassMap.String, ClassMap.String, ClassMap.ObjectArray, ClassMap.get("com.lanvebex.CATAnalysisInterfaces.AnalysisManager") };
      _rmiStub.invoke("Export", inCat, inParams);

      return; } catch (RemoteException e) { 
      throw new ScriptException(e.toString());
    }
  }
}
