/*
 * Mutable box holding one AnalysisColorMap reference in the public value field; the no-argument
 * constructor leaves it null, and toString embeds it.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisColorMapHolder implements AutomationHolder
{
    public com.lanvebex.CATAnalysisInterfaces.AnalysisColorMap value;
    public AnalysisColorMapHolder(){}
    public AnalysisColorMapHolder(com.lanvebex.CATAnalysisInterfaces.AnalysisColorMap value){this.value=value;}
    public String toString(){return "< (AnalysisColorMap)"+value+">";}
}
