package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

/** 
 *  Holder class for parameters of type com.lanvebex.CATFunctSystemItf.FunctScripts|CATFunctSystem.FunctScripts.
 */
public class FunctScriptsHolder implements AutomationHolder {

	/**
	 * The value is public and may be null; it holds an output collection.
	 */
	public FunctScripts value;

	/** 
	 *  Constructor for FunctScriptsHolder.
	 */ 
	public FunctScriptsHolder() { }
			
	/** 
	 *  Constructor for FunctScriptsHolder.
	 */ 
	public FunctScriptsHolder(FunctScripts value) {
		this.value = value;
	}

	/**
	 *  Gets the string representation of this value object.
	 */
	public String toString() {
		// A null value prints as "< (FunctScripts)null>".
		return "< (FunctScripts)" + value + ">";
	}
}
