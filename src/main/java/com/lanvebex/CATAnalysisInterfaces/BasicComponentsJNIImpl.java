package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

/**
 * <b>JNI</b> implementation of the BasicComponents collection.<br>
 * The Item method receives a variant parameter, either a string (the
 * component name) or the component rank in the collection as an integer.<br>
 */
public class BasicComponentsJNIImpl extends com.lanvebex.InfInterfaces.CollectionJNIImpl implements com.lanvebex.CATAnalysisInterfaces.BasicComponents {

   // The loading of the JNI part
   static {
      try {
         // A failed load is rethrown with a catalog message, so the class cannot initialize and
         // every later use of it fails too.
         System.loadLibrary("CATJNIAnalysisTypLib");
      } catch(UnsatisfiedLinkError e) { 
	     throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib")); 
	  }
   }

   /**
    * Wraps an existing native object given by its pointer value.
    */
   public BasicComponentsJNIImpl( int remotePointer ) { 
	  super( remotePointer );  
   }

   /**
    * The flag is passed on unchanged to the collection base class.
    */
   public BasicComponentsJNIImpl( int catIUnknownPointer, boolean toBeExportedByRMI ) { 
      super( catIUnknownPointer, toBeExportedByRMI ); 
   }

   /**
    * Names the class that stands in for this collection when it is reached over RMI.
    */
   public String getRMIClassName()
   {
	  return "com.lanvebex.CATAnalysisInterfaces.BasicComponentsRMI" ; 
   }

   public static String classID() 
   {
      // Fixed identifier of this interface; it must match the one the native side expects.
      return "d0291ff8-1587-448f-ab28-3bfae1fc2462"; 
   }

   /**
    * Returns the BasicComponent of given rank or name.
    * <br><b>Parameters:</b><ul>
    *   <li><tt>iIndexOrName</tt>Object 
    *        Either the index within the collection (integer), or the value 
    *        (string) of the BasicComponent to retrieve.
    *    </ul>
    */
   public native BasicComponent _Item( 
      Object iIndexOrName ) throws ScriptException ; 

   public BasicComponent Item( 
      Object iIndexOrName ) throws ScriptException { 
      // The native call runs directly only on the main thread; any other thread goes through the
      // dispatcher below.
      if(com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread()) { 
         return _Item(iIndexOrName); 
      } 

      // Not on the main thread: dispatch the native call there by reflection
      Object[] args = {iIndexOrName} ; 
      Class[] argtypes = {com.lanvebex.javabridge.interpreter.ClassMap.Object} ; 

      java.lang.reflect.Method jnimeth = null ; 
      try {
         // A lookup failure is swallowed, leaving jnimeth null for the dispatcher to handle.
         jnimeth = this.getClass().getMethod("_Item", argtypes ) ; 
      }
     catch(NoSuchMethodException e){} 

      // The dispatcher result is cast back to BasicComponent, as a direct call would have
      // returned.
      return (BasicComponent) com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread( this, jnimeth,  args ) ; 
   } 

}
