package com.lanvebex.catjsystem;

import java.util.Enumeration;

/**
 * Describes a security identifier.
 * A CATSecurityID has a string ID and may have parent IDs.
 */
public interface CATSecurityID {

	/**
	 * The ID string.
	 * @return the ID
	 */
	public String getID();

	/**
	 * The parents of this ID.
	 * @return the parent enumeration
	 */
	public Enumeration getParents () ;
}
