package com.lanvebex.catjsystem.catjsysetting;

import com.lanvebex.catjsystem.CATSystemException;

/**
 *  CATSettingException for CATSetting component exception.
 * <br><b>Role</b>:
 * This component shall be used to control the Setting exception.
 * @see CATSetting
 * @see CATSession
 */
public
   class CATSettingException extends CATSystemException
{
   /**
	 * CATSettingException  constructor
	 * @param   aId    in - aId is a String identifying the error
     * @param   aShortText in - aShortText is a String containing an explanatory text
     * @param   aLongText  in - aLongText is a String containing a more explanatory text
     */
    public CATSettingException(java.lang.String aId, java.lang.String aShortText,
                               java.lang.String aLongText)
   {
      // All three texts go to CATSystemException unchanged; this class adds no checks or state, so
      // null or empty values reach the superclass as given.
      super(aId, aShortText, aLongText);
   }
}
