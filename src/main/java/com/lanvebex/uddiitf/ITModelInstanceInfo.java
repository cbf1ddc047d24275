/*
 * Mutable link to a tModel by key, with descriptions and an instance detail.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface ITModelInstanceInfo {

	public Vector getDescriptions();

	public void setDescriptions(Vector value);

	public IInstanceDetail getInstanceDetail();

	public void setInstanceDetail(IInstanceDetail value);

	public String getTModelKey();

	public void setTModelKey(String value);
}
