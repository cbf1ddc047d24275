/*
 * Wraps an AnalysisPostProSettingAtt reference in a public mutable field for out-parameter use;
 * toString prints it inside angle brackets and shows null when unset.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisPostProSettingAttHolder implements AutomationHolder
{
    public AnalysisPostProSettingAttHolder()
    {
    }

    public AnalysisPostProSettingAttHolder(
            AnalysisPostProSettingAtt analysispostprosettingatt)
    {
        value = analysispostprosettingatt;
    }

    public String toString()
    {
        return "< (AnalysisPostProSettingAtt)" + value + ">";
    }

    public AnalysisPostProSettingAtt value;
}
