package com.lanvebex.catjwsinfra.transport.soap;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the SOAP Header entry.
 */
public class Header
{
	/**
	 * List of header entries
	 */
	private List _entries = new ArrayList ();

	/**
	 * Returns the header entries list reference
	 */
	public List getEntries ()
	{
		// The live list is returned, so entries added by callers become part of this header.
		return _entries;
	}
}
