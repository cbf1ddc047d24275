/*
 * Implements BasicComponents item lookup by forwarding it over RMI. Item converts the index or
 * name for transport, asks the stub to invoke the remote method named "Item" with one Object-typed
 * parameter, and turns the first element of the returned array back into a BasicComponent.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class BasicComponentsRMI extends com.lanvebex.InfInterfaces.CollectionRMI implements BasicComponents {

   public BasicComponentsRMI(RemoteCATBaseDispatch rmiStub) {
      super(rmiStub);
   }

   /** @see com.lanvebex.CATAnalysisInterfaces.BasicComponents#Item(Object) */
   public BasicComponent Item(Object iIndexOrName)  throws ScriptException { 
      BasicComponent catBaseDispatchToReturn = null;
      try { 
         Object[] args = {CATBaseDispatchRMI.toRMIVariantObject(iIndexOrName)} ;
         Class[] argtypes = {com.lanvebex.javabridge.interpreter.ClassMap.Object} ;
         // The argument types declare a single Object parameter, so an integer rank and a string
         // name both go through the same remote signature. Only element 0 of the reply is read.
         catBaseDispatchToReturn = (BasicComponent) CATBaseDispatchRMI.fromRMIObject(_rmiStub.invoke("Item", argtypes, args)[0]) ;
      } catch (RemoteException e) { throw new ScriptException(e.toString()) ; } 
      return catBaseDispatchToReturn ; 
   }

}
