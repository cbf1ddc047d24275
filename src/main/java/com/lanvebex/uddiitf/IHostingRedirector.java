/*
 * Holds only a binding key, readable and settable.
 */
package com.lanvebex.uddiitf;

public interface IHostingRedirector {
	
	public String getBindingKey();
	
	public void setBindingKey(String value);

}
