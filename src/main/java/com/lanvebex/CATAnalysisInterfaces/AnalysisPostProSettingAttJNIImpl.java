/*
 * Exposes five setting attributes (auto preview mode, save-as template directory, image text size
 * mode, image text size and image text stacking) through native methods from a native library.
 * Each attribute has a getter, a setter, an Info query that fills two StringHolder outputs and
 * returns a boolean, and a lock setter. Every public accessor first asks JNIThreadDispatcher
 * whether the current thread is the main thread. If it is, the accessor calls the matching
 * underscore-prefixed native method directly. Otherwise it finds that same native method by
 * reflection and hands it, with boxed arguments, to invokeInMainThread, then casts and unboxes the
 * returned Object.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingControllerJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
* CATAnalysisPostProSettingAtt CATJavaInterface.
*/
public class AnalysisPostProSettingAttJNIImpl extends SettingControllerJNIImpl implements AnalysisPostProSettingAtt
{
	/**
	 * Runs once, when the class is initialized and before any native method here can be bound, so
	 * every accessor depends on the library having loaded at this point.
	 */
	static
	{
		try
		{
			// The library is looked up by its base name, so the platform's library search path
			// must contain it.
			System.loadLibrary("CATJNIAnalysisTypLib");
		}
		catch (UnsatisfiedLinkError e)
		{
			// The replacement is itself an Error, so the language lets it propagate directly
			// rather than wrapping it. The class then fails to initialize, and later attempts to
			// use it fail as well; the message comes from the catalog key with the library name
			// passed twice.
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
		}
    }

	/**
	 * The int is handed unchanged to the superclass constructor; this class keeps no state of its
	 * own.
	 */
	public AnalysisPostProSettingAttJNIImpl(int pointer)
	{
		super(pointer);
	}

