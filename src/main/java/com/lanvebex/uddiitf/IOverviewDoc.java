/*
 * Mutable overview document: a URL string and a raw Vector of descriptions.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IOverviewDoc {

	public String getOverviewURL();

	public void setOverviewURL(String value);

	public Vector getDescriptions();

	public void setDescriptions(Vector value);
}
