/*
 * Binds the AnalysisMeshParts collection operations to natives from the same library as
 * AnalysisMeshPartJNIImpl, with the same dispatch. On the main thread it calls the native
 * directly; on any other thread it looks up the underscore-prefixed native by reflection and hands
 * it to JNIThreadDispatcher. General collection behavior comes from CollectionJNIImpl, and
 * getRMIClassName points at AnalysisMeshPartsRMI.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

public class AnalysisMeshPartsJNIImpl extends com.lanvebex.InfInterfaces.CollectionJNIImpl implements AnalysisMeshParts
{
    static {
	try {
            System.loadLibrary("CATJNIAnalysisTypLib");
	} catch (UnsatisfiedLinkError e) {
	    throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
	}
    }
    public AnalysisMeshPartsJNIImpl(int JNIBridgeItf)
    {
        super(JNIBridgeItf);
    }

    public AnalysisMeshPartsJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
    {
        super(JNIBridgeItf, toBeExportedByRMI);
    }

    /**
     * The class is a plain string, so it must name the remote class exactly; a mismatch does not
     * show up at compile time.
     */
    public String getRMIClassName()
    {
        return "com.lanvebex.CATAnalysisInterfaces.AnalysisMeshPartsRMI";
    }

    public static String classID()
    {
        return "b96e4dba-277f-4182-8699-27ca6b022288";
    }

    /**
     * InvokeOn_Add
     *
     * Native Declaration of the Method
     * @param appName
     */
    public native AnalysisMeshPart _Add(String appName)  throws ScriptException;
    public AnalysisMeshPart Add(String appName)  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
            return  _Add(appName);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {appName};
            java.lang.Class[] type_args = {com.lanvebex.javabridge.interpreter.ClassMap.String};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_Add",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            // Through the dispatcher the Object result is cast, so a value that is not an
            // AnalysisMeshPart fails here with ClassCastException.
            return (AnalysisMeshPart)com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

    /**
     * InvokeOn_Item
     *
     * Native Declaration of the Method
     * @param iItemName
     */
    public native AnalysisMeshPart _Item(Object iItemName)  throws ScriptException;
    public AnalysisMeshPart Item(Object iItemName)  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
            return  _Item(iItemName);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {iItemName};
            // Item takes an Object, so the lookup uses ClassMap.Object, and the runtime type of
            // iItemName plays no part in selecting the native.
            java.lang.Class[] type_args = {com.lanvebex.javabridge.interpreter.ClassMap.Object};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_Item",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            return (AnalysisMeshPart)com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

    /**
     * InvokeOn_Remove
     *
     * Native Declaration of the Method
     * @param iSelectedPart
     */
    public native void _Remove(Object iSelectedPart)  throws ScriptException;
    public void Remove(Object iSelectedPart)  throws ScriptException

    {

       
        if (com.lanvebex.javabridge.JNIThreadDispatcher.isInMainThread())
        {
             _Remove(iSelectedPart);
        }
        else
        {
            // Invoke in main thread
            java.lang.Object[] args = {iSelectedPart};
            // Remove is looked up like Item, with one Object parameter, and the dispatcher's
            // result is discarded.
            java.lang.Class[] type_args = {com.lanvebex.javabridge.interpreter.ClassMap.Object};
            java.lang.reflect.Method m = null;
            try
            {
                m = this.getClass().getMethod("_Remove",type_args);
            }
            catch (java.lang.NoSuchMethodException e)
            {
            }

            com.lanvebex.javabridge.JNIThreadDispatcher.invokeInMainThread(this, m, args);
            
        }
        
    }
    

}
