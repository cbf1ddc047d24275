/*
 * Backs the linked-document collection with a native Item lookup reached through JNI. Item calls
 * the native twin directly on the main thread. Elsewhere it looks the twin up by reflection and
 * hands it, with the index, to JNIThreadDispatcher.invokeInMainThread, casting the result to
 * Document. The native library is loaded during class initialisation.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.CollectionJNIImpl;
import com.lanvebex.InfInterfaces.Document;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

public class AnalysisLinkedDocumentsJNIImpl extends CollectionJNIImpl implements AnalysisLinkedDocuments { 


  public AnalysisLinkedDocumentsJNIImpl (int alienAddress) {
    super(alienAddress);
  }
  public AnalysisLinkedDocumentsJNIImpl(int alienAddres, boolean toBeExportedByRMI) {
    super(alienAddres, toBeExportedByRMI);
  }
  public String getRMIClassName () {
    return "com.lanvebex.CATAnalysisInterfaces.AnalysisLinkedDocumentsRMI";
  }

  public static String classID () {
    return "8d373420-c9e4-11d4-8032-001083ffe189";
  }

  /**
   * Native twin of Item. The lookup in Item relies on this exact name and its single Object
   * parameter.
   */
  public native Document _Item (Object iIndex) throws ScriptException;

  public Document Item (Object iIndex) throws ScriptException {
    if (JNIThreadDispatcher.isInMainThread()) {
      return _Item (iIndex);
    }
    else {
      Object[] args = new Object [1];    
      args[0] = iIndex;    
      
      Class[] types = new Class[1];
      java.lang.reflect.Method mInvoke = null;
      Class AnalysisLinkedDocumentsClass = this.getClass();
      
      types[0] = ClassMap.Object;
      try {
         mInvoke = AnalysisLinkedDocumentsClass.getMethod("_Item", types);
      }
      catch(NoSuchMethodException e) {;}
      // A result that is not a Document makes this cast throw ClassCastException.
      return (Document) JNIThreadDispatcher.invokeInMainThread(this,mInvoke,args);
    }
  } 


  static {
    // A load failure is rethrown with a message built by MsgCatalog.
    try {
        System.loadLibrary("CATJNIAnalysisTypLib");
    }
    catch(UnsatisfiedLinkError e) {
      throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
    }
  }   


}
