/*
 * Keeps a table that maps server names to remote dispatch stubs and hands a stub out over RMI once
 * UserManager accepts the caller's user name and password. The constructor exports the object so
 * remote clients can call getServer and mustAuthenticateUser. addServer and removeServer change
 * the same table locally, and getServersCount reports its size.
 */
package com.lanvebex.javabridge.rmibridge;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.JNITrace;
import com.lanvebex.javabridge.security.UserManager;

import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

/**
 * Implementation of an RMIServerFactory using a java Hashtable. This class
 * registers the remote java servers by name and provides them to
 * authorized users.
 */
public class RMIServerFactoryImpl extends RemoteServer implements
		RMIServerFactory {
	private Hashtable _servers;

	public RMIServerFactoryImpl() {
		_servers = new Hashtable();
		try {
			// Port 0 lets RMI pick a free port. An export failure is rethrown as the unchecked
			// ScriptException, so the constructor declares no RemoteException.
			UnicastRemoteObject.exportObject(this, 0);
		} catch (RemoteException e) {
			throw new ScriptException(e.toString());
		}
	}
	public RemoteCATBaseDispatch getServer(String serverName, String user,
			String password) throws RemoteException {
		if (JNITrace.isActive()) {
			JNITrace.println("RMIServerFactoryImpl.getServer(\"" + serverName
					+ "\") for user : " + user);
		}
		if (UserManager.isUserAuthorized(user, password)) {
			// An unregistered name makes Hashtable.get return null, so an authorized caller then
			// gets a null stub rather than an error.
			return (RemoteCATBaseDispatch) _servers.get(serverName);
		} else {
			throw new RemoteException("The user \"" + user + "\" is not"
					+ " authorized to access the server " + serverName
					+ ". Check the validity of your password.");
		}
	}
	public boolean mustAuthenticateUser() throws RemoteException {
		boolean result = UserManager.mustAuthenticateUser();
		if (JNITrace.isActive()) {
			JNITrace.println("RMIServerFactoryImpl.mustAuthenticateUser()"
					+ " returned " + result);
		}
		return result;
	}
	public void addServer(String serverName, RemoteCATBaseDispatch rmiStub) {
		if (JNITrace.isActive()) {
		  JNITrace.println("RMIServerFactoryImpl.addServer("+serverName+" , "+rmiStub+")");
		}
		// Hashtable rejects null keys and values with a NullPointerException, and reusing a name
		// replaces the stub stored before.
		_servers.put(serverName, rmiStub);
	}
	public void removeServer(String serverName) {
		if (JNITrace.isActive()) {
			JNITrace.println("RMIServerFactoryImpl.removeServer(" + serverName
					+ ")");
		}
		_servers.remove(serverName);
	}
	/**
	 * Retrieves the number of registered servers.
	 * 
	 * @return Number of servers registered in the factory.
	 */
	public int getServersCount() {
		// RMIServerManager unbinds the whole factory from its registry once this count drops to
		// zero.
		return _servers.size();
	}
}
