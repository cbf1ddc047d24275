/*
 * Client-side RMI facade for a reporting-settings object. Every method packs its arguments into an
 * Object array plus a parallel array of parameter types, sends them by name through the inherited
 * _rmiStub, and unpacks the returned Object array. Each of the seven settings gets four calls
 * built the same way: a no-argument getter, a one-argument setter that shares the getter's remote
 * name, an Info call that fills two string holders and returns a boolean, and a Set...Lock call
 * taking one boolean. No state is kept here, so the calls need no particular order. Every
 * RemoteException is turned into a ScriptException that carries only the remote exception's text.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingControllerRMI;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

/**
 * Private implementation class providing facade interface for RMI access from the client side.
 */
public class AnalysisReportingSettingAttRMI extends SettingControllerRMI implements AnalysisReportingSettingAtt
{
	/**
	 * Constructs a object to access remotely an interface <code>AnalysisReportingSettingAtt</code>.
	 * @param rcd The remote dispatch.
	 */
	public AnalysisReportingSettingAttRMI(RemoteCATBaseDispatch rcd)
	{
		// The dispatch is handed to SettingControllerRMI, and no field is declared here; every
		// call below goes through the inherited _rmiStub.
		super(rcd);
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public boolean ImageQualityMode() throws ScriptException
	{
		// Only RemoteException from invoke is caught, and only its toString text reaches the new
		// ScriptException, so the remote exception object itself is not passed on.
		try
        {
			// The getter sends no arguments. The inline marker only records the remote return type
			// and adds no element, so the array has length zero.
			Object []_ImageQualityModeArgs={/*Variable:boolean _ImageQualityModeReturn*/};
			// The empty type array is what separates this read form from the setter, which uses
			// the same remote name "ImageQualityMode" with a one-entry type array.
			Class []_ImageQualityModeClass={};
			Object[] _ImageQualityModeResult =_rmiStub.invoke("ImageQualityMode", _ImageQualityModeClass, _ImageQualityModeArgs);
			// The value comes back at index 0 as a Boolean. A different type there throws
			// ClassCastException and a null throws NullPointerException on unboxing; neither is
			// converted by the catch, which only handles RemoteException.
			return ((Boolean)_ImageQualityModeResult[0]).booleanValue();
		}
		    catch(RemoteException rex)
	      {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void  ImageQualityMode(boolean iImageQualityMode ) throws ScriptException
	{
		try
        {
			// The boolean is boxed so it fits the Object array, and the argument and type arrays
			// must keep the same length and order, one entry each here.
			Object []_ImageQualityModeArgs={ new Boolean(iImageQualityMode)/*Variable:boolean iImageQualityMode*/};
			// BooleanType pairs this call with the boolean-parameter form of ImageQualityMode on
			// the remote side; an empty array here would match the getter instead.
			Class []_ImageQualityModeClass={ClassMap.BooleanType};
			 // Any reply array is ignored; a setter reports failure only through the exception
			 // path.
			 _rmiStub.invoke("ImageQualityMode", _ImageQualityModeClass, _ImageQualityModeArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * Fills both holders from the remote result and returns its third value.
	 * @exception ScriptException Script Error
	 */
	public boolean GetImageQualityModeInfo(StringHolder listValue, StringHolder valueType) throws ScriptException
	{
		try
        {
			// Each holder is converted with toRMIObject before it is sent. The converted objects
			// are not read back, so the caller's holders change only through the assignments after
			// the call.
			Object []_GetImageQualityModeInfoArgs={CATBaseDispatchRMI.toRMIObject(listValue),/*OutVariable:str listValue*/CATBaseDispatchRMI.toRMIObject(valueType)/*OutVariable:str valueType*/};
			// Both entries are StringHolder, in the same order as the two out-parameters.
			Class []_GetImageQualityModeInfoClass={ClassMap.StringHolder,ClassMap.StringHolder};
			Object[] _GetImageQualityModeInfoResult =_rmiStub.invoke("GetImageQualityModeInfo", _GetImageQualityModeInfoClass, _GetImageQualityModeInfoArgs);
			// Results come back by position: index 0 fills listValue, 1 fills valueType, and 2 is
			// the return value. For a reply {"a", "b", Boolean.TRUE}, listValue.value becomes "a",
			// valueType.value becomes "b", and the method returns true.
			listValue.value=(String)_GetImageQualityModeInfoResult[0];
			valueType.value=(String)_GetImageQualityModeInfoResult[1];
			// Both holders are already written when this cast runs, so a bad third element still
			// leaves them updated before the exception propagates.
			return ((Boolean)_GetImageQualityModeInfoResult[2]).booleanValue();
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void SetImageQualityModeLock(boolean isLocked ) throws ScriptException
	{
		try
        {
			Object []_SetImageQualityModeLockArgs={new Boolean(isLocked)/*Variable:boolean isLocked*/};
			Class []_SetImageQualityModeLockClass={ClassMap.BooleanType};
			 // This has the same one-boolean shape as the setter above but its own remote name, so
			 // it reaches a different remote method than ImageQualityMode(boolean).
			 _rmiStub.invoke("SetImageQualityModeLock", _SetImageQualityModeLockClass, _SetImageQualityModeLockArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public int CustomImageWidth() throws ScriptException
	{
		try
        {
			// As in the boolean getter, nothing is sent; the marker names the remote type only.
			Object []_CustomImageWidthArgs={/*Variable:long _CustomImageWidthReturn*/};
			Class []_CustomImageWidthClass={};
			Object[] _CustomImageWidthResult =_rmiStub.invoke("CustomImageWidth", _CustomImageWidthClass, _CustomImageWidthArgs);
			// The element must be an Integer. A reply {Integer 640} returns 640, while a Long in
			// that slot would fail the cast with ClassCastException.
			return ((Integer)_CustomImageWidthResult[0]).intValue();
		}
		    catch(RemoteException rex)
	      {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void  CustomImageWidth(int iCustomImageWidth ) throws ScriptException
	{
		try
        {
			// The int is boxed to Integer with no range check, so zero or negative widths are sent
			// unchanged.
			Object []_CustomImageWidthArgs={ new Integer(iCustomImageWidth)/*Variable:long iCustomImageWidth*/};
			// IntegerType selects the int-parameter overload of CustomImageWidth; the getter
			// shares the name but sends an empty type array.
			Class []_CustomImageWidthClass={ClassMap.IntegerType};
			 _rmiStub.invoke("CustomImageWidth", _CustomImageWidthClass, _CustomImageWidthArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * Fills both holders from the remote result and returns its third value.
	 * @exception ScriptException Script Error
	 */
	public boolean GetCustomImageWidthInfo(StringHolder listValue, StringHolder valueType) throws ScriptException
	{
		try
        {
			Object []_GetCustomImageWidthInfoArgs={CATBaseDispatchRMI.toRMIObject(listValue),/*OutVariable:str listValue*/CATBaseDispatchRMI.toRMIObject(valueType)/*OutVariable:str valueType*/};
			Class []_GetCustomImageWidthInfoClass={ClassMap.StringHolder,ClassMap.StringHolder};
			Object[] _GetCustomImageWidthInfoResult =_rmiStub.invoke("GetCustomImageWidthInfo", _GetCustomImageWidthInfoClass, _GetCustomImageWidthInfoArgs);
			// The unpacking by position is the same as in GetImageQualityModeInfo; only the remote
			// method name differs.
			listValue.value=(String)_GetCustomImageWidthInfoResult[0];
			valueType.value=(String)_GetCustomImageWidthInfoResult[1];
			return ((Boolean)_GetCustomImageWidthInfoResult[2]).booleanValue();
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void SetCustomImageWidthLock(boolean isLocked ) throws ScriptException
	{
		try
        {
			Object []_SetCustomImageWidthLockArgs={new Boolean(isLocked)/*Variable:boolean isLocked*/};
			Class []_SetCustomImageWidthLockClass={ClassMap.BooleanType};
			 // This locks only the width setting; height has its own lock call further down.
			 _rmiStub.invoke("SetCustomImageWidthLock", _SetCustomImageWidthLockClass, _SetCustomImageWidthLockArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public int CustomImageHeight() throws ScriptException
	{
		try
        {
			Object []_CustomImageHeightArgs={/*Variable:long _CustomImageHeightReturn*/};
			Class []_CustomImageHeightClass={};
			Object[] _CustomImageHeightResult =_rmiStub.invoke("CustomImageHeight", _CustomImageHeightClass, _CustomImageHeightArgs);
			// Unboxing follows the width getter: an Integer is expected at index 0, and a null
			// there throws NullPointerException.
			return ((Integer)_CustomImageHeightResult[0]).intValue();
		}
		    catch(RemoteException rex)
	      {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void  CustomImageHeight(int iCustomImageHeight ) throws ScriptException
	{
		try
        {
			Object []_CustomImageHeightArgs={ new Integer(iCustomImageHeight)/*Variable:long iCustomImageHeight*/};
			Class []_CustomImageHeightClass={ClassMap.IntegerType};
			 // Width and height go out in separate remote calls, so a caller that changes both
			 // makes two round trips and can see one value updated before the other.
			 _rmiStub.invoke("CustomImageHeight", _CustomImageHeightClass, _CustomImageHeightArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * Fills both holders from the remote result and returns its third value.
	 * @exception ScriptException Script Error
	 */
	public boolean GetCustomImageHeightInfo(StringHolder listValue, StringHolder valueType) throws ScriptException
	{
		try
        {
			Object []_GetCustomImageHeightInfoArgs={CATBaseDispatchRMI.toRMIObject(listValue),/*OutVariable:str listValue*/CATBaseDispatchRMI.toRMIObject(valueType)/*OutVariable:str valueType*/};
			Class []_GetCustomImageHeightInfoClass={ClassMap.StringHolder,ClassMap.StringHolder};
			Object[] _GetCustomImageHeightInfoResult =_rmiStub.invoke("GetCustomImageHeightInfo", _GetCustomImageHeightInfoClass, _GetCustomImageHeightInfoArgs);
			// The holders are filled from indices 0 and 1, and the boolean at index 2 is returned,
			// as in the other Info calls.
			listValue.value=(String)_GetCustomImageHeightInfoResult[0];
			valueType.value=(String)_GetCustomImageHeightInfoResult[1];
			return ((Boolean)_GetCustomImageHeightInfoResult[2]).booleanValue();
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void SetCustomImageHeightLock(boolean isLocked ) throws ScriptException
	{
		try
        {
			Object []_SetCustomImageHeightLockArgs={new Boolean(isLocked)/*Variable:boolean isLocked*/};
			Class []_SetCustomImageHeightLockClass={ClassMap.BooleanType};
			 // This goes through the same single-boolean path as the other lock calls, under the
			 // height-specific name.
			 _rmiStub.invoke("SetCustomImageHeightLock", _SetCustomImageHeightLockClass, _SetCustomImageHeightLockArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public String CustomImageFormat() throws ScriptException
	{
		try
        {
			Object []_CustomImageFormatArgs={/*Variable:CATBSTR _CustomImageFormatReturn*/};
			Class []_CustomImageFormatClass={};
			Object[] _CustomImageFormatResult =_rmiStub.invoke("CustomImageFormat", _CustomImageFormatClass, _CustomImageFormatArgs);
			// A String reply is cast without unboxing, so a null at index 0 comes back as null
			// instead of throwing, unlike the boolean and int getters.
			return ((String)_CustomImageFormatResult[0]);
		}
		    catch(RemoteException rex)
	      {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void  CustomImageFormat(String iCustomImageFormat ) throws ScriptException
	{
		try
        {
			// The string goes into the array as it is, with no toRMIObject conversion as the
			// holders get; a null argument is sent as a null element.
			Object []_CustomImageFormatArgs={ iCustomImageFormat/*Variable:CATBSTR iCustomImageFormat*/};
			// ClassMap.String marks the one parameter as a string, which matches this call to the
			// string-valued setter and not to the empty-typed getter.
			Class []_CustomImageFormatClass={ClassMap.String};
			 _rmiStub.invoke("CustomImageFormat", _CustomImageFormatClass, _CustomImageFormatArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * Fills both holders from the remote result and returns its third value.
	 * @exception ScriptException Script Error
	 */
	public boolean GetCustomImageFormatInfo(StringHolder listValue, StringHolder valueType) throws ScriptException
	{
		try
        {
			Object []_GetCustomImageFormatInfoArgs={CATBaseDispatchRMI.toRMIObject(listValue),/*OutVariable:str listValue*/CATBaseDispatchRMI.toRMIObject(valueType)/*OutVariable:str valueType*/};
			Class []_GetCustomImageFormatInfoClass={ClassMap.StringHolder,ClassMap.StringHolder};
			Object[] _GetCustomImageFormatInfoResult =_rmiStub.invoke("GetCustomImageFormatInfo", _GetCustomImageFormatInfoClass, _GetCustomImageFormatInfoArgs);
			// For a reply {"x", "y", Boolean.FALSE}, the holders receive "x" and "y" and the
			// method returns false.
			listValue.value=(String)_GetCustomImageFormatInfoResult[0];
			valueType.value=(String)_GetCustomImageFormatInfoResult[1];
			return ((Boolean)_GetCustomImageFormatInfoResult[2]).booleanValue();
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void SetCustomImageFormatLock(boolean isLocked ) throws ScriptException
	{
		try
        {
			Object []_SetCustomImageFormatLockArgs={new Boolean(isLocked)/*Variable:boolean isLocked*/};
			Class []_SetCustomImageFormatLockClass={ClassMap.BooleanType};
			 // This changes only the format's lock; the format value itself is set through
			 // CustomImageFormat(String).
			 _rmiStub.invoke("SetCustomImageFormatLock", _SetCustomImageFormatLockClass, _SetCustomImageFormatLockArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public boolean BackgroundImageMode() throws ScriptException
	{
		try
        {
			Object []_BackgroundImageModeArgs={/*Variable:boolean _BackgroundImageModeReturn*/};
			Class []_BackgroundImageModeClass={};
			Object[] _BackgroundImageModeResult =_rmiStub.invoke("BackgroundImageMode", _BackgroundImageModeClass, _BackgroundImageModeArgs);
			// The boolean result again comes from index 0, so a null or non-Boolean element fails
			// before anything is returned.
			return ((Boolean)_BackgroundImageModeResult[0]).booleanValue();
		}
		    catch(RemoteException rex)
	      {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void  BackgroundImageMode(boolean iBackgroundImageMode ) throws ScriptException
	{
		try
        {
			// The flag is boxed to Boolean and paired with BooleanType, the same way
			// ImageQualityMode(boolean) is.
			Object []_BackgroundImageModeArgs={ new Boolean(iBackgroundImageMode)/*Variable:boolean iBackgroundImageMode*/};
			Class []_BackgroundImageModeClass={ClassMap.BooleanType};
			 _rmiStub.invoke("BackgroundImageMode", _BackgroundImageModeClass, _BackgroundImageModeArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * Fills both holders from the remote result and returns its third value.
	 * @exception ScriptException Script Error
	 */
	public boolean GetBackgroundImageModeInfo(StringHolder listValue, StringHolder valueType) throws ScriptException
	{
		try
        {
			Object []_GetBackgroundImageModeInfoArgs={CATBaseDispatchRMI.toRMIObject(listValue),/*OutVariable:str listValue*/CATBaseDispatchRMI.toRMIObject(valueType)/*OutVariable:str valueType*/};
			Class []_GetBackgroundImageModeInfoClass={ClassMap.StringHolder,ClassMap.StringHolder};
			Object[] _GetBackgroundImageModeInfoResult =_rmiStub.invoke("GetBackgroundImageModeInfo", _GetBackgroundImageModeInfoClass, _GetBackgroundImageModeInfoArgs);
			// The holder values come back as Strings, so a non-string element at index 0 or 1
			// fails its cast; a null element just sets that holder's value to null.
			listValue.value=(String)_GetBackgroundImageModeInfoResult[0];
			valueType.value=(String)_GetBackgroundImageModeInfoResult[1];
			return ((Boolean)_GetBackgroundImageModeInfoResult[2]).booleanValue();
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void SetBackgroundImageModeLock(boolean isLocked ) throws ScriptException
	{
		try
        {
			Object []_SetBackgroundImageModeLockArgs={new Boolean(isLocked)/*Variable:boolean isLocked*/};
			Class []_SetBackgroundImageModeLockClass={ClassMap.BooleanType};
			 // The lock flag travels alone in a one-element array with a matching one-element type
			 // array.
			 _rmiStub.invoke("SetBackgroundImageModeLock", _SetBackgroundImageModeLockClass, _SetBackgroundImageModeLockArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public String CustomBackgroundImage() throws ScriptException
	{
		try
        {
			Object []_CustomBackgroundImageArgs={/*Variable:CATBSTR _CustomBackgroundImageReturn*/};
			Class []_CustomBackgroundImageClass={};
			Object[] _CustomBackgroundImageResult =_rmiStub.invoke("CustomBackgroundImage", _CustomBackgroundImageClass, _CustomBackgroundImageArgs);
			// A null result passes through as null, so callers of this getter must allow for it.
			return ((String)_CustomBackgroundImageResult[0]);
		}
		    catch(RemoteException rex)
	      {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void  CustomBackgroundImage(String iCustomBackgroundImage ) throws ScriptException
	{
		try
        {
			// The string is sent unchanged and unvalidated; an empty string goes out as an empty
			// string.
			Object []_CustomBackgroundImageArgs={ iCustomBackgroundImage/*Variable:CATBSTR iCustomBackgroundImage*/};
			Class []_CustomBackgroundImageClass={ClassMap.String};
			 _rmiStub.invoke("CustomBackgroundImage", _CustomBackgroundImageClass, _CustomBackgroundImageArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * Fills both holders from the remote result and returns its third value.
	 * @exception ScriptException Script Error
	 */
	public boolean GetCustomBackgroundImageInfo(StringHolder listValue, StringHolder valueType) throws ScriptException
	{
		try
        {
			Object []_GetCustomBackgroundImageInfoArgs={CATBaseDispatchRMI.toRMIObject(listValue),/*OutVariable:str listValue*/CATBaseDispatchRMI.toRMIObject(valueType)/*OutVariable:str valueType*/};
			Class []_GetCustomBackgroundImageInfoClass={ClassMap.StringHolder,ClassMap.StringHolder};
			Object[] _GetCustomBackgroundImageInfoResult =_rmiStub.invoke("GetCustomBackgroundImageInfo", _GetCustomBackgroundImageInfoClass, _GetCustomBackgroundImageInfoArgs);
			// The order of assignment is fixed: listValue is written first, then valueType, then
			// the result is unboxed.
			listValue.value=(String)_GetCustomBackgroundImageInfoResult[0];
			valueType.value=(String)_GetCustomBackgroundImageInfoResult[1];
			return ((Boolean)_GetCustomBackgroundImageInfoResult[2]).booleanValue();
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void SetCustomBackgroundImageLock(boolean isLocked ) throws ScriptException
	{
		try
        {
			Object []_SetCustomBackgroundImageLockArgs={new Boolean(isLocked)/*Variable:boolean isLocked*/};
			Class []_SetCustomBackgroundImageLockClass={ClassMap.BooleanType};
			 // This follows the same lock pattern as the other settings, under the
			 // background-image name.
			 _rmiStub.invoke("SetCustomBackgroundImageLock", _SetCustomBackgroundImageLockClass, _SetCustomBackgroundImageLockArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public String TempOutputDirectory() throws ScriptException
	{
		try
        {
			Object []_TempOutputDirectoryArgs={/*Variable:CATBSTR _TempOutputDirectoryReturn*/};
			Class []_TempOutputDirectoryClass={};
			Object[] _TempOutputDirectoryResult =_rmiStub.invoke("TempOutputDirectory", _TempOutputDirectoryClass, _TempOutputDirectoryArgs);
			// The directory path is returned as the remote side sent it; no path checks are made
			// here.
			return ((String)_TempOutputDirectoryResult[0]);
		}
		    catch(RemoteException rex)
	      {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void  TempOutputDirectory(String iTempOutputDirectory ) throws ScriptException
	{
		try
        {
			// The path is sent as a plain string; nothing here checks that it exists or is
			// writable.
			Object []_TempOutputDirectoryArgs={ iTempOutputDirectory/*Variable:CATBSTR iTempOutputDirectory*/};
			Class []_TempOutputDirectoryClass={ClassMap.String};
			 _rmiStub.invoke("TempOutputDirectory", _TempOutputDirectoryClass, _TempOutputDirectoryArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * Fills both holders from the remote result and returns its third value.
	 * @exception ScriptException Script Error
	 */
	public boolean GetTempOutputDirectoryInfo(StringHolder listValue, StringHolder valueType) throws ScriptException
	{
		try
        {
			Object []_GetTempOutputDirectoryInfoArgs={CATBaseDispatchRMI.toRMIObject(listValue),/*OutVariable:str listValue*/CATBaseDispatchRMI.toRMIObject(valueType)/*OutVariable:str valueType*/};
			Class []_GetTempOutputDirectoryInfoClass={ClassMap.StringHolder,ClassMap.StringHolder};
			Object[] _GetTempOutputDirectoryInfoResult =_rmiStub.invoke("GetTempOutputDirectoryInfo", _GetTempOutputDirectoryInfoClass, _GetTempOutputDirectoryInfoArgs);
			// This reads the same three-element reply as the other Info calls, with the two
			// strings first and the boolean last.
			listValue.value=(String)_GetTempOutputDirectoryInfoResult[0];
			valueType.value=(String)_GetTempOutputDirectoryInfoResult[1];
			return ((Boolean)_GetTempOutputDirectoryInfoResult[2]).booleanValue();
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}

	/**
	 * @exception ScriptException Script Error
	 */
	public void SetTempOutputDirectoryLock(boolean isLocked ) throws ScriptException
	{
		try
        {
			Object []_SetTempOutputDirectoryLockArgs={new Boolean(isLocked)/*Variable:boolean isLocked*/};
			Class []_SetTempOutputDirectoryLockClass={ClassMap.BooleanType};
			 // This is the last of the seven lock calls and is built the same way: one boolean, a
			 // BooleanType entry, and the reply ignored.
			 _rmiStub.invoke("SetTempOutputDirectoryLock", _SetTempOutputDirectoryLockClass, _SetTempOutputDirectoryLockArgs);
			return ;
		}
		catch(RemoteException rex)
        {throw new ScriptException(rex.toString());
        }
	}
}
