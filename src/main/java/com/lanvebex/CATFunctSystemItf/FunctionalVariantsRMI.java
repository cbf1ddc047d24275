/*
 * RMI client proxy for the variant collection: each method sends one argument with its declared
 * type through the inherited _rmiStub.invoke under the interface method's name. Elem and Create
 * convert outArgs[0] back with CATBaseDispatchRMI.fromRMIObject and cast it to FunctionalVariant,
 * so a result of another type fails with ClassCastException. A RemoteException is rethrown as
 * ScriptException carrying only its text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctionalVariantsRMI extends CollectionRMI implements FunctionalVariants
{
  public FunctionalVariantsRMI(RemoteCATBaseDispatch iRemoteCATBaseDispatch)
  {
    super(iRemoteCATBaseDispatch);
  }

  public FunctionalVariant            Elem(Object iElemName) 
                                                 throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      // The key, typed only as Object, is converted with toRMIVariantObject, while its declared
      // type stays ClassMap.Object whatever the key holds.
      inArgs[0] = CATBaseDispatchRMI.toRMIVariantObject(iElemName);
      _inTypes[0] = ClassMap.Object;

      Object[] outArgs = _rmiStub.invoke("Elem",_inTypes, inArgs);
      returnValue = CATBaseDispatchRMI.fromRMIObject(outArgs[0]);
      return (FunctionalVariant)returnValue;
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  public FunctionalVariant            Create(String iName) 
                                                 throws ScriptException
  {
    try
    {
      Object                  returnValue;
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      // The name goes out as a plain String with no conversion.
      inArgs[0] = (iName);
      _inTypes[0] = ClassMap.String;

      Object[] outArgs = _rmiStub.invoke("Create",_inTypes, inArgs);
      returnValue = CATBaseDispatchRMI.fromRMIObject(outArgs[0]);
      return (FunctionalVariant)returnValue;
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  public void                        Delete(FunctionalVariant iVariant) 
                                                 throws ScriptException
  {
    try
    {
      Object[]                inArgs      = new Object[1];
      Class[]                 _inTypes    = new Class[1];

      // The variant object is converted with toRMIObject, and its type token is looked up by class
      // name.
      inArgs[0] = CATBaseDispatchRMI.toRMIObject(iVariant);
      _inTypes[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalVariant");

      Object[] outArgs = _rmiStub.invoke("Delete",_inTypes, inArgs);
    }
    catch(RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

}
