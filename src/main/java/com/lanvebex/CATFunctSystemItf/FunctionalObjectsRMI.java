/*
 * Implements the FunctionalObjects operations by forwarding each call over RMI to the inherited
 * _rmiStub. Every method builds an argument array and a matching array of parameter types, then
 * invokes the stub by operation name. For non-void calls, element 0 of the returned Object array
 * is turned back into a local reference with CATBaseDispatchRMI.fromRMIObject. A RemoteException
 * is rethrown as a ScriptException that carries only the remote exception's toString text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctionalObjectsRMI extends CollectionRMI implements FunctionalObjects {
   public FunctionalObjectsRMI(RemoteCATBaseDispatch i) { super(i); }

   // ===================== FunctionalObjects methods ======================
   public  FunctionalObject Elem(Object i) throws ScriptException {
      try {
         // Elem's parameter is an untyped Object, so it is converted with toRMIVariantObject. The
         // typed object parameters in CreateProxy and Delete go through toRMIObject instead.
         Object[] tabObj         = {  CATBaseDispatchRMI.toRMIVariantObject (i) };
         Class[] signature       = null;
         signature = new Class[1];
         signature[0] =ClassMap.Object;
         Object rmiResult        = _rmiStub.invoke("Elem",signature, tabObj);
         // The stub's result is read as an Object array whose first element holds the return
         // value. Any other shape ends in a ClassCastException or an
         // ArrayIndexOutOfBoundsException rather than a ScriptException.
         return (FunctionalObject)CATBaseDispatchRMI.fromRMIObject (((Object [])rmiResult )[0]);
      } catch (RemoteException rex) {
        throw new ScriptException(rex.toString());
      }
   }


   public  FunctionalObject Create(String i) throws ScriptException {
      try {
         // The String argument is placed in the array as it is, with no conversion call.
         Object[] tabObj         = {  i };
         Class[] signature       = null;
         signature = new Class[1];
         signature[0] =ClassMap.String;
         Object rmiResult        = _rmiStub.invoke("Create",signature, tabObj);
         return (FunctionalObject)CATBaseDispatchRMI.fromRMIObject (((Object [])rmiResult )[0]);
      } catch (RemoteException rex) {
        throw new ScriptException(rex.toString());
      }
   }


   public  FunctionalObjectProxy CreateProxy(String i1,FunctionalDescription i2) throws ScriptException {
      try {
         // Only the FunctionalDescription is converted; the String name goes through unchanged.
         Object[] tabObj         = {  i1, CATBaseDispatchRMI.toRMIObject (i2) };
         Class[] signature       = null;
         signature = new Class[2];
         signature[0] =ClassMap.String;
         signature[1] =ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalDescription");
         Object rmiResult        = _rmiStub.invoke("CreateProxy",signature, tabObj);
         return (FunctionalObjectProxy)CATBaseDispatchRMI.fromRMIObject (((Object [])rmiResult )[0]);
      } catch (RemoteException rex) {
        throw new ScriptException(rex.toString());
      }
   }


   public  void Delete(FunctionalObject i) throws ScriptException {
      try {
         Object[] tabObj         = {  CATBaseDispatchRMI.toRMIObject (i) };
         Class[] signature       = null;
         signature = new Class[1];
         signature[0] =ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalObject");
         // Delete has no result, so whatever the stub returns is discarded.
         _rmiStub.invoke("Delete",signature, tabObj);
         return ;
      } catch (RemoteException rex) {
        throw new ScriptException(rex.toString());
      }
   }


}
