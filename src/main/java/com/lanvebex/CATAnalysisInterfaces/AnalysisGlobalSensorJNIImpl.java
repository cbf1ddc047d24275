/*
 * Implements the global sensor interface on a native object identified by an int handle, and loads
 * CATJNIAnalysisTypLib when the class initializes, raising an error with a catalog message if
 * loading fails. Each public call runs its native counterpart directly when already on the main
 * thread. Otherwise it passes a reflected Method and the arguments to
 * JNIThreadDispatcher.invokeInMainThread. getRMIClassName names the RMI proxy class for this type,
 * and classID returns a fixed identifier string.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisGlobalSensorJNIImpl extends com.lanvebex.CATAnalysisInterfaces.AnalysisSensorJNIImpl implements com.lanvebex.CATAnalysisInterfaces.AnalysisGlobalSensor


{
  static { try { System.loadLibrary ("CATJNIAnalysisTypLib"); } catch (UnsatisfiedLinkError e) { throw new UnsatisfiedLinkError(com.lanvebex.javabridge.MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib")); } }


/**
 * The int handle is passed up unchanged, and this class keeps no state of its own.
 */
public AnalysisGlobalSensorJNIImpl (int iNativeImpl) 
{
  super (iNativeImpl);
}
/**
 * The flag is handed to the base class, which decides whether this object is exported over RMI.
 */
public AnalysisGlobalSensorJNIImpl (int iNativeImpl, boolean toBeExportedByRMI) 
{
  super (iNativeImpl, toBeExportedByRMI);
}public String getRMIClassName()

{  
  // The name is returned as a plain string, so renaming the proxy class means updating it here as
  // well.
  return "com.lanvebex.CATAnalysisInterfaces.AnalysisGlobalSensorRMI" ;
}public static String classID()
{
  return "fa7ba283-5361-445b-97c4-e4063b5e0d50";
}
  /**
   * This native entry point is public so that getMethod can find it on the off-thread path,
   * because getMethod only returns public methods.
   */
  public native  void _SetIdentifier( String  iName,  String  iVal) throws com.lanvebex.javabridge.ScriptException;
  public void SetIdentifier( String  iName,  String  iVal) throws com.lanvebex.javabridge.ScriptException
  {
    if ( com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
    {
      _SetIdentifier( iName,iVal);
    }
    else
    {
      // Off the main thread the native call is routed through the dispatcher by reflection
      Object __parameters[] = { iName,iVal };
      Class __parameterTypes[] = { com.lanvebex.javabridge.interpreter.ClassMap.String,com.lanvebex.javabridge.interpreter.ClassMap.String };
      java.lang.reflect.Method __aMethod = null;
      try {
          // getClass returns the runtime class and getMethod also finds inherited public methods,
          // so the lookup still resolves when this class is subclassed.
          __aMethod = this.getClass().getMethod("_SetIdentifier", __parameterTypes);
      }
      catch(java.lang.NoSuchMethodException ignore__) { }
      com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this,  __aMethod,__parameters);
    }
  }
  public native  void _GetIdentifier(com.lanvebex.javabridge.StringHolder oName, com.lanvebex.javabridge.StringHolder oVal) throws com.lanvebex.javabridge.ScriptException;
  public void GetIdentifier(com.lanvebex.javabridge.StringHolder oName, com.lanvebex.javabridge.StringHolder oVal) throws com.lanvebex.javabridge.ScriptException
  {
    if ( com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
    {
      // The holders are passed by reference, so any value the call stores in their value fields is
      // visible to the caller afterwards.
      _GetIdentifier( oName,oVal);
    }
    else
    {
      // Off the main thread the native call is routed through the dispatcher by reflection
      Object __parameters[] = { oName,oVal };
      Class __parameterTypes[] = { com.lanvebex.javabridge.interpreter.ClassMap.StringHolder,com.lanvebex.javabridge.interpreter.ClassMap.StringHolder };
      java.lang.reflect.Method __aMethod = null;
      try {
          __aMethod = this.getClass().getMethod("_GetIdentifier", __parameterTypes);
      }
      catch(java.lang.NoSuchMethodException ignore__) { }
      com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this,  __aMethod,__parameters);
    }
  }
    
}
