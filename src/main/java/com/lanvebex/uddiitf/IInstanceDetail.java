/*
 * Mutable instance detail: descriptions, an overview document and an instance parameters string.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IInstanceDetail {
	
	public Vector getDescriptions();
	
	public void setDescriptions(Vector value);
	
	public IOverviewDoc getOverviewDoc();
	
	public void setOverviewDoc(IOverviewDoc value);
	
	public String getInstanceParams();
	
	public void setInstanceParams(String value);

}
