/*
 * Holds one AnalysisLocalSensor in a public mutable field so that a call can return it through an
 * argument. value is null after the no-argument constructor.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisLocalSensorHolder implements AutomationHolder {
    public AnalysisLocalSensor value;

    public AnalysisLocalSensorHolder () {
    }

    public AnalysisLocalSensorHolder (AnalysisLocalSensor p_vObject) {
        value = p_vObject;
    }
    
    public String toString () { return ("< (AnalysisLocalSensor)" + value + ">"); }

}
