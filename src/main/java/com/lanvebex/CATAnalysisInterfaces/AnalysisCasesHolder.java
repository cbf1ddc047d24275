/*
 * Mutable box holding one AnalysisCases collection in the public value field; the no-argument
 * constructor leaves it null, and toString embeds it.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisCasesHolder implements AutomationHolder
{
    public com.lanvebex.CATAnalysisInterfaces.AnalysisCases value;
    public AnalysisCasesHolder(){}
    public AnalysisCasesHolder(com.lanvebex.CATAnalysisInterfaces.AnalysisCases value){this.value=value;}
    public String toString(){return "< (AnalysisCases)"+value+">";}
}
