package com.lanvebex.catjwsinfra.transport.soap;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the SOAP Body entry.
 * The body container is a collection of Call, Response or Fault objects.
 */
public class Body
{
	/**
	 * The body entries list reference
	 */
	private List _entries = new ArrayList ();

	/**
	 * Return the Body entries list
	 */
	public List getEntries ()
	{
		// The live list is returned, not a copy, so callers add entries directly to this body.
		return _entries;
	}
}
