/*
 * Encodes and decodes the SOAP 1.1 Envelope element. On decoding, startElement checks the
 * element's name and namespace. startSubElement hands Header content to a handler that ignores it
 * and Body content to a fresh BodyEncoderDecoder built on the envelope's body, and allows each at
 * most once per instance. On encoding, both passes delegate to the BodyEncoderDecoder made in the
 * constructor, passing a null value. The second pass wraps the body's output in prefixed Envelope
 * tags.
 */
package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.transport.soap.Envelope;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;

import java.io.IOException;
import java.io.Writer;

import javax.xml.namespace.QName;

public class EnvelopeEncoderDecoder extends EncoderDecoder
{
  public EnvelopeEncoderDecoder(Envelope envelope)
  {
    _envelope=envelope;
    // Used only by the two serialization passes; decoding a Body creates a separate instance in
    // startSubElement.
    _bodyEncoderDecoder=new BodyEncoderDecoder(envelope.getBody());
  }

  public void  startElement (String namespace,String tag,ParserAttributes atts,IDecodingContext ctxt) throws ParserException
  {
    if(!tag.equals("Envelope"))
    {
      throw new ParserException("Invalid tag "+tag+" should be "+"Envelope");
    }

    // Only the SOAP 1.1 envelope namespace is accepted; any other envelope namespace is rejected
    // as an unsupported version.
    if(! namespace.equals("http://schemas.xmlsoap.org/soap/envelope/"))
    {
      throw new ParserException("unable to process soap version "+namespace);
    }
  }

  public void endElement(String n,String tag, IDecodingContext c) throws ParserException
  {
  }

  /**
   * Overrides the base class's appending, so text directly inside Envelope is discarded rather
   * than collected.
   */
  public void  characters (char[] ch, int start, int len )  throws ParserException
  {
    // this should be whitespace
  }

  public ISaxParser startSubElement(String namespace, String tag, ParserAttributes atts,IDecodingContext ctxt) throws ParserException
  {
    QName name=new QName(namespace,tag);
    QName headerQname=new QName("http://schemas.xmlsoap.org/soap/envelope/","Header");
    QName bodyQname=new QName("http://schemas.xmlsoap.org/soap/envelope/","Body");

    if(name.equals(headerQname))
    {
      // gotHeader and gotBody are per-instance flags, so a second Header or Body in the same
      // envelope fails here. The relative order of Header and Body is not checked.
      if(gotHeader)
      {
        throw new ParserException("Only one header is permitted");
      }
      else
      {
        gotHeader=true;
        return new HeaderEncoderDecoder();
      }
    }
    else if(name.equals(bodyQname))
    {
      if(gotBody)
      {
        throw new ParserException("Only one body is permitted");
      }
      else
      {
        gotBody=true;
        return new BodyEncoderDecoder(_envelope.getBody());
      }
    }
    else
    {
      // Any other child element, in any namespace, is an error.
      throw new ParserException("Body or Header tag expected");
    }
  }

  public void endSubElement(String namespace, String tag,IDecodingContext ctxt)throws ParserException
  {
  }

    /**
     * Serialize the value in the first pass.
     *
     * @param type the type of the object
     * @param value the value to encode (JAVA)
     * @param ctxt the encoding context
     */
    public void serializeFirstPass(IType type, Object value, IEncodingContext ctxt)
        throws TransportException
    {
      // The value argument is not passed on; the body content comes from the Envelope given to the
      // constructor.
      _bodyEncoderDecoder.serializeFirstPass(type,null,ctxt);
    }

    /**
     * Serialize the value in the second pass.
     *
     * @param writer the writer to use
     * @param type the type of the object
     * @param value the value to encode (JAVA)
     * @param nsreg the NamespaceRegistry of the current document
     * @param ctxt the encoding context
     * @throws TransportException on error
     */
    public  void serializeSecondPass(Writer writer, IType type, Object value,
                                     NamespaceRegistry nsreg, IEncodingContext ctxt)
        throws TransportException
    {
      // This count is taken before the envelope namespace is referenced and compared after the end
      // tag. The check ensures that every namespace referenced inside, including by the body, was
      // dereferenced again.
      int numReferencedNamespaces=nsreg.getReferencedNamespaceCount();

      try
      {
        String namespace="http://schemas.xmlsoap.org/soap/envelope/";
        NamespaceRegistry.Reference ref=nsreg.referenceNamespace(namespace);

        // start tag
        writer.write("<");
        writer.write(ref.getPrefix());
        writer.write(":");
        writer.write("Envelope");
        // A reference count of 1 means this is the namespace's first use in the document, so the
        // prefix is declared here. Nested elements that reference it again see a higher count and
        // skip the declaration.
        if(ref.getRefCount()==1)
        {
          writer.write(" xmlns:");
          writer.write(ref.getPrefix());
          writer.write("=\"");
          writer.write(namespace);
          writer.write("\"");
        }
        writer.write(">");

        _bodyEncoderDecoder.serializeSecondPass(writer,type,null,nsreg,ctxt);

        // end tag
        writer.write("</");
        writer.write(ref.getPrefix());
        writer.write(":");
        writer.write("Envelope");
        writer.write(">");

        // now lose the old binding
        nsreg.dereferenceNamespace(namespace);

        // Flushing pushes the whole envelope through to the underlying stream once it is written.
        writer.flush();
      }
      catch(IOException e)
      {
        throw new TransportException("Error in envelope serialization",e);
      }

      // For example, if the body referenced a namespace and never dereferenced it, the count is
      // one higher here and serialization fails.
      if(numReferencedNamespaces!=nsreg.getReferencedNamespaceCount())
      {
        throw new TransportException("Invalid namespace refcount");
      }
    }

  private boolean gotHeader;
  private boolean gotBody;

  private Envelope _envelope;
  private BodyEncoderDecoder _bodyEncoderDecoder;

  private static class HeaderEncoderDecoder extends EncoderDecoder
  {
    public void startElement(String namespace, String tag, ParserAttributes atts, IDecodingContext ctxt) throws ParserException
    {
    }
    public void  characters ( char[] ch, int start, int len )  throws ParserException
    {
      // do nothing (this really should be whitespace)
    }
    public void endElement( String n,String tag, IDecodingContext c) throws ParserException
    {}

    /**
     * Returning the same handler for every nested element skips the whole header subtree,
     * including deeper levels.
     */
    public ISaxParser  startSubElement (String namespace,String tag,ParserAttributes atts, IDecodingContext ctxt) throws ParserException
    {
      // header sub elements are ignored
      return this;
    }

    public void endSubElement(String namespace, String tag,IDecodingContext ctxt)throws ParserException
    {}
  }
}
