package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

/** 
 *  Holder class for parameters of type com.lanvebex.CATFunctSystemItf.FunctNodeGraphLayout|CATFunctSystem.FunctNodeGraphLayout.
 */
public class FunctNodeGraphLayoutHolder implements AutomationHolder {

	/**
	 * The value is public and may be null; a holder lets a method pass an object back through a
	 * parameter.
	 */
	public FunctNodeGraphLayout value;

	/** 
	 *  Constructor for FunctNodeGraphLayoutHolder.
	 */ 
	public FunctNodeGraphLayoutHolder() { }
			
	/** 
	 *  Constructor for FunctNodeGraphLayoutHolder.
	 */ 
	public FunctNodeGraphLayoutHolder(FunctNodeGraphLayout value) {
		this.value = value;
	}

	/**
	 *  Gets the string representation of this value object.
	 */
	public String toString() {
		// A null value prints as "< (FunctNodeGraphLayout)null>".
		return "< (FunctNodeGraphLayout)" + value + ">";
	}
}
