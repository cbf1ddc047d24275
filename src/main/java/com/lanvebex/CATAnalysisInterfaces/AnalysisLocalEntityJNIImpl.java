/*
 * Implements the local entity interface by calling native methods in the CATJNIAnalysisTypLib
 * library, which is loaded when the class is initialized. Each public method has a native twin
 * whose name starts with an underscore. On the main thread a method calls its twin directly. On
 * any other thread it finds the twin by reflection and hands it, with the boxed arguments, to
 * JNIThreadDispatcher.invokeInMainThread. The int given to either constructor goes to
 * AnyObjectJNIImpl, and getRMIClassName names the proxy class that mirrors this one over RMI.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.interpreter.ClassMap;

public class AnalysisLocalEntityJNIImpl  extends AnyObjectJNIImpl implements AnalysisLocalEntity   {


	static {
// Loading runs once, during class initialization. If it fails, the UnsatisfiedLinkError is
// replaced by a new one whose message MsgCatalog builds from the library name, and later attempts
// to use the class fail as well.
try {
System.loadLibrary("CATJNIAnalysisTypLib"); 
} catch (UnsatisfiedLinkError e) { throw new UnsatisfiedLinkError (MsgCatalog.buildMessage ("UnsatisfiedLinkError","CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib") );}
}

/**
 * p_ptr is passed unchanged to the base class, as in the two-argument form.
 */
public AnalysisLocalEntityJNIImpl(int p_ptr) {
super(p_ptr);
}

/**
 * toBeExportedByRMI is passed through to the base class, which decides whether this object is
 * exported over RMI.
 */
public AnalysisLocalEntityJNIImpl(int p_ptr, boolean toBeExportedByRMI) {
super(p_ptr, toBeExportedByRMI);
}

/**
 * Returns the fully qualified name of the RMI proxy class in this package. It is a plain string,
 * so renaming or moving AnalysisLocalEntityRMI means editing this literal by hand.
 */
public String getRMIClassName() {
return "com.lanvebex.CATAnalysisInterfaces.AnalysisLocalEntityRMI";
}

/**
 * Static, so the identifier can be read without an instance. The same constant is returned on
 * every call.
 */
public static String classID() {
   return "36d8d361-076c-411e-963b-56b793e43726";
}

/**
 * The natives are public because the off-thread path finds them with getClass().getMethod, which
 * returns only public methods. Each native takes the same parameters as its wrapper.
 */
public native String _Type()
 throws com.lanvebex.javabridge.ScriptException;
 
public String
 Type()
  throws com.lanvebex.javabridge.ScriptException { 
// On the main thread the native is called directly. Otherwise the call goes through the
// dispatcher, and its Object result is cast back to String.
if (JNIThreadDispatcher.isInMainThread())   {
return _Type();
} 
else {
 Object argument[] = {};
 Class  argumentType[] = {};	
 java.lang.reflect.Method m=null;
 // The name string and argumentType must match the native's declaration exactly for getMethod to
 // find it.
 try { m = this.getClass().getMethod("_Type", argumentType); }catch( NoSuchMethodException e){}

return (String)(JNIThreadDispatcher.invokeInMainThread(this,m, argument));
}
}

public native BasicComponents _BasicComponents()
 throws com.lanvebex.javabridge.ScriptException;
 
public BasicComponents
 BasicComponents()
  throws com.lanvebex.javabridge.ScriptException { 
// Same dispatch as Type: a direct call on the main thread, otherwise a reflective call through the
// dispatcher whose result is cast to BasicComponents.
if (JNIThreadDispatcher.isInMainThread())   {
return _BasicComponents();
} 
else {
 Object argument[] = {};
 Class  argumentType[] = {};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_BasicComponents", argumentType); }catch( NoSuchMethodException e){}

return (BasicComponents)(JNIThreadDispatcher.invokeInMainThread(this,m, argument));
}
}

public native java.lang.Object _GetValue(java.lang.String iDatabase,java.lang.String iRecord,int iRow,int iColumn,int iRank)
 throws com.lanvebex.javabridge.ScriptException;
 
public java.lang.Object
 GetValue(java.lang.String iDatabase,
          java.lang.String iRecord,
          int iRow,
          int iColumn,
          int iRank)
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
return _GetValue(iDatabase,iRecord,iRow,iColumn,iRank);
} 
else {
 // The ints are boxed so they fit the Object array. argumentType lists Integer.TYPE, the primitive
 // int class, because getMethod matches the native's int parameters only by that class;
 // Integer.class would find no method.
 Object argument[] = {iDatabase,iRecord,new Integer(iRow),new Integer(iColumn),new Integer(iRank)};
 Class  argumentType[] = {ClassMap.String,ClassMap.String,Integer.TYPE,Integer.TYPE,Integer.TYPE};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_GetValue", argumentType); }catch( NoSuchMethodException e){}

// No cast is needed here, since GetValue is itself declared to return Object.
return JNIThreadDispatcher.invokeInMainThread(this,m, argument);
}
}

