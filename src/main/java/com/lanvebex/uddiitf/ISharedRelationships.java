/*
 * Read-only direction string and keyed references; fromKey and toKey are the direction values
 * named here.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface ISharedRelationships {

	public static final String fromKey = "fromKey";
	public static final String toKey = "toKey";
			
	public String getDirection();

	public Vector getKeyReferences();
}
