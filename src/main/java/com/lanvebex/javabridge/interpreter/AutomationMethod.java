package com.lanvebex.javabridge.interpreter;

/**
 * Holds one reflected method as type codes from ClassAnalyzer.getAutomationType; a parameter array
 * of length zero means the method takes no arguments.
 */
public class AutomationMethod
{
	/**
	 * The method name
	 */

	public String methodName;
	
	/**
	 * The type of the method return value
	 */

	public int    returnType;
	
	/**
	 * The type of each parameter
	 */

	public int [] paramTypes;
	
	/**
	 * An automation method
	 *
	 * @param methodName the method name
	 * @param returnType the type of the method return value
	 * @param paramTypes the type of each parameter
	 */

	public AutomationMethod (String methodName, int returnType, int [] paramTypes)
	{
		this.methodName = methodName;
		this.returnType = returnType;
		this.paramTypes = paramTypes;
	}
}
