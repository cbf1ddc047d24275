/*
 * Read-only result: authorized name, operator and a raw Vector of assertions.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IPublisherAssertionDetail {

	public String getAuthorizedName();
	
	public String getOperator();
	
	public Vector getPublisherAssertions();
	
}
