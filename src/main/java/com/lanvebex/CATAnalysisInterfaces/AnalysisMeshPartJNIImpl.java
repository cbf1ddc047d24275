/*
 * Exposes an analysis mesh part to Java by binding each AnalysisMeshPart operation to a native
 * method from a shared library. Every public method first checks whether the caller is on the main
 * thread. If it is, the method calls its underscore-prefixed native twin directly. Otherwise it
 * packs the arguments into an Object array, finds the native twin by name and parameter types
 * through reflection, and hands the Method and arguments to JNIThreadDispatcher to run on the main
 * thread. The static initializer loads the library before any instance can exist, and
 * getRMIClassName ties this class to AnalysisMeshPartRMI, its remote counterpart.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.ProductStructureInterfaces.Publication;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

/**
 * Adds only the mesh-part operations on top of AnalysisSetJNIImpl. The natives are public because
 * the reflective lookups below use getMethod, which finds public methods only.
 */
public class AnalysisMeshPartJNIImpl extends com.lanvebex.CATAnalysisInterfaces.AnalysisSetJNIImpl implements AnalysisMeshPart
{
    static {
	try {
            // Runs once, when the class is initialized, so the natives are bound before any
            // wrapper can call them. If AnalysisMeshPartsJNIImpl has already loaded the same
            // library name in the same class loader, the JVM ignores this second call.
            System.loadLibrary("CATJNIAnalysisTypLib");
	} catch (UnsatisfiedLinkError e) {
	    // Replaces the JVM's message with one built from the message catalog. The error still
	    // propagates, so class initialization fails and later uses of the class raise
	    // NoClassDefFoundError.
	    throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
	}
    }
    public AnalysisMeshPartJNIImpl(int JNIBridgeItf)
    {
        super(JNIBridgeItf);
    }

    /**
     * The flag goes to the superclass together with the handle. This class declares no fields, so
     * the two constructors differ only in what the superclass receives.
     */
    public AnalysisMeshPartJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
    {
        super(JNIBridgeItf, toBeExportedByRMI);
    }

    /**
     * The class is named as a string rather than a class literal, so renaming or moving
     * AnalysisMeshPartRMI breaks this link without a compile error.
     */
    public String getRMIClassName()
    {
        return "com.lanvebex.CATAnalysisInterfaces.AnalysisMeshPartRMI";
    }

    /**
     * Static, so the fixed identifier can be read without an instance or a native handle.
     */
    public static String classID()
    {
        return "787774ff-fb2c-4339-8898-0238f788ac8e";
    }

    /**
     * InvokeOn_AddSupportFromReference
     *
     * Native Declaration of the Method
     * @param iProduct
     * @param oiSupport
     */
    public native void _AddSupportFromReference(Product iProduct, Reference oiSupport)  throws ScriptException;
    public void AddSupportFromReference(Product iProduct, Reference oiSupport)  throws ScriptException