	/**
	 * Same as the single-argument constructor, but also forwards the RMI export flag to the
	 * superclass.
	 */
	public AnalysisPostProSettingAttJNIImpl(int pointer,boolean toBeExportedByRMI)
	{
		super(pointer, toBeExportedByRMI);
	}

/**
 * Returns the fully qualified name of the RMI counterpart class as a plain string literal, so
 * moving or renaming that class means editing this literal too.
 */
public String getRMIClassName()
{
   return "com.lanvebex.CATAnalysisInterfaces.AnalysisPostProSettingAttRMI";
}

/**
 * Static and constant, so every instance and every caller gets the same identifier string.
 */
public static String classID()
{
   return "faa39b86-6eec-411c-9c2e-3fbf17d52083";
}



// -----------------------------------------------------
//  Auto Preview Mode Atttibute
// -----------------------------------------------------
	public native boolean _AutoPreviewMode()  throws ScriptException ;
	/**
	* To ask the Atttibute value of AutoPreviewMode.
	* @return boolean
	*/
	public boolean AutoPreviewMode()  throws ScriptException 
	{
		// This check decides between a direct native call and a reflective hop to the main thread;
		// both paths reach the same native method.
		if (JNIThreadDispatcher.isInMainThread())
		{
			return _AutoPreviewMode() ;
		}
		else
		{
			// The empty argument and parameter arrays select the no-argument overload; getMethod
			// tells the getter from the one-boolean setter overload of the same name only by this
			// parameter list.
			Object[] arguments	=	new Object[0] ;
			Class[] parameters	=	new Class[0] ;
			Method	method	=	null ;
			try
			{
				// getMethod searches the runtime class, including inherited public members, and
				// finds only public methods, which is why the native methods are declared public.
				method	=	this.getClass().getMethod("_AutoPreviewMode", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   // The dispatcher returns Object, so the boxed Boolean is cast and then auto-unboxed; a
		   // null result would throw NullPointerException at the unboxing.
		   return (Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _AutoPreviewMode( boolean iAutoPreviewMode)  throws ScriptException ;
	/**
	* To set the Atttibute value of AutoPreviewMode.
	* @param  boolean
	*/
	public void AutoPreviewMode( boolean iAutoPreviewMode)  throws ScriptException 
	{
		// Same thread split as the getter, but with nothing to return on either path.
		if (JNIThreadDispatcher.isInMainThread())
		{
			_AutoPreviewMode( iAutoPreviewMode) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			// Reflection takes arguments as Objects, so the primitive is boxed here and unboxed
			// again when the dispatcher invokes the method.
			arguments[0] = new Boolean (iAutoPreviewMode);
			Class[] parameters	=	new Class[1] ;
			// This must be the primitive boolean.class, not Boolean.class, because the native
			// method declares a primitive parameter and getMethod matches parameter types exactly.
			parameters[0] = boolean.class;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_AutoPreviewMode", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			// The setter's native method returns void, so the dispatcher's result is ignored.
			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native boolean _GetAutoPreviewModeInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException ;
	/**
	* To ask info of AutoPreviewMode.*<ul>
	* <li> oValue : get the value in string format.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked ).</ul>*/

	public boolean GetAutoPreviewModeInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// The native call fills both holders in place: oValue gets the value as text and
			// oLocked gets the lock state as text, while the boolean result is returned to the
			// caller.
			return _GetAutoPreviewModeInfo(oValue, oLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[2] ;
			// The same holder objects are passed, not copies. The caller therefore sees what the
			// native method wrote once invokeInMainThread returns.
			arguments[0] = oValue ;		arguments[1] = oLocked ;
			Class[] parameters	=	new Class[2] ;
			// The lookup succeeds only if ClassMap.StringHolder is exactly the class declared for
			// both native parameters.
			parameters[0] = ClassMap.StringHolder;
			parameters[1] = ClassMap.StringHolder;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_GetAutoPreviewModeInfo", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   // Only the boolean result travels back through the dispatcher; the strings come back
		   // through the holders.
		   return (Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _SetAutoPreviewModeLock( boolean iLocked)  throws ScriptException ;
	/**
	* To set the status of this attribute.
	* @param  boolean
	*/
	public void SetAutoPreviewModeLock( boolean iLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Takes the new lock state directly; true locks the attribute and false unlocks it.
			_SetAutoPreviewModeLock( iLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			// Boxed for the reflective call, as in the other boolean setters.
			arguments[0] = new Boolean (iLocked);
			Class[] parameters	=	new Class[1] ;
			parameters[0] = boolean.class;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_SetAutoPreviewModeLock", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}		

// -----------------------------------------------------
//  Save As New Template Directory Atttibute
// -----------------------------------------------------
	public native String _SaveAsNewTemplateDirectory()  throws ScriptException ;
	/**
	* To Ask the value of SaveAsNewTemplateDirectory Setting Attribute.
	* @return String
	*/
	public String SaveAsNewTemplateDirectory()  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Returns the directory value as the native method produces it, with no conversion.
			return _SaveAsNewTemplateDirectory() ;
		}
		else
		{
			Object[] arguments	=	new Object[0] ;
			Class[] parameters	=	new Class[0] ;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_SaveAsNewTemplateDirectory", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   // A plain cast with no unboxing, so a null from the dispatcher reaches the caller as
		   // null rather than throwing.
		   return (String)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _SaveAsNewTemplateDirectory( String iSaveAsDirectory)  throws ScriptException ;
	/**
	* To set the value of SaveAsNewTemplateDirectory Setting Attribute.
	* @param  String
	*/
	public void SaveAsNewTemplateDirectory( String iSaveAsDirectory)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			_SaveAsNewTemplateDirectory( iSaveAsDirectory) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			// Strings are already objects, so no boxing is needed before the reflective call.
			arguments[0] = iSaveAsDirectory;
			Class[] parameters	=	new Class[1] ;
			// Must match the declared String parameter exactly, or the setter overload is not
			// found.
			parameters[0] = ClassMap.String;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_SaveAsNewTemplateDirectory", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}		

	public native boolean _GetSaveAsNewTemplateDirectoryInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException ;
	/**<ul>
	* <li> oValue : get the Save As directory.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked ).</ul>*/

	public boolean GetSaveAsNewTemplateDirectoryInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Same out-parameter contract as the other Info queries: the directory text goes to
			// oValue and the lock text to oLocked.
			return _GetSaveAsNewTemplateDirectoryInfo(oValue, oLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[2] ;
			arguments[0] = oValue ;		arguments[1] = oLocked ;
			Class[] parameters	=	new Class[2] ;
			parameters[0] = ClassMap.StringHolder;
			parameters[1] = ClassMap.StringHolder;
			Method	method	=	null ;
			try
			{
				// The name and the two-holder parameter list together pick this native method; a
				// change to either signature must be made in both places.
				method	=	this.getClass().getMethod("_GetSaveAsNewTemplateDirectoryInfo", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   return (Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _SetSaveAsNewTemplateDirectoryLock( boolean iLocked)  throws ScriptException ;
	/**
	* To set the status of this attribute.
	* @param  boolean
	*/
	public void SetSaveAsNewTemplateDirectoryLock( boolean iLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Locks or unlocks the directory attribute directly on the main thread.
			_SetSaveAsNewTemplateDirectoryLock( iLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			arguments[0] = new Boolean (iLocked);
			Class[] parameters	=	new Class[1] ;
			parameters[0] = boolean.class;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_SetSaveAsNewTemplateDirectoryLock", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}		

// -----------------------------------------------------
//  Image Text Size Mode Atttibute
// -----------------------------------------------------
	public native boolean _ModeImageTextSize()  throws ScriptException ;
	/**
	* To ask the Atttibute value of ModeImageTextSize.
	* @return boolean
	*/
	public boolean ModeImageTextSize()  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// This is the boolean mode attribute, separate from the float size attribute further
			// down; each has its own native pair.
			return _ModeImageTextSize() ;
		}
		else
		{
			Object[] arguments	=	new Object[0] ;
			Class[] parameters	=	new Class[0] ;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_ModeImageTextSize", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   // As with the other boolean getters, the boxed result is unboxed here and would throw
		   // NullPointerException if null.
		   return (Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _ModeImageTextSize( boolean iMode)  throws ScriptException ;
	/**
	* To set the Atttibute value of ModeImageTextSize.
	* @param  boolean
	*/
	public void ModeImageTextSize( boolean iMode)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Passes the mode flag straight to the native setter.
			_ModeImageTextSize( iMode) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			arguments[0] = new Boolean (iMode);
			Class[] parameters	=	new Class[1] ;
			parameters[0] = boolean.class;
			Method	method	=	null ;
			try
			{
				// The one-boolean parameter list selects the setter overload instead of the
				// no-argument getter.
				method	=	this.getClass().getMethod("_ModeImageTextSize", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}		

	public native boolean _GetModeImageTextSizeInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException ;
	/**<ul>
	* <li> oValue : get the mode image text size.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked ).</ul>*/

	public boolean GetModeImageTextSizeInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Fills oValue with the mode as text and oLocked with the lock state as text.
			return _GetModeImageTextSizeInfo(oValue, oLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[2] ;
			arguments[0] = oValue ;		arguments[1] = oLocked ;
			Class[] parameters	=	new Class[2] ;
			parameters[0] = ClassMap.StringHolder;
			parameters[1] = ClassMap.StringHolder;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_GetModeImageTextSizeInfo", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   return (Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _SetModeImageTextSizeLock( boolean iLocked)  throws ScriptException ;
	/**
	* To set the status of this attribute.
	* @param  boolean
	*/
	public void SetModeImageTextSizeLock( boolean iLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Lock control for the mode attribute only; it leaves the locks of the other
			// attributes unchanged.
			_SetModeImageTextSizeLock( iLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			arguments[0] = new Boolean (iLocked);
			Class[] parameters	=	new Class[1] ;
			parameters[0] = boolean.class;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_SetModeImageTextSizeLock", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}		

// -----------------------------------------------------
//  Image Text Size Atttibute
// -----------------------------------------------------
	public native float _ImageTextSize()  throws ScriptException ;
	/**
	* To ask the Atttibute value of ImageTextSize.
	* @return float
	*/
	public float ImageTextSize()  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Returns the primitive float straight from native code.
			return _ImageTextSize() ;
		}
		else
		{
			Object[] arguments	=	new Object[0] ;
			Class[] parameters	=	new Class[0] ;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_ImageTextSize", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   // The result arrives as a boxed Float and is unboxed to the float return type; a null
		   // would throw NullPointerException here.
		   return (Float)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _ImageTextSize( float iImageText)  throws ScriptException ;
	/**
	* To set the Atttibute value of ImageTextSize.
	* @param  float
	*/
	public void ImageTextSize( float iImageText)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			_ImageTextSize( iImageText) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			// Boxed as a Float so that reflection can unbox it back to the primitive parameter.
			arguments[0] = new Float (iImageText);
			Class[] parameters	=	new Class[1] ;
			// Must be float.class, because the native method takes a primitive float and getMethod
			// would miss a Float.class signature.
			parameters[0] = float.class;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_ImageTextSize", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}		

	public native boolean _GetImageTextSizeInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException ;
	/**<ul>
	* <li> oValue : get the translation value of image text.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked ).</ul>*/

	public boolean GetImageTextSizeInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// The size comes back as text in oValue, not as a float, so callers must parse it
			// themselves if they need a number.
			return _GetImageTextSizeInfo(oValue, oLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[2] ;
			arguments[0] = oValue ;		arguments[1] = oLocked ;
			Class[] parameters	=	new Class[2] ;
			parameters[0] = ClassMap.StringHolder;
			parameters[1] = ClassMap.StringHolder;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_GetImageTextSizeInfo", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   return (Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _SetImageTextSizeLock( boolean iLocked)  throws ScriptException ;
	/**
	* To set the status of this attribute.
	* @param  boolean
	*/
	public void SetImageTextSizeLock( boolean iLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Locks or unlocks the image text size attribute on the main thread.
			_SetImageTextSizeLock( iLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			arguments[0] = new Boolean (iLocked);
			Class[] parameters	=	new Class[1] ;
			parameters[0] = boolean.class;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_SetImageTextSizeLock", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}		

// -----------------------------------------------------
//  Image Text Stacking Atttibute
// -----------------------------------------------------
	public native int _ImageTextStacking()  throws ScriptException ;
	/**
	* To ask the Atttibute value of ImageTextStacking.
	* @return int
	*/
	public int ImageTextStacking()  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Returns the stacking value as a primitive int from native code; any range it has is
			// enforced there, not here.
			return _ImageTextStacking() ;
		}
		else
		{
			Object[] arguments	=	new Object[0] ;
			Class[] parameters	=	new Class[0] ;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_ImageTextStacking", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   // The boxed Integer is unboxed to int; a null result would throw NullPointerException.
		   return (Integer)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _ImageTextStacking( int iStacking)  throws ScriptException ;
	/**
	* To set the Atttibute value of ImageTextStacking.
	* @param  int
	*/
	public void ImageTextStacking( int iStacking)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			_ImageTextStacking( iStacking) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			// Boxed so it can travel through the reflective Object array.
			arguments[0] = new Integer (iStacking);
			Class[] parameters	=	new Class[1] ;
			// int.class must match the primitive parameter of the native setter for the lookup to
			// succeed.
			parameters[0] = int.class;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_ImageTextStacking", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}		

	public native boolean _GetImageTextStackingInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException ;
	/**<ul>
	* <li> oValue : gets the translation value of image text stacking.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked ).</ul>*/

	public boolean GetImageTextStackingInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Writes the stacking value as text into oValue and the lock state into oLocked before
			// returning the boolean.
			return _GetImageTextStackingInfo(oValue, oLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[2] ;
			arguments[0] = oValue ;		arguments[1] = oLocked ;
			Class[] parameters	=	new Class[2] ;
			parameters[0] = ClassMap.StringHolder;
			parameters[1] = ClassMap.StringHolder;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_GetImageTextStackingInfo", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{
			}

		   // Unboxed like every other Info query result.
		   return (Boolean)JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}

	public native  void _SetImageTextStackingLock( boolean iLocked)  throws ScriptException ;
	/**
	* To set the status of this attribute.
	* @param  boolean
	*/
	public void SetImageTextStackingLock( boolean iLocked)  throws ScriptException 
	{
		if (JNIThreadDispatcher.isInMainThread())
		{
			// Lock control for the stacking attribute only.
			_SetImageTextStackingLock( iLocked) ;
		}
		else
		{
			Object[] arguments	=	new Object[1] ;
			arguments[0] = new Boolean (iLocked);
			Class[] parameters	=	new Class[1] ;
			parameters[0] = boolean.class;
			Method	method	=	null ;
			try
			{
				method	=	this.getClass().getMethod("_SetImageTextStackingLock", parameters) ;
			}
			catch (NoSuchMethodException ex )
			{ 
			}

			// Same reflective main-thread hop as every other lock setter; the dispatcher's return
			// value is ignored.
			JNIThreadDispatcher.invokeInMainThread(this, method, arguments);
		}
	}		

}
