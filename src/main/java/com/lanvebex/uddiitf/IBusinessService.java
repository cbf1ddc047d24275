/*
 * Mutable service: its service key and owning business key, binding templates, names, descriptions
 * and category bag, each with a getter and a setter.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IBusinessService {
	public String getBusinessKey();

	public void setBusinessKey(String value);

	public String getServiceKey();

	public void setServiceKey(String value);

	/**
	 * Raw Vector, so elements come back as Object.
	 */
	public Vector getBindingTemplates();

	public void setBindingTemplates(Vector value);

	public Vector getNames();

	public void setNames(Vector value);

	public Vector getDescriptions();

	public void setDescriptions(Vector value);

	public Vector getCategoryBag();

	public void setCategoryBag(Vector value);
}
