/*
 * Callback contract for a parser consumer: document, prefix-mapping, element and character events,
 * each able to stop processing with ParserException. It also has two queries, one for a schema
 * location and one for namespace awareness.
 */
package com.lanvebex.catjsystem.catjsyxmlparser;

////////////////////////////////////////////////
//////////// ISaxParser interface //////////////
////////////////////////////////////////////////

public interface ISaxParser {

	void startDocument() throws ParserException;

	void endDocument() throws ParserException;

	void startPrefixMapping(String prefix, String uri) throws ParserException;

	void endPrefixMapping(String prefix) throws ParserException;

	void startElement(String nsUri, String lname, String qname, ParserAttributes attrs) throws ParserException;

	void endElement(String nsUri, String lname, String qname) throws ParserException;

	void characters(char[] data, int st, int len) throws ParserException;

	String getSchemaLocation();

	boolean isNamespaceAware();

}
