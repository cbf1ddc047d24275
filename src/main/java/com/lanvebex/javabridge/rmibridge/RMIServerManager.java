package com.lanvebex.javabridge.rmibridge;

import com.lanvebex.javabridge.interpreter.JNITrace;

import java.net.InetAddress;
import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Manager of the RMI bridge between the scripting Server and the client.
 */
public class RMIServerManager
{
  public static final String SERVER_FACTORY_NAME  = "CATScriptServerFactory";

  /**
   * Reserved java RMI service in charge of registering the
   * factory of java servers.
   */
  private static Registry _namingService;

  /**
   * Factory used in order to  create java servers.
   */
  private static RMIServerFactoryImpl _serverFactory;

  /**
   * RMI reserved Port.
   */
  private static int _port;
  
  /*
   * Initialize the Naming Service used by the RMI bridge.
   * Create the reserved naming service.
   * @param rmiReservedPort The RMI port.
   */
  public static void initialize(int rmiReservedPort) throws RemoteException
  {
    // Runs once: later calls are ignored after a registry has been obtained, even with a different
    // port.
    if (_namingService == null)
    {
      boolean isTrace = JNITrace.isActive();
      if (isTrace)
        JNITrace.println("RMIServermanager.initialize("+rmiReservedPort+")");
      try
      {
        _namingService = LocateRegistry.createRegistry(rmiReservedPort);
      }
      catch(RemoteException e)
      {
        // It is possible that a rmi Registry is already running on this machine.
        if (isTrace)
        {
          JNITrace.println("RMIServermanager.initialize : LocateRegistry.createRegistry("+rmiReservedPort+") failed :");
          JNITrace.println(e.toString());
        }
        // Falls back to a registry presumed already running on the same port; getRegistry only
        // builds a reference and does not check it.
        _namingService = LocateRegistry.getRegistry(rmiReservedPort);

      }
      if (isTrace)
        JNITrace.println("RMIServermanager.initialize : _namingService = "+_namingService);
      // The port is recorded only when a registry reference exists, since bindServer uses it to
      // look up the factory.
      if (_namingService != null)
        _port = rmiReservedPort;
    }
  }
  
  /**
   * Bind the server to the server factory, which translates server name
   * into a CATBaseDispatch.
   * @param serverName Server name.
   * @param rmiStub The remote stub of the server
   * @exception RemoteException if the requested binding is not possible.
   */
  public static void bindServer(String serverName, RemoteCATBaseDispatch rmiStub)
    throws RemoteException, AccessException
  {
    boolean isTrace = JNITrace.isActive();
    if (isTrace)
       JNITrace.println("RMIServermanager.bindServer("+serverName+", "+rmiStub+")");
    // Attempt at binding the server to the naming service.
    if (_namingService != null)
    {
      try
      {
        if (_serverFactory == null)
        {
          // bind the serverFactory to the naming service
          boolean already_exists = false;
          try {
              Object obj = null;
              InetAddress  localHost = InetAddress.getLocalHost();
              // A factory already registered by another process is detected here; lookup errors
              // are swallowed and treated as no factory.
              if ((obj = Naming.lookup("//" + localHost.getHostName() + ":" + _port  + "/" + SERVER_FACTORY_NAME)) != null) {
                  already_exists = true;
                  JNITrace.println("RMIServerFactoryImpl has already been instantiated by another process.");
              }
          }
          catch(Exception e) {

          }
          // When another process owns the factory, _serverFactory stays null and the server is not
          // added locally.
          if (!already_exists) {
              _serverFactory = new RMIServerFactoryImpl();
              _namingService.rebind(SERVER_FACTORY_NAME, _serverFactory);
          }
        }
        if (_serverFactory != null)
          _serverFactory.addServer(serverName,rmiStub); 
        else
          throw new RemoteException("Cannot bind server "+serverName+" : server factory is registered by another process.");
      }
      catch(RemoteException e)
      {
        if (isTrace)
          JNITrace.println("RMIServermanager.bindServer("+serverName+") : exception "+e);
        throw e;
      }
    }
    else
      throw new ConnectException("Cannot bind server "+serverName+" : no existing RMI registry.");
  }
  
  /**
   * Unbind the given server from the remote server factory, which translates server
   * name into a CATBaseDispatch.
   * @param serverName Server name.
   */
  public static void unbindServer(String serverName) 
    throws RemoteException, AccessException
  {
    if (JNITrace.isActive())
       JNITrace.println("RMIServermanager.unbindServer("+serverName+")");
    if (_namingService != null)
    {
      // remove the serverName from the HashTable.
      if (_serverFactory != null) {
        _serverFactory.removeServer(serverName);
      }
      // The factory is unbound and dropped once its last server is removed, so the next bindServer
      // creates and rebinds a new one.
      if (_serverFactory != null && _serverFactory.getServersCount() == 0)
      {
        // unbind the serverFactory from the naming service
        try
        {
          _namingService.unbind(SERVER_FACTORY_NAME);
        }
        catch(NotBoundException notBound)
        {
          // ignored
        }
        _serverFactory = null;
      }
    }
  }
}
