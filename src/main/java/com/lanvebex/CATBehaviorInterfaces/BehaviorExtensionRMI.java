/*
 * Implements the BehaviorExtension calls for a remote object by forwarding them through the RMI
 * stub inherited from BehaviorRMI, which already forwards the base Behavior calls. Each method
 * packs its arguments and their types into parallel arrays, invokes the remote method by name, and
 * reads the result from slot 0 of the returned array.
 */
package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * Local use only (RMI).
 */
public class BehaviorExtensionRMI extends BehaviorRMI implements BehaviorExtension
{
  public BehaviorExtensionRMI(RemoteCATBaseDispatch iRemoteCATBaseDispatch)
  {
    super(iRemoteCATBaseDispatch);
  }
  

  public String ExtensionClass() throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
	    return (String) _rmiStub.invoke("ExtensionClass", m_dispatchParamsTypes, m_dispatchParams)[0];
	  }
	  catch (RemoteException e)
	  { 
      // Only the remote exception's text is carried over, so callers see the same ScriptException
      // type as on the local path.
      throw new ScriptException(e.toString());
	  }
	}
	
  public Behavior SelectBehavior(String ln1) throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
	    // The remote result passes through fromRMIObject so callers get a Behavior rather than the
	    // raw remote value.
	    return (Behavior)CATBaseDispatchRMI.fromRMIObject( _rmiStub.invoke("SelectBehavior", m_dispatchParamsTypes, m_dispatchParams)[0]);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
}
