package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

/**
 * Local implementation of AnalysisImage: each public method runs its native counterpart directly
 * on the main thread, and from any other thread hands that counterpart to JNIThreadDispatcher to
 * run on the main thread.
 */
public class AnalysisImageJNIImpl extends AnyObjectJNIImpl implements AnalysisImage
{
	/**
	 * The native library is loaded once, when the class is first initialised, so every native
	 * method below is bound before any instance can call it.
	 */
	static 
   	{
	   	try
		{
		   	System.loadLibrary( "CATJNIAnalysisTypLib");
		}
		catch(java.lang.UnsatisfiedLinkError link_error)
		{
		   	// The original link error is replaced by one carrying a catalog message; the library
		   	// name is passed for both message parameters.
		   	throw new java.lang.UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError",
			"CATJNIAnalysisTypLib",
			"CATJNIAnalysisTypLib"));
		}
	}
	
	/**
	 * jniThisValue is handed unchanged to AnyObjectJNIImpl, which holds the link to the native
	 * object.
	 */
	public AnalysisImageJNIImpl( int jniThisValue )
	{
		super(jniThisValue);
	}

	/**
	 * Same as the one-argument constructor, but lets the caller choose whether the object is
	 * exported over RMI.
	 */
	public AnalysisImageJNIImpl( int jniThisValue, boolean toBeExportedByRMI)
	{
		super(jniThisValue, toBeExportedByRMI);
	}
	
	/**
	 * Names the class used when this object has to be reached over RMI; it must stay in step with
	 * AnalysisImageRMI.
	 */
	public String getRMIClassName()
	{
		return "com.lanvebex.CATAnalysisInterfaces.AnalysisImageRMI";
	}
	/**
	 * Fixed identifier of this interface type; callers may compare it, so it must not change.
	 */
	public static String classID()
	{
		return "e34a3830-6805-11d6-b8de-00025521aada";
	}
	
	/**
	 * Internal implementation for AnalysisImages
	 */
	public native AnalysisImages _AnalysisImages() throws ScriptException;
	/**
	 * @return the parent collection of the image
	 */
    public AnalysisImages AnalysisImages() throws ScriptException
	{
	   	// Native code is only called directly from the main thread; any other thread takes the
	   	// dispatch branch below.
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	return _AnalysisImages();
	   	}
	   	else
	   	{
		  	// An empty value array and an empty type array are what reflection expects for a
		  	// method that takes no arguments.
		  	Object[] jniValue = new Object[0];
		  	Class[] jniType = new Class[]{};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		// If the lookup fails, jniMethod stays null and that null is still passed to the
		  		// dispatcher.
		  		jniMethod = getClass().getMethod("_AnalysisImages", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	// invokeInMainThread returns Object, so the result is cast back to the declared return
		  	// type.
		  	return (AnalysisImages ) JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for AnalysisColorMap
	 */
	public native AnalysisColorMap _AnalysisColorMap() throws ScriptException;
	/**
	 * @return the colormap used to represent the image 
	 */
    public AnalysisColorMap AnalysisColorMap() throws ScriptException
	{
	   	// Same thread rule as AnalysisImages: native call here, main-thread dispatch otherwise.
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	return _AnalysisColorMap();
	   	}
	   	else
	   	{
		  	Object[] jniValue = new Object[0];
		  	Class[] jniType = new Class[]{};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_AnalysisColorMap", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	// The dispatcher result is cast to AnalysisColorMap; any other type would raise
		  	// ClassCastException here.
		  	return (AnalysisColorMap ) JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for ExportData
	 */
	public native void _ExportData(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension) throws ScriptException;
	/**
	 * Exports the data contained in the image to a disk file.
	 * @param iFolder The folder where the data will be exported.
	 * @param iFileName The name of the disk file where the data will be exported.
	 * @param iExtension The extension of the file where the data will be exported.
	 */
    public void ExportData(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension) throws ScriptException
	{
	   	// This method returns nothing, so the dispatcher result is dropped in the branch below.
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_ExportData(iFolder,iFileName,iExtension);
		}
	   	else
	   	{
		  	// The array order must match the parameter order of _ExportData, because the values
		  	// are passed to it positionally.
		  	Object[] jniValue = new Object[3];
		  	jniValue[0] = iFolder;
		  	jniValue[1] = iFileName;
		  	jniValue[2] = iExtension;
		  	// The Class array must match the native signature exactly, or getMethod finds nothing
		  	// and jniMethod stays null.
		  	Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_ExportData", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for SetActivationStatus
	 */
	public native void _SetActivationStatus(Object iActStatus) throws ScriptException;
	/**
	 * Sets the image activation status.
	 * @param iActStatus The activation status.
	 */
    public void SetActivationStatus(Object iActStatus) throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_SetActivationStatus(iActStatus);
		}
	   	else
	   	{
		  	// The variant argument is passed on as it is; its type is declared as Object.
		  	Object[] jniValue = new Object[1];
		  	jniValue[0] = iActStatus;
		  	// ClassMap.Object has to match the declared Object parameter of _SetActivationStatus.
		  	Class[] jniType = new Class[]{ClassMap.Object};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_SetActivationStatus", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for SetSelection
	 */
	public native void _SetSelection(com.lanvebex.InfInterfaces.Reference iDataName,Object iComponentName) throws ScriptException;
	/**
	 * Sets the selection of the Image to an element.
	 * @param iDataName The data name.
	 * @param iComponentName The name of corresponding component.
	 */
    public void SetSelection(com.lanvebex.InfInterfaces.Reference iDataName,Object iComponentName) throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_SetSelection(iDataName,iComponentName);
		}
	   	else
	   	{
		  	// Slot 0 holds the reference and slot 1 the component variant, in the same order as
		  	// the _SetSelection parameters.
		  	Object[] jniValue = new Object[2];
		  	jniValue[0] = iDataName;
		  	jniValue[1] = iComponentName;
		  	// The Reference type is resolved by name through ClassMap and must be the exact
		  	// declared parameter type.
		  	Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Reference"),ClassMap.Object};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_SetSelection", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for ResetSelection
	 */
	public native void _ResetSelection() throws ScriptException;
	/**
	 * Clears the selection of the Image.
	 */
    public void ResetSelection() throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_ResetSelection();
		}
	   	else
	   	{
		  	// With no arguments, the empty arrays select the zero-argument _ResetSelection.
		  	Object[] jniValue = new Object[0];
		  	Class[] jniType = new Class[]{};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_ResetSelection", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for SetCurrentOccurrence
	 */
	public native void _SetCurrentOccurrence(Object ivariant) throws ScriptException;
	/**
	 * Sets the current occurrence.
	 * @param ivariant The selected occurrence.
	 */
    public void SetCurrentOccurrence(Object ivariant) throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_SetCurrentOccurrence(ivariant);
		}
	   	else
	   	{
		  	// The occurrence variant goes in as one untyped argument.
		  	Object[] jniValue = new Object[1];
		  	jniValue[0] = ivariant;
		  	Class[] jniType = new Class[]{ClassMap.Object};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_SetCurrentOccurrence", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for Update
	 */
	public native void _Update() throws ScriptException;
	/**
	 *  @see com.lanvebex.CATAnalysisInterfaces.AnalysisImage#Update
	 */
    public void Update() throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_Update();
		}
	   	else
	   	{
		  	// Update takes no arguments, so both reflection arrays are empty.
		  	Object[] jniValue = new Object[0];
		  	Class[] jniType = new Class[]{};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_Update", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for ExportDataWithMeshPartId
	 */
	public native void _ExportDataWithMeshPartId(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension) throws ScriptException;
	/**
	 * Exports the mesh data contained in the image to a disk file, identified by mesh part ID.
	 * @param iFolder The folder where the data will be exported.
	 * @param iFileName The name of the disk file where the data will be exported.
	 * @param iExtension The extension of the file where the data will be exported.
	 */
    public void ExportDataWithMeshPartId(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension) throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_ExportDataWithMeshPartId(iFolder,iFileName,iExtension);
		}
	   	else
	   	{
		  	// Same argument layout as ExportData; only the target native method differs.
		  	Object[] jniValue = new Object[3];
		  	jniValue[0] = iFolder;
		  	jniValue[1] = iFileName;
		  	jniValue[2] = iExtension;
		  	Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_ExportDataWithMeshPartId", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for ExportDataInGlobalAxis
	 */
	public native void _ExportDataInGlobalAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iaxisSystem,boolean itoolsAxisUnits) throws ScriptException;
	/**
	 * Exports the data contained in the image to a disk file, with coordinates in the global axis system of the model.
	 * @param iFolder The folder where the data will be exported.
	 * @param iFileName The name of the disk file where the data will be exported.
	 * @param iExtension The extension of the file where the data will be exported.
	 * @param iaxisSystem The orientation of the axis system in which the data is exported.
	 * @param itoolsAxisUnits Whether to express exported data in tools axis units.
	 */
    public void ExportDataInGlobalAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iaxisSystem,boolean itoolsAxisUnits) throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_ExportDataInGlobalAxis(iFolder,iFileName,iExtension,iaxisSystem,itoolsAxisUnits);
		}
	   	else
	   	{
		  	// Five slots, one per parameter of _ExportDataInGlobalAxis, in declaration order.
		  	Object[] jniValue = new Object[5];
		  	jniValue[0] = iFolder;
		  	jniValue[1] = iFileName;
		  	jniValue[2] = iExtension;
		  	jniValue[3] = iaxisSystem;
		  	// Reflection needs an object array, so the boolean is boxed here; Boolean.TYPE in the
		  	// type array still selects the primitive boolean parameter.
		  	jniValue[4] = new Boolean(itoolsAxisUnits);
		  	// The last entry is Boolean.TYPE and not Boolean.class, because the native parameter
		  	// is the primitive boolean.
		  	Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String,ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType"),Boolean.TYPE};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_ExportDataInGlobalAxis", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for ExportDataInUserAxis
	 */
	public native void _ExportDataInUserAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,com.lanvebex.MecModInterfaces.AxisSystem iAxisSystem,com.lanvebex.ProductStructureInterfaces.Product iTargetProduct,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iAxisSystemOrientation,boolean iConvertUnits) throws ScriptException;
	/**
	 * Exports the data contained in the image to a disk file, with coordinates in the given user axis system.
	 * @param iFolder The folder where the data will be exported.
	 * @param iFileName The name of the disk file where the data will be exported.
	 * @param iExtension The extension of the file where the data will be exported.
	 * @param iAxisSystem The user axis system.
	 * @param iTargetProduct The product on which the user axis system was created.
	 * @param iAxisSystemOrientation The orientation of the user axis system.
	 * @param iConvertUnits Whether to convert units to tools axis units.
	 */
    public void ExportDataInUserAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,com.lanvebex.MecModInterfaces.AxisSystem iAxisSystem,com.lanvebex.ProductStructureInterfaces.Product iTargetProduct,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iAxisSystemOrientation,boolean iConvertUnits) throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_ExportDataInUserAxis(iFolder,iFileName,iExtension,iAxisSystem,iTargetProduct,iAxisSystemOrientation,iConvertUnits);
		}
	   	else
	   	{
		  	// Seven slots in declaration order: folder, file name, extension, axis system, target
		  	// product, orientation, and the unit flag.
		  	Object[] jniValue = new Object[7];
		  	jniValue[0] = iFolder;
		  	jniValue[1] = iFileName;
		  	jniValue[2] = iExtension;
		  	jniValue[3] = iAxisSystem;
		  	jniValue[4] = iTargetProduct;
		  	jniValue[5] = iAxisSystemOrientation;
		  	// The unit flag is boxed for the value array; its Class entry stays Boolean.TYPE.
		  	jniValue[6] = new Boolean(iConvertUnits);
		  	// These types must match the native parameters one for one; AxisSystem and Product are
		  	// resolved by name through ClassMap.
		  	Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String,ClassMap.get("com.lanvebex.MecModInterfaces.AxisSystem"),ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType"),Boolean.TYPE};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_ExportDataInUserAxis", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for ExportDataInAnyUserAxis
	 */
	public native void _ExportDataInAnyUserAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,com.lanvebex.InfInterfaces.AnyObject iAxisSystemAsAnyObject,com.lanvebex.ProductStructureInterfaces.Product iTargetProduct,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iAxisSystemOrientation,boolean iConvertUnits) throws ScriptException;
	/**
	 * Exports the data contained in the image to a disk file, with coordinates in the given user axis system.
	 * @param iFolder The folder where the data will be exported.
	 * @param iFileName The name of the disk file where the data will be exported.
	 * @param iExtension The extension of the file where the data will be exported.
	 * @param iAxisSystemAsAnyObject The user axis system.
	 * @param iTargetProduct The product on which the user axis system was created.
	 * @param iAxisSystemOrientation The orientation of the user axis system.
	 * @param iConvertUnits Whether to convert units to tools axis units.
	 */
    public void ExportDataInAnyUserAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,com.lanvebex.InfInterfaces.AnyObject iAxisSystemAsAnyObject,com.lanvebex.ProductStructureInterfaces.Product iTargetProduct,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iAxisSystemOrientation,boolean iConvertUnits) throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_ExportDataInAnyUserAxis(iFolder,iFileName,iExtension,iAxisSystemAsAnyObject,iTargetProduct,iAxisSystemOrientation,iConvertUnits);
		}
	   	else
	   	{
		  	// Same layout as ExportDataInUserAxis, except that slot 3 takes the axis system
		  	// declared as AnyObject.
		  	Object[] jniValue = new Object[7];
		  	jniValue[0] = iFolder;
		  	jniValue[1] = iFileName;
		  	jniValue[2] = iExtension;
		  	jniValue[3] = iAxisSystemAsAnyObject;
		  	jniValue[4] = iTargetProduct;
		  	jniValue[5] = iAxisSystemOrientation;
		  	jniValue[6] = new Boolean(iConvertUnits);
		  	// Slot 3 is declared as AnyObject here, not AxisSystem, so the native method resolved
		  	// is _ExportDataInAnyUserAxis.
		  	Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String,ClassMap.get("com.lanvebex.InfInterfaces.AnyObject"),ClassMap.get("com.lanvebex.ProductStructureInterfaces.Product"),ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType"),Boolean.TYPE};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_ExportDataInAnyUserAxis", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

	/**
	 * Internal implementation for ExportDataInManualAxis
	 */
	public native void _ExportDataInManualAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,Object[] iOrigin,Object[] iFirstDirection,Object[] iSecondDirection,Object[] iThirdDirection,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iAxisSystemOrientation,boolean iConvertUnits) throws ScriptException;
	/**
	 * Exports the data contained in the image to a disk file, with coordinates in a manually defined axis system.
	 * @param iFolder The folder where the data will be exported.
	 * @param iFileName The name of the disk file where the data will be exported.
	 * @param iExtension The extension of the file where the data will be exported.
	 * @param iOrigin The coordinates of the origin point of the manual axis system.
	 * @param iFirstDirection The first axis of the manual axis system.
	 * @param iSecondDirection The second axis of the manual axis system.
	 * @param iThirdDirection The third axis of the manual axis system.
	 * @param iAxisSystemOrientation The orientation of the manual axis system.
	 * @param iConvertUnits Whether to convert output units to tools axis units.
	 */
    public void ExportDataInManualAxis(com.lanvebex.InfInterfaces.Folder iFolder,String iFileName,java.lang.String iExtension,Object[] iOrigin,Object[] iFirstDirection,Object[] iSecondDirection,Object[] iThirdDirection,com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType iAxisSystemOrientation,boolean iConvertUnits) throws ScriptException
	{
	   	if( JNIThreadDispatcher.isInMainThread() )
	   	{
		  	_ExportDataInManualAxis(iFolder,iFileName,iExtension,iOrigin,iFirstDirection,iSecondDirection,iThirdDirection,iAxisSystemOrientation,iConvertUnits);
		}
	   	else
	   	{
		  	// Nine slots; the four Object[] arrays for origin and the three directions sit in
		  	// slots 3 to 6.
		  	Object[] jniValue = new Object[9];
		  	jniValue[0] = iFolder;
		  	jniValue[1] = iFileName;
		  	jniValue[2] = iExtension;
		  	jniValue[3] = iOrigin;
		  	jniValue[4] = iFirstDirection;
		  	jniValue[5] = iSecondDirection;
		  	jniValue[6] = iThirdDirection;
		  	jniValue[7] = iAxisSystemOrientation;
		  	// Slot 8 holds the boxed unit flag, which matches Boolean.TYPE at the end of the type
		  	// array.
		  	jniValue[8] = new Boolean(iConvertUnits);
		  	// Each coordinate array uses ClassMap.ObjectArray to match the Object[] parameters of
		  	// the native method.
		  	Class[] jniType = new Class[]{ClassMap.get("com.lanvebex.InfInterfaces.Folder"),ClassMap.String,ClassMap.String,ClassMap.ObjectArray,ClassMap.ObjectArray,ClassMap.ObjectArray,ClassMap.ObjectArray,ClassMap.get("com.lanvebex.CATAnalysisInterfaces.CATAxisOrientationType"),Boolean.TYPE};
		  	java.lang.reflect.Method jniMethod = null;
		  	try{
		  		jniMethod = getClass().getMethod("_ExportDataInManualAxis", jniType);
		  	}catch( NoSuchMethodException nsme) { }
		  	JNIThreadDispatcher.invokeInMainThread(this,jniMethod,jniValue);
	   	}
	}

}
