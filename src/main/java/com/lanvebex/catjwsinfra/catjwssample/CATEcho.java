/*
 * Sample echo service: null or empty text is refused with error 1 naming the text parameter;
 * otherwise it is prefixed with "echo: ".
 */
package com.lanvebex.catjwsinfra.catjwssample;

import com.lanvebex.catjwsinfra.CATServiceException;

/**
 * Java implementation of ICATEcho (language v5java).
 */
public class CATEcho implements ICATEcho
{
	public String echo (String text) throws CATServiceException
	{
		if (text == null || text.length() == 0)
			throw new CATServiceException (1, new String[] {"text"}, "Empty text");
		return "echo: " + text;
	}
}
