/*
 * Gives Java callers a collection of functional objects whose operations are carried out by native
 * code in CATJNIFunctSystemTypeLib. Every public operation has a native twin whose name starts
 * with an underscore. When JNIThreadDispatcher.isInMainThread() is true, the public method calls
 * the twin directly. Otherwise it finds the twin by reflection from its name and parameter types,
 * hands it to JNIThreadDispatcher.invokeInMainThread with this object and the packed arguments,
 * and casts the result back to the declared return type.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class FunctionalObjectsJNIImpl extends CollectionJNIImpl implements FunctionalObjects {
   // --- loadLibrary() -----------------------------------------------------
   static {
      // Runs once during class initialization, before any native method here can be called. A load
      // failure is rethrown as a new UnsatisfiedLinkError whose text is built by MsgCatalog, so
      // the original error's message is not kept.
      try			{ System.loadLibrary("CATJNIFunctSystemTypeLib"); }
      catch(UnsatisfiedLinkError ex)	{ 
         throw new UnsatisfiedLinkError (MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib"));
      }
   }
   // --- Constructor -------------------------
   public FunctionalObjectsJNIImpl(int fromC) { super(fromC); }
   /**
    * toBeExportedByRMI is passed to CollectionJNIImpl unchanged; its meaning is set there.
    */
   public FunctionalObjectsJNIImpl(int fromC,boolean toBeExportedByRMI) { super(fromC, toBeExportedByRMI); }

   /**
    * Names the class that implements FunctionalObjects over an RMI stub for this object.
    */
   public String getRMIClassName()    {return "com.lanvebex.CATFunctSystemItf.FunctionalObjectsRMI";}

   // --- classID() ---------------------------
   public static String classID()      {return "cdde0652-e2b9-11d3-9ee1-00508b5fe517";}

   public native FunctionalObject _Elem(Object i) throws ScriptException;
   /**
    * Off the main thread, the argument is packed into an Object array. The signature array must
    * list _Elem's declared parameter types in order, because getMethod matches public methods by
    * exact parameter types.
    */
   public  FunctionalObject Elem(Object i) throws ScriptException {
      if (JNIThreadDispatcher.isInMainThread())
         return _Elem( i);
      else {
         Object[] tabObj         = {  i };
         Class[] signature       = null;
         Method proc             = null;
         signature = new Class[1];
         signature[0] =ClassMap.Object;
         try { proc = getClass().getMethod("_Elem",signature); } catch (java.lang.NoSuchMethodException nsme) {};
         return (FunctionalObject)JNIThreadDispatcher.invokeInMainThread(this, proc, tabObj);
      }
   }


   public native FunctionalObject _Create(String i) throws ScriptException;
   /**
    * Same dispatch as Elem; the only change is the single String parameter type in the reflective
    * signature.
    */
   public  FunctionalObject Create(String i) throws ScriptException {
      if (JNIThreadDispatcher.isInMainThread())
         return _Create( i);
      else {
         Object[] tabObj         = {  i };
         Class[] signature       = null;
         Method proc             = null;
         signature = new Class[1];
         signature[0] =ClassMap.String;
         try { proc = getClass().getMethod("_Create",signature); } catch (java.lang.NoSuchMethodException nsme) {};
         return (FunctionalObject)JNIThreadDispatcher.invokeInMainThread(this, proc, tabObj);
      }
   }


   public native FunctionalObjectProxy _CreateProxy(String i1,FunctionalDescription i2) throws ScriptException;
   public  FunctionalObjectProxy CreateProxy(String i1,FunctionalDescription i2) throws ScriptException {
      if (JNIThreadDispatcher.isInMainThread())
         return _CreateProxy( i1, i2);
      else {
         Object[] tabObj         = {  i1, i2 };
         Class[] signature       = null;
         Method proc             = null;
         signature = new Class[2];
         signature[0] =ClassMap.String;
         // The second parameter type is looked up in ClassMap by its fully qualified name. Entries
         // in the signature array must stay in the same order as the values in tabObj.
         signature[1] =ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalDescription");
         try { proc = getClass().getMethod("_CreateProxy",signature); } catch (java.lang.NoSuchMethodException nsme) {};
         return (FunctionalObjectProxy)JNIThreadDispatcher.invokeInMainThread(this, proc, tabObj);
      }
   }


   public native void _Delete(FunctionalObject i) throws ScriptException;
   public  void Delete(FunctionalObject i) throws ScriptException {
      if (JNIThreadDispatcher.isInMainThread())
         _Delete( i);
      else {
         Object[] tabObj         = {  i };
         Class[] signature       = null;
         Method proc             = null;
         signature = new Class[1];
         signature[0] =ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctionalObject");
         try { proc = getClass().getMethod("_Delete",signature); } catch (java.lang.NoSuchMethodException nsme) {};
         // The dispatcher's return value is dropped because _Delete returns void.
         JNIThreadDispatcher.invokeInMainThread(this, proc, tabObj);
      }
      return;
   }

}
