/*
 * Forwards each FunctionalDescription call over RMI to a remote dispatch stub rather than to
 * native code. Each method packs its arguments into an Object array and their types into a
 * parallel Class array, then calls invoke on the inherited _rmiStub with its own method name.
 * Element 0 of the reply goes through CATBaseDispatchRMI.fromRMIObject and is cast to the declared
 * interface. A RemoteException is rethrown as a ScriptException that carries only its toString
 * text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * RMi Implementation of Java interface {@link FunctionalDescription}.
 */
public class FunctionalDescriptionRMI extends FunctionalElementRMI
           implements FunctionalDescription
{
//====================================================================
// Constructors.
//====================================================================
  
  public FunctionalDescriptionRMI (RemoteCATBaseDispatch rmiStub)
  {
    // The stub is handed up the FunctionalElementRMI chain, and the methods here reach it only
    // through the inherited _rmiStub field.
    super (rmiStub);
  } 
  
  /*--- Objects ----------------------------------------------*/
  
  public FunctionalObjects Objects ()
      throws ScriptException
  {
    try {
      // No arguments, so both arrays are empty; for every call the two arrays must have the same
      // length and order.
      Object [] params = {};
      Class [] paramsT = {};
      // The name string must match the remote method exactly. Only element 0 of the reply is read,
      // and fromRMIObject turns it back into a local object before the cast.
      return (FunctionalObjects) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("Objects", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      // Only the exception's text survives; its type and stack trace are not passed on in the
      // ScriptException.
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- Actions ----------------------------------------------*/
  
  public FunctionalActions Actions ()
      throws ScriptException
  {
    try {
      Object [] params = {};
      Class [] paramsT = {};
      // Same pattern as Objects, with only the method name and the result type changed.
      return (FunctionalActions) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("Actions", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- ActionsGroups ----------------------------------------------*/
  
  public FunctActionsGroups ActionsGroups ()
      throws ScriptException
  {
    try {
      Object [] params = {};
      Class [] paramsT = {};
      return (FunctActionsGroups) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("ActionsGroups", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- Variants ----------------------------------------------*/
  
  public FunctionalVariants Variants ()
      throws ScriptException
  {
    try {
      Object [] params = {};
      Class [] paramsT = {};
      return (FunctionalVariants) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("Variants", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- CreatePosition ----------------------------------------------*/
  
  public FunctionalPosition CreatePosition (
      final double  Xposition,
      final double  Yposition)
      throws ScriptException
  {
    try {
      // The doubles are boxed because the argument array holds objects; params[i] pairs with
      // paramsT[i], so X comes first and Y second.
      Object [] params = {
          new Double (Xposition),
          new Double (Yposition) };
      // The declared type of each argument is sent alongside the boxed values, in the same
      // positions.
      Class [] paramsT = {
          ClassMap.DoubleType,
          ClassMap.DoubleType };
      return (FunctionalPosition) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("CreatePosition", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- Unlock ----------------------------------------------*/
  
  public void Unlock ()
      throws ScriptException
  {
    try {
      Object [] params = {};
      Class [] paramsT = {};
      // Unlock returns nothing, so the reply array from invoke is discarded.
      _rmiStub.invoke ("Unlock", paramsT, params);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- GetFacet ----------------------------------------------*/
  
  public FunctionalFacet GetFacet (
      final FunctionalFacetMgr  manager)
      throws ScriptException
  {
    try {
      // The manager is converted with toRMIObject before it is sent, while String and boxed
      // boolean arguments elsewhere go as they are.
      Object [] params = {
          CATBaseDispatchRMI.toRMIObject (manager) };
      // The type entry is looked up by class name through ClassMap rather than written as a class
      // literal.
      Class [] paramsT = {
          ClassMap.get ("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr") };
      return (FunctionalFacet) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("GetFacet", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- GetFacetByName ----------------------------------------------*/
  
  public FunctionalFacet GetFacetByName (
      final String  managerName)
      throws ScriptException
  {
    try {
      Object [] params = {
          managerName };
      Class [] paramsT = {
          ClassMap.String };
      return (FunctionalFacet) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("GetFacetByName", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- SearchFacet ----------------------------------------------*/
  
  public FunctionalFacet SearchFacet (
      final FunctionalFacetMgr  manager,
      final boolean  local)
      throws ScriptException
  {
    try {
      // The manager is converted as in GetFacet, and local is boxed into a Boolean in second place
      // to match ClassMap.BooleanType.
      Object [] params = {
          CATBaseDispatchRMI.toRMIObject (manager),
          new Boolean (local) };
      Class [] paramsT = {
          ClassMap.get ("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr"),
          ClassMap.BooleanType };
      return (FunctionalFacet) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("SearchFacet", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  
  /*--- SearchFacetByName ----------------------------------------------*/
  
  public FunctionalFacet SearchFacetByName (
      final String  managerName,
      final boolean  local)
      throws ScriptException
  {
    try {
      // managerName is a plain String, so it goes into the array unconverted.
      Object [] params = {
          managerName,
          new Boolean (local) };
      Class [] paramsT = {
          ClassMap.String,
          ClassMap.BooleanType };
      return (FunctionalFacet) CATBaseDispatchRMI.fromRMIObject (_rmiStub.invoke ("SearchFacetByName", paramsT, params) [0]);
    } catch (RemoteException e)
    {
      throw new ScriptException (e.toString ());
    }
  }
  

}
