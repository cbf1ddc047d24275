package com.lanvebex.javabridge.rmibridge;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** 
 * Remote dispatch interface used to invoke methods on an object in a remote VM.
 */

public interface RemoteCATBaseDispatch extends Remote
{
    
    /**
	 * Requests the remote VM to invoke the named method, passing the given arguments.
	 * 
	 * @param theName: the method name for the invoke method
	 * @param theParameterTypes: the parameter types of the invoked method
	 * @param theParameterValues: the current values of the method parameters
	 * 
	 * @return the current parameter values returned by the remote invoked method
	 */

	public Object[] invoke(String theName, Class[] theParameterTypes, Object[] theParameterValues) throws RemoteException;
 
}
