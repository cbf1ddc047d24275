/*
 * Sends graph size reads and updates through a remote stub instead of native code. Each method
 * fills a value array and a type array of equal length and calls invoke by method name. For Height
 * and Width it unboxes element 0 of the result as a Double. Any RemoteException is rethrown as a
 * ScriptException with the exception's text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctNodeGraphLayoutRMI 
  extends FunctionalFacetRMI
  implements FunctNodeGraphLayout
{
  public	        		FunctNodeGraphLayoutRMI(RemoteCATBaseDispatch rmiStub) 
   { 
     super(rmiStub);
   }

  public double  Height(
					)
    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[0];
      Class [] ArgsC = new Class [0];
      Object  RetVal =  _rmiStub.invoke("Height",ArgsC,ArgsV)[0];

      return ((Double) RetVal).doubleValue();
    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

  public double  Width(
					)
    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[0];
      Class [] ArgsC = new Class [0];
      Object  RetVal =  _rmiStub.invoke("Width",ArgsC,ArgsV)[0];

      return ((Double) RetVal).doubleValue();
    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

  public void  SetHeightAndWidth(
					double	   iInitHeight,
					double	   iInitWidth)

    throws ScriptException
  {
    try {
      Object[] ArgsV = new Object[2];
      ArgsV[0] = new Double(iInitHeight);
      ArgsV[1] = new Double(iInitWidth);
      // Both type slots use ClassMap.DoubleType, in the same height-then-width order as the value
      // slots above.
      Class [] ArgsC = new Class [2];
      ArgsC[0] = ClassMap.DoubleType;
      ArgsC[1] = ClassMap.DoubleType;
      _rmiStub.invoke("SetHeightAndWidth",ArgsC,ArgsV);

    }
    catch( RemoteException e )
    {
      throw( new ScriptException(e.toString()) );
    }
  }

}
