/*
 * Mutable box whose public value field carries an AnalysisSupports reference as an out parameter;
 * toString shows the held value inside angle brackets.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisSupportsHolder implements AutomationHolder
{
    public	AnalysisSupports value;
    public		AnalysisSupportsHolder(){}
    public		AnalysisSupportsHolder(AnalysisSupports value)
    {
	this.value = value;
    }
    public String toString()
    {
	return "< (AnalysisSupports)" + value + ">";
    }
}
