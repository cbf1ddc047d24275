/*
 * Serves the functional-action interface by forwarding each call by name through the inherited
 * _rmiStub instead of native code. Each method builds an Object array of arguments and a parallel
 * Class array. Non-String object arguments are converted with CATBaseDispatchRMI.toRMIObject.
 * Getters read element 0 of the returned array and, except OrientationDirection(), convert it back
 * with fromRMIObject. A RemoteException is rethrown as a ScriptException, so callers face the same
 * checked exception as with the JNI implementation.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

public class FunctionalActionRMI extends FunctionalElementRMI implements FunctionalAction

{
  /**
   * The remote handle goes to the superclass. The _rmiStub that every method here uses is
   * inherited, not declared in this class.
   */
  public FunctionalActionRMI(RemoteCATBaseDispatch impl)
  {
    super(impl);
  }


  // Remote calls through the RMI stub

 
  public FunctionalPosition From()
                                   throws ScriptException
  {
    try
    {
         Object[] args = new Object[0];
         Class[] args_clas= new Class[0];
         Object retval = null;
         // invoke returns an array whose element 0 holds the result. The stub is addressed by the
         // interface name "From", not by the native's "_From".
         retval = _rmiStub.invoke("From", args_clas, args)[0];

         // fromRMIObject turns the received value back into a local object before the cast.
         return (FunctionalPosition)CATBaseDispatchRMI.fromRMIObject(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      // Only e.toString() is kept. The RemoteException is not attached as a cause, so its stack
      // trace does not reach the caller.
      throw new ScriptException(e.toString());
    }
  }
  
  public void         From(FunctionalPosition  Position )
                                   throws ScriptException
  {
    try
    {
      Object[] args = new Object[1];
      // The position is converted for transport, while its Class entry still names
      // FunctionalPosition. That entry, together with the name "From", identifies the setter
      // rather than the getter.
      args[0] = CATBaseDispatchRMI.toRMIObject(Position);
      Class[] args_clas= new Class[1];
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalPosition"); 
      // The setter's result array is not read.
      _rmiStub.invoke("From", args_clas, args);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
 
  /**
   * Same steps as From(), addressed as "To".
   */
  public FunctionalPosition         To()
                                   throws ScriptException
  {
    try
    {
         Object[] args = new Object[0];
         Class[] args_clas= new Class[0];
         Object retval = null;
         retval = _rmiStub.invoke("To", args_clas, args)[0];

         return (FunctionalPosition)CATBaseDispatchRMI.fromRMIObject(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  
  public void         To(FunctionalPosition  Position )
                                   throws ScriptException
  {
    try
    {
      Object[] args = new Object[1];
      args[0] = CATBaseDispatchRMI.toRMIObject(Position);
      Class[] args_clas= new Class[1];
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalPosition"); 
      _rmiStub.invoke("To", args_clas, args);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
 
  public CATFunctOrientationDirection         OrientationDirection()
                                   throws ScriptException
  {
    try
    {
         Object[] args = new Object[0];
         Class[] args_clas= new Class[0];
         int retval = 0;
         // Unlike the other getters, this one expects the result as an Integer and maps it with
         // CATFunctOrientationDirection.fromInt, not fromRMIObject. Any other result type fails
         // this cast with ClassCastException.
         retval = ((Integer) _rmiStub.invoke("OrientationDirection", args_clas, args)[0]).intValue();

         return CATFunctOrientationDirection.fromInt(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
  
  public void         OrientationDirection(CATFunctOrientationDirection  OrientationDirection )
                                   throws ScriptException
  {
    try
    {
      Object[] args = new Object[1];
      // The enum value goes through toRMIObject like the other object arguments.
      args[0] = CATBaseDispatchRMI.toRMIObject(OrientationDirection);
      Class[] args_clas= new Class[1];
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.CATFunctOrientationDirection"); 
      _rmiStub.invoke("OrientationDirection", args_clas, args);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
 
  public FunctActionsGroup         Group()
                                   throws ScriptException
  {
    try
    {
         Object[] args = new Object[0];
         Class[] args_clas= new Class[0];
         Object retval = null;
         retval = _rmiStub.invoke("Group", args_clas, args)[0];

         return (FunctActionsGroup)CATBaseDispatchRMI.fromRMIObject(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  public void         InvertDirection()
                                   throws ScriptException
  {
    try
    {
      Object[] args = new Object[0];
      Class[] args_clas= new Class[0];
      // No arguments are sent, and the returned array is ignored.
      _rmiStub.invoke("InvertDirection", args_clas, args);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  public FunctionalFacet   GetFacet(FunctionalFacetMgr  xCatalog)
                                throws ScriptException
  {
    try
    {
         Object[] args = new Object[1];
         // The facet manager is converted before sending; the returned facet is converted back
         // below.
         args[0] = CATBaseDispatchRMI.toRMIObject(xCatalog);
         Class[] args_clas= new Class[1];
         args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr");
         Object retval = null;
         retval = _rmiStub.invoke("GetFacet", args_clas, args)[0];

         return (FunctionalFacet)CATBaseDispatchRMI.fromRMIObject(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  public FunctionalFacet   GetFacetByName(String  xName)
                                throws ScriptException
  {
    try
    {
         Object[] args = new Object[1];
         // The String is sent unconverted; only non-String object arguments pass through
         // toRMIObject.
         args[0] = xName;
         Class[] args_clas= new Class[1];
         args_clas[0] = ClassMap.String;
         Object retval = null;
         retval = _rmiStub.invoke("GetFacetByName", args_clas, args)[0];

         return (FunctionalFacet)CATBaseDispatchRMI.fromRMIObject(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  public FunctionalFacet   SearchFacet(FunctionalFacetMgr  xCatalog, boolean __language)
                                throws ScriptException
  {
    try
    {
         Object[] args = new Object[2];
         args[0] = CATBaseDispatchRMI.toRMIObject(xCatalog); 
         // The flag is boxed. Its Class entry is ClassMap.BooleanType, where the JNI
         // implementation uses boolean.class directly.
         args[1] = new Boolean(__language);
         Class[] args_clas= new Class[2];
         args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr"); 
         args_clas[1] = ClassMap.BooleanType;
         Object retval = null;
         retval = _rmiStub.invoke("SearchFacet", args_clas, args)[0];

         return (FunctionalFacet)CATBaseDispatchRMI.fromRMIObject(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  public FunctionalFacet   SearchFacetByName(String  xName , boolean __language)
                                throws ScriptException
  {
    try
    {
         Object[] args = new Object[2];
         args[0] = xName;
         // Same as SearchFacet, except that the name is sent as is.
         args[1] = new Boolean(__language);
         Class[] args_clas= new Class[2];
         args_clas[0] = ClassMap.String;
         args_clas[1] = ClassMap.BooleanType;
         Object retval = null;
         retval = _rmiStub.invoke("SearchFacetByName", args_clas, args)[0];

         return (FunctionalFacet)CATBaseDispatchRMI.fromRMIObject(retval);
    }
    catch(java.rmi.RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }


}
