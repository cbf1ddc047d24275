/*
 * Read-only pair of from and to keys.
 */
package com.lanvebex.uddiitf;

public interface IKeysOwned {	
	public String getFromKey();
	
	public String getToKey();
	

}
