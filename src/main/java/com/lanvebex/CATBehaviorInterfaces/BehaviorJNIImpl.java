/*
 * Implements Behavior by calling native methods from the CATJNIBehaviorTypeLib library. Each
 * public method checks whether the caller runs on the main thread: if so it calls its
 * underscore-prefixed native counterpart directly, otherwise it looks that native method up by
 * reflection and hands it, with packed arguments, to JNIThreadDispatcher.invokeInMainThread. The
 * static initializer loads the library when the class is initialized, before any instance exists,
 * so the native methods can be linked when first called. The two subclasses reuse this pattern and
 * load the same library.
 */
package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
 * Local use only (JNI).
 */
public class BehaviorJNIImpl extends AnyObjectJNIImpl implements Behavior
{
	/**
	 * Constructs a BehaviorJNIImpl.
	 * @param iPointer the Java Binding Pointer.
	 */
  public BehaviorJNIImpl(int iPointer)
  {
    // Hands the binding pointer to AnyObjectJNIImpl; this class declares no fields of its own.
    super(iPointer);
  }
  
	/**
	 * Constructs a BehaviorJNIImpl.
	 * @param iPointer the Java Binding Pointer.
	 * @param toBeExportedByRMI whether this object is exported over RMI.
	 */
  public BehaviorJNIImpl(int iPointer, boolean toBeExportedByRMI)
  {
    // Both the pointer and the RMI export flag go unchanged to AnyObjectJNIImpl.
    super(iPointer, toBeExportedByRMI);
  }
  
	/** Gets the RMI implementation class name.  */
  public String getRMIClassName()
  {
    // Names the RMI class offering the same calls remotely; the extension and VBScript subclasses
    // override it with their own RMI class names.
    return "com.lanvebex.CATBehaviorInterfaces.BehaviorRMI";
  }  
  
  /** @atexportdoc NO */
  public static String classID()
  {
    // Static, so subclasses hide rather than override it, each with its own identifier string.
    return "fcbdcaae-2946-11d3-b051-f06094eb7de3";
  }
	
  /** Native method, DO NOT USE. */
  public native Behaviors _Behaviors() throws ScriptException;

	public Behaviors Behaviors() throws ScriptException
	{
		// Native calls run directly only on the main thread; any other thread goes through the
		// dispatcher below.
		if(JNIThreadDispatcher.isInMainThread())
		{
			return this._Behaviors();
    }
		else 
    {    
      // Empty arrays because the native method takes no arguments, so getMethod must find
      // _Behaviors().
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      Method m_dispatchMethod = null;
      try
      {
        // getMethod finds only public methods, so the native method must stay public and its name
        // here must match it exactly.
        m_dispatchMethod = this.getClass().getMethod("_Behaviors", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // invokeInMainThread returns Object, so the result is cast back to the declared Behaviors
	    // type.
	    return (Behaviors)JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native int _TestInput(String ln1) throws ScriptException;

	public int TestInput(String ln1) throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{    
			return this._TestInput(ln1);
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      // The types array must list the native method's parameter types in order for getMethod to
      // match _TestInput(String).
      m_dispatchParamsTypes[0] = ClassMap.String;
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_TestInput", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // The dispatcher hands back an Object; the code expects an Integer here and unboxes it to
	    // the int status.
	    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams)).intValue();
    }
	}
	
  /** Native method, DO NOT USE. */
  public native AnyObject _GetInput(String ln1) throws ScriptException;

	public AnyObject GetInput(String ln1) throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{    
			return this._GetInput(ln1);
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_GetInput", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // Cast back from the dispatcher's Object result to the declared AnyObject type.
	    return (AnyObject)JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native int _TestOutput(String ln1) throws ScriptException;

	public int TestOutput(String ln1) throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{    
			return this._TestOutput(ln1);
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_TestOutput", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // Same unboxing as TestInput: the result must arrive as an Integer.
	    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams)).intValue();
    }
	}
	
  /** Native method, DO NOT USE. */
  public native AnyObject _GetOutput(String ln1) throws ScriptException;

	public AnyObject GetOutput(String ln1) throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{    
			return this._GetOutput(ln1);
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[1];
      m_dispatchParams[0] = ln1;
      Class[] m_dispatchParamsTypes = new Class[1];
      m_dispatchParamsTypes[0] = ClassMap.String;
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_GetOutput", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    return (AnyObject)JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native void _PutOutput(String ln1, AnyObject ln2) throws ScriptException;

	public void PutOutput(String ln1, AnyObject ln2) throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			this._PutOutput(ln1, ln2);	
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[2];
      m_dispatchParams[0] = ln1;
      // The port content object is passed as is; unlike the RMI implementation it is not converted
      // first.
      m_dispatchParams[1] = ln2;
      Class[] m_dispatchParamsTypes = new Class[2];
      m_dispatchParamsTypes[0] = ClassMap.String;
      // The second type is looked up through ClassMap by class name so getMethod matches
      // _PutOutput(String, AnyObject).
      m_dispatchParamsTypes[1] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_PutOutput", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // Void call: the dispatcher's return value is ignored.
	    JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native void _Activate() throws ScriptException;

	public void Activate() throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			this._Activate();	
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_Activate", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // As with the other void calls, nothing is read from the dispatcher.
	    JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native void _Deactivate() throws ScriptException;

	public void Deactivate() throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			this._Deactivate();	
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_Deactivate", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /**
   * Runs once when the class is initialized, which happens before any constructor, so the native
   * methods above can be linked on their first call.
   */
  static
  {
    try
    {
      System.loadLibrary("CATJNIBehaviorTypeLib");
    }
    catch(UnsatisfiedLinkError e)
    { 
      // Rethrows with a catalog message naming the library; the class then fails to initialize and
      // none of its methods can be used.
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIBehaviorTypeLib", "CATJNIBehaviorTypeLib"));
    }
  }
}
