/*
 * Forwards each reporting-setting accessor to a native method and keeps every native call on the
 * main thread. Each setting accessor first asks JNIThreadDispatcher whether the caller already
 * runs on the main thread; if so it calls the matching underscore native method directly.
 * Otherwise it packs the arguments into an Object array, finds that same native method by
 * reflection and has the dispatcher run it on the main thread, then unboxes the returned Object.
 * The static initializer loads the native library when the class is initialized, before any native
 * method can be reached, and the constructors hand the int address to the superclass.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingControllerJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/** Internal Class. <BR>
 * Implementation of the AnalysisReportingSettingAtt interface on the server side. */
public class AnalysisReportingSettingAttJNIImpl extends SettingControllerJNIImpl implements AnalysisReportingSettingAtt
{
	/**
	 * Runs once, during class initialization, so the native methods below are linked before any
	 * instance exists to call them.
	 */
	static
	{
		try
		{
			System.loadLibrary("CATJNIAnalysisTypLib"); 
		}
        catch(UnsatisfiedLinkError e)
        {
            // Replaces the link error with one whose message MsgCatalog builds from the key
            // "UnsatisfiedLinkError" and the library name, given twice; class initialization still
            // fails.
            throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
        }
	}

	/**
	 * The address is passed unchanged to SettingControllerJNIImpl; nothing here checks its value.
	 */
	public AnalysisReportingSettingAttJNIImpl(int addr) 
	{
		super(addr);
	}
    
    /**
     * Same as the one-argument form, but also passes toBeExportedByRMI through to the superclass
     * constructor.
     */
    public AnalysisReportingSettingAttJNIImpl(int addr, boolean toBeExportedByRMI) 
	{
		super(addr, toBeExportedByRMI);
	}
    
    /**
     * Returns the fully qualified name of the RMI counterpart as a fixed string; nothing here
     * loads or checks that class.
     */
    public String getRMIClassName()
    {
        return "com.lanvebex.CATAnalysisInterfaces.AnalysisReportingSettingAttRMI";
    }

    /**
     * Static, so the identifier can be read without an instance; the value is a fixed string.
     */
    public static String classID() 
    {
        return "e1fa4b28-711d-4475-85d1-e3c042eef396";
    }

    /**
     * Declared public because Class.getMethod only finds public methods, and the off-thread path
     * below looks this method up by name.
     */
    public native boolean _ImageQualityMode() throws ScriptException;
    public boolean ImageQualityMode() throws ScriptException
    {
		// On the main thread the native method runs directly, with no reflection or dispatch.
		if (JNIThreadDispatcher.isInMainThread()) {
			return _ImageQualityMode();
		} else {
			// Both arrays are empty, so getMethod selects the no-argument overload of
			// _ImageQualityMode, not the boolean setter that shares its name.
			Object[] params = new Object[0];
			Class[] argTypes = new Class[0];
			Method method = null;
			try {
				// getMethod searches the runtime class and its public superclass methods, so the
				// name and parameter types must match the native declaration exactly.
				method = getClass().getMethod("_ImageQualityMode", argTypes);
			} catch (NoSuchMethodException e) {
			}
			// Reflection returns the primitive boxed; for example a native true comes back as
			// Boolean.TRUE, is cast and unboxed to true.
			return ((Boolean) JNIThreadDispatcher.invokeInMainThread(this, method, params)).booleanValue();
		}
	}

