/*
 * Mutable box whose public value field carries an AnalysisV4Services reference as an out
 * parameter; toString shows the held value inside angle brackets.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisV4ServicesHolder implements AutomationHolder
{
    public	AnalysisV4Services value;
    public		AnalysisV4ServicesHolder(){}
    public		AnalysisV4ServicesHolder(AnalysisV4Services value)
    {
	this.value = value;
    }
    public String toString()
    {
	return "< (AnalysisV4Services)" + value + ">";
    }
}
