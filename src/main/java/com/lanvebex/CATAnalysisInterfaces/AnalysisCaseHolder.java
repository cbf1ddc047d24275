/*
 * Mutable box for one AnalysisCase in the public value field; the no-argument constructor leaves
 * it null.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisCaseHolder implements AutomationHolder
{
    public com.lanvebex.CATAnalysisInterfaces.AnalysisCase value;
    public AnalysisCaseHolder(){}
    public AnalysisCaseHolder(com.lanvebex.CATAnalysisInterfaces.AnalysisCase value){this.value=value;}
    public String toString(){return "< (AnalysisCase)"+value+">";}
}
