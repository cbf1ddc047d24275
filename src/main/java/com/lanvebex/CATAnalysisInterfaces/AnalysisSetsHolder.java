/*
 * Mutable box whose public value field carries an AnalysisSets reference as an out parameter;
 * toString shows the held value.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisSetsHolder implements AutomationHolder
{
    public	AnalysisSets value;
    public		AnalysisSetsHolder(){}
    public		AnalysisSetsHolder(AnalysisSets value)
    {
	this.value = value;
    }
    public String toString()
    {
	return "< (AnalysisSets)" + value + ">";
    }
}
