/*
 * Mutable holder for a raw Vector of tModel instance infos.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface ITModelInstanceDetail {
	
	public Vector getTModelInstanceInfos();

	public void setTModelInstanceInfos(Vector value);

}