    public native void _ImageQualityMode( boolean iImageQualityMode) throws ScriptException;
    public void ImageQualityMode(boolean iImageQualityMode) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_ImageQualityMode(iImageQualityMode);
		} else {
			// Reflective invocation takes Object arguments, so the boolean is boxed here and
			// unboxed again by reflection before the native call.
			Object[] params = { new Boolean(iImageQualityMode) };
			// boolean.class rather than Boolean.class, because getMethod matches parameter types
			// exactly and the wrapper type would not find _ImageQualityMode(boolean).
			Class[] argTypes = { boolean.class };
			Method method = null;
			try {
				method = getClass().getMethod("_ImageQualityMode", argTypes);
			} catch (NoSuchMethodException e) {
			}
			// The dispatcher's return value is ignored because the native setter is void.
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native boolean _GetImageQualityModeInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;
    public boolean GetImageQualityModeInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _GetImageQualityModeInfo(iValue, iInfo);
		} else {
			// The caller's own holder objects go into the array, so whatever the native method
			// stores in them on the main thread is visible to the caller after the dispatch
			// returns.
			Object[] params = { iValue, iInfo };
			// Both entries must equal the native method's declared StringHolder parameter type for
			// the lookup to succeed.
			Class[] argTypes = { ClassMap.StringHolder, ClassMap.StringHolder };
			Method method = null;
			try {
				method = getClass().getMethod("_GetImageQualityModeInfo", argTypes);
			} catch (NoSuchMethodException e) {
			}
			// The unboxed result is the success flag described on the interface; the holders carry
			// the value and the lock information.
			return ((Boolean) JNIThreadDispatcher.invokeInMainThread(this, method, params)).booleanValue();
		}
	}

    public native void _SetImageQualityModeLock( boolean iLockSetting) throws ScriptException;
    public void SetImageQualityModeLock(boolean iLockSetting) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_SetImageQualityModeLock(iLockSetting);
		} else {
			// Example: SetImageQualityModeLock(true) off the main thread boxes true, and
			// reflection unboxes it for _SetImageQualityModeLock(boolean).
			Object[] params = { new Boolean(iLockSetting) };
			Class[] argTypes = { boolean.class };
			Method method = null;
			try {
				method = getClass().getMethod("_SetImageQualityModeLock", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native int _CustomImageWidth() throws ScriptException;
    public int CustomImageWidth() throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _CustomImageWidth();
		} else {
			// The empty type array picks the getter; the int setter below has the same name.
			Object[] params = new Object[0];
			Class[] argTypes = new Class[0];
			Method method = null;
			try {
				method = getClass().getMethod("_CustomImageWidth", argTypes);
			} catch (NoSuchMethodException e) {
			}
			// Example: a native width of 1024 is boxed to Integer 1024 by reflection, then cast
			// and unboxed to 1024.
			return ((Integer) JNIThreadDispatcher.invokeInMainThread(this, method, params)).intValue();
		}
	}

    public native void _CustomImageWidth( int iCustomImageWidth) throws ScriptException;
    public void CustomImageWidth(int iCustomImageWidth) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_CustomImageWidth(iCustomImageWidth);
		} else {
			// Example: CustomImageWidth(800) from another thread boxes 800, int.class selects
			// _CustomImageWidth(int), and the dispatcher runs it with 800 on the main thread.
			Object[] params = { new Integer(iCustomImageWidth) };
			Class[] argTypes = { int.class };
			Method method = null;
			try {
				method = getClass().getMethod("_CustomImageWidth", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native boolean _GetCustomImageWidthInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;
    public boolean GetCustomImageWidthInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _GetCustomImageWidthInfo(iValue, iInfo);
		} else {
			// As in the other Info accessors, the same two holders reach the native method on
			// either path.
			Object[] params = { iValue, iInfo };
			Class[] argTypes = { ClassMap.StringHolder, ClassMap.StringHolder };
			Method method = null;
			try {
				method = getClass().getMethod("_GetCustomImageWidthInfo", argTypes);
			} catch (NoSuchMethodException e) {
			}
			return ((Boolean) JNIThreadDispatcher.invokeInMainThread(this, method, params)).booleanValue();
		}
	}

    public native void _SetCustomImageWidthLock( boolean iLockSetting) throws ScriptException;
    public void SetCustomImageWidthLock(boolean iLockSetting) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_SetCustomImageWidthLock(iLockSetting);
		} else {
			// The lock flag is forwarded as given; whether a lock can be set or removed is decided
			// by the native side.
			Object[] params = { new Boolean(iLockSetting) };
			Class[] argTypes = { boolean.class };
			Method method = null;
			try {
				method = getClass().getMethod("_SetCustomImageWidthLock", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native int _CustomImageHeight() throws ScriptException;
    public int CustomImageHeight() throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _CustomImageHeight();
		} else {
			// No arguments, so an empty type array chooses the getter overload of
			// _CustomImageHeight.
			Object[] params = new Object[0];
			Class[] argTypes = new Class[0];
			Method method = null;
			try {
				method = getClass().getMethod("_CustomImageHeight", argTypes);
			} catch (NoSuchMethodException e) {
			}
			// Casting to Integer relies on reflection boxing the native int result.
			return ((Integer) JNIThreadDispatcher.invokeInMainThread(this, method, params)).intValue();
		}
	}

    public native void _CustomImageHeight( int iCustomImageHeight) throws ScriptException;
    public void CustomImageHeight(int iCustomImageHeight) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_CustomImageHeight(iCustomImageHeight);
		} else {
			Object[] params = { new Integer(iCustomImageHeight) };
			// int.class must match the native int parameter; Integer.class would not find
			// _CustomImageHeight(int).
			Class[] argTypes = { int.class };
			Method method = null;
			try {
				method = getClass().getMethod("_CustomImageHeight", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native boolean _GetCustomImageHeightInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;
    public boolean GetCustomImageHeightInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _GetCustomImageHeightInfo(iValue, iInfo);
		} else {
			// Holders are passed by reference, so values the native method writes are read from
			// iValue and iInfo after this call.
			Object[] params = { iValue, iInfo };
			Class[] argTypes = { ClassMap.StringHolder, ClassMap.StringHolder };
			Method method = null;
			try {
				method = getClass().getMethod("_GetCustomImageHeightInfo", argTypes);
			} catch (NoSuchMethodException e) {
			}
			return ((Boolean) JNIThreadDispatcher.invokeInMainThread(this, method, params)).booleanValue();
		}
	}

    public native void _SetCustomImageHeightLock( boolean iLockSetting) throws ScriptException;
    public void SetCustomImageHeightLock(boolean iLockSetting) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_SetCustomImageHeightLock(iLockSetting);
		} else {
			// The boxed flag becomes the sole element of the argument array, matching the single
			// boolean parameter.
			Object[] params = { new Boolean(iLockSetting) };
			Class[] argTypes = { boolean.class };
			Method method = null;
			try {
				method = getClass().getMethod("_SetCustomImageHeightLock", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native String _CustomImageFormat() throws ScriptException;
    public String CustomImageFormat() throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _CustomImageFormat();
		} else {
			Object[] params = new Object[0];
			Class[] argTypes = new Class[0];
			Method method = null;
			try {
				method = getClass().getMethod("_CustomImageFormat", argTypes);
			} catch (NoSuchMethodException e) {
			}
			// A String result needs only a cast, not unboxing; a null from the call stays null.
			return ((String) JNIThreadDispatcher.invokeInMainThread(this, method, params));
		}
	}

    public native void _CustomImageFormat( String iCustomImageFormat) throws ScriptException;
    public void CustomImageFormat(String iCustomImageFormat) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_CustomImageFormat(iCustomImageFormat);
		} else {
			// The String is placed in the array as given, with no check on its content or on null.
			Object[] params = { iCustomImageFormat };
			// ClassMap.String is used as the parameter type so the lookup selects the String
			// overload rather than the no-argument getter.
			Class[] argTypes = { ClassMap.String };
			Method method = null;
			try {
				method = getClass().getMethod("_CustomImageFormat", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native boolean _GetCustomImageFormatInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;
    public boolean GetCustomImageFormatInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _GetCustomImageFormatInfo(iValue, iInfo);
		} else {
			// Same pattern as the other Info accessors: the holders go in as given and the Boolean
			// result is unboxed.
			Object[] params = { iValue, iInfo };
			Class[] argTypes = { ClassMap.StringHolder, ClassMap.StringHolder };
			Method method = null;
			try {
				method = getClass().getMethod("_GetCustomImageFormatInfo", argTypes);
			} catch (NoSuchMethodException e) {
			}
			return ((Boolean) JNIThreadDispatcher.invokeInMainThread(this, method, params)).booleanValue();
		}
	}

    public native void _SetCustomImageFormatLock( boolean iLockSetting) throws ScriptException;
    public void SetCustomImageFormatLock(boolean iLockSetting) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_SetCustomImageFormatLock(iLockSetting);
		} else {
			// Lock requests take the same route as the other setters and return nothing.
			Object[] params = { new Boolean(iLockSetting) };
			Class[] argTypes = { boolean.class };
			Method method = null;
			try {
				method = getClass().getMethod("_SetCustomImageFormatLock", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native boolean _BackgroundImageMode() throws ScriptException;
    public boolean BackgroundImageMode() throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _BackgroundImageMode();
		} else {
			// Empty arrays select _BackgroundImageMode(), the getter overload.
			Object[] params = new Object[0];
			Class[] argTypes = new Class[0];
			Method method = null;
			try {
				method = getClass().getMethod("_BackgroundImageMode", argTypes);
			} catch (NoSuchMethodException e) {
			}
			// The Boolean from the dispatcher is unboxed to the mode flag.
			return ((Boolean) JNIThreadDispatcher.invokeInMainThread(this, method, params)).booleanValue();
		}
	}

    public native void _BackgroundImageMode( boolean iBackgroundImageMode) throws ScriptException;
    public void BackgroundImageMode(boolean iBackgroundImageMode) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_BackgroundImageMode(iBackgroundImageMode);
		} else {
			Object[] params = { new Boolean(iBackgroundImageMode) };
			// boolean.class selects the setter overload _BackgroundImageMode(boolean).
			Class[] argTypes = { boolean.class };
			Method method = null;
			try {
				method = getClass().getMethod("_BackgroundImageMode", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native boolean _GetBackgroundImageModeInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;
    public boolean GetBackgroundImageModeInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _GetBackgroundImageModeInfo(iValue, iInfo);
		} else {
			// The two holders are passed through unchanged on the reflective path.
			Object[] params = { iValue, iInfo };
			Class[] argTypes = { ClassMap.StringHolder, ClassMap.StringHolder };
			Method method = null;
			try {
				method = getClass().getMethod("_GetBackgroundImageModeInfo", argTypes);
			} catch (NoSuchMethodException e) {
			}
			return ((Boolean) JNIThreadDispatcher.invokeInMainThread(this, method, params)).booleanValue();
		}
	}

    public native void _SetBackgroundImageModeLock( boolean iLockSetting) throws ScriptException;
    public void SetBackgroundImageModeLock(boolean iLockSetting) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_SetBackgroundImageModeLock(iLockSetting);
		} else {
			// The flag is boxed for reflection and unboxed before the native call.
			Object[] params = { new Boolean(iLockSetting) };
			Class[] argTypes = { boolean.class };
			Method method = null;
			try {
				method = getClass().getMethod("_SetBackgroundImageModeLock", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native String _CustomBackgroundImage() throws ScriptException;
    public String CustomBackgroundImage() throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _CustomBackgroundImage();
		} else {
			// With no arguments the getter overload of _CustomBackgroundImage is chosen.
			Object[] params = new Object[0];
			Class[] argTypes = new Class[0];
			Method method = null;
			try {
				method = getClass().getMethod("_CustomBackgroundImage", argTypes);
			} catch (NoSuchMethodException e) {
			}
			// The path string comes back as an Object and is only cast.
			return ((String) JNIThreadDispatcher.invokeInMainThread(this, method, params));
		}
	}

    public native void _CustomBackgroundImage( String iCustomBackgroundImage) throws ScriptException;
    public void CustomBackgroundImage(String iCustomBackgroundImage) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_CustomBackgroundImage(iCustomBackgroundImage);
		} else {
			// The path is forwarded unchanged; nothing here checks that the file exists.
			Object[] params = { iCustomBackgroundImage };
			Class[] argTypes = { ClassMap.String };
			Method method = null;
			try {
				method = getClass().getMethod("_CustomBackgroundImage", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native boolean _GetCustomBackgroundImageInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;
    public boolean GetCustomBackgroundImageInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _GetCustomBackgroundImageInfo(iValue, iInfo);
		} else {
			// Holders filled on the main thread are the caller's own objects.
			Object[] params = { iValue, iInfo };
			Class[] argTypes = { ClassMap.StringHolder, ClassMap.StringHolder };
			Method method = null;
			try {
				method = getClass().getMethod("_GetCustomBackgroundImageInfo", argTypes);
			} catch (NoSuchMethodException e) {
			}
			return ((Boolean) JNIThreadDispatcher.invokeInMainThread(this, method, params)).booleanValue();
		}
	}

    public native void _SetCustomBackgroundImageLock( boolean iLockSetting) throws ScriptException;
    public void SetCustomBackgroundImageLock(boolean iLockSetting) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_SetCustomBackgroundImageLock(iLockSetting);
		} else {
			// Lock state for the background image is forwarded like the other lock flags.
			Object[] params = { new Boolean(iLockSetting) };
			Class[] argTypes = { boolean.class };
			Method method = null;
			try {
				method = getClass().getMethod("_SetCustomBackgroundImageLock", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native String _TempOutputDirectory() throws ScriptException;
    public String TempOutputDirectory() throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _TempOutputDirectory();
		} else {
			// Empty arrays pick the no-argument _TempOutputDirectory getter.
			Object[] params = new Object[0];
			Class[] argTypes = new Class[0];
			Method method = null;
			try {
				method = getClass().getMethod("_TempOutputDirectory", argTypes);
			} catch (NoSuchMethodException e) {
			}
			// The directory comes back as a String cast from the dispatcher result.
			return ((String) JNIThreadDispatcher.invokeInMainThread(this, method, params));
		}
	}

    public native void _TempOutputDirectory( String iTempOutputDirectory) throws ScriptException;
    public void TempOutputDirectory(String iTempOutputDirectory) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_TempOutputDirectory(iTempOutputDirectory);
		} else {
			// The directory string is forwarded as given, without validation.
			Object[] params = { iTempOutputDirectory };
			// ClassMap.String distinguishes this setter from the getter overload of the same name.
			Class[] argTypes = { ClassMap.String };
			Method method = null;
			try {
				method = getClass().getMethod("_TempOutputDirectory", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

    public native boolean _GetTempOutputDirectoryInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;
    public boolean GetTempOutputDirectoryInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			return _GetTempOutputDirectoryInfo(iValue, iInfo);
		} else {
			// The same holder pair is used whether the call runs directly or through the
			// dispatcher.
			Object[] params = { iValue, iInfo };
			Class[] argTypes = { ClassMap.StringHolder, ClassMap.StringHolder };
			Method method = null;
			try {
				method = getClass().getMethod("_GetTempOutputDirectoryInfo", argTypes);
			} catch (NoSuchMethodException e) {
			}
			return ((Boolean) JNIThreadDispatcher.invokeInMainThread(this, method, params)).booleanValue();
		}
	}

    public native void _SetTempOutputDirectoryLock( boolean iLockSetting) throws ScriptException;
    public void SetTempOutputDirectoryLock(boolean iLockSetting) throws ScriptException
    {
		if (JNIThreadDispatcher.isInMainThread()) {
			_SetTempOutputDirectoryLock(iLockSetting);
		} else {
			// Off the main thread the lock flag is boxed and dispatched like every other setter
			// here.
			Object[] params = { new Boolean(iLockSetting) };
			Class[] argTypes = { boolean.class };
			Method method = null;
			try {
				method = getClass().getMethod("_SetTempOutputDirectoryLock", argTypes);
			} catch (NoSuchMethodException e) {
			}
			JNIThreadDispatcher.invokeInMainThread(this, method, params);
		}
	}

}
