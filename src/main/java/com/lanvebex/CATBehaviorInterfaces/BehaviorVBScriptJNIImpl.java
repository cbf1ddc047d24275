/*
 * Adds the VBScript behavior calls to BehaviorJNIImpl: testing, reading and writing internal ports
 * and driving the script's execution through start, done, suspend and cancel. Each call follows
 * the inherited pattern, calling its native counterpart directly on the main thread and otherwise
 * looking the native method up by reflection and running it through
 * JNIThreadDispatcher.invokeInMainThread. The static initializer loads the same native library as
 * the base class.
 */
package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
 * Local use only (JNI).
 */
public class BehaviorVBScriptJNIImpl extends BehaviorJNIImpl implements BehaviorVBScript
{
	/**
	 * Constructs a BehaviorVBScriptJNIImpl.
	 * @param iPointer the Java Binding Pointer.
	 */
  public BehaviorVBScriptJNIImpl(int iPointer)
  {
    // No state of its own; the pointer goes up through BehaviorJNIImpl.
    super(iPointer);
  }
  
	/**
	 * Constructs a BehaviorVBScriptJNIImpl.
	 * @param iPointer the Java Binding Pointer.
	 * @param toBeExportedByRMI whether this object is exported over RMI.
	 */
  public BehaviorVBScriptJNIImpl(int iPointer, boolean toBeExportedByRMI)
  {
    super(iPointer, toBeExportedByRMI);
  }
  
	/** Gets the RMI implementation class name.  */
  public String getRMIClassName()
  {
    // Overrides the base name so the RMI counterpart of this object is BehaviorVBScriptRMI rather
    // than BehaviorRMI.
    return "com.lanvebex.CATBehaviorInterfaces.BehaviorVBScriptRMI";
  }  
  
  /** @atexportdoc NO */
  public static String classID()
  {
    return "fccccaae-2846-12d3-b051-f06074eb7de3";
  }
	
  /** Native method, DO NOT USE. */
  public native int _TestInternal(String ln1) throws ScriptException;

	public int TestInternal(String ln1) throws ScriptException
	{
		// Only the main thread calls native code directly; other threads go through the
		// dispatcher.
		if(JNIThreadDispatcher.isInMainThread())
		{    
			return this._TestInternal(ln1);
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
        // getMethod sees only public methods, so _TestInternal must stay public with this exact
        // name and parameter list.
        m_dispatchMethod = this.getClass().getMethod("_TestInternal", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // The dispatcher returns an Object; the code expects an Integer and unboxes it.
	    return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams)).intValue();
    }
	}
	
  /** Native method, DO NOT USE. */
  public native AnyObject _GetInternal(String ln1) throws ScriptException;

	public AnyObject GetInternal(String ln1) throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{    
			return this._GetInternal(ln1);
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
        m_dispatchMethod = this.getClass().getMethod("_GetInternal", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // Cast back from the dispatcher's Object result to AnyObject.
	    return (AnyObject)JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native void _PutInternal(String ln1, AnyObject ln2) throws ScriptException;

	public void PutInternal(String ln1, AnyObject ln2) throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			this._PutInternal(ln1, ln2);	
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[2];
      m_dispatchParams[0] = ln1;
      // The content object is passed unconverted, unlike the RMI implementation.
      m_dispatchParams[1] = ln2;
      Class[] m_dispatchParamsTypes = new Class[2];
      m_dispatchParamsTypes[0] = ClassMap.String;
      // ClassMap supplies the AnyObject class so the lookup matches _PutInternal(String,
      // AnyObject).
      m_dispatchParamsTypes[1] = ClassMap.get("com.lanvebex.InfInterfaces.AnyObject");
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_PutInternal", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native void _Start() throws ScriptException;

	public void Start() throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			this._Start();	
    }
		else 
    {    
      // No arguments: empty arrays make getMethod look for _Start().
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_Start", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    // The dispatcher's result is ignored for this void call, as for Done, Suspend and Cancel
	    // below.
	    JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native void _Done() throws ScriptException;

	public void Done() throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			this._Done();	
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_Done", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native void _Suspend() throws ScriptException;

	public void Suspend() throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			this._Suspend();	
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_Suspend", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /** Native method, DO NOT USE. */
  public native void _Cancel() throws ScriptException;

	public void Cancel() throws ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
		{
			this._Cancel();	
    }
		else 
    {    
      Object[] m_dispatchParams = new Object[0];
      Class[] m_dispatchParamsTypes = new Class[0];
      Method m_dispatchMethod = null;
      try
      {
        m_dispatchMethod = this.getClass().getMethod("_Cancel", m_dispatchParamsTypes);  
      }
      catch (NoSuchMethodException exc)
      {         
      }
	    JNIThreadDispatcher.invokeInMainThread(this, m_dispatchMethod, m_dispatchParams);
    }
	}
	
  /**
   * Loads the library again when this class is initialized; System.loadLibrary ignores repeated
   * calls for a library already loaded.
   */
  static
  {
    try
    {
      System.loadLibrary("CATJNIBehaviorTypeLib");
    }
    catch(UnsatisfiedLinkError e)
    { 
      // On failure the class fails to initialize, with a catalog-built message naming the library.
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIBehaviorTypeLib", "CATJNIBehaviorTypeLib"));
    }
  }
}
