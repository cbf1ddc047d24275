package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingController;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;

/**
 * Reporting Settings.
 * <br><b>Role</b>: To access the reporting setting.<br>
 * In addition to the value accessors, each setting attribute provides: <br>
 * <ul>  
 * <li> <b>Set...Lock</b> locks or unlocks the setting attribute.</li>
 * <li> <b>Get...Info</b> returns information about the provenance and locking state of the setting attribute.</li> 
 * </ul>  
 */
public interface AnalysisReportingSettingAtt extends SettingController {

    /**
     * Returns the report saved image quality mode.
     *
     * @return Report saved image quality
     * <ul>   
     * <li> <i>true</i> means you can get saved image bitmap depend on setting image width and height.</li> 
     * <li> <i>false</i> means saved image will use current active viewer image.</li>  
     * </ul>  
     * @see #CustomImageWidth
     * @see #CustomImageHeight
     */ 
    public boolean ImageQualityMode() throws ScriptException;

    /**
     * Sets the report saved image quality mode.
     *
     * @param iImageQualityMode Input the report saved image quality mode.
     * @see #CustomImageWidth
     * @see #CustomImageHeight
     */
    public void ImageQualityMode(boolean iImageQualityMode) throws ScriptException;

    /**
     * Return information about the provenance and locking state.
     *
     * @param iValue The current value
     * @param iInfo The information about locking state
     * <li>Set to &quot;local/locked&quot; when locked and modified in this session.</li>
     * <li>&quot;Local&quot; other case as modified in this session.</li>  
     * <li>&quot;/locked&quot; when locked.</li>  
     *
     * @return true if success
     */
    public boolean GetImageQualityModeInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;

    /**
     * Sets or removes the lock of this setting.
     *
     * @param iLockSetting The lock status.
     * <li> <i> true</i> Sets the lock state  to &quot;Locked&quot;. You cannot change a local or an external lock state.</li>
     * <li> <i> false</i> Removes the local lock state of the setting attribute, if you locked it locally. You cannot remove an 
     * external lock state.</li>
     */
    public void SetImageQualityModeLock(boolean iLockSetting) throws ScriptException;

    /**
     *  Returns the report saved image width.
     * @return the image width value.
     */
    public int CustomImageWidth() throws ScriptException;

    /**
     * Sets the saved image width.
     *
     * @param iCustomImageWidth Input the saved image width.
     * @see #ImageQualityMode
     */
    public void CustomImageWidth(int iCustomImageWidth) throws ScriptException;

    /**
     * Returns information about the provenance and locking state.
     *
     * @param iValue The current value
     * @param iInfo The information about locking state
     * <li>Set to &quot;local/locked&quot; when locked and modified in this session.</li>
     * <li>&quot;Local&quot; other case as modified in this session.</li>  
     * <li>&quot;/locked&quot; when locked.</li>  
     *
     * @return true if success
     */
    public boolean GetCustomImageWidthInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;

    /**
     * Sets or removes the lock of this setting.
     *
     * @param iLockSetting The lock status.
     * <li> <i> true</i> Sets the lock state  to &quot;Locked&quot;. You cannot change a local or an external lock state.</li>
     * <li> <i> false</i> Removes the local lock state of the setting attribute, if you locked it locally. You cannot remove an 
     * external lock state.</li>
     */
    public void SetCustomImageWidthLock(boolean iLockSetting) throws ScriptException;

    /**
     *  Returns the saved image height.
     *
     * @return the image height value.
     */
    public int CustomImageHeight() throws ScriptException;

    /**
     * Sets the saved image height.
     *
     * @param iCustomImageHeight Input the saved image height.
     * @see #ImageQualityMode
     */
    public void CustomImageHeight(int iCustomImageHeight) throws ScriptException;

    /**
     * Returns information about the provenance and locking state.
     *
     * @param iValue The current value
     * @param iInfo The information about locking state
     * <li>Set to &quot;local/locked&quot; when locked and modified in this session.</li>
     * <li>&quot;Local&quot; other case as modified in this session.</li>  
     * <li>&quot;/locked&quot; when locked.</li>  
     *
     * @return true if success
     */
    public boolean GetCustomImageHeightInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;

    /**
     * Sets or removes the lock of this setting.
     *
     * @param iLockSetting The lock status.
     * <li> <i> true</i> Sets the lock state  to &quot;Locked&quot;. You cannot change a local or an external lock state.</li>
     * <li> <i> false</i> Removes the local lock state of the setting attribute, if you locked it locally. You cannot remove an 
     * external lock state.</li>
     */
    public void SetCustomImageHeightLock(boolean iLockSetting) throws ScriptException;

    /**
     * Returns the saved image file format.
     *
     * @return the image file format <li>It can be {&quot;bmp&quot;,&quot;jpg&quot;,&quot;tif&quot;,&quot;png&quot;,&quot;emf&quot;/&quot;vrml&quot;}.</li> 
     * @see #ImageQualityMode
     */
    public String CustomImageFormat() throws ScriptException;

    /**
     * Sets the report saved image file format.
     *
     * @param iCustomImageFormat Input the report saved image file format.
     * @see #ImageQualityMode
     */
    public void CustomImageFormat(String iCustomImageFormat) throws ScriptException;

