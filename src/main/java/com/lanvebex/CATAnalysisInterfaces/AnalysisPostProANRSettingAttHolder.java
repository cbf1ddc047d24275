/*
 * Wraps an AnalysisPostProANRSettingAtt reference in a public mutable field, so a setting object
 * can be passed as an out-parameter and read back after the call.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisPostProANRSettingAttHolder implements AutomationHolder
{
    public AnalysisPostProANRSettingAttHolder()
    {
    }

    public AnalysisPostProANRSettingAttHolder(
            AnalysisPostProANRSettingAtt analysispostpronrsettingatt)
    {
        value = analysispostpronrsettingatt;
    }

    public String toString()
    {
        return "< (AnalysisPostProANRSettingAtt)" + value + ">";
    }

    public AnalysisPostProANRSettingAtt value;
}
