/*
 * Forwards the three FunctionalDocument queries over RMI. Each method sends its own name with
 * empty argument and type arrays to the inherited _rmiStub, converts element 0 of the reply with
 * CATBaseDispatchRMI.fromRMIObject and casts it to the declared interface. A RemoteException
 * becomes a ScriptException that holds only its toString text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.DocumentRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * RMi Implementation of Java interface {@link FunctionalDocument}.
 */
public class FunctionalDocumentRMI extends DocumentRMI
           implements FunctionalDocument
{
//====================================================================
// Constructors.
//====================================================================
  
  public FunctionalDocumentRMI (RemoteCATBaseDispatch rmiStub)
  {
    // The stub goes up to DocumentRMI, and the methods here reach it through the inherited
    // _rmiStub field.
    super (rmiStub);
  } 
  
  /*--- FacetManagers ----------------------------------------------*/
  
  public FunctFacetManagers FacetManagers ()
      throws ScriptException
  {
    try {
      Object [] params = {};
      Class [] paramsT = {};
      // Only the first element of the reply is read. The name string is the only thing that tells
      // this call apart from OriginalDescription and CurrentDescription, so it must match the
      // remote method.
      return (FunctFacetManagers) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("FacetManagers", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      // The original exception's type and stack trace are dropped; only its text is kept.
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- OriginalDescription ----------------------------------------------*/
  
  public FunctionalDescription OriginalDescription ()
      throws ScriptException
  {
    try {
      Object [] params = {};
      Class [] paramsT = {};
      return (FunctionalDescription) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("OriginalDescription", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- CurrentDescription ----------------------------------------------*/
  
  public FunctionalDescription CurrentDescription ()
      throws ScriptException
  {
    try {
      Object [] params = {};
      Class [] paramsT = {};
      return (FunctionalDescription) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("CurrentDescription", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  

}
