/*
 * Builds an application object tree from an XML instance document by acting as the callback
 * handler for either a fast or a validating parser. Each document, including any schema loaded
 * from xsi:schemaLocation, gets its own Xml context that startDocument pushes and endDocument
 * pops. Within a context, stackppr holds the objects being built (this parser as a top-level
 * marker, XsdNode declarations or XmlNode wrappers) and stackinst holds the path of schema tag
 * tokens. Schema declarations are collected as the schema is read and linked into the
 * application's element structure when the schema root closes. Instance elements become nodes
 * through their helpers: text is gathered until the element closes, and then the wrapper goes back
 * to a free pool.
 */
package com.lanvebex.catjsystem.catjsyxmlapp;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjsystem.catjsyxmlparser.Schema;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;
import com.lanvebex.catjsystem.catjsyxmlparser.XmlFastParser;
import com.lanvebex.catjsystem.catjsyxmlparser.XmlParser;

import java.io.File;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extends Schema for its schemaTree and SCHEMAWORDS tables, which drive tag validation and token
 * lookup.
 */
class XmlApplicationParser extends Schema implements ISaxParser {
	/**
	 * Helper for top-level elements, and the receiver of root elements built from a schema.
	 */
	CATXmlApplication _xmlapp;
	
	/**
	 * Set by any element that sits directly under the marker; parse returns it, or null if no such
	 * element was seen.
	 */
	ICATXml _firstNode;
	LightStack _freeNodes = new LightStack();
	String _schemaLocation;
	/**
	 * Declarations collected while a schema is read; set to null once the schema root closes.
	 */
	Vector _xsdNodes = new Vector();
	
	static CATIMonitor mon = CATMonitorManager.get("XMLParser");
	XmlStack _xmlstack = new XmlStack();
	/**
	 * Grows by one slot per startDocument and keeps every context, including finished ones.
	 */
	Xml[] _xmls = new Xml[0];
	/**
	 * Attribute buffers shared by every XmlNode.init call; the parallel value buffer grows with
	 * this one.
	 */
	String[] _attributeNames = new String[20];
	String[] _attributeValues = new String[20];
	/**
	 * While _bProcessSchema is true, elements in the XSD namespace are treated as a schema rather
	 * than as instance data.
	 */
	boolean _bFastParser, _bProcessSchema = true;

	/**
	 * Any parser failure is printed and rethrown unchecked, so callers get either the root node or
	 * a RuntimeException.
	 */
	ICATXml parse(CATXmlApplication xmlapp, File xml, String location, boolean bFastParser, boolean bValidation) {
		_xmlapp = xmlapp;
		_schemaLocation = location;
		_bFastParser = bFastParser;
		
		try {
			if (_bFastParser)
				XmlFastParser.extract(this, xml);
			else
				XmlParser.extract(this, xml, bValidation);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} 
		
		// The pool is dropped once parsing ends.
		_freeNodes = null;
		
		return _firstNode;
	}

	/**
	 * Same flow as the File overload, reading from a Reader instead.
	 */
	ICATXml parse(CATXmlApplication xmlapp, Reader xml, String location, boolean bFastParser, boolean bValidation) {
		_xmlapp = xmlapp;
		_schemaLocation = location;
		_bFastParser = bFastParser;

		try {
 			if (_bFastParser)
				XmlFastParser.extract(this, xml);
			else
				XmlParser.extract(this, xml, bValidation);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} 
		
		_freeNodes = null;

		return _firstNode;
	}

	public String getSchemaLocation() { return _schemaLocation; }
	
	/**
	 * A schema parse started by insertSchema arrives here while the instance is still open, so its
	 * context goes on top and every callback works on the schema's stacks until its endDocument.
	 */
	public void startDocument() throws ParserException {
		Xml xml = new Xml();
		
		Xml[] xmls = _xmls;
		_xmls = new Xml[xmls.length + 1];
		if (xmls.length > 0)
			System.arraycopy(xmls, 0, _xmls, 0, xmls.length);
		_xmls[xmls.length] = xml;
		xml.init();
		_xmlstack.push(xml);
	}

	/**
	 * term clears the context's stacks, but the context stays in _xmls.
	 */
	public void endDocument() throws ParserException { 
		_xmlstack.getCurrentXml().term();
		_xmlstack.pop();
	}

	public void startPrefixMapping(String prefix, String uri) throws ParserException {
		_xmlstack.getCurrentXml().getNamespaces().put(prefix, uri);
	}
	
