/*
 * Decodes a replica value by rebuilding the XML of its child elements into a buffer, then reading
 * that text back as a replica of the class the parent codec expects. Encoding writes the replica's
 * own XML straight into the value element. This base class reaches marshall and readFromXmlString
 * by reflection, and subclasses override toXml and fromXml to call them directly. startElement
 * resets the per-element state, and startSubElement hands every child element to an XmlCollector
 * writing into the same buffer. endElement then turns the buffer into the current object.
 */
package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes a replica as its own XML document inside the value element, and decodes it by
 * collecting that XML and reading it back. This class handles the deprecated
 * com.lanvebex.pprgenericws.pprreplica.Replica by reflection
 * (marshall(Writer, boolean, boolean) and static readFromXmlString(String));
 * Replica2EncoderDecoder handles catjsyreplica.Replica.
 */
public class ReplicaEncoderDecoder extends EncoderDecoder
{
    public ReplicaEncoderDecoder()
    {
    }

    public void startElement(String namespaceURI, String localName, ParserAttributes atts, IDecodingContext context) throws ParserException
    {
        // Each value element starts a fresh buffer. The class comes from the parent codec's push,
        // e.g. a holder's getValue type.
        _isNull = context.isNullValue(atts);
        _class = context.peekCurrentClass();
        _xml = new StringBuffer();
    }

    public void endElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
    {
        // A nil element, or one with no child element, decodes to null; text directly inside the
        // value element is dropped by characters.
        if (_isNull || _xml.length() == 0)
        {
            context.setCurrentObject(null);
            return;
        }
        try
        {
            context.setCurrentObject(fromXml(_class, _xml.toString()));
        }
        catch (Exception e)
        {
            // Any read failure, reflective ones included, becomes a ParserException carrying only
            // its text.
            throw new ParserException("Cannot read replica: "+e);
        }
    }

    public void characters(char[] ch, int start, int length) throws ParserException
    {
    }

    /**
     * The replica root element and everything under it go to a collector, which rebuilds their XML.
     */
    public ISaxParser startSubElement(String namespaceURI, String localName, ParserAttributes atts, IDecodingContext context) throws ParserException
    {
        // Each child gets a new collector with an empty namespace stack, and all collectors append
        // to the same buffer.
        return new XmlCollector(_xml);
    }

    public void endSubElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
    {
    }

    public void serializeSecondPass(Writer writer, IType type, Object value, NamespaceRegistry nsreg, IEncodingContext ctxt) throws TransportException
    {
        try
        {
            // The replica XML goes straight into the value element the caller has already opened;
            // failures are reported with the declared type's name.
            toXml(value, writer);
        }
        catch (Exception e)
        {
            throw new TransportException("Exception while serializing replica of type "+type.getName(), e);
        }
    }

    /**
     * Writes the replica with its schema, without xml declaration.
     */
    protected void toXml(Object replica, Writer writer) throws Exception
    {
        // The public marshall(Writer, boolean, boolean) is looked up on the runtime class and
        // called with true and false; lookup or call failures surface to serializeSecondPass.
        replica.getClass().getMethod("marshall", new Class[] { Writer.class, boolean.class, boolean.class })
            .invoke(replica, new Object[] { writer, Boolean.TRUE, Boolean.FALSE });
    }

    protected Object fromXml(Class replicaClass, String xml) throws Exception
    {
        // readFromXmlString is static, so it is invoked with a null receiver on the expected
        // class.
        return replicaClass.getMethod("readFromXmlString", new Class[] { String.class }).invoke(null, new Object[] { xml });
    }

    /**
     * Per-element decode state, set in startElement and read in endElement; it lives in the codec
     * instance itself.
     */
    private boolean _isNull;
    private Class _class;
    private StringBuffer _xml;

    /**
     * Rebuilds the XML text of the elements it receives, declaring each namespace where it changes.
     */
    private static class XmlCollector implements ISaxParser
    {
        private StringBuffer _out;
        /**
         * Stack of the namespace URI of each open element, with an empty string for none. It is
         * used to declare a default namespace only where that namespace changes.
         */
        private List _namespaces = new ArrayList();

        XmlCollector(StringBuffer out)
        {
            _out = out;
        }

        public void startDocument() {}
        public void endDocument() {}
        public void startPrefixMapping(String prefix, String uri) {}
        public void endPrefixMapping(String prefix) {}
        public String getSchemaLocation() { return null; }
        public boolean isNamespaceAware() { return true; }

        public void startElement(String nsUri, String lname, String qname, ParserAttributes attrs)
        {
            // Example: a root in namespace N gets xmlns=N, and its child in N gets none. A
            // grandchild in no namespace differs from N, so it gets an empty default declaration.
            String parentNs = _namespaces.isEmpty() ? "" : (String)_namespaces.get(_namespaces.size()-1);
            String ns = nsUri == null ? "" : nsUri;
            // Only the local name is written, so element prefixes are dropped and element
            // namespaces travel as default declarations.
            _out.append('<').append(lname);
            if (!ns.equals(parentNs))
                _out.append(" xmlns=").append(Util.encodeAttributeValue(ns));
            for (int i=0; i<attrs.getLength(); i++)
            {
                String q = attrs.getQName(i);
                // Source namespace declarations are skipped; they are rebuilt from the element and
                // attribute URIs.
                if (q.equals("xmlns") || q.startsWith("xmlns:")) continue;
                int colon = q.indexOf(':');
                String uri = attrs.getURI(i);
                // A prefixed attribute with a URI declares its prefix on this element just before
                // itself; unprefixed attributes and those without a URI are copied as is.
                if (colon > 0 && uri != null && uri.length() > 0)
                    _out.append(" xmlns:").append(q.substring(0, colon)).append('=').append(Util.encodeAttributeValue(uri));
                _out.append(' ').append(q).append('=').append(Util.encodeAttributeValue(attrs.getValue(i)));
            }
            _out.append('>');
            // Pushed after the attributes are written, so this element's own check compared
            // against its parent.
            _namespaces.add(ns);
        }

        public void endElement(String nsUri, String lname, String qname)
        {
            _out.append("</").append(lname).append('>');
            // Popping restores the parent's namespace for the next sibling's check.
            _namespaces.remove(_namespaces.size()-1);
        }

        public void characters(char[] data, int st, int len)
        {
            // Text may arrive in several chunks; each is appended in the order received.
            _out.append(Util.encodeValue(new String(data, st, len)));
        }
    }
}
