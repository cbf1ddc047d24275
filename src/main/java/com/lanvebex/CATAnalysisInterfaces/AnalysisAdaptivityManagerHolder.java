/*
 * Mutable box holding one AnalysisAdaptivityManager reference in its public value field, which
 * callers may read or replace; the no-argument constructor leaves it null.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisAdaptivityManagerHolder implements AutomationHolder
{
    public com.lanvebex.CATAnalysisInterfaces.AnalysisAdaptivityManager value;
    public AnalysisAdaptivityManagerHolder(){}
    public AnalysisAdaptivityManagerHolder(com.lanvebex.CATAnalysisInterfaces.AnalysisAdaptivityManager value){this.value=value;}
    public String toString(){return "< (AnalysisAdaptivityManager)"+value+">";}
}
