/*
 * Encodes and decodes the SOAP Body element. For writing, the constructor picks a child codec from
 * the class of the body's first entry (Response, Call or Fault), and both serialize passes
 * delegate to it; the second pass wraps the child's output in a prefixed Body element. For
 * reading, the callbacks for Body itself do nothing, and its single child element is routed by
 * local name to a response, fault or call codec that receives the body's entry list. A second
 * child element is rejected.
 */
package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.transport.soap.Body;
import com.lanvebex.catjwsinfra.transport.soap.Call;
import com.lanvebex.catjwsinfra.transport.soap.Fault;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;
import com.lanvebex.catjwsinfra.transport.soap.Response;

import java.io.IOException;
import java.io.Writer;

public class BodyEncoderDecoder extends EncoderDecoder
{

    private Body _body;
    /**
     * This stays null when the body has no entries or its first entry is none of the three kinds.
     * Both serialize passes call it without a check, so serializing requires one of those first
     * entries.
     */
    private EncoderDecoder _childSer;

    public BodyEncoderDecoder(Body body)
    {
        _body = body;

        // create sub-parsers depending on first entry
        if (_body.getEntries().size() > 0)
        {
            Object entry = _body.getEntries().get(0);
            if(entry instanceof Response)
            {
                _childSer = new ResponseEncoderDecoder((Response)entry);
            }
            else if(entry instanceof Call)
            {
                _childSer = new CallEncoderDecoder((Call)entry);
            }
            else if(entry instanceof Fault)
            {
                _childSer = new FaultEncoderDecoder((Fault)entry);
            }
        }
    }

    public void startElement(String namespaceURI, String localName, ParserAttributes atts,
                             IDecodingContext ctx) throws ParserException
    {
    }

    public void endElement(String namespaceURI, String localName, IDecodingContext ctx)
            throws ParserException
    {
    }

    public void characters(char[] ch, int start, int length) throws ParserException
    {
    }

    public ISaxParser startSubElement(String namespaceURI, String localName, ParserAttributes atts,
                                      IDecodingContext context) throws ParserException
    {
        // Only one child element is accepted per instance; a second one throws, even if it is a
        // different kind.
        if (gotMethod)
        {
            throw new ParserException("Method may appear only once");
        }

        gotMethod = true;
        ISaxParser subCodec = null;

        // Routing looks only at the local name and ignores the namespace. Any name ending in
        // Response, e.g. getQuoteResponse, goes to the response codec; exactly Fault goes to the
        // fault codec; anything else is treated as a call.
        if (localName.endsWith("Response"))
        {
            subCodec = new ResponseEncoderDecoder(_body.getEntries());
        }
        else if (localName.equals("Fault"))
        {
            subCodec = new FaultEncoderDecoder(_body.getEntries());
        }
        else
        {
            // Suppose ilest une méthode...
            subCodec =  new CallEncoderDecoder(_body.getEntries());
        }
        return subCodec;
    }

    public void endSubElement(String uri, String localName, IDecodingContext context)
            throws ParserException
    {
    }


    /**
     * Set by the first child and never reset, so one instance decodes one body.
     */
    private boolean gotMethod;

    /**
     * Serialize object.
     * @see com.lanvebex.catjwsinfra.transport.soap.ISoapSerializable
     */
    public void serializeFirstPass(IType type, Object o, IEncodingContext context) throws TransportException
    {
        _childSer.serializeFirstPass(type, o, context);
    }

    public void serializeSecondPass(Writer writer, IType type, Object o, NamespaceRegistry namespaceRegistry, IEncodingContext context) throws TransportException
    {
        // The saved count is compared after the write; the child codec's own references must
        // balance too, or the check fails.
        int refCountSave = namespaceRegistry.getReferencedNamespaceCount();

        try
        {
            String qn = "Body";
            // The standard SOAP 1.1 envelope namespace.
            String namespaceURI = "http://schemas.xmlsoap.org/soap/envelope/";
            NamespaceRegistry.Reference ref = namespaceRegistry.referenceNamespace(namespaceURI);

            writer.write("<");
            writer.write(ref.getPrefix());
            writer.write(":");
            writer.write(qn);

            // The xmlns declaration is written only for the first reference to the namespace
            // (refcount 1). When an enclosing element already referenced it, its declaration is
            // already in scope.
            if (ref.getRefCount() == 1)
            {
                writer.write(" xmlns:");
                writer.write(ref.getPrefix());
                writer.write("=\"");
                writer.write(namespaceURI);
                writer.write("\"");
            }
            writer.write(">");

            _childSer.serializeSecondPass(writer, type, o, namespaceRegistry, context);

            writer.write("</");
            writer.write(ref.getPrefix());
            writer.write(":");
            writer.write(qn);
            writer.write(">");

            // This releases the reference taken above, so the count check below can pass.
            namespaceRegistry.dereferenceNamespace(namespaceURI);
        }
        catch (IOException e)
        {
            throw new TransportException("Error in body serialization", e);
        }

        if (refCountSave != namespaceRegistry.getReferencedNamespaceCount())
        {
            throw new TransportException("Invalid namespace refcount");
        }
    }
}
