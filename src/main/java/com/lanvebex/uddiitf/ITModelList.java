package com.lanvebex.uddiitf;

import java.util.Vector;

/**
 * Read-only result: operator, truncated flag and a raw Vector of tModel infos.
 */
public interface ITModelList {
	public String getOperator();

	public boolean getTruncated();

	public Vector getTModelInfos();
}
