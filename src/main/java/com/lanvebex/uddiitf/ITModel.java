/*
 * Mutable tModel: key, operator, authorized name, a single name string, descriptions, category and
 * identifier bags, and an overview document.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface ITModel {
	public String getTModelKey();

	public void setTModelKey(String value);

	public String getOperator();

	public void setOperator(String value);

	public String getAuthorizedName();

	public void setAuthorizedName(String value);

	/**
	 * Unlike business entities and services, the name here is one String, not a Vector of names.
	 */
	public String getName();

	public void setName(String value);

	public Vector getDescriptions();

	public void setDescriptions(Vector value);

	public Vector getCategoryBag();

	public void setCategoryBag(Vector value);

	public Vector getIdentifierBag();

	public void setIdentifierBag(Vector value);

	public IOverviewDoc getOverviewDoc();

	public void setOverviewDoc(IOverviewDoc value);
}
