package com.lanvebex.javabridge;

/**
 * The root interface for all Automation interfaces known by the CATFormula. 
 * All imported interfaces and classes are implemented as subtypes of
 * <code>CATBaseDispatch</code>.
 * 
 * @see com.lanvebex.javabridge.interpreter.ClassMap#CATBaseDispatch
 */
public interface CATBaseDispatch
{
	  /**
	   * Dynamic casting of an automation object.
	   * <code>QueryInterface</code> is used to get an object of
	   * a subtype in a object hierarchy.
	   * 
	   * @param cls
	   *        the class of the automation object (caller) to cast
	   * @return
	   *        an object of the cast type that points to the same
	   *        automation object as the caller
	   * @throws ScriptException
	   * 
	   * @see ScriptException
	   * 
	   */
	
	public
	CATBaseDispatch QueryInterface(
		Class cls)
		throws ScriptException;
}
