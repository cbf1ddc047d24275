package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.DocumentJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

/**
 * Implementation of Java interface {@link FunctionalDocument}
 * using JNI to access the Java-C++ bridge.
 */
public class FunctionalDocumentJNIImpl extends DocumentJNIImpl
           implements FunctionalDocument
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
      // A load failure becomes an UnsatisfiedLinkError with a catalog message, and the class then
      // fails to initialize.
      throw new UnsatisfiedLinkError (MsgCatalog.buildMessage ("UnsatisfiedLinkError",
                                      "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib")
                                     );
    }
  }
  
//====================================================================
// Constructors.
//====================================================================
  
  public FunctionalDocumentJNIImpl (
      int cppJniPtr) {
    // The native handle is passed unchanged to DocumentJNIImpl.
    super (cppJniPtr);
  }

  public FunctionalDocumentJNIImpl (
      int cppJniPtr, boolean toBeExportedByRMI) {
    super (cppJniPtr, toBeExportedByRMI);
  }
  
  public String getRMIClassName ()
  {
    // The RMI counterpart class name; keep it in step with FunctionalDocumentRMI.
    return "com.lanvebex.CATFunctSystemItf.FunctionalDocumentRMI";
  }
  
  /**
   * Returns the interface identifier.
   */
  public static String classID ()
  {
    // The bridge identifier for this interface, which must match the native side.
    return "fbcf0a91-5165-11d3-b2c8-0008c725be57";
  }
//====================================================================
// Properties.
//====================================================================
  
  /*--- FacetManagers ----------------------------------------------*/
  
  /**
   * Retrieves the functional managers collection available in the functional
   * document.
   * <br>
   * All the functional descriptions built from the functional model  use these
   * managers to provide the corresponding functional facets.
   */
  public native
  FunctFacetManagers _FacetManagers () throws ScriptException;
  /**
   * Retrieves the functional managers collection available in the functional
   * document.
   * <br>
   * All the functional descriptions built from the functional model  use these
   * managers to provide the corresponding functional facets.
   */
  public FunctFacetManagers FacetManagers () throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // Only the main thread calls native code directly; other threads go through the dispatcher.
      return _FacetManagers();
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    // The string must match the native method name; a failed lookup leaves m null.
    try { m = this.getClass ().getMethod ("_FacetManagers", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctFacetManagers) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- OriginalDescription ----------------------------------------------*/
  
  /**
   * The document's functional description that was read when the document
   * was loaded or activated.
   * <br>
   * <br><b>Role</b>: Retrieves the read-only view of the functional document.
   */
  public native
  FunctionalDescription _OriginalDescription () throws ScriptException;
  /**
   * The document's functional description that was read when the document
   * was loaded or activated.
   * <br>
   * <br><b>Role</b>: Retrieves the read-only view of the functional document.
   */
  public FunctionalDescription OriginalDescription () throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // Direct native call on the main thread.
      return _OriginalDescription();
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    // getMethod sees only public methods, so _OriginalDescription must stay public.
    try { m = this.getClass ().getMethod ("_OriginalDescription", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctionalDescription) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- CurrentDescription ----------------------------------------------*/
  
  /**
   * The edition functional description of the document.
   * <br>
   * <br><b>Role</b>: Retrieves the editable view of the functional document.
   */
  public native
  FunctionalDescription _CurrentDescription () throws ScriptException;
  /**
   * The edition functional description of the document.
   * <br>
   * <br><b>Role</b>: Retrieves the editable view of the functional document.
   */
  public FunctionalDescription CurrentDescription () throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // Direct native call on the main thread.
      return _CurrentDescription();
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    try { m = this.getClass ().getMethod ("_CurrentDescription", paramsT); }
    catch (NoSuchMethodException e) { }
    // The cast turns the dispatcher's Object back into the declared type.
    return (FunctionalDescription) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  

}