public native void _SetValue(java.lang.String iDatabase,java.lang.String iRecord,int iRow,int iColumn,int iRank,java.lang.Object iValue)
 throws com.lanvebex.javabridge.ScriptException;
 
public void
 SetValue(java.lang.String iDatabase,
          java.lang.String iRecord,
          int iRow,
          int iColumn,
          int iRank,
          java.lang.Object iValue)
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
_SetValue(iDatabase,iRecord,iRow,iColumn,iRank,iValue);
} 
else {
 // iValue is passed as given, and its slot in argumentType is ClassMap.Object to match the
 // native's Object parameter.
 Object argument[] = {iDatabase,iRecord,new Integer(iRow),new Integer(iColumn),new Integer(iRank),iValue};
 Class  argumentType[] = {ClassMap.String,ClassMap.String,Integer.TYPE,Integer.TYPE,Integer.TYPE,ClassMap.Object};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_SetValue", argumentType); }catch( NoSuchMethodException e){}

// SetValue returns nothing, so whatever the dispatcher returns is dropped.
JNIThreadDispatcher.invokeInMainThread(this,m, argument);
}
}

public native void _GetReference(java.lang.String iDatabase,java.lang.String iRecord,int iRow,int iColumn,int iRank,com.lanvebex.InfInterfaces.ReferenceHolder oRef)
 throws com.lanvebex.javabridge.ScriptException;
 
public void
 GetReference(java.lang.String iDatabase,
          java.lang.String iRecord,
          int iRow,
          int iColumn,
          int iRank,
          com.lanvebex.InfInterfaces.ReferenceHolder oRef)
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
// Both paths pass the caller's own oRef object, so the native receives the same holder that the
// caller reads afterwards.
_GetReference(iDatabase,iRecord,iRow,iColumn,iRank,oRef);
} 
else {
 Object argument[] = {iDatabase,iRecord,new Integer(iRow),new Integer(iColumn),new Integer(iRank),oRef};
 // The holder and Reference slots are looked up by fully qualified name through ClassMap.get. Each
 // name must be exactly the native's declared parameter class for getMethod to match.
 Class  argumentType[] = {ClassMap.String,ClassMap.String,Integer.TYPE,Integer.TYPE,Integer.TYPE,ClassMap.get("com.lanvebex.InfInterfaces.ReferenceHolder")};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_GetReference", argumentType); }catch( NoSuchMethodException e){}

JNIThreadDispatcher.invokeInMainThread(this,m, argument);
}
}

public native void _SetReference(java.lang.String iDatabase,java.lang.String iRecord,int iRow,int iColumn,int iRank,com.lanvebex.InfInterfaces.Reference iRef)
 throws com.lanvebex.javabridge.ScriptException;
 
public void
 SetReference(java.lang.String iDatabase,
          java.lang.String iRecord,
          int iRow,
          int iColumn,
          int iRank,
          com.lanvebex.InfInterfaces.Reference iRef)
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
_SetReference(iDatabase,iRecord,iRow,iColumn,iRank,iRef);
} 
else {
 Object argument[] = {iDatabase,iRecord,new Integer(iRow),new Integer(iColumn),new Integer(iRank),iRef};
 // Same layout as in GetReference, with the Reference class in the sixth slot instead of the
 // holder class.
 Class  argumentType[] = {ClassMap.String,ClassMap.String,Integer.TYPE,Integer.TYPE,Integer.TYPE,ClassMap.get("com.lanvebex.InfInterfaces.Reference")};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_SetReference", argumentType); }catch( NoSuchMethodException e){}

JNIThreadDispatcher.invokeInMainThread(this,m, argument);
}
}

public native AnalysisSupports _AnalysisSupports()
 throws com.lanvebex.javabridge.ScriptException;
 
public AnalysisSupports
 AnalysisSupports()
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
return _AnalysisSupports();
} 
else {
 Object argument[] = {};
 Class  argumentType[] = {};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_AnalysisSupports", argumentType); }catch( NoSuchMethodException e){}

return (AnalysisSupports)(JNIThreadDispatcher.invokeInMainThread(this,m, argument));
}
}

