package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingControllerJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

public class AnalysisGeneralSettingAttJNIImpl extends SettingControllerJNIImpl
                                       implements AnalysisGeneralSettingAtt
{
   /**
     * Loads the JNI library.
     */
    static
    {
        try
        {
            // This runs once, when the class is first initialized, so every native method below
            // depends on it. The name must match the shared library on the platform's library
            // path.
            System.loadLibrary("CATJNIAnalysisTypLib");
        }
        catch (UnsatisfiedLinkError e)
        {
            // The original link error is replaced by one whose text comes from the message
            // catalog. Because this is an Error thrown from a static initializer, the class fails
            // to initialize, and later uses of it raise NoClassDefFoundError.
            throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
        }
    }

    /**
     * Creates an instance by calling the super constructor.
     * @param iEnvAd Passed to the super constructor.
     */
    public AnalysisGeneralSettingAttJNIImpl(int iEnvAd)
    {
        // The environment value is handed on unchanged; this class keeps no state of its own.
        super(iEnvAd);
    }

    /**
     * Creates an instance by calling the super constructor.
     * @param iEnvAd Passed to the super constructor.
     * @param toBeExportedByRMI Passed to the super constructor.
     */
    public AnalysisGeneralSettingAttJNIImpl(int iEnvAd, boolean toBeExportedByRMI)
    {
        // The RMI export flag is forwarded as given; its handling is left to the superclass.
        super(iEnvAd, toBeExportedByRMI);
    }

    public String getRMIClassName()
    {
        // The fully qualified class name is returned as a string. It must stay in step with the
        // actual package and class name of the RMI counterpart, because a rename is not checked at
        // compile time.
        return "com.lanvebex.CATAnalysisInterfaces.AnalysisGeneralSettingAttRMI";
    }

    public static String classID()
    {
        // This is a fixed identifier string for the type, returned unchanged on every call.
        return "fd13ce97-3b52-4c1b-861a-daade90bfdb1";
    }
    /**
     * Native method for JNI bridge.
     * DefaultAnalysisFlag method
     */
    public native int _DefaultAnalysisFlag()
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Returns the default Type of Analysis Computation
     */
    public int DefaultAnalysisFlag()
      throws com.lanvebex.javabridge.ScriptException
    { 
        // Native calls are made directly only on the main thread. Every other thread takes the
        // else branch and hands the call to the dispatcher, which runs it on the main thread. The
        // calling thread then gets the result back.
        if (JNIThreadDispatcher.isInMainThread())
            return this._DefaultAnalysisFlag();
        else {
            // A no-argument call uses an empty argument array and an empty type array. The two
            // arrays must always have the same length.
            Object[] paramList = new Object[0];
            java.lang.Class[] classList = new java.lang.Class[0];
            Method callMethodRef = null;
            try {
            // The method is looked up by name and exact parameter types. The empty type array
            // selects the no-argument getter overload rather than the setter of the same name,
            // which takes an int.
            callMethodRef = getClass().getMethod("_DefaultAnalysisFlag",classList);
            } catch (NoSuchMethodException e){}

            // The dispatcher invokes the method reflectively, with this object as the receiver.
            // Any value it returns comes back as an Object, so primitives arrive boxed.
            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The native getter returns an int, so reflection boxes the result as an Integer.
            // Unboxing a null result would throw NullPointerException.
            return ((java.lang.Integer)result).intValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * DefaultAnalysisFlag method
     */
    public native void _DefaultAnalysisFlag(int iFlag)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets the default Type of Analysis Computation
     */
    public void DefaultAnalysisFlag(int iFlag)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._DefaultAnalysisFlag(iFlag);
        else {
            // Reflection needs the argument boxed; the value passes through unchanged.
            Object[] paramList = {new java.lang.Integer(iFlag)};
            // This is int.class, not Integer.class, because the native setter declares a primitive
            // parameter. Reflection unwraps the boxed Integer in paramList when it invokes the
            // method.
            java.lang.Class[] classList = {int.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_DefaultAnalysisFlag",classList);
            } catch (NoSuchMethodException e){}

            // The setter returns void, so the dispatcher's result is ignored.
            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * GetDefaultAnalysisFlagInfo method
     */
    public native boolean _GetDefaultAnalysisFlagInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Retrieve information from parameter
     * @param oAdminVal Value set at Administrator level
     * @param oUserVal Value set at User level
     */
    public boolean GetDefaultAnalysisFlagInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._GetDefaultAnalysisFlagInfo(oAdminVal,oUserVal);
        else {
            // The holder objects themselves are passed, not copies of their contents. The native
            // side fills them in, and the caller reads them after the call returns on either path.
            Object[] paramList = {oAdminVal,oUserVal};
            // StringHolder parameters are resolved through ClassMap, so the types given here must
            // be the same Class objects used in the native method's declared signature. Otherwise
            // the lookup does not match.
            java.lang.Class[] classList = {ClassMap.StringHolder,ClassMap.StringHolder};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_GetDefaultAnalysisFlagInfo",classList);
            } catch (NoSuchMethodException e){}

            // The boolean result comes back boxed as a Boolean through the dispatcher.
            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // Unboxing a null result would throw NullPointerException.
            return ((java.lang.Boolean)result).booleanValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * SetDefaultAnalysisFlagLock method
     */
    public native void _SetDefaultAnalysisFlagLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets the lock status for this parameter at User level
     */
    public void SetDefaultAnalysisFlagLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._SetDefaultAnalysisFlagLock(iLock);
        else {
            // The lock flag is boxed as a Boolean for reflection. It is unwrapped back to a
            // primitive boolean, because the type array names boolean.class.
            Object[] paramList = {new java.lang.Boolean(iLock)};
            // This must be boolean.class to match the primitive parameter of the native lock
            // setter.
            java.lang.Class[] classList = {boolean.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_SetDefaultAnalysisFlagLock",classList);
            } catch (NoSuchMethodException e){}

            // The lock setter returns nothing, so only completion on the main thread matters here.
            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * DefaultAnalysisTemplate method
     */
    public native String _DefaultAnalysisTemplate()
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Returns the default Analysis Template.
     */
    public String DefaultAnalysisTemplate()
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._DefaultAnalysisTemplate();
        else {
            // The template getter takes no arguments, so both arrays are empty.
            Object[] paramList = new Object[0];
            java.lang.Class[] classList = new java.lang.Class[0];
            Method callMethodRef = null;
            try {
            // The no-argument overload is chosen, not the String setter of the same name.
            callMethodRef = getClass().getMethod("_DefaultAnalysisTemplate",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The result is cast straight to String with no unboxing, so a null template value is
            // returned as null rather than throwing.
            return (java.lang.String)result;
        }
    }

    /**
     * Native method for JNI bridge.
     * DefaultAnalysisTemplate method
     */
    public native void _DefaultAnalysisTemplate(String iValue)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets the default Analysis Template.
     * @param iValue New Template Pathname
     */
    public void DefaultAnalysisTemplate(String iValue)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._DefaultAnalysisTemplate(iValue);
        else {
            // The path string is passed as is. A null value reaches the native setter unchanged.
            Object[] paramList = {iValue};
            // ClassMap.String must match the declared String parameter of the native setter for
            // the lookup to succeed.
            java.lang.Class[] classList = {ClassMap.String};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_DefaultAnalysisTemplate",classList);
            } catch (NoSuchMethodException e){}

            // The setter's result is discarded; the call only has to run on the main thread.
            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * GetDefaultAnalysisTemplateInfo method
     */
    public native boolean _GetDefaultAnalysisTemplateInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Retrieve information from parameter
     * @param oAdminVal Value set at Administrator level
     * @param oUserVal Value set at User level
     */
    public boolean GetDefaultAnalysisTemplateInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._GetDefaultAnalysisTemplateInfo(oAdminVal,oUserVal);
        else {
            // Both holders go to the native side in this order: administrator value first, then
            // user value.
            Object[] paramList = {oAdminVal,oUserVal};
            // The types are listed in the same order as the arguments and the declared parameters.
            java.lang.Class[] classList = {ClassMap.StringHolder,ClassMap.StringHolder};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_GetDefaultAnalysisTemplateInfo",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The boolean outcome is unboxed from the dispatcher's result.
            return ((java.lang.Boolean)result).booleanValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * SetDefaultAnalysisTemplateLock method
     */
    public native void _SetDefaultAnalysisTemplateLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets the lock status for this parameter at User level
     */
    public void SetDefaultAnalysisTemplateLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._SetDefaultAnalysisTemplateLock(iLock);
        else {
            Object[] paramList = {new java.lang.Boolean(iLock)};
            java.lang.Class[] classList = {boolean.class};
            Method callMethodRef = null;
            try {
            // The name and the boolean.class type together select the single lock method for the
            // template setting.
            callMethodRef = getClass().getMethod("_SetDefaultAnalysisTemplateLock",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * ViewAnalysisParameter method
     */
    public native int _ViewAnalysisParameter()
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Returns if the Enable Preferences option under Analysis
     */
    public int ViewAnalysisParameter()
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._ViewAnalysisParameter();
        else {
            // This no-argument getter follows the same empty-array pattern as the other getters.
            Object[] paramList = new Object[0];
            java.lang.Class[] classList = new java.lang.Class[0];
            Method callMethodRef = null;
            try {
            // Only the no-argument overload matches; the int overload is the setter.
            callMethodRef = getClass().getMethod("_ViewAnalysisParameter",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The int value is recovered from the boxed Integer.
            return ((java.lang.Integer)result).intValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * ViewAnalysisParameter method
     */
    public native void _ViewAnalysisParameter(int iChoice)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets if the Enable Preferences option under Analysis
     * @param iChoice New setting
     */
    public void ViewAnalysisParameter(int iChoice)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._ViewAnalysisParameter(iChoice);
        else {
            // The choice value is boxed for reflection and unwrapped to int when invoked.
            Object[] paramList = {new java.lang.Integer(iChoice)};
            // int.class is needed because the native setter takes a primitive int.
            java.lang.Class[] classList = {int.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_ViewAnalysisParameter",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * GetViewAnalysisParameterInfo method
     */
    public native boolean _GetViewAnalysisParameterInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Retrieve information from parameter
     * @param oAdminVal Value set at Administrator level
     * @param oUserVal Value set at User level
     */
    public boolean GetViewAnalysisParameterInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._GetViewAnalysisParameterInfo(oAdminVal,oUserVal);
        else {
            Object[] paramList = {oAdminVal,oUserVal};
            // The holder types must match the declared StringHolder parameters exactly.
            java.lang.Class[] classList = {ClassMap.StringHolder,ClassMap.StringHolder};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_GetViewAnalysisParameterInfo",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The boolean result is unboxed from the dispatcher's Object result.
            return ((java.lang.Boolean)result).booleanValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * SetViewAnalysisParameterLock method
     */
    public native void _SetViewAnalysisParameterLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets the lock status for this parameter at User level
     */
    public void SetViewAnalysisParameterLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._SetViewAnalysisParameterLock(iLock);
        else {
            Object[] paramList = {new java.lang.Boolean(iLock)};
            // The primitive boolean type matches the lock setter's declared parameter.
            java.lang.Class[] classList = {boolean.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_SetViewAnalysisParameterLock",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * ViewAnalysisRelation method
     */
    public native int _ViewAnalysisRelation()
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Queries if the Enable Relations option under Analysis script
     */
    public int ViewAnalysisRelation()
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._ViewAnalysisRelation();
        else {
            Object[] paramList = new Object[0];
            // No arguments are passed, so both arrays are empty and have equal length.
            java.lang.Class[] classList = new java.lang.Class[0];
            Method callMethodRef = null;
            try {
            // The empty type array selects the getter, not the int setter of the same name.
            callMethodRef = getClass().getMethod("_ViewAnalysisRelation",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The boxed Integer is unboxed to the int return value.
            return ((java.lang.Integer)result).intValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * ViewAnalysisRelation method
     */
    public native void _ViewAnalysisRelation(int iChoice)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets if the Enable Relations option under Analysis script
     * @param iChoice New setting
     */
    public void ViewAnalysisRelation(int iChoice)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._ViewAnalysisRelation(iChoice);
        else {
            // The choice is boxed here and unboxed by reflection on the main thread.
            Object[] paramList = {new java.lang.Integer(iChoice)};
            // The primitive int type must match, or the lookup finds no method.
            java.lang.Class[] classList = {int.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_ViewAnalysisRelation",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * GetViewAnalysisRelationInfo method
     */
    public native boolean _GetViewAnalysisRelationInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Retrieve information from parameter
     * @param oAdminVal Value set at Administrator level
     * @param oUserVal Value set at User level
     */
    public boolean GetViewAnalysisRelationInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._GetViewAnalysisRelationInfo(oAdminVal,oUserVal);
        else {
            Object[] paramList = {oAdminVal,oUserVal};
            // The holder types are given in the same order as the holders in paramList.
            java.lang.Class[] classList = {ClassMap.StringHolder,ClassMap.StringHolder};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_GetViewAnalysisRelationInfo",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The boolean result is unboxed from the dispatcher's return value.
            return ((java.lang.Boolean)result).booleanValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * SetViewAnalysisRelationLock method
     */
    public native void _SetViewAnalysisRelationLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets the lock status for this parameter at User level
     */
    public void SetViewAnalysisRelationLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._SetViewAnalysisRelationLock(iLock);
        else {
            Object[] paramList = {new java.lang.Boolean(iLock)};
            // boolean.class matches the primitive parameter of the lock method.
            java.lang.Class[] classList = {boolean.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_SetViewAnalysisRelationLock",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * AnalysisLoadMode method
     */
    public native int _AnalysisLoadMode()
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Returns the mode for Analysis loading
     */
    public int AnalysisLoadMode()
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._AnalysisLoadMode();
        else {
            // The load-mode getter takes no arguments, so it uses empty arrays.
            Object[] paramList = new Object[0];
            java.lang.Class[] classList = new java.lang.Class[0];
            Method callMethodRef = null;
            try {
            // The no-argument overload is resolved, distinct from the int setter.
            callMethodRef = getClass().getMethod("_AnalysisLoadMode",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The mode is returned by unboxing the Integer.
            return ((java.lang.Integer)result).intValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * AnalysisLoadMode method
     */
    public native void _AnalysisLoadMode(int iFlag)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets the mode for Analysis loading
     */
    public void AnalysisLoadMode(int iFlag)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._AnalysisLoadMode(iFlag);
        else {
            // The flag is boxed for the reflective call.
            Object[] paramList = {new java.lang.Integer(iFlag)};
            // The native setter takes a primitive int, so int.class is used.
            java.lang.Class[] classList = {int.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_AnalysisLoadMode",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * GetAnalysisLoadModeInfo method
     */
    public native boolean _GetAnalysisLoadModeInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Retrieve information from parameter
     * @param oAdminVal Value set at Administrator level
     * @param oUserVal Value set at User level
     */
    public boolean GetAnalysisLoadModeInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._GetAnalysisLoadModeInfo(oAdminVal,oUserVal);
        else {
            Object[] paramList = {oAdminVal,oUserVal};
            // Each holder type must align with its position in paramList.
            java.lang.Class[] classList = {ClassMap.StringHolder,ClassMap.StringHolder};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_GetAnalysisLoadModeInfo",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The boolean result is unboxed from the dispatcher's Object.
            return ((java.lang.Boolean)result).booleanValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * SetAnalysisLoadModeLock method
     */
    public native void _SetAnalysisLoadModeLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Locks the value
     */
    public void SetAnalysisLoadModeLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._SetAnalysisLoadModeLock(iLock);
        else {
            Object[] paramList = {new java.lang.Boolean(iLock)};
            // boolean.class is needed to find the primitive-parameter lock method.
            java.lang.Class[] classList = {boolean.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_SetAnalysisLoadModeLock",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * AnalysisCacheMode method
     */
    public native int _AnalysisCacheMode()
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Returns the mode for Analysis Cache Manager
     */
    public int AnalysisCacheMode()
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._AnalysisCacheMode();
        else {
            // The cache-mode getter takes no arguments; both arrays are empty.
            Object[] paramList = new Object[0];
            java.lang.Class[] classList = new java.lang.Class[0];
            Method callMethodRef = null;
            try {
            // The empty type array picks the getter overload.
            callMethodRef = getClass().getMethod("_AnalysisCacheMode",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The cache mode is unboxed from the Integer result.
            return ((java.lang.Integer)result).intValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * AnalysisCacheMode method
     */
    public native void _AnalysisCacheMode(int iFlag)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets the mode for Analysis Cache Manager
     */
    public void AnalysisCacheMode(int iFlag)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._AnalysisCacheMode(iFlag);
        else {
            // The flag is boxed so it can travel in the Object array.
            Object[] paramList = {new java.lang.Integer(iFlag)};
            // int.class matches the native setter's primitive parameter.
            java.lang.Class[] classList = {int.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_AnalysisCacheMode",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * GetAnalysisCacheModeInfo method
     */
    public native boolean _GetAnalysisCacheModeInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Retrieve information from parameter
     * @param oAdminVal Value set at Administrator level
     * @param oUserVal Value set at User level
     */
    public boolean GetAnalysisCacheModeInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._GetAnalysisCacheModeInfo(oAdminVal,oUserVal);
        else {
            Object[] paramList = {oAdminVal,oUserVal};
            // The holder types are listed in argument order, administrator first and then user.
            java.lang.Class[] classList = {ClassMap.StringHolder,ClassMap.StringHolder};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_GetAnalysisCacheModeInfo",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The boolean result is unboxed after the main-thread call.
            return ((java.lang.Boolean)result).booleanValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * SetAnalysisCacheModeLock method
     */
    public native void _SetAnalysisCacheModeLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Locks the value
     */
    public void SetAnalysisCacheModeLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._SetAnalysisCacheModeLock(iLock);
        else {
            Object[] paramList = {new java.lang.Boolean(iLock)};
            // The primitive boolean type is required for the lock method lookup.
            java.lang.Class[] classList = {boolean.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_SetAnalysisCacheModeLock",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * AnalysisNamingAuto method
     */
    public native int _AnalysisNamingAuto()
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Returns the Analysis Naming Mode.
     */
    public int AnalysisNamingAuto()
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._AnalysisNamingAuto();
        else {
            // The naming getter takes no arguments, so both arrays are empty.
            Object[] paramList = new Object[0];
            java.lang.Class[] classList = new java.lang.Class[0];
            Method callMethodRef = null;
            try {
            // The no-argument lookup separates the getter from the int setter.
            callMethodRef = getClass().getMethod("_AnalysisNamingAuto",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The naming mode is unboxed from the Integer result.
            return ((java.lang.Integer)result).intValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * AnalysisNamingAuto method
     */
    public native void _AnalysisNamingAuto(int iChoice)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Sets the Analysis Naming Mode.
     */
    public void AnalysisNamingAuto(int iChoice)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._AnalysisNamingAuto(iChoice);
        else {
            // The choice is boxed for reflection and unwrapped on invocation.
            Object[] paramList = {new java.lang.Integer(iChoice)};
            // int.class matches the native setter's declared parameter.
            java.lang.Class[] classList = {int.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_AnalysisNamingAuto",classList);
            } catch (NoSuchMethodException e){}

            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }

    /**
     * Native method for JNI bridge.
     * GetAnalysisNamingAutoInfo method
     */
    public native boolean _GetAnalysisNamingAutoInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Retrieves the parameter’s information.
     * @param oAdminVal recovers Value set at Administrator level.
     * @param oUserVal recovers Value set at User level.
     */
    public boolean GetAnalysisNamingAutoInfo(com.lanvebex.javabridge.StringHolder oAdminVal, com.lanvebex.javabridge.StringHolder oUserVal)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            return this._GetAnalysisNamingAutoInfo(oAdminVal,oUserVal);
        else {
            Object[] paramList = {oAdminVal,oUserVal};
            // The holder types match the two StringHolder parameters in order.
            java.lang.Class[] classList = {ClassMap.StringHolder,ClassMap.StringHolder};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_GetAnalysisNamingAutoInfo",classList);
            } catch (NoSuchMethodException e){}

            Object result = JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
            // The boolean result is unboxed from the dispatcher's return value.
            return ((java.lang.Boolean)result).booleanValue();
        }
    }

    /**
     * Native method for JNI bridge.
     * SetAnalysisNamingAutoLock method
     */
    public native void _SetAnalysisNamingAutoLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException;

    /**
     * Invokes the native method.
     * <B>Role:</B> Locks the value.
     */
    public void SetAnalysisNamingAutoLock(boolean iLock)
      throws com.lanvebex.javabridge.ScriptException
    { 
        if (JNIThreadDispatcher.isInMainThread())
            this._SetAnalysisNamingAutoLock(iLock);
        else {
            Object[] paramList = {new java.lang.Boolean(iLock)};
            // boolean.class selects the lock method with its primitive parameter.
            java.lang.Class[] classList = {boolean.class};
            Method callMethodRef = null;
            try {
            callMethodRef = getClass().getMethod("_SetAnalysisNamingAutoLock",classList);
            } catch (NoSuchMethodException e){}

            // The lock call's result is ignored, since the method returns void.
            JNIThreadDispatcher.invokeInMainThread(this, callMethodRef, paramList);
        }
    }


}
