/*
 * Mutable box that holds one AnalysisGeneralSettingAtt in a public field, for places where a
 * callee writes its result into value, as GetReference does with its holder.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisGeneralSettingAttHolder
  implements AutomationHolder
{
  public AnalysisGeneralSettingAtt value;

  public AnalysisGeneralSettingAttHolder()
  {
  }

  public AnalysisGeneralSettingAttHolder(AnalysisGeneralSettingAtt aValue)
  {
    value = aValue;
  }

  /**
   * Builds the text by string concatenation, so a null value prints as "null" instead of throwing.
   */
  public String toString()
  {
    return "< (AnalysisGeneralSettingAtt)" + value + ">";
  }
}
