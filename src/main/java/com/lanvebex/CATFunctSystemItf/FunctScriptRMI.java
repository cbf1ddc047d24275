/*
 * Reaches a script object's text through a remote stub. The getter sends no arguments and casts
 * element 0 of invoke's result to String. The setter sends the text with ClassMap.String as its
 * type. A RemoteException from either call is rethrown as a ScriptException carrying its text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctScriptRMI 
  extends AnyObjectRMI
  implements FunctScript
{
  public	        		FunctScriptRMI(RemoteCATBaseDispatch rmiStub) 
   { 
     super(rmiStub);
   }

  public String  ScriptText(
					)
    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[0];
      Class [] ArgsC = new Class [0];
      Object  RetVal =  _rmiStub.invoke("ScriptText",ArgsC,ArgsV)[0];

      return ((String) RetVal);
    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

  public void  ScriptText(
					String	   oTextScript)

    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[1];
      // The text is sent unconverted, unlike object arguments in the other stubs, which go through
      // CATBaseDispatchRMI.
      ArgsV[0] = oTextScript;
      Class [] ArgsC = new Class [1];
      ArgsC[0] = ClassMap.String;
      _rmiStub.invoke("ScriptText",ArgsC,ArgsV);

    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

}