    {

       
        // Natives are called directly only when the caller is already on the main thread; every
        // other thread goes through the dispatcher.
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
             _AddSupportFromReference(iProduct,oiSupport);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {iProduct,oiSupport};
            // These Class objects must equal the declared parameter types Product and Reference
            // exactly, because getMethod matches parameter types exactly and not by assignability.
            java.lang.Class[] type_args = {com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.InfInterfaces.Reference")};
            java.lang.reflect.Method m = null;
            try
            {
                // getClass() returns the runtime class, so a subclass still finds this public
                // native, since getMethod also searches inherited public members.
                m = this.getClass().getMethod("_AddSupportFromReference",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            // The receiver, the looked-up Method and the argument array go to the dispatcher
            // together. The order of args must match both type_args and the native's parameter
            // list.
            com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

    /**
     * InvokeOn_AddSupportFromPublication
     *
     * Native Declaration of the Method
     * @param oiProduct
     * @param oiSupport
     */
    public native void _AddSupportFromPublication(Product oiProduct, Publication oiSupport)  throws ScriptException;
    /**
     * Dispatches the same way as AddSupportFromReference, but the second parameter is a
     * Publication, so the lookup uses the Publication class to select this native.
     */
    public void AddSupportFromPublication(Product oiProduct, Publication oiSupport)  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
             _AddSupportFromPublication(oiProduct,oiSupport);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {oiProduct,oiSupport};
            java.lang.Class[] type_args = {com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication")};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_AddSupportFromPublication",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

    /**
     * InvokeOn_SetGlobalSpecification
     *
     * Native Declaration of the Method
     * @param iFamiliesList
     * @param iSpec
     */
    public native void _SetGlobalSpecification(String iFamiliesList,Object iSpec)  throws ScriptException;
    public void SetGlobalSpecification(String iFamiliesList,Object iSpec)  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
             _SetGlobalSpecification(iFamiliesList,iSpec);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {iFamiliesList,iSpec};
            // iSpec is declared as Object, so the lookup uses ClassMap.Object. The runtime class
            // of iSpec would not match the declared signature.
            java.lang.Class[] type_args = {com.lanvebex.javabridge.interpreter.ClassMap.String,com.lanvebex.javabridge.interpreter.ClassMap.Object};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_SetGlobalSpecification",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

    /**
     * InvokeOn_SetSpecificationFromReference
     *
     * Native Declaration of the Method
     * @param iFamily
     * @param iProduct
     * @param iSystem
     * @param iSpecType
     */
    public native void _SetSpecificationFromReference(String iFamily,Product iProduct,Reference iSystem,int iSpecType)  throws ScriptException;
    public void SetSpecificationFromReference(String iFamily,Product iProduct,Reference iSystem,int iSpecType)  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
             _SetSpecificationFromReference(iFamily,iProduct,iSystem,iSpecType);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {iFamily,iProduct,iSystem,new Integer(iSpecType)};
            // type_args names int.class because getMethod needs the primitive class to find the
            // native. args holds a boxed Integer, which reflective invocation unboxes back to int.
            java.lang.Class[] type_args = {com.lanvebex.javabridge.interpreter.ClassMap.String,com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.InfInterfaces.Reference"),int.class};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_SetSpecificationFromReference",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

    /**
     * InvokeOn_SetSpecificationFromPublication
     *
     * Native Declaration of the Method
     * @param iFamiliesList
     * @param iProduct
     * @param iSystem
     * @param iSpecType
     */
    public native void _SetSpecificationFromPublication(String iFamiliesList,Product iProduct,Publication iSystem,int iSpecType)  throws ScriptException;
    public void SetSpecificationFromPublication(String iFamiliesList,Product iProduct,Publication iSystem,int iSpecType)  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
             _SetSpecificationFromPublication(iFamiliesList,iProduct,iSystem,iSpecType);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {iFamiliesList,iProduct,iSystem,new Integer(iSpecType)};
            // Mirrors SetSpecificationFromReference with a Publication in the third slot. For
            // example, iSpecType 2 is placed in args as an Integer holding 2 and reaches the
            // native as the int 2.
            java.lang.Class[] type_args = {com.lanvebex.javabridge.interpreter.ClassMap.String,com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),com.lanvebex.javabridge.interpreter.ClassMap.get("com.lanvebex.ProductStructureInterfaces.Publication"),int.class};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_SetSpecificationFromPublication",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

    /**
     * InvokeOn_SetMeshPartsToCapture
     *
     * Native Declaration of the Method
     * @param iplistOfAssociatedElements
     */
    public native void _SetMeshPartsToCapture(Object[] iplistOfAssociatedElements)  throws ScriptException;
    public void SetMeshPartsToCapture(Object[] iplistOfAssociatedElements)  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
             _SetMeshPartsToCapture(iplistOfAssociatedElements);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {iplistOfAssociatedElements};
            // The whole array is a single argument: args wraps it as its one element. Passed as
            // args directly, its elements would be taken as separate arguments.
            java.lang.Class[] type_args = {com.lanvebex.javabridge.interpreter.ClassMap.ObjectArray};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_SetMeshPartsToCapture",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

    /**
     * InvokeOn_AnalysisMeshLocalSpecifications
     *
     * Native Declaration of the Method
     */
    public native com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications _AnalysisMeshLocalSpecifications()  throws ScriptException;
    public com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications AnalysisMeshLocalSpecifications()  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
            return  _AnalysisMeshLocalSpecifications();
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {};
            // Empty arrays select the zero-parameter native, because getMethod with no parameter
            // types matches only that signature.
            java.lang.Class[] type_args = {};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_AnalysisMeshLocalSpecifications",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            // The dispatcher returns Object, so the result is cast to
            // AnalysisMeshLocalSpecifications. On the direct path the native's value is returned
            // as is.
            return (com.lanvebex.CATAnalysisInterfaces.AnalysisMeshLocalSpecifications)com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

    /**
     * InvokeOn_Activity
     *
     * Native Declaration of the Method
     */
    public native boolean _Activity()  throws ScriptException;
    public boolean Activity()  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
            return  _Activity();
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {};
            // _Activity is overloaded. The empty type_args here pick the getter, while
            // Activity(boolean) passes boolean.class to pick the setter.
            java.lang.Class[] type_args = {};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_Activity",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            // The result arrives as an Object and is cast to Boolean and unboxed to give the
            // primitive that the interface declares.
            return ((Boolean)com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args)).booleanValue();
            
        }
        
    }
    

    /**
     * InvokeOn_Activity
     *
     * Native Declaration of the Method
     * @param iAct
     */
    public native void _Activity(boolean iAct)  throws ScriptException;
    public void Activity(boolean iAct)  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
             _Activity(iAct);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {new Boolean(iAct)};
            // boolean.class is used rather than Boolean.class because the native takes a
            // primitive. For example, true is boxed in args as a Boolean holding true and is
            // unboxed again when invoked.
            java.lang.Class[] type_args = {boolean.class};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_Activity",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

}
