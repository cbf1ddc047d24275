/*
 * Read-only result: operator, truncated flag and a raw Vector of business entities.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IBusinessDetail {

	public String getOperator();

	public boolean getTruncated();

	public Vector getBusinessEntities();

}
