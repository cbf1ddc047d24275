package com.lanvebex.catjsystem.catjsyxmlparser;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class UtilTest {

  @Test
  public void valuesAndNamesReadBackByParsers() throws Exception {
    final String value = "a<b & \"c\" 'd'\n\te";
    final String name = "my name:1";
    String xml = "<" + Util.encodeName(name) + " v=" + Util.encodeAttributeValue(value) + ">"
      + Util.encodeValue(value) + "</" + Util.encodeName(name) + ">";
    assertEquals("my_x0020_name_x003A_1", Util.encodeName(name));
    assertEquals(name, Util.decodeName(Util.encodeName(name)));
    assertEquals(value, Util.decodeValue(Util.encodeValue(value)));
    assertEquals("&lt;x&gt;&amp;&#1;", Util.encodeValue("<x>&\u0001"));

    // both parsers of the project give back the name, attribute and text
    final Vector read = new Vector();
    ISaxParser client = new ISaxParser() {
      StringBuffer text = new StringBuffer();
      public void startDocument() {}
      public void endDocument() {}
      public void startPrefixMapping(String prefix, String uri) {}
      public void endPrefixMapping(String prefix) {}
      public void startElement(String nsUri, String lname, String qname, ParserAttributes attrs) {
        read.addElement(Util.decodeName(qname));
        read.addElement(attrs.getValue(0));
        text.setLength(0);
      }
      public void endElement(String nsUri, String lname, String qname) { read.addElement(text.toString()); }
      public void characters(char[] data, int st, int len) { text.append(data, st, len); }
      public String getSchemaLocation() { return null; }
      public boolean isNamespaceAware() { return false; }
    };
    XmlParser.extract(client, xml, false);
    XmlFastParser.extract(client, xml);
    assertEquals("[" + name + ", " + value + ", " + value + ", " + name + ", " + value + ", " + value + "]", read.toString());
  }

  @Test
  public void fastParserReadsPastACommentWithAnApostrophe() throws Exception {
    final Vector read = new Vector();
    ISaxParser client = new ISaxParser() {
      public void startDocument() {}
      public void endDocument() {}
      public void startPrefixMapping(String prefix, String uri) {}
      public void endPrefixMapping(String prefix) {}
      public void startElement(String nsUri, String lname, String qname, ParserAttributes attrs) { read.addElement(qname); }
      public void endElement(String nsUri, String lname, String qname) {}
      public void characters(char[] data, int st, int len) {}
      public String getSchemaLocation() { return null; }
      public boolean isNamespaceAware() { return false; }
    };
    XmlFastParser.extract(client, "<r><!-- it's the list --><a/><b/></r>");
    assertEquals("[r, a, b]", read.toString());
  }
}
