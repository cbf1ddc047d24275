/*
 * Holds one AnalysisLocalEntity in a public mutable field so that a call can return it through an
 * argument. value stays null after the no-argument constructor.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisLocalEntityHolder implements AutomationHolder {
    public AnalysisLocalEntity value;

    public AnalysisLocalEntityHolder () {
    }

    public AnalysisLocalEntityHolder (AnalysisLocalEntity p_vObject) {
        value = p_vObject;
    }
    
    public String toString () { return ("< (AnalysisLocalEntity)" + value + ">"); }

}
