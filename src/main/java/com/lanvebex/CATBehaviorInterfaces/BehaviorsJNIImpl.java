/*
 * Behaviors collection backed by a native object, whose item lookup must run on the main thread.
 * The static initializer loads the native library before any instance is used. Item calls the
 * native _Item directly when already on the main thread; otherwise it hands _Item to
 * JNIThreadDispatcher by reflection. The constructors pass the handle and the export flag up to
 * CollectionJNIImpl.
 */
package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class BehaviorsJNIImpl extends CollectionJNIImpl implements Behaviors
{
  static
  {
    try
    {
       System.loadLibrary("CATJNIBehaviorTypeLib");
    }
    catch ( UnsatisfiedLinkError error )
    {
       // The error is rethrown with a message built from the catalog that names the library, so
       // the class fails to initialize.
       throw new UnsatisfiedLinkError( 
       MsgCatalog.buildMessage( "UnsatisfiedLinkError" , "CATJNIBehaviorTypeLib", "CATJNIBehaviorTypeLib" ) );
    }
  }

  public BehaviorsJNIImpl( int piThisObj )
  {
     super(piThisObj);
  }

  public BehaviorsJNIImpl( int piThisObj, boolean toBeExportedByRMI )
  {
     super(piThisObj, toBeExportedByRMI);
  }

  public String getRMIClassName() { return "com.lanvebex.CATBehaviorInterfaces.BehaviorsRMI"; }

  public static String classID()  { return "7acd9be6-3cbe-11d3-b051-f06094eb7de3"; }

  // Native  methods
  // ---------------

  public native Behavior _Item(Object iIndex  ) throws ScriptException ;

  // Dispatched methods
  // ------------------

  public  Behavior  Item(Object iIndex   ) throws ScriptException
  {
    Behavior result;
    if( JNIThreadDispatcher.isInMainThread() ) result = _Item(iIndex  );
    else
    {
      // The argument array and the parameter types must match _Item's single Object parameter,
      // both for getMethod and for the dispatched call.
      Object[] args  = { iIndex  };
      Class[]  types = { ClassMap.Object };
      Method method = null;
      try
      {
        method = getClass().getMethod("_Item", types);
      }
      catch (NoSuchMethodException e) {}
      result = (Behavior) JNIThreadDispatcher.invokeInMainThread(this, method, args);
    }
    return result;
  }


}
