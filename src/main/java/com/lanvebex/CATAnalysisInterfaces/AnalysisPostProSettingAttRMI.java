package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingControllerRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
* CATAnalysisPostProSettingAtt CATJavaInterface.
*/
public class AnalysisPostProSettingAttRMI extends SettingControllerRMI implements AnalysisPostProSettingAtt
{
	/**
	 * All calls go through the remote stub held by the superclass.
	 */
	public AnalysisPostProSettingAttRMI(RemoteCATBaseDispatch iRemote)
	{
		super(iRemote);
	}



// -----------------------------------------------------
//  Auto Preview Mode Atttibute
// -----------------------------------------------------
	/**
	* To ask the Atttibute value of AutoPreviewMode.
	* @return boolean
	*/
	public boolean AutoPreviewMode()  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[0] ;
			Class[] iTypes = new Class[0] ;

			// The remote method is chosen by its name and the type array; an empty type array
			// selects the getter.
			Object[] iResult = _rmiStub.invoke("AutoPreviewMode", iTypes, iArgs);
			// The single result is at index 0 and is unboxed; a null there would throw
			// NullPointerException.
			return ((Boolean) iResult[0]).booleanValue() ;
		}
		catch (RemoteException e)
		{
			// A remote failure is turned into a ScriptException, so callers handle one exception
			// type; only the text of the remote error is kept.
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the Atttibute value of AutoPreviewMode.
	* @param  boolean
	*/
	public void AutoPreviewMode( boolean iAutoPreviewMode)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = new Boolean(iAutoPreviewMode);
			Class[] iTypes = new Class[1] ;
			// ClassMap.BooleanType stands for the primitive type, so the remote side resolves the
			// setter overload.
			iTypes[0] = ClassMap.BooleanType;

			_rmiStub.invoke("AutoPreviewMode", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

	/**
	* To ask info of AutoPreviewMode.*<ul>
	* <li> oValue : get the value in string format.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked).</ul>*/

	public boolean GetAutoPreviewModeInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[2] ;
			// Holders are converted to an RMI-ready form before sending; the call does not fill in
			// the caller's holders itself.
			iArgs[0] = CATBaseDispatchRMI.toRMIObject(oValue) ;
			iArgs[1] = CATBaseDispatchRMI.toRMIObject(oLocked) ;
			Class[] iTypes = new Class[2] ;
			iTypes[0] = ClassMap.StringHolder;
			iTypes[1] = ClassMap.StringHolder;
			// Result layout: index 0 is the value string, index 1 is the lock string, index 2 is
			// the boolean return.
			Object[] iResult = _rmiStub.invoke("GetAutoPreviewModeInfo", iTypes, iArgs);
			// The out-values are copied back into the caller's holders from the result array.
			oValue.value = (String) iResult[0];
			oLocked.value = (String) iResult[1];

			// The method's own return value is the last element of the result array.
			return ((Boolean) iResult[2]).booleanValue() ;
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the status of this attribute.*<ul>
	* <li> iLocked : lock status of attribute (lock: true, unlock: false).</ul>*/

	public void SetAutoPreviewModeLock( boolean iLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = new Boolean(iLocked);
			Class[] iTypes = new Class[1] ;
			iTypes[0] = ClassMap.BooleanType;

			// Setter calls ignore the result array.
			_rmiStub.invoke("SetAutoPreviewModeLock", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

// -----------------------------------------------------
//  Save As New Template Directory Atttibute
// -----------------------------------------------------
	/**
	* To Ask the value of SaveAsNewTemplateDirectory Setting Attribute.
	* @return String
	*/
	public String SaveAsNewTemplateDirectory()  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[0] ;
			Class[] iTypes = new Class[0] ;

			// String result, returned without conversion; it may be null.
			Object[] iResult = _rmiStub.invoke("SaveAsNewTemplateDirectory", iTypes, iArgs);
			return (String) iResult[0] ;
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the value of SaveAsNewTemplateDirectory Setting Attribute.
	* @param  String
	*/
	public void SaveAsNewTemplateDirectory( String iSaveAsDirectory)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = iSaveAsDirectory;
			Class[] iTypes = new Class[1] ;
			// ClassMap.String identifies the setter overload on the remote side.
			iTypes[0] = ClassMap.String;

			_rmiStub.invoke("SaveAsNewTemplateDirectory", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

	/***<ul>
	* <li> oValue : get the Save As directory.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked ).</ul>*/

	public boolean GetSaveAsNewTemplateDirectoryInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[2] ;
			iArgs[0] = CATBaseDispatchRMI.toRMIObject(oValue) ;
			iArgs[1] = CATBaseDispatchRMI.toRMIObject(oLocked) ;
			Class[] iTypes = new Class[2] ;
			iTypes[0] = ClassMap.StringHolder;
			iTypes[1] = ClassMap.StringHolder;
			// Same result layout as GetAutoPreviewModeInfo: value, lock, return flag.
			Object[] iResult = _rmiStub.invoke("GetSaveAsNewTemplateDirectoryInfo", iTypes, iArgs);
			oValue.value = (String) iResult[0];
			oLocked.value = (String) iResult[1];

			return ((Boolean) iResult[2]).booleanValue() ;
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the status of this attribute.
	* @param  boolean
	*/
	public void SetSaveAsNewTemplateDirectoryLock( boolean iLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = new Boolean(iLocked);
			Class[] iTypes = new Class[1] ;
			iTypes[0] = ClassMap.BooleanType;

			_rmiStub.invoke("SetSaveAsNewTemplateDirectoryLock", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

// -----------------------------------------------------
//  Image Text Size Mode Atttibute
// -----------------------------------------------------
	/**
	* To ask the Atttibute value of ModeImageTextSize.
	* @return boolean
	*/
	public boolean ModeImageTextSize()  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[0] ;
			Class[] iTypes = new Class[0] ;

			// Unboxing at index 0, as in AutoPreviewMode.
			Object[] iResult = _rmiStub.invoke("ModeImageTextSize", iTypes, iArgs);
			return ((Boolean) iResult[0]).booleanValue() ;
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the Atttibute value of ModeImageTextSize.
	* @param  boolean
	*/
	public void ModeImageTextSize( boolean iMode)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = new Boolean(iMode);
			Class[] iTypes = new Class[1] ;
			iTypes[0] = ClassMap.BooleanType;

			_rmiStub.invoke("ModeImageTextSize", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

	/***<ul>
	* <li> oValue : get the mode image text size.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked ).</ul>*/

	public boolean GetModeImageTextSizeInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[2] ;
			iArgs[0] = CATBaseDispatchRMI.toRMIObject(oValue) ;
			iArgs[1] = CATBaseDispatchRMI.toRMIObject(oLocked) ;
			Class[] iTypes = new Class[2] ;
			iTypes[0] = ClassMap.StringHolder;
			iTypes[1] = ClassMap.StringHolder;
			// Result indices 0, 1 and 2 follow the same layout as the other info calls.
			Object[] iResult = _rmiStub.invoke("GetModeImageTextSizeInfo", iTypes, iArgs);
			oValue.value = (String) iResult[0];
			oLocked.value = (String) iResult[1];

			return ((Boolean) iResult[2]).booleanValue() ;
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the status of this attribute.
	* @param  boolean
	*/
	public void SetModeImageTextSizeLock( boolean iLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = new Boolean(iLocked);
			Class[] iTypes = new Class[1] ;
			iTypes[0] = ClassMap.BooleanType;

			_rmiStub.invoke("SetModeImageTextSizeLock", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

// -----------------------------------------------------
//  Image Text Size Atttibute
// -----------------------------------------------------
	/**
	* To ask the Atttibute value of ImageTextSize.
	* @return float
	*/
	public float ImageTextSize()  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[0] ;
			Class[] iTypes = new Class[0] ;

			Object[] iResult = _rmiStub.invoke("ImageTextSize", iTypes, iArgs);
			// The float result arrives boxed as Float and is unboxed.
			return ((Float) iResult[0]).floatValue() ;
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the Atttibute value of ImageTextSize.
	* @param  float
	*/
	public void ImageTextSize( float iImageText)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = new Float(iImageText);
			Class[] iTypes = new Class[1] ;
			// ClassMap.FloatType selects the primitive float overload.
			iTypes[0] = ClassMap.FloatType;

			_rmiStub.invoke("ImageTextSize", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

	/***<ul>
	* <li> oValue : get the translation value of image text.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked ).</ul>*/

	public boolean GetImageTextSizeInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[2] ;
			iArgs[0] = CATBaseDispatchRMI.toRMIObject(oValue) ;
			iArgs[1] = CATBaseDispatchRMI.toRMIObject(oLocked) ;
			Class[] iTypes = new Class[2] ;
			iTypes[0] = ClassMap.StringHolder;
			iTypes[1] = ClassMap.StringHolder;
			Object[] iResult = _rmiStub.invoke("GetImageTextSizeInfo", iTypes, iArgs);
			oValue.value = (String) iResult[0];
			oLocked.value = (String) iResult[1];

			return ((Boolean) iResult[2]).booleanValue() ;
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the status of this attribute.
	* @param  boolean
	*/
	public void SetImageTextSizeLock( boolean iLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = new Boolean(iLocked);
			Class[] iTypes = new Class[1] ;
			iTypes[0] = ClassMap.BooleanType;

			_rmiStub.invoke("SetImageTextSizeLock", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

// -----------------------------------------------------
//  Image Text Stacking Atttibute
// -----------------------------------------------------
	/**
	* To ask the Atttibute value of ImageTextStacking.
	* @return int
	*/
	public int ImageTextStacking()  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[0] ;
			Class[] iTypes = new Class[0] ;

			Object[] iResult = _rmiStub.invoke("ImageTextStacking", iTypes, iArgs);
			// The int result arrives boxed as Integer and is unboxed.
			return ((Integer) iResult[0]).intValue() ;
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the Atttibute value of ImageTextStacking.
	* @param  int
	*/
	public void ImageTextStacking( int iStacking)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = new Integer(iStacking);
			Class[] iTypes = new Class[1] ;
			// ClassMap.IntegerType selects the primitive int overload.
			iTypes[0] = ClassMap.IntegerType;

			_rmiStub.invoke("ImageTextStacking", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

	/***<ul>
	* <li> oValue : gets the translation value of image text stacking.</ul>*<ul>
	* <li> oLocked : get the lock status of the attribute ( "true" if locked, "false" if unlocked ).</ul>*/

	public boolean GetImageTextStackingInfo( com.lanvebex.javabridge.StringHolder oValue, com.lanvebex.javabridge.StringHolder oLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[2] ;
			iArgs[0] = CATBaseDispatchRMI.toRMIObject(oValue) ;
			iArgs[1] = CATBaseDispatchRMI.toRMIObject(oLocked) ;
			Class[] iTypes = new Class[2] ;
			iTypes[0] = ClassMap.StringHolder;
			iTypes[1] = ClassMap.StringHolder;
			// Same three-element result layout as the other info calls.
			Object[] iResult = _rmiStub.invoke("GetImageTextStackingInfo", iTypes, iArgs);
			oValue.value = (String) iResult[0];
			oLocked.value = (String) iResult[1];

			return ((Boolean) iResult[2]).booleanValue() ;
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
			
	}

	/**
	* To set the status of this attribute.
	* @param  boolean
	*/
	public void SetImageTextStackingLock( boolean iLocked)  throws ScriptException 
	{
		try
		{
			Object[] iArgs = new Object[1] ;
			iArgs[0] = new Boolean(iLocked);
			Class[] iTypes = new Class[1] ;
			iTypes[0] = ClassMap.BooleanType;

			_rmiStub.invoke("SetImageTextStackingLock", iTypes, iArgs);
			
		}
		catch (RemoteException e)
		{
			throw new ScriptException(e.toString());
		}

	}

}
