package com.lanvebex.javabridge.rmibridge;

import java.io.Serializable;

/**
 * Used for transfering java objects through rmi calls.
 */
public class RMIObjectParameter implements Serializable
{
  /**
   * Remote stub of the java object to be transfered.
   */
  public RemoteCATBaseDispatch rmiStub;
  /**
   * Class name of the java object to be transferred.
   */
  public String className;

  /**
   * Used in trace output, so it shows both class name and stub.
   */
  public String toString()
  {
    return "[RMI "+className+", "+rmiStub+"]";
  }
}
