/*
 * Read-only related business: its key, names, descriptions and shared relationships.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IRelatedBusinessInfo {

	public String getBusinessKey();

	public Vector getNames();

	public Vector getDescriptions();

	public ISharedRelationships getSharedRelationShips();
}
