/*
 * Forwards the VBScript behavior calls to a remote object through the _rmiStub inherited via
 * BehaviorRMI, which handles the base Behavior calls. Each method sends the method name with
 * parallel arrays of argument values and types, reads any result from slot 0 of the returned
 * array, and turns RemoteException into ScriptException.
 */
package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * Local use only (RMI).
 */
public class BehaviorVBScriptRMI extends BehaviorRMI implements BehaviorVBScript
{
  public BehaviorVBScriptRMI(RemoteCATBaseDispatch iRemoteCATBaseDispatch)
  {
    // The remote dispatch object passes up through BehaviorRMI unchanged.
    super(iRemoteCATBaseDispatch);
  }
  

  public int TestInternal(String ln1) throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
	    // Slot 0 holds the port status as an Integer, unboxed here.
	    return ((Integer) _rmiStub.invoke("TestInternal", m_dispatchParamsTypes, m_dispatchParams)[0]).intValue();
	  }
	  catch (RemoteException e)
	  { 
      // Only the remote exception's text survives in the ScriptException.
      throw new ScriptException(e.toString());
	  }
	}
	
  public AnyObject GetInternal(String ln1) throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
	    // fromRMIObject converts the remote port content into an AnyObject before the cast.
	    return (AnyObject)CATBaseDispatchRMI.fromRMIObject( _rmiStub.invoke("GetInternal", m_dispatchParamsTypes, m_dispatchParams)[0]);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public void PutInternal(String ln1, AnyObject ln2) throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[2];
      m_dispatchParams[0] = ln1;
      // The content is converted for RMI before it goes into the parameter array, while its type
      // entry stays AnyObject.
      m_dispatchParams[1] = CATBaseDispatchRMI.toRMIObject(ln2);
      Class[] m_dispatchParamsTypes = new Class[2];
      m_dispatchParamsTypes[0] = ClassMap.String;
      m_dispatchParamsTypes[1] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      this._rmiStub.invoke("PutInternal", m_dispatchParamsTypes, m_dispatchParams);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public void Start() throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      // Start, Done, Suspend and Cancel send no arguments and never read the returned array.
      this._rmiStub.invoke("Start", m_dispatchParamsTypes, m_dispatchParams);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public void Done() throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      this._rmiStub.invoke("Done", m_dispatchParamsTypes, m_dispatchParams);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public void Suspend() throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      this._rmiStub.invoke("Suspend", m_dispatchParamsTypes, m_dispatchParams);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public void Cancel() throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      this._rmiStub.invoke("Cancel", m_dispatchParamsTypes, m_dispatchParams);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
}
