package com.lanvebex.javabridge;

/**
 * Superclass for automation enumerations.
 * 
 * @see com.lanvebex.javabridge.interpreter.ClassMap#AutomationEnum
 */
public
abstract class AutomationEnum
{
	private int ___value;

	/**
	 * Creates an <code>AutomationEnum</code> object for
	 * an enum imported from a CATFormula.
	 * All enums imported from the automation library must subclass
	 * <code>AutomationEnum</code>.
	 * 
	 * @param value
	 *        the language value of the enum, as defined in the automation
	 *        library
	 */

	protected AutomationEnum(int value)
	{
		___value = value;
	}
	
	/**
	 * Returns the value passed to the constructor; there is no setter, so it is fixed for each
	 * instance.
	 */
	public
	int
	value()
	{
		return ___value;
	}
}
