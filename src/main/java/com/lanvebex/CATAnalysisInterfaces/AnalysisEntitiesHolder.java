package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Holder class for AnalysisEntities. 
 * @see AutomationHolder
 */
public class AnalysisEntitiesHolder implements AutomationHolder
{
	/** Exposed Java variable */
	public AnalysisEntities value;
	/** Empty constructor */
	public AnalysisEntitiesHolder() {}
	/** Constructor that inits the holder */
	public AnalysisEntitiesHolder(AnalysisEntities value) { this.value = value; }
	/** Returns the class name and the included object's toString */
	public String toString() { return "< (AnalysisEntities)" + value + ">"; }
}
