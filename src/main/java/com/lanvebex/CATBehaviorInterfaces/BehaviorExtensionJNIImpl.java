package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
 * Local use only (JNI).
 */
public class BehaviorExtensionJNIImpl extends BehaviorJNIImpl implements BehaviorExtension
{
	/**
	 * Constructs a BehaviorExtensionJNIImpl.
	 * @param iPointer the Java Binding Pointer.
	 */
  public BehaviorExtensionJNIImpl(int iPointer)
  {
    // The Java Binding Pointer is passed up unchanged; the superclass owns it.
    super(iPointer);
  }
  
	/**
	 * Constructs a BehaviorExtensionJNIImpl.
	 * @param iPointer the Java Binding Pointer.
	 * @param toBeExportedByRMI whether this object is exported over RMI.
	 */
  public BehaviorExtensionJNIImpl(int iPointer, boolean toBeExportedByRMI)
  {
    // The toBeExportedByRMI flag goes to the superclass, which decides whether this object is
    // exported over RMI.
    super(iPointer, toBeExportedByRMI);
  }
  
	/** Gets the RMI implementation class name.  */
  public String getRMIClassName()
  {
    return "com.lanvebex.CATBehaviorInterfaces.BehaviorExtensionRMI";
  }  
  
  /** @atexportdoc NO */
  public static String classID()
  {
    // This identifier is fixed and is returned as is; it must stay unchanged for the binding to
    // match.
    return "febdcaae-2936-11b3-b051-f06094eb7cd3";
  }
	
  /** Native method, DO NOT USE. */
  public native String _ExtensionClass() throws ScriptException;

	public String ExtensionClass() throws ScriptException
	{
		// Native methods are called directly only on the main thread; every other thread goes
		// through the dispatcher.
		if(JNIThreadDispatcher.isInMainThread())
		{
			return this._ExtensionClass();
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      Method m_dispatchMethod = null;
      try
      {
        // The native method is looked up by name with no parameter types, so renaming
        // _ExtensionClass breaks this path.
        m_dispatchMethod = this.getClass().getMethod("_ExtensionClass", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // If the lookup failed, the method passed here is null.
	    return (String)JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native Behavior _SelectBehavior(String ln1) throws ScriptException;

	public Behavior SelectBehavior(String ln1) throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{    
			// Same thread rule as ExtensionClass: a direct native call is made only from the main
			// thread.
			return this._SelectBehavior(ln1);
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      // The parameter types must match the _SelectBehavior signature exactly, or getMethod will
      // not find it.
      m_dispatchParamsTypes[0] = ClassMap.String;
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_SelectBehavior", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    return (Behavior)JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  static
  {
    try
    {
      // Loading the library at class initialisation makes the native methods linkable before any
      // instance is used.
      System.loadLibrary("CATJNIBehaviorTypeLib");
    }
    catch(UnsatisfiedLinkError e)
    { 
      // The original error is replaced by a catalogue message naming the library, so its own text
      // is lost.
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIBehaviorTypeLib", "CATJNIBehaviorTypeLib"));
    }
  }
}