	public void endPrefixMapping(String prefix) throws ParserException {
		_xmlstack.getCurrentXml().getNamespaces().remove(prefix);
	}
	
	/**
	 * Routes the element to one of four cases: inside a schema, a schema root, the first instance
	 * tag of a document, or a nested instance tag.
	 */
	public void startElement(String uri, String localName, String qName, ParserAttributes attributes) throws ParserException {
		Xml xml = _xmlstack.getCurrentXml();
		LightStack stackppr = xml.getStackppr();

		// ================================== schema description
		if (xml.isSchema()) {
			// Inside appinfo, tags from other namespaces are allowed.
			if (!xml.isAppInfo() && !uri.equals("http://www.w3.org/2001/XMLSchema"))
				throw new ParserException("expected xsd tag");
			// find current token
			int token = getSchemaToken(localName);
			// The top is the parser itself when the tag sits directly under the schema root.
			Object top = stackppr.peek();

			switch (token) {
				case 5 : // appinfo
					xml.setAppInfo(true);
					break;
	
				// An element named JavaMapping inside a collected declaration gives that
				// declaration its CATXmlElement, built from the declaration's name and the fixed
				// attribute.
				case 6 : 
					String name = getXmlAttributeValue("name", attributes);
					
					// handle schema special fields
					if ((top instanceof XsdNode) && "JavaMapping".equals(name)) {
						String fixed = getXmlAttributeValue("fixed", attributes);
						XsdNode xsdNode = (XsdNode) top;
						xsdNode._xmlElement = new CATXmlElement(xsdNode._name, fixed);
					}
					break;
					
				// Only declarations directly under the schema root are collected; they are pushed
				// so that nested tags attach to them.
				case 10 :
					if (top == this) {
						XsdNode xsdNode = new XsdNode();
						xsdNode._name = getXmlAttributeValue("name", attributes);
						_xsdNodes.addElement(xsdNode);
						stackppr.push(xsdNode);
					}
					break;
					
				case 12 :
					name = getXmlAttributeValue("name", attributes);
					
					// At top level the name must equal the schema id. Nested inside a declaration,
					// the name is recorded as a child reference and resolved when the schema root
					// closes.
					if (top == this) {
						if (name == null || !name.equals(xml.getId()))
							throw new ParserException("invalid element name "+name);
						XsdNode xsdNode = new XsdNode();
						xsdNode._name = getXmlAttributeValue("name", attributes);
						_xsdNodes.addElement(xsdNode);
						stackppr.push(xsdNode);
					}					
					else if (top instanceof XsdNode) {
						if (name != null)
							((XsdNode) top)._contents.addElement(name);
					}
					else
						throw new ParserException("invalid element");
					break;
					
			}
			// Every schema tag pushes its token, including 0 for ignored tags, so endElement can
			// always pop exactly one.
			xml.getStackinst().push(new Integer(token));
		}

		// ========================================== schema
		else if (_bProcessSchema && uri.equals("http://www.w3.org/2001/XMLSchema")) {
			if (!localName.equals(SCHEMAWORDS[34]))
				throw new ParserException("unknown tag "+localName);
			xml.setSchema(true);
			xml.getStackinst().push(new Integer(34));
			String id = getXmlAttributeValue("id", attributes);
			xml.setId(id);
			
			// initialise stack if empty
			if (stackppr.isEmpty())
				stackppr.push(this);
			else if (id == null)
				throw new ParserException("invalid schema id "+id);
		}
	
		// ====================================== instance file - starting tag
		else if (stackppr.isEmpty()) {
			// check if can be any xml document
			if ((_xmlapp._children != null) || _xmlapp._bAllowAny) {
				stackppr.push(this);
				if (!localName.equals(_xmlapp._name)) {
					XmlNode xmlNode = getXmlNode(null, localName, attributes);
					_firstNode = xmlNode._node;
					stackppr.push(xmlNode); // create Xml node
				}
			}
			else {		
				if (uri.length() == 0)
					throw new ParserException("invalid tag "+localName);
				
				// find schema associated to uri
				String filename = null;
				// schemaLocation holds pairs of namespace and file. For "urn:a a.xsd urn:b b.xsd"
				// and uri urn:b, the token after the match gives b.xsd.
				String location = getXmlAttributeValue("xsi:schemaLocation", attributes);
				
				if (location != null) {
					StringTokenizer tk = new StringTokenizer(location);
				
					while (tk.hasMoreTokens()) {
					 	if (tk.nextToken().equals(uri)) {
					 		filename = tk.nextToken();
					 		break;
					 	}
					}
				}
							
				if (filename == null)
					throw new ParserException("invalid tag "+localName);

				// insert associated schema
				if (!insertSchema(filename))
					throw new ParserException("invalid schema file "+filename);
				// The instance root tag is only a wrapper; its children become nodes through the
				// branch below.
				stackppr.push(this);
			}
		}

		// ========================================== instance
		else {		
			Object top = stackppr.peek();
			XmlNode xmlnode = null;

			// send first data into xml node
			if (top == this) {
				xmlnode = getXmlNode(null, localName, attributes);
				_firstNode = xmlnode._node;
			}
			else if (top instanceof XmlNode)
				xmlnode = getXmlNode((XmlNode) top, localName, attributes);
			else 
				throw new ParserException("unexpected tag "+localName);
			stackppr.push(xmlnode);
		}
	}

