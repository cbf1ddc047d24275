/*
 * Proxies global sensor calls over RMI, adding SetIdentifier and GetIdentifier on top of the base
 * sensor proxy. Each call passes a method name, a type array and an argument array to the
 * inherited _rmiStub. A RemoteException is rethrown as a ScriptException carrying the exception's
 * text.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisGlobalSensorRMI extends com.lanvebex.CATAnalysisInterfaces.AnalysisSensorRMI implements com.lanvebex.CATAnalysisInterfaces.AnalysisGlobalSensor


{
  public AnalysisGlobalSensorRMI (  com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch theRMIObject) 
  {
    super( theRMIObject);
  }

    public void SetIdentifier( String  iName,  String  iVal) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        Object parameters__[] = { iName,iVal };
        Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.String,com.lanvebex.javabridge.interpreter.ClassMap.String };
        // Both strings are sent as given, and the reply array is ignored.
        Object retVal__[] = _rmiStub.invoke("SetIdentifier", parameterTypes__,parameters__);
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
  public void GetIdentifier(com.lanvebex.javabridge.StringHolder oName, com.lanvebex.javabridge.StringHolder oVal) throws com.lanvebex.javabridge.ScriptException
  {
    
    try { 
        // The holders are converted with toRMIObject for sending, but the results are read back
        // from the reply array.
        Object parameters__[] = { com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(oName),com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI.toRMIObject(oVal) };
      Class parameterTypes__[] = { com.lanvebex.javabridge.interpreter.ClassMap.StringHolder,com.lanvebex.javabridge.interpreter.ClassMap.StringHolder };
        Object retVal__[] = _rmiStub.invoke("GetIdentifier", parameterTypes__,parameters__);
      // The first two reply elements, cast to String, overwrite the holders' values, so both
      // holders must be non-null.
      oName.value=(String)retVal__[0];
      oVal.value=(String)retVal__[1];
      return ;
      }
    catch(java.rmi.RemoteException e)
    { 
      throw new com.lanvebex.javabridge.ScriptException(e.toString());
    } 
  
  }
    
}
