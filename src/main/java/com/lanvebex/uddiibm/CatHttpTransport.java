/*
 * Sends one UDDI request element and returns the UDDI reply element. The request is built as a DOM
 * envelope, serialized to UTF-8 bytes, and written by an ISerializable callback that
 * HttpConnection calls. The reply is parsed by an IDeserializable callback into a one-slot array
 * shared with send, and send then digs the first element out of the SOAP Body. Failures come out
 * as uddi4j TransportException.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.catjsystem.catjsyhttp.HttpConnection;
import com.lanvebex.catjsystem.catjsyhttp.IDeserializable;
import com.lanvebex.catjsystem.catjsyhttp.ISerializable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.uddi4j.transport.TransportBase;
import org.uddi4j.transport.TransportException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * uddi4j transport (named by org.uddi4j.TransportClassName in IbmUddiFactory). The UDDI message is
 * put in a SOAP 1.1 envelope and posted through HttpConnection, so the proxy and sign-on settings
 * of the product apply; the first element of the reply body (the UDDI reply or a Fault) is returned.
 */
public class CatHttpTransport extends TransportBase {
	/**
	 * SOAP 1.1 envelope namespace, used with the SOAP-ENV prefix for the outgoing Envelope and
	 * Body.
	 */
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Element send(Element el, URL url) throws TransportException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Needed for the reply scan: getLocalName returns null on nodes from a parser that is
			// not namespace aware, so no Body would be found.
			factory.setNamespaceAware(true);
			// The same builder parses the reply, so a reply with a DOCTYPE declaration makes parse
			// fail and the call ends in a TransportException.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document request = builder.newDocument();
			Element envelope = request.createElementNS(SOAP_ENV, "SOAP-ENV:Envelope");
			Element body = request.createElementNS(SOAP_ENV, "SOAP-ENV:Body");
			envelope.appendChild(body);
			// The request element belongs to another document, so it must be imported (deeply,
			// with all children) before it can be appended here.
			body.appendChild(request.importNode(el, true));
			request.appendChild(envelope);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Encoding matches the charset in the Content-Type header below.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(request), new StreamResult(bytes));
			final byte[] content = bytes.toByteArray();

			Hashtable header = new Hashtable();
			header.put(HttpConnection.HEADER_CONTENT_TYPE, "text/xml; charset=utf-8");
			// The length is the byte count of the encoded message, which differs from its
			// character count when there are non-ASCII characters.
			header.put(HttpConnection.HEADER_CONTENT_LENGTH, String.valueOf(content.length));
			// SOAP 1.1 requires a SOAPAction header; its value here is a quoted empty string.
			header.put("SOAPAction", "\"\"");

			// One-element array, because the anonymous deserializer can only capture final locals,
			// yet it has to hand the parsed reply back to send.
			final Document[] reply = new Document[1];
			// Final copy of builder so that the anonymous class can capture it.
			final DocumentBuilder parser = builder;
			new HttpConnection().transport(url, header, new ISerializable() {
				public void serialize(OutputStream o) throws com.lanvebex.catjsystem.catjsyhttp.TransportException {
					try {
						o.write(content);
						o.flush();
					} catch (Exception e) {
						// Wraps the write failure in the HTTP layer's own TransportException type,
						// which is the only checked exception serialize may throw.
						throw new com.lanvebex.catjsystem.catjsyhttp.TransportException("", e);
					}
				}
			}, new IDeserializable() {
				public void deserialize(InputStream i) throws com.lanvebex.catjsystem.catjsyhttp.TransportException {
					try {
						reply[0] = parser.parse(i);
					} catch (Exception e) {
						throw new com.lanvebex.catjsystem.catjsyhttp.TransportException("", e);
					}
				}
			});

			// Still null if the deserializer never ran or never got to store a document.
			if (reply[0] == null) {
				throw new TransportException("no reply from " + url);
			}
			Element root = reply[0].getDocumentElement();
			// Scans the root's children for an element named Body whatever its prefix, then
			// returns the first element child, skipping whitespace text. For example, a Body
			// holding a newline and then a businessList element returns the businessList.
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && "Body".equals(n.getLocalName())) {
					for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
						if (m instanceof Element) {
							return (Element) m;
						}
					}
				}
			}
			// Reached when there is no Body or the Body has no element child.
			throw new TransportException("no body in the reply from " + url);
		} catch (TransportException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure (parser setup, serialization, HTTP layer) is wrapped in a uddi4j
			// TransportException.
			throw new TransportException(e);
		}
	}
}
