/*
 * Remote proxy for Behaviors that forwards Item through the inherited _rmiStub. It converts the
 * index to its RMI variant form and turns the first element of the reply back into a Behavior.
 */
package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class BehaviorsRMI extends CollectionRMI implements Behaviors
{
  public BehaviorsRMI ( RemoteCATBaseDispatch remoteObject )
  {  super(remoteObject); }

  public  Behavior  Item(Object iIndex   ) throws ScriptException
  {
    try
    {
      Object[] args  = {  CATBaseDispatchRMI.toRMIVariantObject( iIndex  )  };
      Class  []types = { ClassMap.Object  };
      return (       Behavior  ) CATBaseDispatchRMI.fromRMIObject( _rmiStub.invoke("Item", types, args)[0] );
    }
    catch (RemoteException error)
    {
      // A transport failure reaches the caller as a ScriptException that carries only the remote
      // error's text.
      throw new com.lanvebex.javabridge.ScriptException( error.toString() );
    }
  }


}
