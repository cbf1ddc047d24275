/*
 * RMI client proxy for a variant: OriginalDescription calls the remote method of that name with no
 * arguments and converts the returned element back into a local object with
 * CATBaseDispatchRMI.fromRMIObject before casting it. A RemoteException becomes a ScriptException
 * carrying its text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctionalVariantRMI extends FunctionalDescriptionRMI implements FunctionalVariant
{
  public FunctionalVariantRMI(RemoteCATBaseDispatch iRemoteCATBaseDispatch)
  {
    super(iRemoteCATBaseDispatch);
  }

  public FunctionalDescription       OriginalDescription() 
                                                 throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[0];
      Class[]                 _inTypes    = new Class[0];

      Object[] outArgs = _rmiStub.invoke("OriginalDescription",_inTypes, inArgs);
      // The cast fails with ClassCastException if the converted object is not a
      // FunctionalDescription.
      returnValue = CATBaseDispatchRMI.fromRMIObject(outArgs[0]);
      return (FunctionalDescription)returnValue;
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

}
