/*
 * Per-element operations for reading and writing XML: find the helper for a child by node name or
 * class, create and fill instances, and write them to a StringBuffer or Writer.
 */
package com.lanvebex.catjsystem.catjsyxmlapp;

import java.io.Writer;

interface IXmlHelper {
	IXmlHelper getHelper (String nodeName);
	IXmlHelper getHelper (Class aClass);
	ICATXml createInstance (ICATXml parent, String namespaceURI, int numAttributes, String[] attrNameTab, String[] attrValTab);
	void setValue (ICATXml obj, String value);
	void writeXml (ICATXml obj, String indent, StringBuffer out);
	void writeXml (ICATXml obj, Writer writer, String indent);
}
