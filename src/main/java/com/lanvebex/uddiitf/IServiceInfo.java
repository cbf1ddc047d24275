/*
 * Read-only summary: one name, the service key and the business key.
 */
package com.lanvebex.uddiitf;

public interface IServiceInfo {

	public IName getName();

	public String getServiceKey();

	public String getBusinessKey();
}
