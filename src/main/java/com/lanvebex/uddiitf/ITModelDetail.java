/*
 * Read-only result: operator, truncated flag and a raw Vector of tModels.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface ITModelDetail {
	public String getOperator();

	public boolean getTruncated();

	public Vector getTModels();
}
