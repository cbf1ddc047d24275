package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

/** 
 *  Holder class for parameters of type com.lanvebex.CATFunctSystemItf.FunctionalAction|CATFunctSystem.FunctionalAction.
 */
public class FunctionalActionHolder implements AutomationHolder {

	/**
	 * The value is public and may be null; it carries an action back through a parameter.
	 */
	public FunctionalAction value;

	/** 
	 *  Constructor for FunctionalActionHolder.
	 */ 
	public FunctionalActionHolder() { }
			
	/** 
	 *  Constructor for FunctionalActionHolder.
	 */ 
	public FunctionalActionHolder(FunctionalAction value) {
		this.value = value;
	}

	/**
	 *  Gets the string representation of this value object.
	 */
	public String toString() {
		// A null value prints as "< (FunctionalAction)null>".
		return "< (FunctionalAction)" + value + ">";
	}
}
