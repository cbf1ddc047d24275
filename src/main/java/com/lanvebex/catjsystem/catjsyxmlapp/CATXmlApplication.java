/*
 * Describes one XML vocabulary and converts between XML text and node objects. Root element
 * helpers are registered with addRootElement, and an optional catch-all helper is set by
 * allowAnyElement. getXsd emits an XML Schema for the vocabulary, with one choice entry per
 * registered root. getXml and writeXml pick a helper by the node's class and let it serialize the
 * node. readXmlFile and readXmlStream hand this object to an XmlApplicationParser, together with
 * the feature flags set through setFeature and the search path set through setXmlLocation.
 */
package com.lanvebex.catjsystem.catjsyxmlapp;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyxmlparser.StringPool;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CATXmlApplication implements IXmlHelper {
  /**
   * Shared tracing monitor; setFeature writes to it only when level-1 tracing is on.
   */
  static CATIMonitor mon = CATMonitorManager.get("XMLApplication");
  private static final String NAMESPACE = "urn:com:lanvebex:xmlapplication";
  
  String _name;
  /**
   * Root element helpers in registration order, created on the first addRootElement. Both the
   * schema choice list and the helper lookups walk this order.
   */
  Vector _children;
  boolean _bAllowAny;
  
  /**
   * Catch-all helper returned by both getHelper overloads when no registered root matches, but
   * only while _bAllowAny is true.
   */
  protected CATXmlAnyElement _any;
  
  public CATXmlApplication(String name) {
    _name = StringPool.addString(name);
  }

  public void addRootElement(CATXmlElement root) {
    if (root==null) throw new RuntimeException("child cannot be null");
    if (_children==null) _children = new Vector();
    _children.addElement(root);
  }
  
  /**
   * Uses the default node class, loading it once into the static defaultNodeClass and reusing it
   * afterwards.
   */
  public void allowAnyElement() {
    _any = new CATXmlAnyElement(defaultNodeClass!=null?defaultNodeClass:
	  	            (defaultNodeClass=loadClass("com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode")));
    _bAllowAny = true;
  }
  
  /**
   * Accepts CATXmlDefaultNode or any subclass of it; any other class throws and leaves _any and
   * _bAllowAny unchanged.
   */
  public void allowAnyElement(Class clazz) {
    if ((defaultNodeClass!=null?defaultNodeClass:
	  	 (defaultNodeClass=loadClass("com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode")))
     .isAssignableFrom(clazz)) {
	_any = new CATXmlAnyElement(clazz);
    _bAllowAny = true;
    }
    else throw new RuntimeException("class "+clazz+" does not extend CATXmlDefaultNode");
  }

  public String getXsd() {
    // Resets every registered element before writing, so the schema starts from a cleared state in
    // each child.
    reset();

    StringBuffer out = new StringBuffer(8192);
    out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

    String tab = "";

    // The schema id, the wrapping element name, the default namespace and the target namespace all
    // come from _name and NAMESPACE. Generated instances therefore have to use that namespace.
    out.append(tab).append("<xs:schema id=\"").append(Util.encodeName(_name)).
      append("\" xmlns=\"").append(NAMESPACE).
      append("\" targetNamespace=\"").append(NAMESPACE).
      append("\" xmlns:xs=\"").append("http://www.w3.org/2001/XMLSchema").
      append("\"").
      append(" attributeFormDefault=\"qualified\" elementFormDefault=\"qualified\">\n");
    tab+="\t";
    out.append(tab).append("<xs:annotation>\n");
    tab+="\t";
    out.append(tab).append("<xs:appinfo>\n");
    tab+="\t";
    out.append(tab).append("<genApp>CATXmlApplication</genApp>\n");
    out.append(tab).append("<version>").append("1.0").append("</version>\n");
    tab=tab.substring(1);
    out.append(tab).append("</xs:appinfo>\n");
    tab=tab.substring(1);
    out.append(tab).append("</xs:annotation>\n");
    out.append(tab).append("<xs:element name=\""+Util.encodeName(_name)+"\">\n");
    tab+="\t";
    out.append(tab).append("<xs:complexType>\n");
    tab+="\t";
    // With maxOccurs 1, the wrapping element holds exactly one of the registered roots. Each
    // choice entry refers to a type with the same name as the element, which the child writes
    // further down.
    out.append(tab).append("<xs:choice maxOccurs=\"1\">\n");
    tab+="\t";
    
    for (int i=0; i<_children.size(); i++) {
      String elementName = Util.encodeName(((CATXmlElement)_children.elementAt(i))._name);
      out.append(tab).
    	append("<xs:element name=\"").
    	append(elementName).
    	append("\" type=\"").
    	append(elementName).
    	append("\"/>\n");
    }
    
    tab=tab.substring(1);
    out.append(tab).
      append("</xs:choice>\n");
    tab=tab.substring(1);
    out.append(tab).
      append("</xs:complexType>\n");
    tab=tab.substring(1);
    out.append(tab).append("</xs:element>\n");
    
    // Each child writes its own type definitions at one tab of indentation, directly under
    // xs:schema.
    for (int i=0; i<_children.size(); i++) {
      CATXmlElement child = (CATXmlElement)_children.elementAt(i);
      child.writeXsd(tab, out);
    }
    
    // Closes with named simple types for Java short, byte and long ranges and a one-character
    // string, so element types written above can refer to them by name.
    out.append(tab).
      append("<xs:simpleType name=\"JavaShort\">\n");
    tab+="\t";
    out.append(tab).
      append("<xs:restriction base=\"xs:int\">\n");
    tab+="\t";
    out.append(tab).
      append("<xs:minInclusive value=\"-32768\"/>\n");
    out.append(tab).
      append("<xs:maxInclusive value=\"32767\"/>\n");
    tab=tab.substring(1);
    out.append(tab).
      append("</xs:restriction>\n");
    tab=tab.substring(1);
    out.append(tab).append("</xs:simpleType>\n");
    
    out.append(tab).
      append("<xs:simpleType name=\"JavaByte\">\n");
    tab+="\t";
    out.append(tab).
      append("<xs:restriction base=\"xs:int\">\n");
    tab+="\t";
    out.append(tab).
      append("<xs:minInclusive value=\"-128\"/>\n");
    out.append(tab).
      append("<xs:maxInclusive value=\"127\"/>\n");
    tab=tab.substring(1);
    out.append(tab).
      append("</xs:restriction>\n");
    tab=tab.substring(1);
    out.append(tab).append("</xs:simpleType>\n");
    
    out.append(tab).
      append("<xs:simpleType name=\"JavaLong\">\n");
    tab+="\t";
    out.append(tab).
      append("<xs:restriction base=\"xs:decimal\">\n");
    tab+="\t";
    out.append(tab).
      append("<xs:minInclusive value=\"-9223372036854775808\"/>\n");
    out.append(tab).
      append("<xs:maxInclusive value=\"9223372036854775807\"/>\n");
    tab=tab.substring(1);
    out.append(tab).
      append("</xs:restriction>\n");
    tab=tab.substring(1);
    out.append(tab).append("</xs:simpleType>\n");
    
    out.append(tab).
      append("<xs:simpleType name=\"JavaCharacter\">\n");
    tab+="\t";
    out.append(tab).
      append("<xs:restriction base=\"xs:string\">\n");
    out.append(tab);
    tab+="\t";
    out.append("<xs:length value=\"1\"/>\n");
    tab=tab.substring(1);
    out.append(tab).
      append("</xs:restriction>\n");
    tab=tab.substring(1);
    out.append(tab).append("</xs:simpleType>\n");

    // The indent drops back to empty here, so the closing xs:schema tag starts at column zero.
    tab=tab.substring(1);
    out.append(tab).append("</xs:schema>\n");

    return out.toString();
  }

  public String getXml(ICATXml node, boolean doFrame) {
    StringBuffer out = new StringBuffer();
    String tab = "";

    out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    // With doFrame, the node is wrapped in an element named _name that declares NAMESPACE and
    // points xsi:schemaLocation at "<_name>.xsd", and the node is indented by one tab. Without it,
    // only the XML declaration and the node are written.
    if (doFrame) {
      out.append("<").append(_name);
      out.append(" xmlns=\"").append(NAMESPACE);
      out.append("\" xmlns:xsi=\"").append("http://www.w3.org/2001/XMLSchema-instance").append("\" xsi:schemaLocation=\"").append(NAMESPACE).append(' ').append(_name).append(".xsd\">\n");
      tab+="\t";
    }
    if (node!=null) {
      // The helper is looked up by the node's exact class. If neither a registered root nor the
      // catch-all matches, only the declaration (and any frame) is returned.
      IXmlHelper app = getHelper(node.getClass());
      if (app!=null) app.writeXml(node, tab, out);
    }
    if (doFrame) {
      tab=tab.substring(1);
      out.append("</").append(_name).append(">\n");
    }
    return out.toString();
  }

  public void writeXml(ICATXml node, Writer out, String tab) {
    if (node!=null) {
      IXmlHelper app = getHelper(node.getClass());
      app.writeXml(node, out, tab);
    }
  }

  void reset() {
    if (_children==null) return;
    for (int i=0;i<_children.size();i++) ((CATXmlElement)_children.elementAt(i)).reset();
  }

  String _xmlLocation;
  public void setXmlLocation(String xmlLocation) {
    _xmlLocation = xmlLocation;
  }
  
  boolean _bFastParser = true;
  boolean _bValidateXml = false;
  
  public final static String FASTPARSER  ="FastParser";
  public final static String VALIDATEXML ="ValidateXml";

  /**
   * Flags change only on a known name and a different value; each real change is traced. Unknown
   * names are traced and otherwise ignored.
   */
  public void setFeature (String name, boolean value) {
    if (name.equals(FASTPARSER)) {
      if (value != _bFastParser) {
        if (mon.isTracing(1))
          mon.traceText((value?"Activating":"Deactivating") + " light xml parsing");
    	  _bFastParser = value;
      }
    } else if (name.equals(VALIDATEXML)) {
      if (value != _bValidateXml) {
	    if (mon.isTracing(1))
	      mon.traceText((value?"Activating":"Deactivating") + " xml validating");
	    _bValidateXml = value;
      }
    } else {
      if (mon.isTracing(1))
	mon.traceText("Unknown feature " + name);
    }
  }

  public ICATXml readXmlFile(String filename) {
    try {
      // Each entry of _xmlLocation, split on the platform path separator, is tried as a directory
      // in order, and the first one containing filename is parsed. Returns null when no location
      // is set or no directory matches.
      if (_xmlLocation != null) {
        File file;
        // Parse the first match found in the directories of _xmlLocation
        StringTokenizer paths = new StringTokenizer(_xmlLocation, File.pathSeparator);
        while (paths.hasMoreTokens()) {
          if ((file = new File(paths.nextToken() + File.separator 
	    							+ filename)).exists()) {
			  XmlApplicationParser parser = new XmlApplicationParser();
			  // A fresh parser is made per call; for the application named "CATXMLNode",
			  // processSchema(false) is called on it before parsing.
			  if (_name.equals("CATXMLNode")) parser.processSchema(false);
	  		  return parser.parse(this, file, _xmlLocation, _bFastParser, _bValidateXml);
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Takes the same route as readXmlFile but reads from the given Reader, still passing
   * _xmlLocation along to the parser.
   */
  public ICATXml readXmlStream(Reader strm) {
    try {
      XmlApplicationParser parser = new XmlApplicationParser();
      if (_name.equals("CATXMLNode")) parser.processSchema(false);
      return parser.parse(this, strm, _xmlLocation, _bFastParser, _bValidateXml);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns the first registered root whose _name equals name, then falls back to the catch-all
   * helper when it is allowed, and otherwise returns null.
   */
  public IXmlHelper getHelper(String name) {
    if (_children!=null) {
      for (Enumeration be = _children.elements();be.hasMoreElements();) {
	    CATXmlElement element = (CATXmlElement)be.nextElement();
	    if (element._name.equals(name)) return element;
      }
    }
    if (_bAllowAny) return _any;
    return null;
  }

  public IXmlHelper getHelper(Class node) {
    if (_children!=null) {
      for (Enumeration be = _children.elements();be.hasMoreElements();) {
        CATXmlElement element = (CATXmlElement)be.nextElement();
        // The class comparison uses ==, so a subclass of an element's class does not match it and
        // falls through to the catch-all.
        if (element._class == node) return element;
      }
    }
    if (_bAllowAny) return _any;
    return null;
  }

  public ICATXml createInstance(ICATXml parent, String name, int nbAttributes, String[] aNames, String[] aValues) {
    return null;
  }

  public void setValue(ICATXml node, String value) {
  }

  public void writeXml(ICATXml node, String tab, StringBuffer out) {
  }

  static Class defaultNodeClass;

  /**
   * Converts ClassNotFoundException into an unchecked NoClassDefFoundError, so the field
   * initialisations in allowAnyElement need no try block.
   */
  static Class loadClass(String name) throws NoClassDefFoundError {
    try { return Class.forName(name); } 
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
