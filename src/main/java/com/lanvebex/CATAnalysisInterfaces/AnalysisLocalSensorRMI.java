/*
 * Client-side proxy that forwards the local-sensor XML name getter and setter to a remote object
 * through the inherited RMI stub. Both calls send the same method name, "XMLName". The remote side
 * can tell them apart only by the argument class array, which is empty for the getter and holds
 * one String for the setter.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class AnalysisLocalSensorRMI extends AnalysisSensorRMI implements AnalysisLocalSensor
{

  // ---------------- Constructors --------------------------------------------------------
  public AnalysisLocalSensorRMI(RemoteCATBaseDispatch rmiStub)
  {
    super(rmiStub);
  }

  // ---------------- Dispatch interface -------------------------------------------------------
  //=================================
  public String XMLName() throws ScriptException
  {
     try
    {
      Object[] args = {};
      Class[] argsClass = {};
      // The invoke result is an array whose first element holds the return value, and the String
      // is cast as is, without fromRMIObject.
      return (String)(_rmiStub.invoke("XMLName", argsClass, args)[0]);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }

  //=================================
  public void XMLName(String i__namePropagation) throws ScriptException
  {
     try
    {
      Object[] args = {i__namePropagation};
      Class[] argsClass = {ClassMap.String};
      _rmiStub.invoke("XMLName", argsClass, args);
    }
    catch (RemoteException e)
    {
      throw new ScriptException(e.toString());
    }
  }
}
