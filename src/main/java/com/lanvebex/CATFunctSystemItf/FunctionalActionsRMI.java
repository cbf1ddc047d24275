/*
 * Forwards the actions-collection calls by name through the inherited _rmiStub. Object arguments
 * are converted with CATBaseDispatchRMI before sending, and results are converted back with
 * fromRMIObject. A RemoteException is rethrown as a ScriptException that carries only the
 * exception's text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

public class FunctionalActionsRMI extends CollectionRMI
                                          implements com.lanvebex.CATFunctSystemItf.FunctionalActions

{
  public FunctionalActionsRMI(RemoteCATBaseDispatch impl)
  {
    super(impl);
  }


  // Remote calls through the RMI stub

  public FunctionalAction         Elem(Object IndexOrName)
                                throws ScriptException
  {
    try
    {
         Object[] args = new Object[1];
         // IndexOrName is typed Object, so it goes through toRMIVariantObject rather than the
         // toRMIObject used for the other object arguments here.
         args[0] = CATBaseDispatchRMI.toRMIVariantObject(IndexOrName);
         Class[] args_clas= new Class[1];
         args_clas[0] = ClassMap.Object;
         Object retval = null;
         retval = _rmiStub.invoke("Elem", args_clas, args)[0];

         return (FunctionalAction)CATBaseDispatchRMI.fromRMIObject(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
 
  public FunctionalAction         Create(String name, FunctionalPosition from, FunctionalPosition to)
                                throws ScriptException
  {
    try
    {
         Object[] args = new Object[3];
         args[0] = name;
         // name is sent as is, while from and to are converted separately, in the same order as
         // their Class entries.
         args[1] = CATBaseDispatchRMI.toRMIObject(from);
         args[2] = CATBaseDispatchRMI.toRMIObject(to);
         Class[] args_clas= new Class[3];
         args_clas[0] = ClassMap.String;
         args_clas[1] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalPosition"); 
         args_clas[2] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalPosition");
         Object retval = null;
         retval = _rmiStub.invoke("Create", args_clas, args)[0];

         return (FunctionalAction)CATBaseDispatchRMI.fromRMIObject(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
 
  public void         Delete(FunctionalAction action)
                                throws ScriptException
  {
    try
    {
      Object[] args = new Object[1];
      args[0] = CATBaseDispatchRMI.toRMIObject(action);
      Class[] args_clas= new Class[1];
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalAction");
      // Delete has no result, so the returned array is not read.
      _rmiStub.invoke("Delete", args_clas, args);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

}
