package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.KnowledgeInterfaces.Parameters;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

/**
 * Concrete implementation class of the interface <code>AnalysisSensor</code>.
 */
public class AnalysisSensorJNIImpl extends AnalysisEntityJNIImpl implements AnalysisSensor
{
	/**
	 * Construct an automation object from an receiver.
	* @param iReceiver The receiver that represents the COM object.
	 */
	public AnalysisSensorJNIImpl(int iReceiver) { super(iReceiver); }

  /**
   * Construct an automation object from an receiver.
   * @param iReceiver The receiver that represents the COM object.
   * @param toBeExportedByRMI if this parameter is true, export this object over RMI
   */
  public AnalysisSensorJNIImpl(int iReceiver, boolean toBeExportedByRMI) { super(iReceiver, toBeExportedByRMI); }

	/**
	 * The native library must load before any native method of this class is called; a failed load
	 * is rethrown as an UnsatisfiedLinkError with a catalog message.
	 */
	static
	{
		try
		{
			System.loadLibrary("CATJNIAnalysisTypLib");
		}
		catch (UnsatisfiedLinkError ule)
		{
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
		}
	}

	/**
	 * Name of the RMI class implementation that can be used to
	 * access to this Java Bridge object from a remote JVM.
	 */
	public String getRMIClassName()
      { return "com.lanvebex.CATAnalysisInterfaces.AnalysisSensorRMI"; }

	/**
	 * @return The automation class ID of AnalysisSensor.
	 */
	public static String classID() { return "5d5d33c0-8820-4377-adb8-4a9554c36828"; }

  public native Parameters _OutPutParameters() throws ScriptException;

  /**
   * Calls the native method directly on the main thread, otherwise dispatches it there.
   */
  public Parameters OutPutParameters() throws ScriptException
  {
    // Native calls must run on the main thread, so calls from that thread go straight through and
    // all others are marshalled through the dispatcher.
    if ( JNIThreadDispatcher.isInMainThread() ) return _OutPutParameters();
    Object[]args = new Object[0];
    Class[]cParamTypes = new Class[0];
    Method meth = null;
    Class cclass = this.getClass();
    // On a lookup failure meth stays null and that null is handed to the dispatcher.
    try {meth = cclass.getMethod( "_OutPutParameters", cParamTypes);}catch(NoSuchMethodException E) {}
    // The dispatcher returns the result as an Object, so it is cast back to the interface type.
    Object rValue = JNIThreadDispatcher.invokeInMainThread(this, meth, args);
    return (Parameters)rValue;
  }

  public native void _Update() throws ScriptException;

  /**
   * Calls the native method directly on the main thread, otherwise dispatches it there.
   */
  public void Update() throws ScriptException
  {
    // The void case returns at once after the direct native call, so it never reaches the
    // dispatcher.
    if ( JNIThreadDispatcher.isInMainThread() ) {_Update();return;}
    Object[]args = new Object[0];
    Class[]cParamTypes = new Class[0];
    Method meth = null;
    Class cclass = this.getClass();
    try {meth = cclass.getMethod( "_Update", cParamTypes);}catch(NoSuchMethodException E) {}
    // Any result from the dispatcher is ignored because _Update returns nothing.
    JNIThreadDispatcher.invokeInMainThread(this, meth, args);
  }
}
