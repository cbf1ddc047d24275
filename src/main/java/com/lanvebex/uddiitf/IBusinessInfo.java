/*
 * Read-only summary: one name, the business key, service infos and descriptions.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IBusinessInfo {

	public IName getName();

	public String getBusinessKey();

	public Vector getServiceInfos();

	public Vector getDescriptions();
}
