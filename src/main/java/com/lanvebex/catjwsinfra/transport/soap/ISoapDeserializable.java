package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;

/**
 * This interface defines how a SOAP deserializable Java object should act.
 */
public interface ISoapDeserializable extends ISaxParser
{
	/**
	 * Begin of XML node
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or the empty string if Namespace processing is not being performed.
	 * @param atts The attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
	 * @param context The decoding context
	 */
	public void startElement(String namespaceURI, String localName,
								ParserAttributes atts, IDecodingContext context) throws ParserException;

	/**
	 * End of XML node
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or the empty string if Namespace processing is not being performed.
	 * @param context The decoding context
	 */
	public void endElement(String namespaceURI,
							String localName, IDecodingContext context) throws ParserException;
	
	/**
	 * This method is overloaded from the ISaxParser.
	 * This cannot be done at this level.
	 */
	public ISaxParser startSubElement(String namespaceURI, String localName,
										 ParserAttributes atts, IDecodingContext context)
											throws ParserException;
	
	/**
	 * This method is overloaded from the ISaxParser.
	 * This cannot be done at this level.
	 */
	public void endSubElement(String namespaceURI, String localName,
								IDecodingContext context) throws ParserException;
}
