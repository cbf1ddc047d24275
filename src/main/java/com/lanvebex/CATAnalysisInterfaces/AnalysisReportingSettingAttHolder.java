package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Holder class used in functions returning AnalysisReportingSettingAtt.
 * This holder is used for OUT or IN OUT arguments of type
 * AnalysisReportingSettingAtt.
 */

public class AnalysisReportingSettingAttHolder implements AutomationHolder {
    /** The AutomationObject value placeholder */
    public AnalysisReportingSettingAtt value;

    /** Constructor */
    public AnalysisReportingSettingAttHolder() {
    }

    /**
     * Constructor
     * @param v input AnalysisReportingSettingAtt object
     */
    public AnalysisReportingSettingAttHolder(AnalysisReportingSettingAtt v) {
        // Stores the reference as given, so the caller and this holder share one object. A null
        // argument leaves the holder empty, as the no-argument constructor does.
        value = v;
    }

    /**
     * With no value set, this yields "< (AnalysisReportingSettingAtt)null>", since appending a
     * null Object writes "null".
     */
    public String toString() {
        return new StringBuffer().append("< (AnalysisReportingSettingAtt)")
                .append(value).append(">").toString();
    }
}
