package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
 * Implementation of Java interface {@link FunctionalDescription}
 * using JNI to access the Java-C++ bridge.
 */
public class FunctionalDescriptionJNIImpl extends FunctionalElementJNIImpl
           implements FunctionalDescription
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
      // The rethrow replaces the original error with a catalog message naming the library, so the
      // loader's own detail is not carried over; class initialization fails and the class cannot
      // be used afterwards.
      throw new UnsatisfiedLinkError (MsgCatalog.buildMessage ("UnsatisfiedLinkError",
                                      "CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib")
                                     );
    }
  }
  
//====================================================================
// Constructors.
//====================================================================
  
  public FunctionalDescriptionJNIImpl (
      int cppJniPtr) {
    // The int handle is passed up unchanged; its meaning is defined by the superclass and the
    // native side.
    super (cppJniPtr);
  }

  public FunctionalDescriptionJNIImpl (
      int cppJniPtr, boolean toBeExportedByRMI) {
    super (cppJniPtr, toBeExportedByRMI);
  }
  
  /**
   * Names the class that stands in for this object when it is passed over RMI; it must stay in
   * step with the class name FunctionalDescriptionRMI.
   */
  public String getRMIClassName ()
  {
    return "com.lanvebex.CATFunctSystemItf.FunctionalDescriptionRMI";
  }
  
  /**
   * Returns the interface identifier.
   */
  public static String classID ()
  {
    // Interface identifier used by the bridge to match this Java class with its native interface;
    // it must not change independently of the native side.
    return "66ac8d68-4977-11d3-b2c7-0008c725be57";
  }
