package com.lanvebex.catjwsinfra.transport.soap;

/**
 * Registered under an href through the decoding context and called once the object with that id
 * has been decoded.
 */
public interface ISoapResolveCallback
{
	/**
	 * This method is called with the previously resolved object
	 */
	public void resolve (Object object);
}
