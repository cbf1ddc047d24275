/*
 * Read-only result: operator, truncated flag and a raw Vector of business services.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IServiceDetail {
	public String getOperator();

	public boolean getTruncated();

	public Vector getBusinessServices();
}
