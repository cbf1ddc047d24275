package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.AutomationHolder;

/** 
 *  Holder class for parameters of type com.lanvebex.CATFunctSystemItf.FunctScript|CATFunctSystem.FunctScript.
 */
public class FunctScriptHolder implements AutomationHolder {

	/**
	 * The value is public and may be null; the holder carries an output parameter.
	 */
	public FunctScript value;

	/** 
	 *  Constructor for FunctScriptHolder.
	 */ 
	public FunctScriptHolder() { }
			
	/** 
	 *  Constructor for FunctScriptHolder.
	 */ 
	public FunctScriptHolder(FunctScript value) {
		this.value = value;
	}

	/**
	 *  Gets the string representation of this value object.
	 */
	public String toString() {
		// A null value prints as "< (FunctScript)null>".
		return "< (FunctScript)" + value + ">";
	}
}
