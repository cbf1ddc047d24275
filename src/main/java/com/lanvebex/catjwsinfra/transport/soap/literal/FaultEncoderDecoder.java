package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.transport.soap.Fault;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Encodes or decodes a SOAP Fault. The Fault constructor serves encoding and the List constructor
 * serves decoding; each path uses only the field its own constructor sets.
 */
public class FaultEncoderDecoder extends EncoderDecoder
{

    Fault _fault;
    String currentTag;
    String faultValue;
    String faultText;
    CATServiceException exception;
    List _entries;

    public FaultEncoderDecoder(Fault fault)
    {
        _fault=fault;
    }

    public FaultEncoderDecoder(List list)
    {
        _entries=list;
    }

    public void  startElement (String namespace,String tag,ParserAttributes atts,IDecodingContext ctxt) throws ParserException
    {
        // Remembers the open tag so characters() knows which fault field the text belongs to.
        currentTag=tag;
    }

    public void endElement(String n,String tag, IDecodingContext c) throws ParserException
    {
        currentTag=null;
        // at the end of the Fault element store the decoded fault as first entry

        if(tag.equals("Fault"))
        {
            Fault serviceHealth=new Fault(exception,faultValue);
            // Replaces entry 0, so the list must already hold at least one element; set throws on
            // an empty list.
            _entries.set(0,serviceHealth);
        }
    }

    public void  characters (char[] ch, int start, int len )  throws ParserException
    {

      // currentTag is null after any end tag, so text between elements is skipped.
      if(currentTag==null)
      {
        // this is white space not characters
        return;
      }
      String value = new String(ch, start, len);

       // Like the base class, each chunk is appended to the earlier text of the same tag, so text
       // the parser delivers in several chunks is kept whole.
       if( currentTag.equals("faultcode") )
       {
         faultValue = (faultValue == null ? "" : faultValue) + Util.decodeValue(value);
       }

      else if( currentTag.equals("faultstring") )
      {
        faultText = (faultText == null ? "" : faultText) + Util.decodeValue(value);
      }

    }

    public ISaxParser  startSubElement(String namespace, String tag, ParserAttributes atts,IDecodingContext ctxt) throws ParserException
    {
     if(tag.equals("detail"))
     {
      // The detail content is decoded by its own handler; endSubElement reads the result back from
      // the context.
      return new CATServiceExceptionEncoderDecoder();

     }
      // All other children, such as faultcode and faultstring, are handled by this same instance.
      return this;
    }

    public void endSubElement(String namespace, String tag,IDecodingContext ctxt)throws ParserException
    {
     if(tag.equals("detail"))
     {
      // The detail handler must leave a CATServiceException as the context's current object, or
      // this cast fails.
      exception = (CATServiceException)ctxt.getCurrentObject();
     }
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
    public  void serializeSecondPass(Writer writer, IType type,Object value,
                                     NamespaceRegistry nsreg,IEncodingContext ctxt)
        throws TransportException
    {
     // Snapshot of the registry count; the envelope prefix referenced below must be released again
     // before returning.
     int numReferencedNamespaces=nsreg.getReferencedNamespaceCount();

     try
     {
       String namespace="http://schemas.xmlsoap.org/soap/envelope/";
       NamespaceRegistry.Reference ref=nsreg.referenceNamespace(namespace);

       // start tag
       writer.write("<");
       writer.write(ref.getPrefix());
       writer.write(":");
       writer.write("Fault");
       // Declares the namespace only if this is its first reference, for example when a Fault is
       // written outside an Envelope.
       if(ref.getRefCount()==1)
       {
         writer.write(" xmlns:");
         writer.write(ref.getPrefix());
         writer.write("=\"");
         writer.write(namespace);
         writer.write("\"");
       }
       writer.write(">");

       // faultcode
       writer.write("<");
       writer.write("faultcode");
       writer.write(">");

       // The fault code is qualified with the envelope prefix, giving prefix:code.
       writer.write(ref.getPrefix());
       writer.write(":");
       writer.write(_fault.getCode());

       writer.write("</");
       writer.write("faultcode");
       writer.write(">");

       //faultstring
       writer.write("<");
       writer.write("faultstring");
       writer.write(">");

       // The message goes through Util.encodeValue so markup characters in it do not break the
       // XML.
       writer.write(Util.encodeValue(_fault.getException().getMessage()));

       writer.write("</");
       writer.write("faultstring");
       writer.write(">");

       //detail
       writer.write("<");
       writer.write("detail");
       writer.write(">");

       (new CATServiceExceptionEncoderDecoder()).serializeSecondPass(
           writer,null,_fault.getException(),nsreg,ctxt);

       writer.write("</");
       writer.write("detail");
       writer.write(">");

       // end tag
       writer.write("</");
       writer.write(ref.getPrefix());
       writer.write(":");
       writer.write("Fault");
       writer.write(">");

       // now lose the old binding
       nsreg.dereferenceNamespace(namespace);
    }
    catch(IOException e)
    {
      throw new TransportException("Error in fault serialization",e);
    }

    if(numReferencedNamespaces!=nsreg.getReferencedNamespaceCount())
    {
      throw new TransportException("Invalid namespace refcount");
    }
  }

}
