/*
 * Forwards the two FunctionalElement queries over RMI. Each method sends its own name with empty
 * argument and type arrays to the inherited _rmiStub, and turns element 0 of the reply back into a
 * local object with CATBaseDispatchRMI.fromRMIObject. Any RemoteException is rethrown as a
 * ScriptException that holds only its text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.KnowledgeInterfaces.Parameters;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * RMi Implementation of Java interface {@link FunctionalElement}.
 */
public class FunctionalElementRMI extends AnyObjectRMI
           implements FunctionalElement
{
//====================================================================
// Constructors.
//====================================================================
  
  public FunctionalElementRMI (RemoteCATBaseDispatch rmiStub)
  {
    super (rmiStub);
  } 
  
  /*--- Document ----------------------------------------------*/
  
  public FunctionalDocument Document ()
      throws ScriptException
  {
    try {
      Object [] params = {};
      Class [] paramsT = {};
      // The method name must match the remote one, and the converted result is cast to
      // FunctionalDocument.
      return (FunctionalDocument) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("Document", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      // Only e.toString() is kept, so the cause and stack trace do not reach the caller.
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- Parameters ----------------------------------------------*/
  
  public Parameters Parameters ()
      throws ScriptException
  {
    try {
      Object [] params = {};
      Class [] paramsT = {};
      return (Parameters) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("Parameters", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  

}
