package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.KnowledgeInterfaces.Parameters;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

/**
 * Implementation of Java interface {@link FunctionalElement}
 * using JNI to access the Java-C++ bridge.
 */
public class FunctionalElementJNIImpl extends AnyObjectJNIImpl
           implements FunctionalElement
{
//====================================================================
// Static members.
//====================================================================
  
  /**
   * Loads the JNI dynamic-link library for
   * the type library containing the implemented interface.
   */
  static 
  {
    // Loads the dynamic-link library.
    try { System.loadLibrary ("CATJNIFunctSystemTypeLib"); }
    catch (UnsatisfiedLinkError e)
    {
      // A missing library fails class initialization with a catalog message in place of the
      // loader's detail.
      throw new UnsatisfiedLinkError (MsgCatalog.buildMessage ("UnsatisfiedLinkError",
                                      "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib")
                                     );
    }
  }
  
//====================================================================
// Constructors.
//====================================================================
  
  public FunctionalElementJNIImpl (
      int cppJniPtr) {
    // The native handle is handed unchanged to AnyObjectJNIImpl.
    super (cppJniPtr);
  }

  public FunctionalElementJNIImpl (
      int cppJniPtr, boolean toBeExportedByRMI) {
    super (cppJniPtr, toBeExportedByRMI);
  }
  
  /**
   * Subclasses override this so each reports its own RMI class.
   */
  public String getRMIClassName ()
  {
    return "com.lanvebex.CATFunctSystemItf.FunctionalElementRMI";
  }
  
  /**
   * Returns the interface identifier.
   */
  public static String classID ()
  {
    // The bridge identifier, which must match the native interface.
    return "66ac8d66-4977-11d3-b2c7-0008c725be57";
  }
//====================================================================
// Properties.
//====================================================================
  
  /*--- Document ----------------------------------------------*/
  
  /**
   * Navigates back to the document that contains the functional element.
   */
  public native
  FunctionalDocument _Document () throws ScriptException;
  /**
   * Navigates back to the document that contains the functional element.
   */
  public FunctionalDocument Document () throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // The native call is made directly only on the main thread.
      return _Document();
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    // The reflective name must match _Document; on failure m is null and is passed on to the
    // dispatcher.
    try { m = this.getClass ().getMethod ("_Document", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctionalDocument) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- Parameters ----------------------------------------------*/
  
  /**
   * The relations embedded in the functional element.
   * <br>
   * These parameters are generally expressed by formulas.
   */
  public native
  Parameters _Parameters () throws ScriptException;
  /**
   * The relations embedded in the functional element.
   * <br>
   * These parameters are generally expressed by formulas.
   */
  public Parameters Parameters () throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      return _Parameters();
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    // Same reflective lookup; keep the string in step with _Parameters.
    try { m = this.getClass ().getMethod ("_Parameters", paramsT); }
    catch (NoSuchMethodException e) { }
    return (Parameters) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  

}
