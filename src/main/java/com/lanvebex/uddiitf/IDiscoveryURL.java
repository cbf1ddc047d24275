/*
 * URL text paired with a use type string, both settable.
 */
package com.lanvebex.uddiitf;

public interface IDiscoveryURL {
	
	public String getText();
	
	public void setText(String value);

	public String getUseType();
	
	public void setUseType(String value);

}
