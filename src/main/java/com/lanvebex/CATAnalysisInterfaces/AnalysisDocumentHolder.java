package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Holder class for AnalysisDocument. 
 * @see AutomationHolder
 */
public class AnalysisDocumentHolder implements AutomationHolder
{
	/** Exposed Java variable */
	public AnalysisDocument value;
	/** Empty constructor */
	public AnalysisDocumentHolder() {}
	/** Constructor that inits the holder */
	public AnalysisDocumentHolder(AnalysisDocument value) { this.value = value; }
	/** Returns the class name and the included object's toString */
	public String toString() { return "< (AnalysisDocument)" + value + ">"; }
}
