/*
 * Performs the script collection calls Elem, Create and Delete through a remote stub. Arguments
 * are converted before sending according to their kind. The index goes through toRMIVariantObject,
 * a script object through toRMIObject, and a name is sent as a plain String. Returned scripts pass
 * through fromRMIObject before the cast to FunctScript. Every RemoteException is rethrown as a
 * ScriptException carrying its text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctScriptsRMI 
  extends CollectionRMI
  implements FunctScripts
{
  public	        		FunctScriptsRMI(RemoteCATBaseDispatch rmiStub) 
   { 
     super(rmiStub);
   }

  public FunctScript  Elem(
					Object	   iIndice)

    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[1];
      // The index may be of any type, so it is converted with toRMIVariantObject and typed as
      // ClassMap.Object in the matching slot.
      ArgsV[0] = CATBaseDispatchRMI.toRMIVariantObject( iIndice );
      Class [] ArgsC = new Class [1];
      ArgsC[0] = ClassMap.Object;
      Object  RetVal =  _rmiStub.invoke("Elem",ArgsC,ArgsV)[0];

	  return ((FunctScript)	CATBaseDispatchRMI.fromRMIObject(RetVal));
    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

  public FunctScript  Create(
					String	   iNom)

    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[1];
      ArgsV[0] = iNom;
      Class [] ArgsC = new Class [1];
      ArgsC[0] = ClassMap.String;
      Object  RetVal =  _rmiStub.invoke("Create",ArgsC,ArgsV)[0];

	  // As in Elem, element 0 of the result is turned back into a local object by fromRMIObject
	  // before the cast.
	  return ((FunctScript)	CATBaseDispatchRMI.fromRMIObject(RetVal));
    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

  public void  Delete(
					FunctScript	iScript)

    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[1];
      // A script object is converted with toRMIObject rather than the variant form, and its type
      // slot is resolved by the interface's full name.
      ArgsV[0] = (Object) CATBaseDispatchRMI.toRMIObject( iScript );
      Class [] ArgsC = new Class [1];
      ArgsC[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctScript");
      _rmiStub.invoke("Delete",ArgsC,ArgsV);

    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

}
