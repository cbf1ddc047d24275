/*
 * Runs SAX parsing of XML and relays each parse event to an ISaxParser client. The static extract
 * overloads wrap a File, String or char array in a Reader and hand it to the Reader overload. That
 * overload configures a SAXReader, builds a private XmlParser instance around the client and
 * parses. Each content callback traces when the monitor allows, then forwards to the client,
 * turning client exceptions into SAXException. The Locator stored during parsing is read after a
 * failure to add line and column to the thrown RuntimeException.
 */
package com.lanvebex.catjsystem.catjsyxmlparser;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.io.CharArrayReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
* <b>Role</b>: This class should not be used directly, but with its companion class: XmlParserStuff.
* This class parses xml input with the SAX parsing API and forwards the parsing events to an ISaxParser object.
*/
public class XmlParser
extends DefaultHandler
implements EntityResolver
{
  /**
   * Shared by every instance; each isTracing check guards the message concatenation so strings are
   * built only when that trace level is enabled.
   */
  private static CATIMonitor mon = CATMonitorManager.get("XMLParser");
  private Locator locator;
  private ISaxParser _client;
  /**
   * One attribute object reused for every element; its contents are replaced at the next
   * startElement, so a client must copy anything it needs beyond the callback.
   */
  private ParserAttributes att;
  
  /**
   * Instances are created only by extract, one per parse, tied to a single client.
   */
  private XmlParser( ISaxParser dc )
  {
    if (mon.isTracing(14)) mon.traceText("XmlParser constructor");
    this._client = dc;
    this.att = new ParserAttributes();
  }
    
  public void setDocumentLocator(final Locator locator) {
    if (mon.isTracing(14)) mon.traceText("XmlParser setDocumentLocator Locator " + locator);
    this.locator = locator;
  }
  
  public void startDocument() throws SAXException 
  {
    if (mon.isTracing(14)) mon.traceText("XmlParser startDocument");
    // Client failures are printed, then rethrown as SAXException carrying only the message; this
    // aborts the parse, and extract reports it as a RuntimeException.
    try { this._client.startDocument(); } 
    catch (Exception ex) { ex.printStackTrace(); throw new SAXException(ex.getMessage()); }
  }
  
  public void endDocument() throws SAXException 
  {
    if (mon.isTracing(14)) mon.traceText("XmlParser endDocument");
    try { this._client.endDocument(); }
    catch (Exception ex) { ex.printStackTrace(); throw new SAXException(ex.getMessage()); }
  }
  
  public void startPrefixMapping(java.lang.String prefix,java.lang.String uri) throws SAXException
  {
    if (mon.isTracing(14)) mon.traceText("XmlParser startPrefixMapping prefix="+prefix+" uri="+uri);
    try { this._client.startPrefixMapping(prefix,uri); } 
    catch (Exception ex) { ex.printStackTrace(); throw new SAXException(ex.getMessage()); }
  }
  
  public void endPrefixMapping(java.lang.String prefix) throws SAXException
  {
    if (mon.isTracing(14)) mon.traceText("XmlParser endPrefixMapping prefix="+prefix);
    try { this._client.endPrefixMapping(prefix); }
    catch (Exception ex) { ex.printStackTrace(); throw new SAXException(ex.getMessage()); }
  }
  
  public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
    // Without this clear, attributes of the previous element would still be present when the
    // current element's attributes are added.
    att.clear();
    for ( int i=0; i < attributes.getLength(); i++ )
    {
      String uri1 = attributes.getURI(i);
      String lname = attributes.getLocalName(i);
      String qname = attributes.getQName(i);
      String atype = attributes.getType(i);
      String avalue = attributes.getValue(i);
      
      att.addAttribute(uri1, lname, qname, atype, avalue);
    }
    if (mon.isTracing(14)) mon.traceText("XmlParser startElement uri=" + uri + " localName=" + localName + " qName=" + qName+" "+att);
    try { this._client.startElement(uri, localName, qName, att); } // pbs ici Je ne passe pas attributes mais mon propre objet 
    catch (Exception ex) { ex.printStackTrace(); throw new SAXException(ex.getMessage()); }
  }
  
  public void endElement(final String uri, final String localName, final String qName) throws SAXException {
    if (mon.isTracing(14)) mon.traceText("XmlParser endElement uri=" + uri + " localName=" + localName + " qName=" + qName);
    try { this._client.endElement(uri, localName, qName); }
    catch (Exception ex) { ex.printStackTrace(); throw new SAXException(ex.getMessage()); }
  }
  
  public void characters(final char[] ch, final int start, final int length) throws SAXException 
  {
    // Only the slice from start to start+length belongs to this event, so the trace shows just
    // that part of the buffer.
    if (mon.isTracing(14)) mon.traceText("XmlParser characters ch=" + new String(ch).substring(start, start + length));
    try   { this._client.characters(ch,start,length); }
    catch (Exception ex) { ex.printStackTrace(); throw new SAXException(ex.getMessage()); }
  }
    
  // ErrorHandler methods
  public void warning(final SAXParseException exception) throws SAXException {
    // Warnings and recoverable errors are only printed, so parsing goes on; fatalError alone
    // rethrows and stops it.
    System.out.println("warning ");
    exception.printStackTrace(System.out);
  }
  
  public void error(final SAXParseException exception) throws SAXException {
    System.out.println("error ");
    exception.printStackTrace(System.out);
  }
  
  public void fatalError(final SAXParseException exception) throws SAXException {
    System.out.println("fatalError ");
    exception.printStackTrace(System.out);
    throw exception;
  }
  
  // EntityResolver method
  public InputSource resolveEntity(final String publicId,final String systemId) {
    if (mon.isTracing(2)) mon.traceText("XmlParser resolveEntity publicId=" + publicId + " systemId=" + systemId);
    // Look up the schema file in the client's schema locations
    String slocation =this._client.getSchemaLocation();
    // Returning null lets the parser resolve the entity from its system id in the usual way.
    if (slocation==null) return null;
    String xsdName;
    char ac[];
    int i = 0;
    {
      // Keeps the text after the last slash, e.g. "dir/sub/a.xsd" gives "a.xsd"; with no slash j
      // is -1 and the whole id is kept.
      int j = systemId.lastIndexOf('/');
      xsdName = systemId.substring(j+1);
    }
    
    // Directories are tried in order, split on the platform path separator; with "d1" and "d2",
    // d1/a.xsd is used if it exists, before d2 is checked.
    for (StringTokenizer st = new StringTokenizer(slocation,File.pathSeparator); st.hasMoreTokens(); ) 
    {
      File f = new File(st.nextToken()+File.separator+xsdName);
      if (f.exists()) 
      {
        try {
        FileInputStream fis = new FileInputStream(f);
        // i holds the number of chars actually read, and only those first i chars are handed to
        // the parser.
        ac = new char[fis.available()];
        InputStreamReader sr = new InputStreamReader(fis);
        i = sr.read(ac);
        sr.close();
        }
        catch (Exception ex) { ex.printStackTrace(); ac=null; }
        // A read failure returns null at once; later directories are not tried.
        if (ac!=null) 
        {
          InputSource is = new InputSource(new CharArrayReader(ac, 0, i));
          is.setPublicId(publicId);
          is.setSystemId(systemId);
          return is;
        } else return null;
      }
    }
    // No listed directory holds the file, so default resolution applies.
    return null;
  }
  
  public static void extract( ISaxParser dc , File f, boolean validate )
                throws Exception
  {
    // InputStreamReader without a charset decodes with the platform default.
    FileInputStream fis = new FileInputStream(f);
    Reader r = new InputStreamReader(fis);
    extract(dc,r,validate);
    r.close();
  }
  
  public static void extract( ISaxParser dc , String s, boolean validate )
                throws Exception
  {
    Reader r = new StringReader(s);
    extract(dc,r,validate);
    r.close();
  }
  
  public static void extract( ISaxParser dc , char[] ac, int i, boolean validate )
                throws Exception
  {
    // Only the first i chars of the array are parsed.
    Reader r = new CharArrayReader(ac,0,i);
    extract(dc,r,validate);
    r.close();
  }
  
  public static void extract( ISaxParser dc , Reader r, boolean validate )
                throws Exception
  {
    SAXReader saxReader = new SAXReader();

    // Get an instance of a SAXReader
    try {
      saxReader = new SAXReader();
         
      // Namespace awareness is taken from the client
      saxReader.setFeature("http://xml.org/sax/features/namespaces", dc.isNamespaceAware());
      // External entities are never expanded into the document
      saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // Validation features are switched on only on request; otherwise the document is parsed
      // without validation.
      if (validate) 
      {
        saxReader.setFeature("http://xml.org/sax/features/validation",true);
        saxReader.setFeature("http://apache.org/xml/features/validation/schema",true);
      }
    } 
    catch (Exception ex) { throw new RuntimeException("error: Unable to instantiate SAXReader"); }

    // Set the SAXReader to an instance of this class since we are
    // implementing all the required callback interfaces.
    DefaultHandler handler = new XmlParser(dc);
    saxReader.setContentHandler(handler);
    saxReader.setErrorHandler(handler);
    // The resolver is installed only when validating, so schema lookup in the client's locations
    // happens only then.
    if ( validate ) saxReader.setEntityResolver(handler);

    String s1 = "error: Parse error occurred - ";

    // Parse the XML
    try  { saxReader.parse(new InputSource(r)); }
    catch (Exception ex) { ex.printStackTrace();
            if (((XmlParser)handler).locator!=null) 
            {
              int rc = ((XmlParser)handler).locator.getLineNumber();
              int c  = ((XmlParser)handler).locator.getColumnNumber();
              s1 = s1+ (" line "+rc+" column "+c+" : ");
            }
            throw new RuntimeException(s1+ex.getMessage());
    }
  }
}
