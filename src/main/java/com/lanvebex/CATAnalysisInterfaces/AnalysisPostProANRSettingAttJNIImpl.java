/*
 * Binds AnalysisPostProANRSettingAtt to native code. Each public method asks
 * JNIThreadDispatcher.isInMainThread; if the answer is yes, it calls its matching
 * underscore-prefixed native method directly. Otherwise it looks up that native method by
 * reflection, boxes the arguments into an Object array and passes both to invokeInMainThread,
 * unboxing any result. The static initialiser loads the CATJNIAnalysisTypLib library before any
 * native method can run, and getRMIClassName names the RMI counterpart class.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingControllerJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisPostProANRSettingAttJNIImpl extends SettingControllerJNIImpl implements AnalysisPostProANRSettingAtt
{
    /**
     * Native getter; callers reach it through DMUPlayerDeformation, which decides whether to call
     * it directly or through the dispatcher.
     */
    public native int _DMUPlayerDeformation()
        throws ScriptException;

    public int DMUPlayerDeformation()
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
            return _DMUPlayerDeformation();
        // Off the main thread the call is described reflectively: no arguments, and an empty
        // parameter-type array so getMethod picks the zero-argument overload of
        // _DMUPlayerDeformation.
        Object aobj[] = new Object[0];
        Class aclass[] = new Class[0];
        Method method = null;
        try
        {
            method = getClass().getMethod("_DMUPlayerDeformation", aclass);
        }
        catch(NoSuchMethodException _ex) { }
         // The dispatcher returns an Object, which is cast to Integer and unboxed; any other
         // result type would throw ClassCastException here.
         return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, aobj)).intValue();
    }

    public native void _DMUPlayerDeformation(int i)
        throws ScriptException;

    public void DMUPlayerDeformation(int i)
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
        {
            _DMUPlayerDeformation(i);
            return;
        }
        Object aobj[] = new Object[1];
        Class aclass[] = new Class[1];
        // The int is boxed for the argument array, but the parameter type is Integer.TYPE, so
        // getMethod matches the native _DMUPlayerDeformation(int) rather than a method taking
        // Integer.
        aobj[0] = new Integer(i);
        aclass[0] = Integer.TYPE;
        Method method = null;
        try
        {
            method = getClass().getMethod("_DMUPlayerDeformation", aclass);
        }
        catch(NoSuchMethodException _ex) { }
        // The dispatcher's return value is ignored because the native setter is void.
        JNIThreadDispatcher.invokeInMainThread(this, method, aobj);
    }

    public native boolean _GetDMUPlayerDeformationInfo(StringHolder stringholder, StringHolder stringholder1)
        throws ScriptException;

    /**
     * Both branches pass the caller's own StringHolder objects, so whatever the native method
     * writes into them is visible to the caller after return.
     */
    public boolean GetDMUPlayerDeformationInfo(StringHolder stringholder, StringHolder stringholder1)
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
            return _GetDMUPlayerDeformationInfo(stringholder, stringholder1);
        Object aobj[] = new Object[2];
        Class aclass[] = new Class[2];
        aobj[0] = stringholder;
        aobj[1] = stringholder1;
        // ClassMap.StringHolder supplies the declared type of both out-parameters when resolving
        // _GetDMUPlayerDeformationInfo.
        aclass[0] = ClassMap.StringHolder;
        aclass[1] = ClassMap.StringHolder;
        Method method = null;
        try
        {
            method = getClass().getMethod("_GetDMUPlayerDeformationInfo", aclass);
        }
        catch(NoSuchMethodException _ex) { }
         return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, aobj)).booleanValue();
    }

    public native void _SetDMUPlayerDeformationLock(boolean flag)
        throws ScriptException;

    public void SetDMUPlayerDeformationLock(boolean flag)
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
        {
            _SetDMUPlayerDeformationLock(flag);
            return;
        }
        Object aobj[] = new Object[1];
        Class aclass[] = new Class[1];
        // Boxing with Boolean for the value and declaring Boolean.TYPE follows the int setters,
        // letting getMethod find _SetDMUPlayerDeformationLock(boolean).
        aobj[0] = new Boolean(flag);
        aclass[0] = Boolean.TYPE;
        Method method = null;
        try
        {
            method = getClass().getMethod("_SetDMUPlayerDeformationLock", aclass);
        }
        catch(NoSuchMethodException _ex) { }
        JNIThreadDispatcher.invokeInMainThread(this, method, aobj);
    }

    public native int _DMUPlayerMode()
        throws ScriptException;

    /**
     * Same dispatch pattern as DMUPlayerDeformation, applied to the player mode value.
     */
    public int DMUPlayerMode()
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
            return _DMUPlayerMode();
        Object aobj[] = new Object[0];
        Class aclass[] = new Class[0];
        Method method = null;
        try
        {
            method = getClass().getMethod("_DMUPlayerMode", aclass);
        }
        catch(NoSuchMethodException _ex) { }
         return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, aobj)).intValue();
    }

    public native void _DMUPlayerMode(int i)
        throws ScriptException;

    public void DMUPlayerMode(int i)
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
        {
            _DMUPlayerMode(i);
            return;
        }
        Object aobj[] = new Object[1];
        Class aclass[] = new Class[1];
        // Same boxing as DMUPlayerDeformation(int): Integer for the value, Integer.TYPE for the
        // lookup.
        aobj[0] = new Integer(i);
        aclass[0] = Integer.TYPE;
        Method method = null;
        try
        {
            method = getClass().getMethod("_DMUPlayerMode", aclass);
        }
        catch(NoSuchMethodException _ex) { }
        JNIThreadDispatcher.invokeInMainThread(this, method, aobj);
    }

    public native boolean _GetDMUPlayerModeInfo(StringHolder stringholder, StringHolder stringholder1)
        throws ScriptException;

    /**
     * Same out-parameter handling as GetDMUPlayerDeformationInfo, resolving _GetDMUPlayerModeInfo
     * instead.
     */
    public boolean GetDMUPlayerModeInfo(StringHolder stringholder, StringHolder stringholder1)
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
            return _GetDMUPlayerModeInfo(stringholder, stringholder1);
        Object aobj[] = new Object[2];
        Class aclass[] = new Class[2];
        aobj[0] = stringholder;
        aobj[1] = stringholder1;
        aclass[0] = ClassMap.StringHolder;
        aclass[1] = ClassMap.StringHolder;
        Method method = null;
        try
        {
            method = getClass().getMethod("_GetDMUPlayerModeInfo", aclass);
        }
        catch(NoSuchMethodException _ex) { }
         return ((Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, aobj)).booleanValue();
    }

    public native void _SetDMUPlayerModeLock(boolean flag)
        throws ScriptException;

    public void SetDMUPlayerModeLock(boolean flag)
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
        {
            _SetDMUPlayerModeLock(flag);
            return;
        }
        Object aobj[] = new Object[1];
        Class aclass[] = new Class[1];
        aobj[0] = new Boolean(flag);
        aclass[0] = Boolean.TYPE;
        Method method = null;
        try
        {
            method = getClass().getMethod("_SetDMUPlayerModeLock", aclass);
        }
        catch(NoSuchMethodException _ex) { }
        JNIThreadDispatcher.invokeInMainThread(this, method, aobj);
    }

    public native int _DMUPlayerStepsNumber()
        throws ScriptException;

    /**
     * The step count getter and setter follow the same pattern; this setting has no Info or Lock
     * pair.
     */
    public int DMUPlayerStepsNumber()
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
            return _DMUPlayerStepsNumber();
        Object aobj[] = new Object[0];
        Class aclass[] = new Class[0];
        Method method = null;
        try
        {
            method = getClass().getMethod("_DMUPlayerStepsNumber", aclass);
        }
        catch(NoSuchMethodException _ex) { }
         return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, method, aobj)).intValue();
    }

    public native void _DMUPlayerStepsNumber(int i)
        throws ScriptException;

    public void DMUPlayerStepsNumber(int i)
        throws ScriptException
    {
        if(JNIThreadDispatcher.isInMainThread())
        {
            _DMUPlayerStepsNumber(i);
            return;
        }
        Object aobj[] = new Object[1];
        Class aclass[] = new Class[1];
        aobj[0] = new Integer(i);
        aclass[0] = Integer.TYPE;
        Method method = null;
        try
        {
            method = getClass().getMethod("_DMUPlayerStepsNumber", aclass);
        }
        catch(NoSuchMethodException _ex) { }
        JNIThreadDispatcher.invokeInMainThread(this, method, aobj);
    }

    /**
     * Both constructors pass the bridge interface handle, and in the second case the RMI export
     * flag, to SettingControllerJNIImpl unchanged.
     */
    public AnalysisPostProANRSettingAttJNIImpl(int JNIBridgeItf)
    {
        super(JNIBridgeItf);
    }

    public AnalysisPostProANRSettingAttJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
    {
        super(JNIBridgeItf, toBeExportedByRMI);
    }

    /**
     * Returns the fully qualified name of AnalysisPostProANRSettingAttRMI, the stub-based
     * implementation of the same interface.
     */
    public String getRMIClassName()
    {
        return "com.lanvebex.CATAnalysisInterfaces.AnalysisPostProANRSettingAttRMI";
    }

    public static String classID()
    {
        return "4b9c4700-d2d4-4c1d-9919-d264950a98d1";
    }

    /**
     * Runs once when the class is initialised, so the native library is loaded before any
     * underscore method is called.
     */
    static 
    {
        try
        {
            System.loadLibrary("CATJNIAnalysisTypLib");
        }
        catch(UnsatisfiedLinkError _ex)
        {
            // A missing library is rethrown as a new UnsatisfiedLinkError whose text comes from
            // MsgCatalog, with the library name passed for both message slots.
            throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
        }
    }
}
