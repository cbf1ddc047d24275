package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjwsinfra.InterfaceDescriptor;

/**
 * This interface is used as the context of the Parser when decoding elements.
 * This is used by deserializers.
 */
public interface IDecodingContext
{
	/**
	 * This method checks if the Parser atributes indicates if the current element is null
	 */
	public boolean isNullValue (ParserAttributes atts);

	/**
	 * This method returns the value of the id attribute.
	 * It returns null if the id attribute is not present.
	 */
	public String getIdAttribute (ParserAttributes attributes);

	/**
	 * This method returns the value of the href attribute.
	 * It returns null if the href attribute is not present.
	 */
	public String getHrefAttribute (ParserAttributes attributes);

	/**
	 * This method closes the link between the object and the given id.
	 * Potential pending resolution callbacks will be called if any.
	 */
	public void putIdObject (String id, Object object);

	/**
	 * Returns the object pointed by the given id, null if no object exist with this id.
	 */
	public Object getIdObject (String id);

	/**
	 * This method registers a callback that will be called whenn the obejct with the given
	 * id will have been decoded
	 */
	public void setResolveCallback (String href, ISoapResolveCallback callback);
	
	/**
	 * Set the current object
	 */
	public void setCurrentObject (Object object);
	
	/**
	 * Return the current object
	 */
	public Object getCurrentObject ();
	
	/**
	 * Return an instance of deserializer suitable for this class
	 */
	public ISoapDeserializable getDeserializer (Class clr);

	/**
	 * Return the current Service descriptor.
	 */
	public InterfaceDescriptor getServiceDescriptor ();

	/**
	 * Push an array or structure context.
	 */
	public void pushArrayOrStructureContext (Object object);

	/**
	 * Return the current array or structure context.
	 */
	public Object peekArrayOrStructureContext ();

	/**
	 * Pop the current array or structure context.
	 */
	public Object popArrayOrStructureContext ();

	/**
	 * Push the current class.
	 */
	public void pushCurrentClass (Class clr);
	
	/**
	 * Return the current class
	 */
	public Class peekCurrentClass ();
	
	/**
	 * Pop the current class
	 */
	public Class popCurrentClass ();

	/**
	 * Provides additional information to provide help deserialize.
	 * It stores the given object in the context.
	 */
	public void setDecodingExtraInfo (Object extraInfo);

	/**
	 * Return the additional information stored in the context.
	 */
	public Object getDecodingExtraInfo ();
}