public native void _AddSupportFromReference(com.lanvebex.InfInterfaces.Reference iRefUserPos,com.lanvebex.InfInterfaces.Reference iRefSourceGeom)
 throws com.lanvebex.javabridge.ScriptException;
 
public void
 AddSupportFromReference(com.lanvebex.InfInterfaces.Reference iRefUserPos,
          com.lanvebex.InfInterfaces.Reference iRefSourceGeom)
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
_AddSupportFromReference(iRefUserPos,iRefSourceGeom);
} 
else {
 Object argument[] = {iRefUserPos,iRefSourceGeom};
 // Both parameters are References, so the same class name appears twice. The order is iRefUserPos
 // first, then iRefSourceGeom.
 Class  argumentType[] = {ClassMap.get("com.lanvebex.InfInterfaces.Reference"),ClassMap.get("com.lanvebex.InfInterfaces.Reference")};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_AddSupportFromReference", argumentType); }catch( NoSuchMethodException e){}

JNIThreadDispatcher.invokeInMainThread(this,m, argument);
}
}

public native void _AddSupportFromConstraint(com.lanvebex.ProductStructureInterfaces.Product iAssyProd,com.lanvebex.MecModInterfaces.Constraint iPosConstraint)
 throws com.lanvebex.javabridge.ScriptException;
 
public void
 AddSupportFromConstraint(com.lanvebex.ProductStructureInterfaces.Product iAssyProd,
          com.lanvebex.MecModInterfaces.Constraint iPosConstraint)
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
_AddSupportFromConstraint(iAssyProd,iPosConstraint);
} 
else {
 Object argument[] = {iAssyProd,iPosConstraint};
 // Product and Constraint come from other packages, so their types are looked up by full name
 // through ClassMap.get.
 Class  argumentType[] = {ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),ClassMap.get("com.lanvebex.MecModInterfaces.Constraint")};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_AddSupportFromConstraint", argumentType); }catch( NoSuchMethodException e){}

JNIThreadDispatcher.invokeInMainThread(this,m, argument);
}
}

public native void _AddSupportFromProduct(com.lanvebex.ProductStructureInterfaces.Product iAssyProd,com.lanvebex.InfInterfaces.Reference iRefPrdfly)
 throws com.lanvebex.javabridge.ScriptException;
 
public void
 AddSupportFromProduct(com.lanvebex.ProductStructureInterfaces.Product iAssyProd,
          com.lanvebex.InfInterfaces.Reference iRefPrdfly)
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
_AddSupportFromProduct(iAssyProd,iRefPrdfly);
} 
else {
 Object argument[] = {iAssyProd,iRefPrdfly};
 Class  argumentType[] = {ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),ClassMap.get("com.lanvebex.InfInterfaces.Reference")};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_AddSupportFromProduct", argumentType); }catch( NoSuchMethodException e){}

JNIThreadDispatcher.invokeInMainThread(this,m, argument);
}
}

public native void _AddSupportFromPublication(com.lanvebex.ProductStructureInterfaces.Product iAssyProd,com.lanvebex.ProductStructureInterfaces.Publication iPublication)
 throws com.lanvebex.javabridge.ScriptException;
 
public void
 AddSupportFromPublication(com.lanvebex.ProductStructureInterfaces.Product iAssyProd,
          com.lanvebex.ProductStructureInterfaces.Publication iPublication)
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
_AddSupportFromPublication(iAssyProd,iPublication);
} 
else {
 Object argument[] = {iAssyProd,iPublication};
 // The order in both arrays must follow the native's parameter order: Product first, then
 // Publication.
 Class  argumentType[] = {ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication")};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_AddSupportFromPublication", argumentType); }catch( NoSuchMethodException e){}

JNIThreadDispatcher.invokeInMainThread(this,m, argument);
}
}

public native AnalysisImages _AnalysisImages()
 throws com.lanvebex.javabridge.ScriptException;
 
public AnalysisImages
 AnalysisImages()
  throws com.lanvebex.javabridge.ScriptException { 
if (JNIThreadDispatcher.isInMainThread())   {
// Follows the same pattern as the other wrappers, with the dispatcher's result cast to
// AnalysisImages.
return _AnalysisImages();
} 
else {
 Object argument[] = {};
 Class  argumentType[] = {};	
 java.lang.reflect.Method m=null;
 try { m = this.getClass().getMethod("_AnalysisImages", argumentType); }catch( NoSuchMethodException e){}

return (AnalysisImages)(JNIThreadDispatcher.invokeInMainThread(this,m, argument));
}
}


}
