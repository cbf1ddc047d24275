/*
 * Gives Java callers a functional action whose operations are implemented in native code, and
 * makes every native call run on the main thread. Each public wrapper first checks
 * JNIThreadDispatcher.isInMainThread(). On the main thread it calls its underscore-prefixed native
 * twin directly. On any other thread it looks that twin up by reflection, packs its arguments into
 * an Object array, hands both to JNIThreadDispatcher.invokeInMainThread and casts the Object it
 * gets back. The class keeps no fields of its own, and the native library is loaded when the class
 * is initialized.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class FunctionalActionJNIImpl extends FunctionalElementJNIImpl implements com.lanvebex.CATFunctSystemItf.FunctionalAction

{
  /**
   * Runs once, when the class is initialized. The JVM ignores a repeated loadLibrary of the same
   * name within one class loader, so FunctionalActionsJNIImpl loading this library too does not
   * load it twice.
   */
  static
  {
    try
    {
      System.loadLibrary("CATJNIFunctSystemTypeLib");
    }
    catch (UnsatisfiedLinkError e)
    {
      // This rethrows the same error type with a message built from the catalog. Because the error
      // escapes the static initializer, class initialization fails, and later uses of the class
      // raise NoClassDefFoundError.
      throw new UnsatisfiedLinkError( MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib"));
    }
  }

  /**
   * The int handle is passed unchanged to FunctionalElementJNIImpl, which holds whatever state the
   * instance has.
   */
  public FunctionalActionJNIImpl(int JNIBridgeItf)
  {
    super(JNIBridgeItf);
  }

  /**
   * Like the one-argument constructor, but it also passes the superclass the flag about RMI
   * export.
   */
  public FunctionalActionJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
  {
    super(JNIBridgeItf, toBeExportedByRMI);
  }

  /**
   * Names FunctionalActionRMI, the class in this document that serves the same interface over RMI.
   * The string must stay in step with that class's package and name.
   */
  public String  getRMIClassName()
  { 
	return "com.lanvebex.CATFunctSystemItf.FunctionalActionRMI";
  }

  /**
   * Static, so the identifier can be read without an instance.
   */
  public static String   classID()
  { 
	return "58502682-4c1c-11d3-b2c8-0008c725be57";
  }


  // Native methods, called directly on the main thread or dispatched to it

 
  public native FunctionalPosition _From()
                                   throws ScriptException;
 
  /**
   * Off the main thread, _From is not called here. It is run through the dispatcher, which returns
   * an Object that is cast back to FunctionalPosition.
   */
  public FunctionalPosition         From()
                                   throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      // Already on the main thread, so the native runs synchronously on the caller's thread.
      return _From();
    }
    else
    {
      // Two overloads are both named _From. The empty Class array is what makes getMethod return
      // the zero-parameter getter.
      Object[] args = new Object[0];
      Class[] args_clas= new Class[0];
      Method method = null;
       try
	{
           // getClass() gives the runtime class, and getMethod searches public methods including
           // inherited ones, so a subclass still resolves the public native declared here.
           method = this.getClass().getMethod("_From", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (FunctionalPosition)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }
  
  public native void  _From(FunctionalPosition  Position )
                                   throws ScriptException;
 
  public void         From(FunctionalPosition  Position )
                                   throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      _From( Position );
    }
    else
    {
      Object[] args = new Object[1];
      args[0] = Position;
      Class[] args_clas= new Class[1];
      // getMethod matches parameter types exactly, not by assignability. The Class that ClassMap
      // returns for this name must therefore be the declared parameter type of
      // _From(FunctionalPosition).
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalPosition"); 
      Method method = null;
       try
	{
           // With FunctionalPosition in args_clas, this picks the setter overload rather than the
           // zero-argument getter.
           method = this.getClass().getMethod("_From", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       // The setter has no result, so the dispatcher's return value is ignored.
       JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

 
  public native FunctionalPosition _To()
                                   throws ScriptException;
 
  /**
   * Same dispatch as From(). The getter and the setter are both native overloads named _To, and
   * the parameter array chooses between them.
   */
  public FunctionalPosition         To()
                                   throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      return _To();
    }
    else
    {
      Object[] args = new Object[0];
      Class[] args_clas= new Class[0];
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_To", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (FunctionalPosition)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }
  
  public native void  _To(FunctionalPosition  Position )
                                   throws ScriptException;
 
  /**
   * Mirrors From(FunctionalPosition), with _To as the target.
   */
  public void         To(FunctionalPosition  Position )
                                   throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      _To( Position );
    }
    else
    {
      Object[] args = new Object[1];
      args[0] = Position;
      Class[] args_clas= new Class[1];
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalPosition"); 
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_To", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

 
  public native CATFunctOrientationDirection _OrientationDirection()
                                   throws ScriptException;
 
  /**
   * Same dispatch as From(); the dispatcher's result is cast to CATFunctOrientationDirection.
   */
  public CATFunctOrientationDirection         OrientationDirection()
                                   throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      return _OrientationDirection();
    }
    else
    {
      Object[] args = new Object[0];
      Class[] args_clas= new Class[0];
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_OrientationDirection", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (CATFunctOrientationDirection)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }
  
  public native void  _OrientationDirection(CATFunctOrientationDirection  OrientationDirection )
                                   throws ScriptException;
 
  public void         OrientationDirection(CATFunctOrientationDirection  OrientationDirection )
                                   throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      _OrientationDirection( OrientationDirection );
    }
    else
    {
      Object[] args = new Object[1];
      args[0] = OrientationDirection;
      Class[] args_clas= new Class[1];
      // The Class is looked up under the CATFunctOrientationDirection name, which must match the
      // native setter's declared parameter type.
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.CATFunctOrientationDirection"); 
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_OrientationDirection", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

 
  public native FunctActionsGroup _Group()
                                   throws ScriptException;
 
  /**
   * Read-only: only a zero-argument _Group exists, and its result is cast to FunctActionsGroup.
   */
  public FunctActionsGroup         Group()
                                   throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      return _Group();
    }
    else
    {
      Object[] args = new Object[0];
      Class[] args_clas= new Class[0];
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_Group", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (FunctActionsGroup)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }
  
  public native void   _InvertDirection()
                                   throws ScriptException;
 
  public void         InvertDirection()
                                   throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      _InvertDirection();
    }
    else
    {
      // InvertDirection takes and returns nothing. The empty arrays select the only
      // _InvertDirection, and no result is read.
      Object[] args = new Object[0];
      Class[] args_clas= new Class[0];
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_InvertDirection", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

  public native FunctionalFacet    _GetFacet(FunctionalFacetMgr  xCatalog )
                                throws ScriptException;
 
  /**
   * On both paths the facet manager is passed to the native unchanged; nothing converts it first.
   */
  public FunctionalFacet          GetFacet(FunctionalFacetMgr  xCatalog )
                                throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      return _GetFacet(xCatalog);
    }
    else
    {
      Object[] args = new Object[1];
      args[0] = xCatalog;
      Class[] args_clas= new Class[1];
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr");
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_GetFacet", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (FunctionalFacet)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

  public native FunctionalFacet    _GetFacetByName(String  xName )
                                throws ScriptException;
 
  public FunctionalFacet          GetFacetByName(String  xName )
                                throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      return _GetFacetByName(xName);
    }
    else
    {
      Object[] args = new Object[1];
      args[0] = xName;
      Class[] args_clas= new Class[1];
      // ClassMap.String must be String.class for getMethod to find _GetFacetByName(String).
      args_clas[0] = ClassMap.String;
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_GetFacetByName", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (FunctionalFacet)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

  public native FunctionalFacet    _SearchFacet(FunctionalFacetMgr  xCatalog , boolean __language)
                                throws ScriptException;
 
  public FunctionalFacet          SearchFacet(FunctionalFacetMgr  xCatalog , boolean __language)
                                throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      return _SearchFacet(xCatalog , __language);
    }
    else
    {
      Object[] args = new Object[2];
      args[0] = xCatalog;
      // The primitive flag is boxed so it fits the Object array. Reflection unboxes it again when
      // invoking, because the lookup below uses the primitive type.
      args[1] = new Boolean(__language);
      Class[] args_clas= new Class[2];
      args_clas[0] = ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr"); 
      // boolean.class, not Boolean.class, matches the native's primitive parameter. With
      // Boolean.class, getMethod would find no such method.
      args_clas[1] = boolean.class;
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_SearchFacet", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (FunctionalFacet)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }

  public native FunctionalFacet    _SearchFacetByName(String  xName , boolean __language)
                                throws ScriptException;
 
  public FunctionalFacet          SearchFacetByName(String  xName , boolean __language)
                                throws ScriptException
  {
    if (JNIThreadDispatcher.isInMainThread())
    {
      return _SearchFacetByName(xName , __language);
    }
    else
    {
      Object[] args = new Object[2];
      args[0] = xName;
      // Same boxing and primitive-class lookup as SearchFacet, but the first parameter is a
      // String.
      args[1] = new Boolean(__language);
      Class[] args_clas= new Class[2];
      args_clas[0] = ClassMap.String; 
      args_clas[1] = boolean.class;
      Method method = null;
       try
	{
           method = this.getClass().getMethod("_SearchFacetByName", args_clas);
        }
	catch(java.lang.NoSuchMethodException e)
	{
	
	}
       return (FunctionalFacet)JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
  }


}
