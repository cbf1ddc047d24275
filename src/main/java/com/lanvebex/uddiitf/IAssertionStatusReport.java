/*
 * Read-only report holding an operator name plus a raw Vector of status items.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IAssertionStatusReport {
	public String getOperator();
	
	public Vector getAssertionStatusItems();
}