    /**
     * Returns information about the provenance and locking state.
     *
     * @param iValue The current value
     * @param iInfo The information about locking state
     * <li>Set to &quot;local/locked&quot; when locked and modified in this session.</li>
     * <li>&quot;Local&quot; other case as modified in this session.</li>  
     * <li>&quot;/locked&quot; when locked.</li>  
     *
     * @return true if success
     */
    public boolean GetCustomImageFormatInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;

    /**
     * Sets or removes the lock of this setting.
     *
     * @param iLockSetting The lock status.
     * <li> <i> true</i> Sets the lock state  to &quot;Locked&quot;. You cannot change a local or an external lock state.</li>
     * <li> <i> false</i> Removes the local lock state of the setting attribute, if you locked it locally. You cannot remove an 
     * external lock state.</li>
     */
    public void SetCustomImageFormatLock(boolean iLockSetting) throws ScriptException;

    /**
     *  Returns re-generating images use background image.
     *
     * @return Re-generating images background Image Mode.
     * @see #CustomBackgroundImage
     */
    public boolean BackgroundImageMode() throws ScriptException;

    /**
     *  Set re-generating images use background image. 
     *
     * @param iBackgroundImageMode Input use background image or not.
     * @see #CustomBackgroundImage
     */
    public void BackgroundImageMode(boolean iBackgroundImageMode) throws ScriptException;

    /**
     * Returns information about the provenance and locking state.
     *
     * @param iValue The current value
     * @param iInfo The information about locking state
     * <li>Set to &quot;local/locked&quot; when locked and modified in this session.</li>
     * <li>&quot;Local&quot; other case as modified in this session.</li>  
     * <li>&quot;/locked&quot; when locked.</li>  
     *
     * @return true if success
     */
    public boolean GetBackgroundImageModeInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;

    /**
     * Sets or removes the lock of this setting.
     *
     * @param iLockSetting The lock status.
     * <li> <i> true</i> Sets the lock state  to &quot;Locked&quot;. You cannot change a local or an external lock state.</li>
     * <li> <i> false</i> Removes the local lock state of the setting attribute, if you locked it locally. You cannot remove an 
     * external lock state.</li>
     */
    public void SetBackgroundImageModeLock(boolean iLockSetting) throws ScriptException;

    /**
     *  Returns re-generating images use this image as background image.
     *
     * @return re-generating image background image. 
     * <li>It is a full path with a file name. For exemple:C:\test\test.bmp.</li> 
     * @see #BackgroundImageMode
     */
    public String CustomBackgroundImage() throws ScriptException;

    /**
     *  Set re-generating images use this image as background image.
     *
     * @param iCustomBackgroundImage re-generating image use this image as background image.
     * @see #BackgroundImageMode
     */
    public void CustomBackgroundImage(String iCustomBackgroundImage) throws ScriptException;

    /**
     * Returns information about the provenance and locking state.
     *
     * @param iValue The current value
     * @param iInfo The information about locking state
     * <li>Set to &quot;local/locked&quot; when locked and modified in this session.</li>
     * <li>&quot;Local&quot; other case as modified in this session.</li>  
     * <li>&quot;/locked&quot; when locked.</li>  
     *
     * @return true if success
     */
    public boolean GetCustomBackgroundImageInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;

    /**
     * Sets or removes the lock of this setting.
     *
     * @param iLockSetting The lock status.
     * <li> <i> true</i> Sets the lock state  to &quot;Locked&quot;. You cannot change a local or an external lock state.</li>
     * <li> <i> false</i> Removes the local lock state of the setting attribute, if you locked it locally. You cannot remove an 
     * external lock state.</li>
     */
    public void SetCustomBackgroundImageLock(boolean iLockSetting) throws ScriptException;

    /**
     * Returns the temporary output directory.
     *
     * @return the temp directory
     */
    public String TempOutputDirectory() throws ScriptException;

    /**
     * Sets the report temporary output directory.
     *
     * @param iTempOutputDirectory Input the report temporary output directory.
     */
    public void TempOutputDirectory(String iTempOutputDirectory) throws ScriptException;

    /**
     * Returns information about the provenance and locking state.
     *
     * @param iValue The current value
     * @param iInfo The information about locking state
     * <li>Set to &quot;local/locked&quot; when locked and modified in this session.</li>
     * <li>&quot;Local&quot; other case as modified in this session.</li>  
     * <li>&quot;/locked&quot; when locked.</li>  
     *
     * @return true if success
     */
    public boolean GetTempOutputDirectoryInfo(StringHolder iValue,StringHolder iInfo) throws ScriptException;

    /**
     * Sets or removes the lock of this setting.
     *
     * @param iLockSetting The lock status.
     * <li> <i> true</i> Sets the lock state  to &quot;Locked&quot;. You cannot change a local or an external lock state.</li>
     * <li> <i> false</i> Removes the local lock state of the setting attribute, if you locked it locally. You cannot remove an 
     * external lock state.</li>
     */
    public void SetTempOutputDirectoryLock(boolean iLockSetting) throws ScriptException;

}
