/*
 * Read-only result: operator, truncated flag and a raw Vector of business infos.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IBusinessList {

	public String getOperator();

	public boolean getTruncated();

	public Vector getBusinessInfos();
}
