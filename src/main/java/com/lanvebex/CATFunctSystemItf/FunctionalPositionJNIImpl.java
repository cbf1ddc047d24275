/*
 * Binds the two coordinate reads and the coordinate write of a functional position to native
 * methods in CATJNIFunctSystemTypeLib, on top of FunctionalElementJNIImpl. Each public method
 * calls its underscore-prefixed native twin directly when on the main thread. Otherwise it finds
 * that twin by reflection and runs it through JNIThreadDispatcher.invokeInMainThread, converting
 * the Object result back to the primitive return type.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

public class FunctionalPositionJNIImpl extends FunctionalElementJNIImpl implements FunctionalPosition {
   // --- loadLibrary() -----------------------------------------------------
   static {
      // Loaded during class initialization so the natives below are linked before their first use.
      // A failure is rethrown with a message built by MsgCatalog.
      try			{ System.loadLibrary("CATJNIFunctSystemTypeLib"); }
      catch(UnsatisfiedLinkError ex)	{ 
         throw new UnsatisfiedLinkError (MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIFunctSystemTypeLib", "CATJNIFunctSystemTypeLib"));
      }
   }
   // --- Constructor -------------------------
   public FunctionalPositionJNIImpl(int fromC) { super(fromC); }
   public FunctionalPositionJNIImpl(int fromC,boolean toBeExportedByRMI) { super(fromC, toBeExportedByRMI); }

   /**
    * Names the class that implements FunctionalPosition over an RMI stub for this object.
    */
   public String getRMIClassName()    {return "com.lanvebex.CATFunctSystemItf.FunctionalPositionRMI";}

   // --- classID() ---------------------------
   public static String classID()      {return "b21fe512-e3b5-11d3-9ee1-00508b5fe517";}

   public native double _X() throws ScriptException;
   public  double X() throws ScriptException {
      if (JNIThreadDispatcher.isInMainThread())
         return _X();
      else {
         Object[] tabObj         = {  };
         Class[] signature       = null;
         Method proc             = null;
         signature = new Class[0];
         try { proc = getClass().getMethod("_X",signature); } catch (java.lang.NoSuchMethodException nsme) {};
         // The dispatcher returns the double boxed as an Object, so it is cast to Double and
         // unboxed. A null result would raise a NullPointerException at this point.
         return ((Double)JNIThreadDispatcher.invokeInMainThread(this, proc, tabObj)).doubleValue();
      }
   }


   public native double _Y() throws ScriptException;
   public  double Y() throws ScriptException {
      if (JNIThreadDispatcher.isInMainThread())
         return _Y();
      else {
         Object[] tabObj         = {  };
         Class[] signature       = null;
         Method proc             = null;
         signature = new Class[0];
         try { proc = getClass().getMethod("_Y",signature); } catch (java.lang.NoSuchMethodException nsme) {};
         return ((Double)JNIThreadDispatcher.invokeInMainThread(this, proc, tabObj)).doubleValue();
      }
   }


   public native void _SetCoords(double i1,double i2) throws ScriptException;
   public  void SetCoords(double i1,double i2) throws ScriptException {
      if (JNIThreadDispatcher.isInMainThread())
         _SetCoords( i1, i2);
      else {
         // The dispatcher takes arguments as an Object array, so the doubles are boxed here, while
         // the signature uses double.class to match _SetCoords' primitive parameters. For example,
         // SetCoords(1.5, 2.0) is sent as the Double values 1.5 and 2.0.
         Object[] tabObj         = { new Double(i1), new Double(i2) };
         Class[] signature       = null;
         Method proc             = null;
         signature = new Class[2];
         signature[0] =double.class;
         signature[1] =double.class;
         try { proc = getClass().getMethod("_SetCoords",signature); } catch (java.lang.NoSuchMethodException nsme) {};
         JNIThreadDispatcher.invokeInMainThread(this, proc, tabObj);
      }
      return;
   }

}
