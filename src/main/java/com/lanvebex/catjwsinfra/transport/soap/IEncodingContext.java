package com.lanvebex.catjwsinfra.transport.soap;

/**
 * This interface defines the element that is accessible during the encoding of
 * a Java object to SOAP.
 */
public interface IEncodingContext
{
	/**
	 * Return the serializer associated with the provided type.
	 */
	public ISoapSerializable getSerializer (Class clr);

	/**
	 * Add the value to the dictionary if it is not already present.
	 * Return true if the value has been added.
	 */
	public boolean registerFirstPass (Object value);
	
	/**
	 * Add the value to the dictionary if it has been previously successfully added.
	 * Return the index of the value in the dictionary. 0 or -1 if not present.
	 */
	public int registerSecondPass (Object value);

	/**
	 * Check if the given class is referenceable, it means that it need to keep objects
	 *  identity.
	 */
	public boolean isReferencable (Class clazz);
}
