/*
 * Forwards the same three calls through a remote stub instead of native code. Each method builds
 * parallel arrays of argument values and argument types, calls invoke with the method name, and
 * takes element 0 of the returned array as the result. Any RemoteException becomes a
 * ScriptException carrying its text, so callers see one exception type whatever the transport.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctMultiRepMgrRMI 
  extends FunctionalFacetRMI
  implements FunctMultiRepMgr
{
  public	        		FunctMultiRepMgrRMI(RemoteCATBaseDispatch rmiStub) 
   { 
     super(rmiStub);
   }

   public int  CurrentAssoc(
  					)
    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[0];
      Class [] ArgsC = new Class [0];
      Object  RetVal =  _rmiStub.invoke("CurrentAssoc",ArgsC,ArgsV)[0];

      return ((Integer) RetVal).intValue();
    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

  public void  CurrentAssoc(
  	int pAssoc)
    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[1];
      // The int is boxed for the value array while ClassMap.IntegerType fills the matching type
      // slot; both arrays must keep the same length and order.
      ArgsV[0] = new Integer(pAssoc);
      Class [] ArgsC = new Class [1];
      ArgsC[0] = ClassMap.IntegerType;
      _rmiStub.invoke("CurrentAssoc",ArgsC,ArgsV);

    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

  public FunctAssociations  Associations(
	)
    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[0];
      Class [] ArgsC = new Class [0];
      Object  RetVal =  _rmiStub.invoke("Associations",ArgsC,ArgsV)[0];

	  // The returned object passes through CATBaseDispatchRMI.fromRMIObject before the cast,
	  // whereas the int result above is cast straight to Integer.
	  return ((FunctAssociations)	CATBaseDispatchRMI.fromRMIObject(RetVal));
    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

}
