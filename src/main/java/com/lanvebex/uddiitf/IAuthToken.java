/*
 * Read-only token holding the auth info string and the operator name.
 */
package com.lanvebex.uddiitf;

public interface IAuthToken {
	
	public String getAuthInfoString();
	
	public String getOperator();

}