	/**
	 * Names are matched as exact qualified names, so a prefixed name such as xsi:schemaLocation
	 * must use that prefix. The value is passed through Util.decodeName; the result is null if the
	 * attribute is absent.
	 */
	private String getXmlAttributeValue(String name, ParserAttributes attributes) {
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals(name))
				return Util.decodeName(attributes.getValue(i));
		}
		return null;
	}

	public void endElement(String uri, String localName, String qName) throws ParserException {
		Xml xml = _xmlstack.getCurrentXml();
		LightStack stackppr = xml.getStackppr();

		// ====================================== schema description
		if (xml.isSchema()) {
			// Pops the token pushed by startElement.
			xml.getStackinst().pop();
			
			if (localName.equals("appinfo"))
				xml.setAppInfo(false);

			// close schema
			if (xml.getStackinst().isEmpty()) 
				xml.setSchema(false);
			
			// A size of 1 after the pop means the closed tag sat directly under the schema root,
			// where startElement pushed an XsdNode.
			if (localName.equals(SCHEMAWORDS[12]) && xml.getStackinst().size() == 1)
				stackppr.pop();

			else if (localName.equals(SCHEMAWORDS[10]) && xml.getStackinst().size() == 1) 
				stackppr.pop();

			else if (localName.equals(SCHEMAWORDS[34])) {
				// Maps each declaration name to its JavaMapping element, so the content names can
				// be resolved by lookup.
				Hashtable nodes = new Hashtable();

				// get nodes with a Java mapping
				for (Enumeration e = _xsdNodes.elements() ; e.hasMoreElements() ;) {
					XsdNode xsdnode = (XsdNode) e.nextElement();
					
					if (xsdnode._xmlElement != null) 
						nodes.put(xsdnode._name, xsdnode._xmlElement);
				}
				
				// create parent structure
				for (Enumeration e = _xsdNodes.elements() ; e.hasMoreElements() ;) {
					XsdNode xsdnode = (XsdNode) e.nextElement();
					
					// Contents of a declaration without its own mapping become application root
					// elements; otherwise they become children of that declaration's element.
					for (int i = 0; i < xsdnode._contents.size(); i++) {
						if (xsdnode._xmlElement == null)
							_xmlapp.addRootElement((CATXmlElement) nodes.get(xsdnode._contents.elementAt(i)));
						else
							xsdnode._xmlElement.addChildElement((CATXmlElement) nodes.get(xsdnode._contents.elementAt(i)));
					}
				}
				_xsdNodes = null;
				
				// Pops the marker pushed when the schema root opened.
				stackppr.pop();
			}
		}
		// ====================================== instance file - closing xml node
		else {
			Object top = stackppr.peek();
			// Closing an instance node hands its gathered text to the helper, then recycles the
			// wrapper; a closing wrapper tag only pops the marker.
			if (top instanceof XmlNode) {
				XmlNode xmlnode = (XmlNode) top;
				xmlnode._elt.setValue(xmlnode._node, xmlnode._value);
				releaseXmlNode(xmlnode);
			}
			stackppr.pop();
		}
	}

	public void characters(char[] buf, int offset, int len) throws ParserException {
		String value = new String(buf, offset, len);
		
		// keep value only if not space
		if (value.trim().length() == 0) return;
		
		Xml xml = _xmlstack.getCurrentXml();

		// ========================== appInfo
		if (xml.isAppInfo() && !xml.getStackinst().isEmpty()) {
			// Text inside appinfo is routed by the innermost tag's token; any other token is
			// ignored.
			int token = ((Integer) xml.getStackinst().peek()).intValue();

			// provider
			if (token == 43) 
				xml.setProvider(value);
			
			// version
			else if (token == 44) 
				xml.setVersion(value);
			
			// date
			else if (token == 45) {
				try {
					// A date that does not match the pattern is printed and left unset.
					xml.setDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(value));
				}
				catch (Exception e) { e.printStackTrace(); }
			}
		}

		// ================================== instance
		else if (!xml.getStackppr().isEmpty()) {
			Object top = xml.getStackppr().peek();
			
			// Text in a schema outside appinfo, or directly under the marker, is rejected.
			if (xml.isSchema() || !(top instanceof XmlNode))
				throw new ParserException("unexpected value "+value);
			
			XmlNode xmlnode = (XmlNode) top;
			
			if (xmlnode._value == null)
				xmlnode._value = value;
			else 
				xmlnode._value = xmlnode._value.concat(value);
		}
	}
	
	/**
	 * schemaTree maps a tag name to an array holding the token first and then the allowed parent
	 * tokens. With {7, 34, 10}, the tag returns 7 when the current token is 34 or 10 and fails
	 * otherwise.
	 */
	private int getSchemaToken(String taginfoXml) throws ParserException {
		// get path matching token
		int[] paths = null;
		
		paths = (int[]) schemaTree.get(taginfoXml);
		Xml xml = _xmlstack.getCurrentXml();
		// stackinst is never empty here, because the schema root pushes its token before any
		// nested tag is checked.
		int current = ((Integer) xml.getStackinst().peek()).intValue();
		
		if (paths == null) {
			// can be ignored
			if (xml.isAppInfo() || current == 11)
				return 0;
			
			// cannot be ignored
			throw new ParserException("Unexpected tag "+taginfoXml);
		}

		int token = paths[0];
		
		for (int i = 1; i < paths.length; i++) {
			if (paths[i] == current) return token;
		}

		// wrong place of token to start a new path
		throw new ParserException(taginfoXml+" cannot be child of "+SCHEMAWORDS[current]);
	}

	/**
	 * Returns false when the file is missing or parsing fails; schemas are never validated.
	 */
	boolean insertSchema(String xsdfile) {
		if (mon.isTracing(2))
			mon.traceText("ReplicaParser insertSchema "+xsdfile);

		File file = getAbsoluteFile(xsdfile);
		
		if (!file.exists()) return false;
		
		try {
			if (_bFastParser)
				XmlFastParser.extract(this, file);
			else
				XmlParser.extract(this, file, false);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		} 
		return false;
	}

	File getAbsoluteFile(String filename) {
		// Names that contain a separator are used as given. Otherwise each directory in
		// _schemaLocation is tried in turn: with "/a:/b" on Unix, x.xsd resolves to /a/x.xsd if
		// that exists, else to /b/x.xsd, else to the bare name.
		if (_schemaLocation == null || filename.indexOf(File.separatorChar) != -1 || filename.indexOf('/') != -1)
			return new File(filename);
		
		StringTokenizer tk = new StringTokenizer(_schemaLocation, File.pathSeparator);
		File file;

		while (tk.hasMoreTokens()) {
			file = new File(tk.nextToken()+File.separator+filename);
			if (file.exists()) return file;
		}
		
		return new File(filename);
	}

	XmlNode getXmlNode(XmlNode parent, String name, ParserAttributes attributes) {
		XmlNode xmlNode;
		
		// Takes a pooled wrapper when one is available, so repeated siblings reuse objects.
		if (_freeNodes.isEmpty())
			xmlNode = new XmlNode();
		else 
			xmlNode = (XmlNode) _freeNodes.pop();
			
		xmlNode.init(parent, name, attributes);
		return xmlNode;
	}
	
	void releaseXmlNode(XmlNode xmlNode) {
		xmlNode.reset();
		_freeNodes.push(xmlNode);
	}
	
	/**
	 * Links an element's helper, its created node and its gathered text.
	 */
	class XmlNode {
		IXmlHelper _elt;
		ICATXml _node;
		String _value;
		
		void reset() {
			_elt = null;
			_node = null;
			_value = null;
		}
		
		void init(XmlNode xmlParent, String name, ParserAttributes attributes) {
			IXmlHelper elt;
			
			// Top-level elements get their helper from the application; nested ones get it from
			// the parent's helper. Unregistered names fail.
			if (xmlParent == null)
				elt = _xmlapp;
			else
				elt = xmlParent._elt;
			
			_elt = elt.getHelper(name);
			if (_elt == null) throw new RuntimeException("unregistered type "+name);
			
			int length = attributes.getLength();
            int count = length;
			
			// reduces list if not fast parser
			if (!_bFastParser) {
				count = 0;

				for (int i = 0; i < length; i++) {
					if (!attributes.getLocalName(i).equals("JavaMapping"))
						count++;
				}
			}
			
			// use enough place to store current attributes
			if (count > _attributeNames.length) {
				_attributeNames = new String[2 * count];
				_attributeValues = new String[2 * count];
			}
			
			int index = 0;

			// convert SAX attributes into simplified one
			for (int i = 0; i < length; i++) {
				if (_bFastParser || !attributes.getLocalName(i).equals("JavaMapping")) {
					_attributeNames[index] = attributes.getLocalName(i);
					_attributeValues[index++] = attributes.getValue(i);
				}
			}

			ICATXml parentXml = (xmlParent==null)? null : xmlParent._node;
			
			// Only the first index entries are valid; slots beyond may hold data from earlier
			// elements.
			_node = _elt.createInstance(parentXml, name, index, _attributeNames, _attributeValues);
			
			if (parentXml != null)
				parentXml.addChild(_node);
		}
	}
	
	/**
	 * Parsing state for one document: its namespaces, its two stacks, its schema and appinfo
	 * flags, and the metadata read from appinfo.
	 */
	public class Xml {
		private String id;
		private String file;
		private String version;
		private Date date;
		private String provider;
		
		private Hashtable namespaces;
		private LightStack stackppr;
		private LightStack stackinst;
		private boolean bSchema;
		private boolean bAppinfo;

		/**
		 * Must run before any callback reads the stacks; startDocument calls it.
		 */
		public void init() {
			namespaces = new Hashtable();
			stackppr = new LightStack();
			stackinst = new LightStack();
			bSchema = false;
			bAppinfo = false;
		}
		
		public void term() {
			namespaces = null;
			stackppr = null;
			stackinst = null;
			bSchema = false;
			bAppinfo = false;
		}
		
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getFile() { return file; }
		public void setFile(String file) { this.file = file; }
		public String getVersion() { return version; }
		public void setVersion(String version) { this.version = version; }
		public Hashtable getNamespaces() { return namespaces; }
		public LightStack getStackppr() { return stackppr; }
		public LightStack getStackinst() { return stackinst; }
		public boolean isSchema() { return bSchema; }
		public void setSchema(boolean bSchema) { this.bSchema = bSchema; }
		public boolean isAppInfo() { return bAppinfo; }
		public void setAppInfo(boolean bAppinfo) { this.bAppinfo = bAppinfo;	}
		public void setDate(Date date) { this.date = date; }
		public Date getDate() { return date; }
		public void setProvider(String provider) { this.provider = provider; }
		public String getProvider() { return provider; }
	}
	
	/**
	 * The stack of per-document contexts, with the current one on top.
	 */
	class XmlStack extends LightStack {
		Xml getCurrentXml() {
			return (Xml) super.peek();
		}
	}
	
	/**
	 * A schema declaration: its name, its optional mapped element, and the names of the elements
	 * it contains.
	 */
	class XsdNode {
		String _name;
		CATXmlElement _xmlElement;
		Vector _contents = new Vector();
	}
	
	/**
	 * An array-backed stack; peek or pop on an empty stack throws ArrayIndexOutOfBoundsException.
	 */
	static class LightStack {
		private int _cursor = -1;
		private Object[] _elts = new Object[10];

		public Object peek() { return _elts[_cursor]; }
		/**
		 * Clearing the slot lets the popped object be collected.
		 */
		public Object pop() { Object o = _elts[_cursor]; _elts[_cursor--] = null; return o; }

		public void push(Object o) { 
			// Doubles when full: the 11th push grows the array from 10 to 20 slots.
			if (_cursor >= _elts.length - 1) {
				Object[] oldelts = _elts;
				_elts = new Object[2 * oldelts.length];
				System.arraycopy(oldelts, 0, _elts, 0, oldelts.length);
			}
			_elts[++_cursor] = o;
		}

		public boolean isEmpty() { return _cursor == -1; }
		public int size() { return _cursor + 1; }
	}
	
	/**
	 * Takes effect for parses started after the call; isNamespaceAware reports the same flag.
	 */
	void processSchema(boolean bProcessSchema) {
		_bProcessSchema = bProcessSchema;
	}
	
	public boolean isNamespaceAware() { return _bProcessSchema; }
}
