/*
 * Implements SAX XMLReader by wrapping one reader obtained from JAXP and passing every call to it.
 * Handlers, features and properties set on this object therefore go straight to that reader, and
 * parse uses whatever handlers are set at that moment. Unknown features and properties raise the
 * platform reader's own SAX exceptions unchanged.
 */
package com.lanvebex.xmlparser.xmlutils;

import java.io.IOException;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * SAX XMLReader handing on to the parser of the Java platform (JAXP).
 * Features and properties are those of that parser (SAX features and
 * http://apache.org/xml/features/validation/schema).
 */
public class SAXReader implements XMLReader {

  /**
   * Created once in the constructor and used by every later call; each SAXReader owns its own
   * reader.
   */
  private XMLReader _reader;

  public SAXReader() {
    try {
      // A default SAXParserFactory is not namespace aware, so the namespaces feature of this
      // reader starts off false until a caller sets it.
      _reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
    }
    catch (Exception e) {
      // Failure to create a parser is turned into an unchecked exception, so a caller of the
      // constructor sees no checked exception.
      throw new RuntimeException("No SAX parser available: " + e);
    }
  }

  public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
    return _reader.getFeature(name);
  }

  /**
   * SAXNotRecognizedException or SAXNotSupportedException from the platform reader reaches the
   * caller unchanged.
   */
  public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
    _reader.setFeature(name, value);
  }

  public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
    return _reader.getProperty(name);
  }

  public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
    _reader.setProperty(name, value);
  }

  public void setEntityResolver(EntityResolver resolver) {
    _reader.setEntityResolver(resolver);
  }

  public EntityResolver getEntityResolver() {
    return _reader.getEntityResolver();
  }

  public void setDTDHandler(DTDHandler handler) {
    _reader.setDTDHandler(handler);
  }

  public DTDHandler getDTDHandler() {
    return _reader.getDTDHandler();
  }

  /**
   * Needs to be set before parse for any content events to be received.
   */
  public void setContentHandler(ContentHandler handler) {
    _reader.setContentHandler(handler);
  }

  public ContentHandler getContentHandler() {
    return _reader.getContentHandler();
  }

  public void setErrorHandler(ErrorHandler handler) {
    _reader.setErrorHandler(handler);
  }

  public ErrorHandler getErrorHandler() {
    return _reader.getErrorHandler();
  }

  /**
   * Runs synchronously on the calling thread, sending events to the handlers currently set on the
   * wrapped reader.
   */
  public void parse(InputSource input) throws IOException, SAXException {
    _reader.parse(input);
  }

  public void parse(String systemId) throws IOException, SAXException {
    _reader.parse(systemId);
  }
}
