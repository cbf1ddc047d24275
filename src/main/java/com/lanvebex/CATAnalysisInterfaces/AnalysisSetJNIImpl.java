package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

/**
 * Concrete implementation class of the interface <code>AnalysisSet</code>.
 * It inherits directly from AnyObjectJNIImpl.
 */
public class AnalysisSetJNIImpl extends AnyObjectJNIImpl implements AnalysisSet
{
	/**
	 * Construct an automation object from an receiver.
	* @param iReceiver The receiver that represents the COM object.
	 */
	public AnalysisSetJNIImpl(int iReceiver) { super(iReceiver); }

  /**
   * Construct an automation object from an receiver.
   * @param iReceiver The receiver that represents the COM object.
   * @param toBeExportedByRMI if this parameter is true, export this object over RMI
   */
  public AnalysisSetJNIImpl(int iReceiver, boolean toBeExportedByRMI) { super(iReceiver, toBeExportedByRMI); }

	/**
	 * Loads the same native library as the other analysis classes; an earlier load in the same JVM
	 * does not need to be repeated.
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
      { return "com.lanvebex.CATAnalysisInterfaces.AnalysisSetRMI"; }

	/**
	 * @return The automation class ID of AnalysisSet.
	 */
	public static String classID() { return "d8f25c39-e38d-11d2-97ca-0008c71933b6"; }

  public native String _Type() throws ScriptException;

  /**
   * Calls the native method directly on the main thread, otherwise dispatches it there.
   */
  public String Type() throws ScriptException
  {
    // Main-thread callers call the native method directly; callers on other threads go through the
    // dispatcher.
    if ( JNIThreadDispatcher.isInMainThread() ) return _Type();
    Object[]args = new Object[0];
    Class[]cParamTypes = new Class[0];
    Method meth = null;
    Class cclass = this.getClass();
    // getMethod looks up the method by name on the runtime class, so a subclass that hides _Type
    // changes which method the dispatcher runs.
    try {meth = cclass.getMethod( "_Type", cParamTypes);}catch(NoSuchMethodException E) {}
    // The untyped dispatcher result is cast to String; a null result is returned as null.
    Object rValue = JNIThreadDispatcher.invokeInMainThread(this, meth, args);
    return (String)rValue;
  }

  public native AnalysisEntities _AnalysisEntities() throws ScriptException;

  /**
   * Calls the native method directly on the main thread, otherwise dispatches it there.
   */
  public AnalysisEntities AnalysisEntities() throws ScriptException
  {
    // Same main-thread rule as Type.
    if ( JNIThreadDispatcher.isInMainThread() ) return _AnalysisEntities();
    Object[]args = new Object[0];
    Class[]cParamTypes = new Class[0];
    Method meth = null;
    Class cclass = this.getClass();
    try {meth = cclass.getMethod( "_AnalysisEntities", cParamTypes);}catch(NoSuchMethodException E) {}
    Object rValue = JNIThreadDispatcher.invokeInMainThread(this, meth, args);
    return (AnalysisEntities)rValue;
  }

  public native AnalysisOutputEntities _AnalysisOutputEntities() throws ScriptException;

  /**
   * Calls the native method directly on the main thread, otherwise dispatches it there.
   */
  public AnalysisOutputEntities AnalysisOutputEntities() throws ScriptException
  {
    // Same main-thread rule as Type.
    if ( JNIThreadDispatcher.isInMainThread() ) return _AnalysisOutputEntities();
    Object[]args = new Object[0];
    Class[]cParamTypes = new Class[0];
    Method meth = null;
    Class cclass = this.getClass();
    try {meth = cclass.getMethod( "_AnalysisOutputEntities", cParamTypes);}catch(NoSuchMethodException E) {}
    Object rValue = JNIThreadDispatcher.invokeInMainThread(this, meth, args);
    return (AnalysisOutputEntities)rValue;
  }

  public native AnalysisSets _AnalysisSets() throws ScriptException;

  /**
   * Calls the native method directly on the main thread, otherwise dispatches it there.
   */
  public AnalysisSets AnalysisSets() throws ScriptException
  {
    // Same main-thread rule as Type.
    if ( JNIThreadDispatcher.isInMainThread() ) return _AnalysisSets();
    Object[]args = new Object[0];
    Class[]cParamTypes = new Class[0];
    Method meth = null;
    Class cclass = this.getClass();
    try {meth = cclass.getMethod( "_AnalysisSets", cParamTypes);}catch(NoSuchMethodException E) {}
    Object rValue = JNIThreadDispatcher.invokeInMainThread(this, meth, args);
    return (AnalysisSets)rValue;
  }

  public native AnalysisImages _AnalysisImages() throws ScriptException;

  /**
   * Calls the native method directly on the main thread, otherwise dispatches it there.
   */
  public AnalysisImages AnalysisImages() throws ScriptException
  {
    // Same main-thread rule as Type.
    if ( JNIThreadDispatcher.isInMainThread() ) return _AnalysisImages();
    Object[]args = new Object[0];
    Class[]cParamTypes = new Class[0];
    Method meth = null;
    Class cclass = this.getClass();
    try {meth = cclass.getMethod( "_AnalysisImages", cParamTypes);}catch(NoSuchMethodException E) {}
    Object rValue = JNIThreadDispatcher.invokeInMainThread(this, meth, args);
    return (AnalysisImages)rValue;
  }

  public native BasicComponents _BasicComponents() throws ScriptException;

  /**
   * Calls the native method directly on the main thread, otherwise dispatches it there.
   */
  public BasicComponents BasicComponents() throws ScriptException
  {
    // Same main-thread rule as Type.
    if ( JNIThreadDispatcher.isInMainThread() ) return _BasicComponents();
    Object[]args = new Object[0];
    Class[]cParamTypes = new Class[0];
    Method meth = null;
    Class cclass = this.getClass();
    try {meth = cclass.getMethod( "_BasicComponents", cParamTypes);}catch(NoSuchMethodException E) {}
    Object rValue = JNIThreadDispatcher.invokeInMainThread(this, meth, args);
    return (BasicComponents)rValue;
  }

  public native void _Update() throws ScriptException;

  /**
   * Calls the native method directly on the main thread, otherwise dispatches it there.
   */
  public void Update() throws ScriptException
  {
    // Same main-thread rule, with an explicit return because the method is void.
    if ( JNIThreadDispatcher.isInMainThread() ) {_Update();return;}
    Object[]args = new Object[0];
    Class[]cParamTypes = new Class[0];
    Method meth = null;
    Class cclass = this.getClass();
    // A failed lookup leaves meth null, and that null is still passed to the dispatcher.
    try {meth = cclass.getMethod( "_Update", cParamTypes);}catch(NoSuchMethodException E) {}
    JNIThreadDispatcher.invokeInMainThread(this, meth, args);
  }
}
