package com.lanvebex.catjwsinfra.transport.soap;

/**
 * This class is the root element of all SOAP messages.
 * It is made of a Header element and a Body element.
 */
public class Envelope
{
	/**
	 * The Header element reference
	 */
	private Header _header = new Header ();
	/**
	 * The Body element refernce
	 */
	private Body _body = new Body();

	/**
	 * Return the Body element
	 */
	public Body getBody ()
	{
		// Header and body are created with the envelope and never replaced, so these getters never
		// return null.
		return _body;
	}

	/**
	 * Return the Header element
	 */
	public Header getHeader ()
	{
		return _header;
	}
}
