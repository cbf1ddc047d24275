package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;

/**
 * Defines a Behavior object. &lt;br&gt;
 */
public interface Behavior extends AnyObject {
	/**
	 * Returns the parent Behaviors collection. &lt;br&gt;
	 * Returns : the parent Behaviors collection.
	 */
	Behaviors Behaviors() throws ScriptException;

	/**
	 * Tests Behavior Instance Input Port availability. &lt;br&gt;
	 * Returns : Follows the below return values : 
	 * 
	 * 
	 *  Value:  0 ; CATPortIdle : Port does not exist 
	 * 
	 * 
	 *  Value:  1 ; CATPortInvalid : Port status is invalid 
	 * 
	 * 
	 *  Value:  2 ; CATPortSelect : Port content can be Selected 
	 * 
	 * 
	 *  Value:  4 ; CATPortOutput : Port content can be Output 
	 * 
	 * 
	 *  Value:  8 ; CATPortActivate : Port content can be Activated 
	 * 
	 * 
	 *  Value:  12 ; CATPortStandard : Port content can be Selected, Output and Activated 
	 * 
	 * 
	 *  Value:  16 ; CATPortModify : Port content can be Modified 
	 *  
	 * iPortName :  Port name.
	 */
	int TestInput(final String iPortName) throws ScriptException;

	/**
	 * Returns the specified Behavior Instance Input Port content. &lt;br&gt;
	 * Returns : the content of the Port.
	 * iPortName :  Port name.
	 */
	AnyObject GetInput(final String iPortName) throws ScriptException;

	/**
	 * Tests Behavior Instance Output Port availability. &lt;br&gt;
	 * Returns : Follows the below return values : 
	 * 
	 * 
	 *  Value:  0 ; CATPortIdle : Port does not exist 
	 * 
	 * 
	 *  Value:  1 ; CATPortInvalid : Port status is invalid 
	 * 
	 * 
	 *  Value:  2 ; CATPortSelect : Port content can be Selected 
	 * 
	 * 
	 *  Value:  4 ; CATPortOutput : Port content can be Output 
	 * 
	 * 
	 *  Value:  8 ; CATPortActivate : Port content can be Activated 
	 * 
	 * 
	 *  Value:  12 ; CATPortStandard : Port content can be Selected, Output and Activated 
	 * 
	 * 
	 *  Value:  16 ; CATPortModify : Port content can be Modified 
	 * 
	 * iPortName = Port name. 
	 * 
	 */
	int TestOutput(final String iPortName) throws ScriptException;

	/**
	 * Returns the specified Behavior Instance Output Port content. &lt;br&gt;
	 * Returns : the content of the Port.
	 * iPortName :  Port name.
	 */
	AnyObject GetOutput(final String iPortName) throws ScriptException;

	/**
	 * Sets the specified Behavior Instance Output Port content.
	 * 
	 * iPortName :  Port name.
	 * iPortContent :  it is the content to put on the port.
	 */
	void PutOutput(
		final String iPortName,
		final AnyObject iPortContent) throws ScriptException;

	/**
	 * Activates the receiving Behavior flow to the related target.
	 */
	void Activate() throws ScriptException;

	/**
	 * Deactivates the receiving Behavior flow to the related target.
	 */
	void Deactivate() throws ScriptException;
}
