package com.lanvebex.catjwsinfra.catjwssample;

import com.lanvebex.catjwsinfra.CATServiceException;

/**
 * The smallest web service: its descriptors are under resources/descriptors/CATJWSInfra/CATJWSSample
 * and resources/wsdl/CATJWSInfra/CATJWSSample.
 */
public interface ICATEcho
{
	/**
	 * Returns the text prefixed by "echo: "; an empty text is refused with error 1.
	 */
	public String echo (String text) throws CATServiceException;
}
