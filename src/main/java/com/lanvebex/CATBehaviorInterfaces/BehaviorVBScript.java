package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;

/**
 * Defines a Behavior VB Script object. &lt;br&gt;
 */
public interface BehaviorVBScript extends Behavior {
	/**
	 * Tests Behavior VB Script Instance Input/Output Port  availability. &lt;br&gt;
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
	 * iPortName  :  Port name.
	 */
	int TestInternal(final String iPortName) throws ScriptException;

	/**
	 * Returns the specified Behavior Instance Input/Output Port content. &lt;br&gt;
	 * 
	 * iPortName  :  Port name.
  	 * 
	 * Returns : the content of the Port.
	 */
	AnyObject GetInternal(final String iPortName) throws ScriptException;

	/**
	 * Sets the specified Behavior Instance Input/Output Port content.
	 * 
	 * iPortName  :  Port name.
	 * 
	 * iPortContent  :  it is the content to put on the port.
	 */
	void PutInternal(
		final String iPortName,
		final AnyObject iPortContent) throws ScriptException;

	/**
	 * Starts the receiving VBScript Behavior component. &lt;br&gt;
	 */
	void Start() throws ScriptException;

	/**
	 * Notify the receiving VBScript Behavior component that its execution is done. &lt;br&gt;
	 */
	void Done() throws ScriptException;

	/**
	 * Suspends the receiving VBScript Behavior component execution. &lt;br&gt;
	 */
	void Suspend() throws ScriptException;

	/**
	 * Cancels the receiving VBScript Behavior component execution.
	 */
	void Cancel() throws ScriptException;
}
