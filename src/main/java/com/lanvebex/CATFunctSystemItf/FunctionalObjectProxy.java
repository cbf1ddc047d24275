package com.lanvebex.CATFunctSystemItf;

/**
* Proxy for an instance in a Functional World. A Functional Object Proxy is standing for a Functional Object, usually out of the current Functional World.
*/
public interface FunctionalObjectProxy extends FunctionalObject
{
	/**
	* Proxied description.
	*/
	public FunctionalDescription Description() throws com.lanvebex.javabridge.ScriptException;
	/**
	 * This is the setter paired with Description(); it replaces the description that the proxy
	 * stands for.
	 */
	public void set_Description(FunctionalDescription iDescription) throws com.lanvebex.javabridge.ScriptException;
}
