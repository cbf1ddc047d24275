/*
 * Implements Behavior for a remote object by sending each call through the inherited _rmiStub.
 * Every method builds a parameter array and a matching array of parameter types, invokes the
 * remote method by its interface name, converts object results with
 * CATBaseDispatchRMI.fromRMIObject and object arguments with toRMIObject. A RemoteException from
 * any call becomes a ScriptException, so callers handle the same exception type as with the JNI
 * implementation.
 */
package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * Local use only (RMI).
 */
public class BehaviorRMI extends AnyObjectRMI implements Behavior
{
  public BehaviorRMI(RemoteCATBaseDispatch iRemoteCATBaseDispatch)
  {
    // The remote dispatch object goes to AnyObjectRMI; _rmiStub, used below, is inherited rather
    // than declared here.
    super(iRemoteCATBaseDispatch);
  }
  

  public Behaviors Behaviors() throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
	    // invoke returns an array whose first slot holds the result; fromRMIObject turns it back
	    // into a Behaviors object.
	    return (Behaviors)CATBaseDispatchRMI.fromRMIObject( _rmiStub.invoke("Behaviors", m_dispatchParamsTypes, m_dispatchParams)[0]);
	  }
	  catch (RemoteException e)
	  { 
      // Only the text of the remote exception is kept in the ScriptException.
      throw new ScriptException(e.toString());
	  }
	}
	
  public int TestInput(String ln1) throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
	    // An int result comes back as an Integer in slot 0 and is unboxed here.
	    return ((Integer) _rmiStub.invoke("TestInput", m_dispatchParamsTypes, m_dispatchParams)[0]).intValue();
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public AnyObject GetInput(String ln1) throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
	    // Object results always go through fromRMIObject before the cast, as in Behaviors above.
	    return (AnyObject)CATBaseDispatchRMI.fromRMIObject( _rmiStub.invoke("GetInput", m_dispatchParamsTypes, m_dispatchParams)[0]);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public int TestOutput(String ln1) throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
	    return ((Integer) _rmiStub.invoke("TestOutput", m_dispatchParamsTypes, m_dispatchParams)[0]).intValue();
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public AnyObject GetOutput(String ln1) throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
	    return (AnyObject)CATBaseDispatchRMI.fromRMIObject( _rmiStub.invoke("GetOutput", m_dispatchParamsTypes, m_dispatchParams)[0]);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public void PutOutput(String ln1, AnyObject ln2) throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[2];
      m_dispatchParams[0] = ln1;
      // The port content is converted for RMI before sending, the mirror of fromRMIObject on
      // results.
      m_dispatchParams[1] = CATBaseDispatchRMI.toRMIObject(ln2);
      Class[] m_dispatchParamsTypes = new Class[2];
      m_dispatchParamsTypes[0] = ClassMap.String;
      // The declared parameter type stays AnyObject even though the value sent is the converted
      // one.
      m_dispatchParamsTypes[1] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      // Void call: the returned array is not read.
      this._rmiStub.invoke("PutOutput", m_dispatchParamsTypes, m_dispatchParams);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public void Activate() throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      // Activate and Deactivate send no arguments and ignore the result, like PutOutput.
      this._rmiStub.invoke("Activate", m_dispatchParamsTypes, m_dispatchParams);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
	
  public void Deactivate() throws ScriptException
  {
		try 
		{
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      this._rmiStub.invoke("Deactivate", m_dispatchParamsTypes, m_dispatchParams);
	  }
	  catch (RemoteException e)
	  { 
      throw new ScriptException(e.toString());
	  }
	}
}