//====================================================================
// Properties.
//====================================================================
  
  /*--- Objects ----------------------------------------------*/
  
  /**
   * Returns the functional objects collection included in the functional
   * description.
   */
  public native
  FunctionalObjects _Objects () throws ScriptException;
  /**
   * Returns the functional objects collection included in the functional
   * description.
   */
  public FunctionalObjects Objects () throws ScriptException
  {
    // On the main thread the native method is called directly; any other thread hands the call to
    // the main thread through the dispatcher.
    if (JNIThreadDispatcher.isInMainThread ())
    {
      return _Objects();
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    // The reflected name must match the native method exactly; if it is missing, the exception is
    // swallowed and m stays null, which is then passed to the dispatcher.
    try { m = this.getClass ().getMethod ("_Objects", paramsT); }
    catch (NoSuchMethodException e) { }
    // The dispatcher returns Object, so the result is cast back to the declared type; a mismatched
    // result fails here with ClassCastException.
    return (FunctionalObjects) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- Actions ----------------------------------------------*/
  
  /**
   * Returns the functional actions collection included in the functional
   * description.
   */
  public native
  FunctionalActions _Actions () throws ScriptException;
  /**
   * Returns the functional actions collection included in the functional
   * description.
   */
  public FunctionalActions Actions () throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // Same dispatch rule as Objects: run directly on the main thread, otherwise marshal through
      // reflection.
      return _Actions();
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    // The string must track the native method name, because a rename is caught only at run time.
    try { m = this.getClass ().getMethod ("_Actions", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctionalActions) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- ActionsGroups ----------------------------------------------*/
  
  /**
   * Returns the functional actions groups collection included in the functional
   * description.
   */
  public native
  FunctActionsGroups _ActionsGroups () throws ScriptException;
  /**
   * Returns the functional actions groups collection included in the functional
   * description.
   */
  public FunctActionsGroups ActionsGroups () throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // Direct native call; only valid on the main thread.
      return _ActionsGroups();
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    // getMethod only finds public methods, which is why the native methods are declared public.
    try { m = this.getClass ().getMethod ("_ActionsGroups", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctActionsGroups) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- Variants ----------------------------------------------*/
  
  /**
   * Returns the functional variants collection included in the functional
   * description.
   */
  public native
  FunctionalVariants _Variants () throws ScriptException;
  /**
   * Returns the functional variants collection included in the functional
   * description.
   */
  public FunctionalVariants Variants () throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // Direct native call on the main thread.
      return _Variants();
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    // If this lookup fails, m is null and the failure surfaces inside the dispatcher rather than
    // here.
    try { m = this.getClass ().getMethod ("_Variants", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctionalVariants) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
//====================================================================
// Methods.
//====================================================================
  
  /*--- CreatePosition ----------------------------------------------*/
  
  /**
   * Creates a functional 2D position at the given location.
   */
  public native
  FunctionalPosition _CreatePosition (
      /* in */ double  Xposition,
      /* in */ double  Yposition) throws ScriptException;
  /**
   * Creates a functional 2D position at the given location.
   */
  public FunctionalPosition CreatePosition (
      /* in */ double  Xposition,
      /* in */ double  Yposition) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // On the main thread the primitives are passed without boxing.
      return _CreatePosition(
          Xposition, 
          Yposition);
    }
    Object []  params = new Object [2];
    // Reflection takes Object arguments, so the doubles are boxed here; paramsT keeps double.class
    // so getMethod matches the primitive signature of _CreatePosition.
    params[0] = new Double (Xposition);
    params[1] = new Double (Yposition);
    Class []  paramsT = new Class [2];
    // These must be primitive double.class and not Double.class, or the lookup throws
    // NoSuchMethodException and m stays null.
    paramsT[0] = double.class;
    paramsT[1] = double.class;
    Method m = null;
    try { m = this.getClass ().getMethod ("_CreatePosition", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctionalPosition) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- Unlock ----------------------------------------------*/
  
  /**
   * <b>Role</b>: Allows to write in the model.
   */
  public native
  void _Unlock () throws ScriptException;
  /**
   * <b>Role</b>: Allows to write in the model.
   */
  public void Unlock () throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // Unlock returns nothing, so the direct path returns right after the native call.
      _Unlock();
      return;
    }
    Object []  params = new Object [0];
    Class []  paramsT = new Class [0];
    Method m = null;
    try { m = this.getClass ().getMethod ("_Unlock", paramsT); }
    catch (NoSuchMethodException e) { }
    // The dispatcher's return value is ignored because _Unlock is void.
    JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- GetFacet ----------------------------------------------*/
  
  /**
   * Queries the functional description for the interface provided by the
   * given functional facet manager.
   */
  public native
  FunctionalFacet _GetFacet (
      /* in */ FunctionalFacetMgr  manager) throws ScriptException;
  /**
   * Queries the functional description for the interface provided by the
   * given functional facet manager.
   */
  public FunctionalFacet GetFacet (
      /* in */ FunctionalFacetMgr  manager) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      // On the main thread manager goes straight to native code, with no conversion.
      return _GetFacet(
          manager);
    }
    Object []  params = new Object [1];
    params[0] = manager;
    Class []  paramsT = new Class [1];
    // The parameter type is resolved through ClassMap by name; it must resolve to the exact
    // declared parameter type of _GetFacet for the lookup to succeed.
    paramsT[0] = ClassMap.get ("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr");
    Method m = null;
    try { m = this.getClass ().getMethod ("_GetFacet", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctionalFacet) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- GetFacetByName ----------------------------------------------*/
  
  /**
   * Queries the functional description for the interface provided by the
   * functional facet manager with the given identifier.
   */
  public native
  FunctionalFacet _GetFacetByName (
      /* in */ String  managerName) throws ScriptException;
  /**
   * Queries the functional description for the interface provided by the
   * functional facet manager with the given identifier.
   */
  public FunctionalFacet GetFacetByName (
      /* in */ String  managerName) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      return _GetFacetByName(
          managerName);
    }
    Object []  params = new Object [1];
    params[0] = managerName;
    Class []  paramsT = new Class [1];
    // ClassMap.String stands for the String parameter type; a null managerName is still placed in
    // params unchanged.
    paramsT[0] = ClassMap.String;
    Method m = null;
    try { m = this.getClass ().getMethod ("_GetFacetByName", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctionalFacet) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- SearchFacet ----------------------------------------------*/
  
  /**
   * Searches for the functional elements that provides the interface
   * given by the functional facet specified.
   * <br>
   * This search can be confined to the functional description where
   * the functional element's queried.
   */
  public native
  FunctionalFacet _SearchFacet (
      /* in */ FunctionalFacetMgr  manager,
      /* in */ boolean  local) throws ScriptException;
  /**
   * Searches for the functional elements that provides the interface
   * given by the functional facet specified.
   * <br>
   * This search can be confined to the functional description where
   * the functional element's queried.
   */
  public FunctionalFacet SearchFacet (
      /* in */ FunctionalFacetMgr  manager,
      /* in */ boolean  local) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      return _SearchFacet(
          manager, 
          local);
    }
    Object []  params = new Object [2];
    params[0] = manager;
    // The boolean is boxed for reflection, while paramsT below keeps the primitive type so the
    // signature matches.
    params[1] = new Boolean (local);
    Class []  paramsT = new Class [2];
    // The types must follow the declared order (manager, local) of _SearchFacet exactly.
    paramsT[0] = ClassMap.get ("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr");
    paramsT[1] = boolean.class;
    Method m = null;
    try { m = this.getClass ().getMethod ("_SearchFacet", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctionalFacet) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  
  /*--- SearchFacetByName ----------------------------------------------*/
  
  /**
   * Searches for the functional elements that provides the interface
   * given by the functional facet specified with its identifier.
   * <br>
   * This search can be confined to the functional description where
   * the functional element's queried.
   */
  public native
  FunctionalFacet _SearchFacetByName (
      /* in */ String  managerName,
      /* in */ boolean  local) throws ScriptException;
  /**
   * Searches for the functional elements that provides the interface
   * given by the functional facet specified with its identifier.
   * <br>
   * This search can be confined to the functional description where
   * the functional element's queried.
   */
  public FunctionalFacet SearchFacetByName (
      /* in */ String  managerName,
      /* in */ boolean  local) throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread ())
    {
      return _SearchFacetByName(
          managerName, 
          local);
    }
    Object []  params = new Object [2];
    params[0] = managerName;
    // Same boxing as in SearchFacet: the value is boxed, the type stays primitive boolean.
    params[1] = new Boolean (local);
    Class []  paramsT = new Class [2];
    // The order must match _SearchFacetByName(String, boolean).
    paramsT[0] = ClassMap.String;
    paramsT[1] = boolean.class;
    Method m = null;
    try { m = this.getClass ().getMethod ("_SearchFacetByName", paramsT); }
    catch (NoSuchMethodException e) { }
    return (FunctionalFacet) JNIThreadDispatcher.invokeInMainThread (this, m, params);
  }
  

}
