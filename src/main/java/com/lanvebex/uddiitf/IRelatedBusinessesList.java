/*
 * Read-only result: operator, truncated flag and related business infos.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IRelatedBusinessesList {

	public String getOperator();

	public boolean getTruncated();

	public Vector getRelatedBusinessInfos();
}
