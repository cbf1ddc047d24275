/*
 * Decodes and encodes a CATServiceException as an XML element holding localizedMessage, message,
 * code and a list of stringItem error arguments. Decoding is flat: startSubElement returns this
 * same instance for every child, so every nested start and end tag reaches startElement and
 * endElement. Those methods buffer the text of the latest tag and store it in the matching field,
 * and the closing CATServiceException tag builds the exception from code, message and the
 * collected arguments. Encoding writes the same structure in serializeSecondPass, declaring
 * namespaces through the registry and checking that the referenced count returns to its starting
 * value.
 */
package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class CATServiceExceptionEncoderDecoder extends EncoderDecoder
{
    public CATServiceExceptionEncoderDecoder()
    {
    }

    /**
     * These fields accumulate across callbacks and are never reset here, so each instance decodes
     * a single exception.
     */
    int code = 0;
    String localizedMessage;
    String message;
    String[] errorArguments;
    List list = new ArrayList();

    public void startElement(String namespaceURI, String localName, ParserAttributes atts, IDecodingContext context) throws ParserException
	{
        // Only the most recent start tag is remembered; a tag's text is collected by characters
        // and stored when the matching end tag arrives.
        currentTag = localName;
        text.setLength(0);
	}

    public void endElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
	{
        // Text is stored only when characters were collected since the last start tag, so an empty
        // element such as <message/> leaves message null. Because currentTag is cleared here, any
        // text between a child's end tag and its parent's end tag is ignored.
        if (currentTag != null && text.length() > 0)
            storeText(text.toString());
        currentTag = null;

        // Only code, message and the collected arguments reach the constructor. With no stringItem
        // elements, this yields an empty array.
        if (localName.equals(ERROR_TAG))
        {
            errorArguments = new String[list.size()];
            list.toArray(errorArguments);
            context.setCurrentObject(new CATServiceException(code, message, errorArguments));
        }
	}

    String currentTag;


    public void characters(char[] ch, int start, int length) throws ParserException
	{
        // Characters outside a tracked tag, such as whitespace after an end tag, are dropped.
        if (currentTag==null)
            return;
        text.append(ch, start, length);
    }

    StringBuffer text = new StringBuffer();

    private void storeText(String s)
    {
        // The whole text of an element arrives here once, at its end tag, however many chunks
        // the parser delivered it in.
        if (currentTag.equals("localizedMessage"))
        {
            localizedMessage= Util.decodeValue(s);
        }
        else if (currentTag.equals("message"))
        {
            message = Util.decodeValue(s);
        }
        else if (currentTag.equals("code"))
        {
            // code is parsed without decoding. Non-numeric text throws NumberFormatException out
            // of endElement.
            code = Integer.parseInt(s);
        }
        else if (currentTag.equals("stringItem"))
        {
            // Items are appended in document order and become errorArguments in that order.
            list.add(Util.decodeValue(s));
        }
    }

    public ISaxParser startSubElement(String namespaceURI, String localName, ParserAttributes atts, IDecodingContext context) throws ParserException
	{
        // Returning this instance routes every nested element back into its own startElement and
        // endElement instead of to a separate codec.
        return this;
    }

    public void endSubElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
	{
    }

    /**
     * Serialize object.
     * @see com.lanvebex.catjwsinfra.transport.soap.ISoapSerializable
     */
    public void serializeSecondPass(Writer writer, IType type, Object o, NamespaceRegistry namespaceRegistry, IEncodingContext context) throws TransportException
    {
        // The saved count is compared at the end to confirm every reference taken below was
        // released.
        int refCountSave = namespaceRegistry.getReferencedNamespaceCount();
        String namespaceURI = "urn:com:lanvebex:CATJWSInfra";
        NamespaceRegistry.Reference namespaceReference = namespaceRegistry.referenceNamespace(namespaceURI);

        try
        {
            writer.write("<");
            writer.write(namespaceReference.getPrefix());
            writer.write(":");
            writer.write(ERROR_TAG);
            // The xmlns declaration is written only when this is the first reference to the
            // namespace.
            if (namespaceReference.getRefCount() == 1)
            {
                writer.write(" xmlns:");
                writer.write(namespaceReference.getPrefix());
                writer.write("=\"");
                writer.write(namespaceURI);
                writer.write("\"");
            }
            writer.write(">");

            CATServiceException exception = (CATServiceException)o;
            // localizedMessage, message, code, errorArguments
            writer.write("<localizedMessage>");
            // The text fields go through Util.encodeValue, matched by Util.decodeValue on the
            // decoding side. code is written as a plain integer.
            writer.write(Util.encodeValue(exception.getLocalizedMessage()));
            writer.write("</localizedMessage>");

            writer.write("<message>");
            writer.write(Util.encodeValue(exception.getMessage()));
            writer.write("</message>");

            writer.write("<code>");
            writer.write(Integer.toString(exception.getErrorCode()));
            writer.write("</code>");

            // errorArguments is unprefixed. Its start tag is left open so that namespace
            // attributes can be appended before it is closed with > or as a nil empty element.
            writer.write("<errorArguments");

            String xsiNamespaceURI = "http://www.w3.org/2001/XMLSchema-instance";
            NamespaceRegistry.Reference xsiReference = namespaceRegistry.referenceNamespace(xsiNamespaceURI);
            if (xsiReference.getRefCount() == 1)
            {
                writer.write(" xmlns:");
                writer.write(xsiReference.getPrefix());
                writer.write("=\"");
                writer.write(xsiNamespaceURI);
                writer.write("\"");
            }

            String[] errorArguments = exception.getErrorArguments();
            // Null and empty argument arrays both produce a nil element. Decoding either one gives
            // an empty array, so a null array comes back as String[0].
            if ((errorArguments != null) && (errorArguments.length != 0))
            {
                // This second reference to the item namespace is released right after the closing
                // errorArguments tag.
                NamespaceRegistry.Reference itemReference = namespaceRegistry.referenceNamespace(namespaceURI);

                if (itemReference.getRefCount() == 1)
                {
                    writer.write(" xmlns:");
                    writer.write(xsiReference.getPrefix());
                    writer.write("=\"");
                    writer.write(namespaceURI);
                    writer.write("\"");
                }

                writer.write(">");

                for (int i=0; i<errorArguments.length; i++)
                {
                    writer.write("<");
                    writer.write(itemReference.getPrefix());
                    writer.write(":");
                    writer.write("stringItem>");
                    writer.write(Util.encodeValue(errorArguments[i]));
                    writer.write("</");
                    writer.write(itemReference.getPrefix());
                    writer.write(":");
                    writer.write("stringItem>");
                }
                writer.write("</errorArguments>");

                namespaceRegistry.dereferenceNamespace(namespaceURI);
            }
            else
            {
                writer.write(" xsi:nil=\"true\"/>");
            }

            // The xsi reference is released in both branches.
            namespaceRegistry.dereferenceNamespace(xsiNamespaceURI);

            writer.write("</");
            writer.write(namespaceReference.getPrefix());
            writer.write(":");
            writer.write(ERROR_TAG);
            writer.write(">");
        }
        catch (IOException e)
        {
            throw new TransportException("I/O exception while serializing a CATServiceException, value = "+o, e);
        }

        // The outer reference is released after the try; an IOException throws before reaching it.
        namespaceRegistry.dereferenceNamespace(namespaceURI);


        if (refCountSave != namespaceRegistry.getReferencedNamespaceCount())
        {
            throw new TransportException("Invalid namespace refcount");
        }
    }

    // =======================================================================
    // Private stuff
    // =======================================================================
    private static final String ERROR_TAG = "CATServiceException";


}
