/*
 * Declares accessors for five settings and extends SettingController. Each setting has a getter, a
 * same-named setter, a Get...Info method and a Set...Lock method. The Info method returns a
 * boolean and fills two StringHolder out-parameters, and the Lock method takes a boolean. Value
 * types differ by setting: AutoPreviewMode and ModeImageTextSize are boolean,
 * SaveAsNewTemplateDirectory is a String, ImageTextSize is a float and ImageTextStacking is an
 * int.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingController;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;

public abstract interface AnalysisPostProSettingAtt extends SettingController
{
    public abstract boolean AutoPreviewMode()
        throws ScriptException;

    public abstract void AutoPreviewMode(
            boolean flag)
        throws ScriptException;

    /**
     * The two strings are out-parameters carried in StringHolder objects, returned alongside the
     * boolean result.
     */
    public abstract boolean GetAutoPreviewModeInfo(
            StringHolder stringholder,
            StringHolder stringholder1)
        throws ScriptException;

    public abstract void SetAutoPreviewModeLock(
            boolean flag)
        throws ScriptException;

    /**
     * The only String-valued setting; its setter takes the new directory text as s.
     */
    public abstract String SaveAsNewTemplateDirectory()
        throws ScriptException;

    public abstract void SaveAsNewTemplateDirectory(
            String s)
        throws ScriptException;

    public abstract boolean GetSaveAsNewTemplateDirectoryInfo(
            StringHolder stringholder,
            StringHolder stringholder1)
        throws ScriptException;

    public abstract void SetSaveAsNewTemplateDirectoryLock(
            boolean flag)
        throws ScriptException;

    public abstract boolean ModeImageTextSize()
        throws ScriptException;

    public abstract void ModeImageTextSize(
            boolean flag)
        throws ScriptException;

    public abstract boolean GetModeImageTextSizeInfo(
            StringHolder stringholder,
            StringHolder stringholder1)
        throws ScriptException;

    public abstract void SetModeImageTextSizeLock(
            boolean flag)
        throws ScriptException;

    /**
     * ImageTextSize is the only float-valued setting in these interfaces.
     */
    public abstract float ImageTextSize()
        throws ScriptException;

    public abstract void ImageTextSize(
            float f)
        throws ScriptException;

    public abstract boolean GetImageTextSizeInfo(
            StringHolder stringholder,
            StringHolder stringholder1)
        throws ScriptException;

    public abstract void SetImageTextSizeLock(
            boolean flag)
        throws ScriptException;

    public abstract int ImageTextStacking()
        throws ScriptException;

    public abstract void ImageTextStacking(
            int i)
        throws ScriptException;

    public abstract boolean GetImageTextStackingInfo(
            StringHolder stringholder,
            StringHolder stringholder1)
        throws ScriptException;

    public abstract void SetImageTextStackingLock(
            boolean flag)
        throws ScriptException;
}
