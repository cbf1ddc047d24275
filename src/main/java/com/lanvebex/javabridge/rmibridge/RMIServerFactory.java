package com.lanvebex.javabridge.rmibridge;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface used to retrieve a java server.
 */
public interface RMIServerFactory extends Remote {
  /**
   * Return the stub of the CATScriptable server. The server is
   * identified by its name, and accessed with a user name and password.
   * 
   * @param serverName
   *            The name of the required server.
   * @param user
   *            The name of the user accessing the server.
   * @param password
   *            The user's password to access the server.
   * @return A remote stub to the server.
   * @throws RemoteException
   */
  public RemoteCATBaseDispatch getServer(String serverName, String user, String password)
      throws RemoteException;
  /**
   * Retrieves if the user must be authenticated or not.
   * 
   * @return true if user must be authenticated, false otherwise.
   * @throws RemoteException
   */
  public boolean mustAuthenticateUser() throws RemoteException;
}
