package com.lanvebex.catjsystem.catjsyxmlparser;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;

import java.util.Vector;

import org.junit.Test;

public class UtilTest {

  @Test
  public void binaryCoding() {
    byte[] data = { 0, 1, (byte)0xfe, (byte)0xff, 'a' };
    assertEquals("AAH+/2E=", Util.base64(data));
    assertArrayEquals(data, Util.base64("AAH+\n/2E="));
    assertArrayEquals(data, CATBase64Utils.decode(CATBase64Utils.encode(data)));
    assertEquals("0001FEFF61", Util.hexa(data));
    assertArrayEquals(data, Util.hexa("0001FEFF61"));
  }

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
}
