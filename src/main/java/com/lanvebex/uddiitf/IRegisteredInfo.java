/*
 * Read-only result: operator, truncated flag, tModel infos and business infos.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IRegisteredInfo {
	public String getOperator();

	public boolean getTruncated();

	public Vector getTModelInfos();

	public Vector getBusinessInfos();
}
