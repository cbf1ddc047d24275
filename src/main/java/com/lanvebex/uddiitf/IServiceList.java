/*
 * Read-only result: operator, truncated flag and a raw Vector of service infos.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IServiceList {
	public String getOperator();

	public boolean getTruncated();

	public Vector getServiceInfos();
}
