/*
 * Declares seven settings, and each has the same four methods: a getter, a setter with the same
 * name and type, a Get...Info query, and a Set...Lock method that takes a boolean.
 * DefaultAnalysisTemplate is the only String-valued setting; the other six are ints. Every method
 * can throw ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.SettingController;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;

public abstract interface AnalysisGeneralSettingAtt extends SettingController
{
  /**
   * The getter and setter share one name and differ only by parameter; every setting below repeats
   * this overload pattern.
   */
  public abstract int DefaultAnalysisFlag()
    throws ScriptException;

  public abstract void DefaultAnalysisFlag(int value)
    throws ScriptException;

  /**
   * The Info query takes two StringHolders named adminLevel and locked alongside its boolean
   * result, so the caller must supply holder objects, not plain strings.
   */
  public abstract boolean GetDefaultAnalysisFlagInfo(StringHolder adminLevel, StringHolder locked)
    throws ScriptException;

  /**
   * The lock takes a boolean, even though the Info query reports locked through a StringHolder.
   */
  public abstract void SetDefaultAnalysisFlagLock(boolean locked)
    throws ScriptException;

  /**
   * This is the one setting whose getter and setter use String instead of int.
   */
  public abstract String DefaultAnalysisTemplate()
    throws ScriptException;

  public abstract void DefaultAnalysisTemplate(String value)
    throws ScriptException;

  public abstract boolean GetDefaultAnalysisTemplateInfo(StringHolder adminLevel, StringHolder locked)
    throws ScriptException;

  public abstract void SetDefaultAnalysisTemplateLock(boolean locked)
    throws ScriptException;

  public abstract int ViewAnalysisParameter()
    throws ScriptException;

  public abstract void ViewAnalysisParameter(int value)
    throws ScriptException;

  public abstract boolean GetViewAnalysisParameterInfo(StringHolder adminLevel, StringHolder locked)
    throws ScriptException;

  public abstract void SetViewAnalysisParameterLock(boolean locked)
    throws ScriptException;

  public abstract int ViewAnalysisRelation()
    throws ScriptException;

  public abstract void ViewAnalysisRelation(int value)
    throws ScriptException;

  public abstract boolean GetViewAnalysisRelationInfo(StringHolder adminLevel, StringHolder locked)
    throws ScriptException;

  public abstract void SetViewAnalysisRelationLock(boolean locked)
    throws ScriptException;

  public abstract int AnalysisLoadMode()
    throws ScriptException;

  public abstract void AnalysisLoadMode(int value)
    throws ScriptException;

  public abstract boolean GetAnalysisLoadModeInfo(StringHolder adminLevel, StringHolder locked)
    throws ScriptException;

  public abstract void SetAnalysisLoadModeLock(boolean locked)
    throws ScriptException;

  public abstract int AnalysisCacheMode()
    throws ScriptException;

  public abstract void AnalysisCacheMode(int value)
    throws ScriptException;

  public abstract boolean GetAnalysisCacheModeInfo(StringHolder adminLevel, StringHolder locked)
    throws ScriptException;

  public abstract void SetAnalysisCacheModeLock(boolean locked)
    throws ScriptException;

  public abstract int AnalysisNamingAuto()
    throws ScriptException;

  public abstract void AnalysisNamingAuto(int value)
    throws ScriptException;

  public abstract boolean GetAnalysisNamingAutoInfo(StringHolder adminLevel, StringHolder locked)
    throws ScriptException;

  public abstract void SetAnalysisNamingAutoLock(boolean locked)
    throws ScriptException;
}
