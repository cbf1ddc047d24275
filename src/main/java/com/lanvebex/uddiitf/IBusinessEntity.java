/*
 * Mutable business entity: key, operator, authorized name and services, plus raw Vectors of names,
 * descriptions, discovery URLs, and category and identifier bags.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IBusinessEntity {

	public String getBusinessKey();

	public void setBusinessKey(String value);

	public String getOperator();

	public void setOperator(String value);

	public Vector getBusinessServices();

	public void setBusinessServices(Vector value);

	public String getAuthorizedName();

	public void setAuthorizedName(String value);

	public Vector getNames();

	public void setNames(Vector value);

	public Vector getDescriptions();

	public void setDescriptions(Vector value);

	public Vector getDiscoveryURLs();

	public void setDiscoveryURLs(Vector value);

	/**
	 * Category and identifier bags are plain raw Vectors rather than wrapper objects, so their
	 * element types rest with each implementation.
	 */
	public Vector getCategoryBag();

	public void setCategoryBag(Vector value);

	public Vector getIdentifierBag();

	public void setIdentifierBag(Vector value);
}
