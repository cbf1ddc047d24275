/*
 * Maps one XML element name to a Java class that implements ICATXml, and handles that mapping in
 * both directions. createInstance builds an object through the class's constructor that takes the
 * parent ICATXml and fills in the declared attributes; setValue stores the element's text.
 * writeXml turns an object back into XML, looking up a helper for each child by the child's class.
 * Attribute names in _ordered and their accessors in _attributes are parallel Vectors that must
 * stay aligned by index. writeXsd writes XML Schema types and marks each element with
 * _bRecursionFlag, so a second pass writes nothing until reset clears the flags.
 */
package com.lanvebex.catjsystem.catjsyxmlapp;

import com.lanvebex.catjsystem.catjsyxmlparser.StringPool;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CATXmlElement implements IXmlHelper {
	/**
	 * The constructor signature every mapped class must declare: one ICATXml parameter, which
	 * receives the parent object.
	 */
	private static final Class[] constructorParameter = {ICATXml.class};
	/**
	 * Looked up once in the static block. If the lookup fails it stays null, and constructors are
	 * then used without setAccessible.
	 */
	private static Method cSetAccessible = null;
	private final static Object[] BTRUE = {Boolean.TRUE};

	protected String _name;
	protected Class _class;
	private Constructor _constructor;
	private Vector _attributes = new Vector ();
	private Vector _ordered = new Vector ();

	private CATXmlElement [] _children;
	private CATXmlApplication [] _childApps;
	protected CATXmlAnyElement _any;
	private boolean _bAllowAny;
	private boolean _bRecursionFlag;
	/**
	 * Argument array reused by every createInstance call; slot 0 is set to the parent only while
	 * the constructor runs.
	 */
	private Object [] cstArg = new Object[1];
	/**
	 * Accessor for the element's text content; null means the element carries no text value.
	 */
	private XmlFieldAccess _value;

	/* Cache for Class object to avoid calls to classForName */
	static Class icatXmlClass;
	static Class constructorClass;
	static Class defaultNodeClass;
	static Class stringClass;
	static Class byteArrayClass;

	static {
		try {
			cSetAccessible = (constructorClass==null ? (constructorClass = classForName ("java.lang.reflect.Constructor")) : constructorClass).getMethod("setAccessible", new Class [] {boolean.class});
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
	}
	
	public CATXmlElement (String nodeName, Class aClass) {
		_name = StringPool.addString (nodeName);
		_class = aClass;
		try {
			// Any failure here, including a failing setAccessible call, is reported as a missing
			// constructor.
			_constructor = _class.getDeclaredConstructor (constructorParameter);
			if (null != cSetAccessible)
				cSetAccessible.invoke (_constructor, BTRUE);
		}
		catch (Exception e) {
			throw new RuntimeException ("no default constructor defined for class " + aClass.getName ());
		}
		if (! (icatXmlClass==null ? (icatXmlClass = classForName ("com.lanvebex.catjsystem.catjsyxmlapp.ICATXml")) : icatXmlClass).isAssignableFrom (aClass))
			throw new RuntimeException  ("class does not implement ICATXml");
	}

	/**
	 * Parses the layout that appendAttributes writes into the JavaMapping attribute: a class name,
	 * then ';'-separated tokens of the form name:spec. For example "a.B;x:spec" binds class a.B
	 * and attribute x to an accessor built from "spec".
	 */
	CATXmlElement (String nodeName, String javaClassInfo) {
		_name = StringPool.addString (Util.decodeName (nodeName));
		StringTokenizer st = new StringTokenizer (javaClassInfo, ";");
		String aClassName = st.nextToken ();
		try {
			_class = Class.forName (aClassName);
		}
		catch (Exception e) {
			throw new RuntimeException ("class " + aClassName + " not found");
		}
		try {
			/* check if default contructor is defined */
			_constructor = _class.getDeclaredConstructor (constructorParameter);
			if (null != cSetAccessible)
				cSetAccessible.invoke (_constructor, BTRUE);
		}
		catch (Exception e) {
			throw new RuntimeException ("no default constructor defined for class " + aClassName);
		}
		while (st.hasMoreTokens ()) {
			String token = st.nextToken ();
			// A token without ':' gives pos -1, and substring(0, -1) then throws
			// StringIndexOutOfBoundsException.
			int pos = token.indexOf (':');
			// Unlike the node name, attribute names here are not passed through Util.decodeName.
			String attrName = StringPool.addString (token.substring (0, pos));
			XmlFieldAccess afieldAccess = new XmlFieldAccess (_class, token.substring (pos + 1));
			_attributes.addElement (afieldAccess);
			_ordered.addElement (attrName);
		}
	}

	/**
	 * Grows the array by exactly one slot per call and keeps insertion order. Duplicates are not
	 * rejected, and getHelper returns the first match.
	 */
	public void addChildElement (CATXmlElement child) {
		if (null == child)
			throw new RuntimeException ("child cannot be null");
		if (null == _children) {
			_children = new CATXmlElement [1];
		}
		else {
			CATXmlElement [] aTab = _children;
			_children = new CATXmlElement [aTab.length+1];
			System.arraycopy (aTab, 0, _children, 0, aTab.length);
		}
		_children [_children.length - 1] = child;
	}

	public void addChildApplication (CATXmlApplication child) {
		if (null == child)
			throw new RuntimeException ("child cannot be null");
		if (null == _childApps) {
			_childApps = new CATXmlApplication [1];
		}
		else {
			CATXmlApplication [] aTab = _childApps;
			_childApps = new CATXmlApplication [aTab.length+1];
			System.arraycopy (aTab, 0, _childApps, 0, aTab.length);
		}
		_childApps [_childApps.length - 1] = child;
	}

	/**
	 * Unmatched children fall back to CATXmlDefaultNode instances through _any.
	 */
	public void allowAnyElement () {
		_any = new CATXmlAnyElement (defaultNodeClass==null ? (defaultNodeClass = classForName ("com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode")) : defaultNodeClass);
		_bAllowAny = true;
	}

	public void allowAnyElement (Class aClass) {
		// Accepts CATXmlDefaultNode itself or any subclass of it.
		if (! (defaultNodeClass==null ? (defaultNodeClass = classForName ("com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode")) : defaultNodeClass).isAssignableFrom (aClass))
			throw new RuntimeException ("class " + aClass + " does not extend CATXmlDefaultNode");
		_any = new CATXmlAnyElement (aClass);
		_bAllowAny = true;
	}

	/**
	 * This field-based form rejects only null names, so an empty attribute name passes, unlike the
	 * getter/setter form.
	 */
	public void addAttribute (String attrName, String fieldName, boolean bMandatory) {
		if (null == attrName)
			throw new RuntimeException ("attributeName cannot be null");
		if (null == fieldName)
			throw new RuntimeException ("invalid fieldname");
		// Vector.indexOf compares with equals, so the check works before the name is interned.
		if (-1 != _ordered.indexOf (attrName, 0))
			throw new RuntimeException ("duplicate Attribute " + attrName);
		XmlFieldAccess afieldAccess = new XmlFieldAccess (_class, fieldName, bMandatory);
		attrName = StringPool.addString (attrName);
		_attributes.addElement (afieldAccess);
		_ordered.addElement (attrName);
	}

	public void addAttribute (String attrName, String getMethod, String setMethod, boolean bMandatory) {
		if (null == attrName || 0 == attrName.length())
			throw new RuntimeException ("attributeName is invalid");
		if (null == getMethod|| 0 == getMethod.length())
			throw new RuntimeException ("getMethod is invalid");
		if (null == setMethod|| 0 == setMethod.length())
			throw new RuntimeException ("setMethod is invalid");
		if (-1 != _ordered.indexOf (attrName, 0))
			throw new RuntimeException ("duplicate Attribute " + attrName);
		XmlFieldAccess afieldAccess = new XmlFieldAccess (_class, getMethod, setMethod, bMandatory);
		attrName = StringPool.addString (attrName);
		_attributes.addElement (afieldAccess);
		_ordered.addElement (attrName);
	}

	public void setValue (String fieldName) {
		if (null == fieldName)
			throw new RuntimeException ("invalid fieldname");
		// The text value accessor is always created as mandatory.
		_value = new XmlFieldAccess (_class, fieldName, true);
	}

	public void setValue (String getMethod, String setMethod) {
		if (null == getMethod|| 0 == getMethod.length())
			throw new RuntimeException ("getMethod is invalid");
		if (null == setMethod|| 0 == setMethod.length())
			throw new RuntimeException ("setMethod is invalid");
		_value = new XmlFieldAccess (_class, getMethod, setMethod, true);
	}

	/**
	 * Writes children first, depth-first, so nested types appear before the enclosing complexType.
	 * The flag is set before recursing, which stops cycles between elements.
	 */
	void writeXsd (String indent, StringBuffer out) {
		if (_bRecursionFlag)
			return;
		_bRecursionFlag = true;
		if (null != _children) {
			for (int i=0; i<_children.length; i++) {
				_children[i].writeXsd (indent, out);
			}
		}
		String s = indent;
		out.append (s).append ("<xs:complexType name=\"").append (Util.encodeName (_name)).append ("\">\n");
		indent = s+"\t";
		// Element content takes priority: when there are children or an any fallback, _value is
		// not described in the schema at all.
		boolean bWriteElement = _bAllowAny || (_children != null && _children.length > 0) || (_childApps != null && _childApps.length > 0);
		if (bWriteElement) {
			out.append (indent).append ("<xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">\n");
			s = indent+"\t";
			if (null != _children && _children.length > 0) {
				for (int i=0; i<_children.length; i++) {
					CATXmlElement child = _children[i];
					String t = Util.encodeName (child._name);
					out.append (s).append ("<xs:element name=\"").append (t).append ("\" type=\"").append (t).append ("\"/>\n");
				}
			}
			if (null != _childApps && _childApps.length > 0) {
				for (int i=0; i<_childApps.length; i++) {
					CATXmlApplication child = _childApps[i];
					// Only the element names of a child application are referenced here; their
					// complexTypes are not written by this method.
					Vector children = child._children;
					if (children != null && children.size() > 0)  {
						for (int j=0; j<children.size (); j++) {
							CATXmlElement te = (CATXmlElement) children.elementAt (j);
							String t = Util.encodeName (te._name);
							out.append (s).append ("<xs:element name=\"").append (t).append ("\" type=\"").append (t).append ("\"/>\n");
						}
					}
				}
			}
			if (_bAllowAny) {
				out.append (s).append ("<xs:any processContents=\"lax\"/>\n");
			}
			// s is indent plus one tab, so dropping one character returns to the choice's level.
			indent = s.substring (1);
			out.append (indent).append ("</xs:choice>\n");
			appendAttributes (indent,out);
		}
		else if (null != _value) {
			out.append (indent).append ("<xs:simpleContent>\n");
			s = indent + "\t";
			out.append (s).append ("<xs:extension base=\"").append (getXsdType (_value.getType ())).append ("\">\n");
			indent = s + "\t";
			appendAttributes (indent, out);
			indent = indent.substring (1);
			out.append (indent).append ("</xs:extension>\n");
			indent = indent.substring (1);
			out.append (indent).append ("</xs:simpleContent>\n");
		}
		else {
			appendAttributes (indent,out);
		}
		// Every branch leaves indent one tab deeper than the original, so dropping one tab aligns
		// the closing tag.
		indent = indent.substring (1);
		out.append (indent).append ("</xs:complexType>\n");
	}

	/**
	 * First writes a prohibited, fixed JavaMapping attribute: the class name followed by
	 * ";name:schemaInfo" for each attribute, the same layout the String constructor parses. Then
	 * it writes one xs:attribute per declared attribute with its type and use.
	 */
	void appendAttributes (String indent, StringBuffer out) {
		/* hidden attribute JavaMapping */
		out.append (indent);
		out.append ("<xs:attribute name=\"JavaMapping\" type=\"xs:string\" use=\"prohibited\" fixed=\"").append (_class.getName());
		if (_value != null) {
			// The text value is recorded under the name " " (a single space), ahead of the
			// attributes.
			out.append (';')
			   .append (' ')
			   .append (':');
			_value.getSchemaInfo (out);
		}
		for (int i = 0; i<_ordered.size (); i++) {
			String nodeName  = (String) _ordered.elementAt (i);
			XmlFieldAccess rfieldAccess = (XmlFieldAccess) _attributes.elementAt (i);
			out.append (';')
			   .append (Util.encodeName (nodeName))
			   .append (':');
			rfieldAccess.getSchemaInfo (out);
		}
		out.append ("\"/>\n");
		for (int i = 0; i<_ordered.size (); i++) {
			String nodeName  = (String) _ordered.elementAt (i);
			XmlFieldAccess rfieldAccess = (XmlFieldAccess) _attributes.elementAt (i);
			out.append (indent).append ("<xs:attribute name=\"").append (Util.encodeName (nodeName))
			   .append ("\" type=\"").append (getXsdType (rfieldAccess.getType ()))
			   .append ("\" use=\"").append (rfieldAccess.isMandatory () ? "required" : "optional")
			   .append ("\" form=\"unqualified\"/>\n");
		}
	}

	/**
	 * Covers String, byte[] and primitive types only; boxed types and anything else give null,
	 * which StringBuffer.append writes as the text "null".
	 */
	String getXsdType (Class aClass) {
		if (aClass == (stringClass==null ? (stringClass = classForName ("java.lang.String")) : stringClass))
			return "xs:string";
		else if (aClass == boolean.class)
			return "xs:boolean";
		else if (aClass == float.class)
			return "xs:float";
		else if (aClass == double.class)
			return "xs:double";
		else if (aClass == int.class)
			return "xs:int";
		else if (aClass == (byteArrayClass==null ? (byteArrayClass = classForName ("[B")) : byteArrayClass))
			return "xs:base64Binary";
		else if (aClass == byte.class)
			return "JavaByte";
		else if (aClass == short.class)
			return "JavaShort";
		else if (aClass == long.class)
			return "JavaLong";
		else if (aClass == char.class)
			return "JavaCharacter";
		else
			return null;
	}

	/**
	 * Mirrors writeXsd: it stops at elements already cleared and also resets child applications.
	 */
	void reset () {
		if (!_bRecursionFlag)
			return;
		_bRecursionFlag = false;
		if (null != _children) {
			for (int i=0; i<_children.length; i++) {
				_children[i].reset ();
			}
		}
		if (null != _childApps) {
			for (int i=0; i<_childApps.length; i++) {
				_childApps[i].reset ();
			}
		}
	}
	
	/**
	 * Only the first numAttributes entries of the name and value arrays are read, and each name
	 * must exactly match a declared attribute.
	 */
	public ICATXml createInstance (ICATXml parent, String namespaceURI, int numAttributes, String[] attrNameTab, String[] attrValTab) {
		try {
			cstArg [0] = parent;
			ICATXml obj = (ICATXml) _constructor.newInstance (cstArg);
			// Drops the parent reference so the shared array does not keep it alive.
			cstArg [0] = null;
			for (int i = 0; i<numAttributes; i++) {
				int index = _ordered.indexOf (attrNameTab[i], 0);
				if (-1 == index)
					throw new RuntimeException ("attribute " + attrNameTab [i] + " not declared");
				((XmlFieldAccess) _attributes.elementAt (index)).setValue (obj, attrNameTab[i], attrValTab[i]);
			}
			return obj;
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
		return null;
	}
	
	/**
	 * A null value is ignored. With no value declared, whitespace-only text such as "\n\t" is
	 * accepted silently, while "abc" throws.
	 */
	public void setValue (ICATXml obj, String value) {
		if (null != value) {
			if (null == _value) {
				if (value.trim ().length () > 0)
					throw new RuntimeException ("default value not declared");
			}
			else try {
				// An empty string is passed as the name for the value accessor, as writeXml does
				// when reading it.
				_value.setValue (obj, "", value);
			}
			catch (Exception e) {
				throw new RuntimeException ("default value cannot be set");
			}
		}
	}

	/**
	 * Attributes whose accessor returns null are omitted. If a text value is declared, it is
	 * written and any children are skipped. With no value and no children, the element
	 * self-closes.
	 */
	public void writeXml (ICATXml obj, String indent, StringBuffer out) {
		try {
			Enumeration children = obj.getChildren ();
			boolean bChild = (children != null) && children.hasMoreElements ();
			String s = indent;
			String t = Util.encodeName (_name);
			out.append (s).append ('<').append (t);
			for (int i = 0; i<_ordered.size (); i++) {
				String nodeName  = (String) _ordered.elementAt (i);
				String value = ((XmlFieldAccess) _attributes.elementAt (i)).getValue (obj, nodeName);
				if (value != null)  {
					out.append (' ')
					   .append (Util.encodeName (nodeName))
					   .append ('=')
					   .append (Util.encodeAttributeValue (value));
				}
			}
			if (null != _value) {
				out.append ('>');
				out.append (Util.encodeValue (_value.getValue (obj, "")));
				out.append ('<').append ('/').append (t).append ('>').append ('\n');
			}
			else if (bChild) {
				out.append (">\n");
				while (children.hasMoreElements ()) {
					ICATXml child = (ICATXml) children.nextElement ();
					// Each child's class must be registered on this element, as a child element,
					// in a child application or through the any fallback; otherwise writing fails.
					IXmlHelper helper = getHelper (child.getClass ());
					if (helper == null)
						throw new RuntimeException ("no CATXmlElement registered with " + child.getClass ().getName () + " class");
					helper.writeXml (child, s+"\t", out);
				}
				out.append (s).append ('<').append ('/').append (t).append ('>').append ('\n');
			}
			else  {
				out.append ('/').append ('>').append ('\n');
			}
		}
		catch (Exception e) {
			// Checked exceptions are wrapped so the method throws only RuntimeException.
			throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException (e);
		}
	}

	public void writeXml (ICATXml obj, Writer writer, String indent) {
		// A null indent gives compact output with no indentation or newlines, and that null is
		// passed on to every nested call.
		boolean bIndent = (indent != null);
		try {
			Enumeration children = obj.getChildren ();
			boolean bChild = (children != null) && children.hasMoreElements ();
			String t = Util.encodeName (_name);
			if (bIndent)
				writer.write (indent);
			writer.write ('<');
			writer.write (t);
			for (int i = 0; i<_ordered.size (); i++) {
				String nodeName  = (String) _ordered.elementAt (i);
				String value = ((XmlFieldAccess) _attributes.elementAt (i)).getValue (obj, nodeName);
				if (value != null) {
					writer.write (' ');
					writer.write (Util.encodeName (nodeName));
					writer.write ('=');
					writer.write (Util.encodeAttributeValue (value));
				}
			}
			if (null != _value) {
				writer.write ('>');
				writer.write (Util.encodeValue (_value.getValue (obj, "")));
				writer.write ('<');
				writer.write ('/');
				writer.write (t);
				writer.write ('>');
				if (bIndent)
					writer.write ('\n');	
			}
			else if (bChild) {
				writer.write ('>');
				if (bIndent)
					writer.write ('\n');
				while (children.hasMoreElements ()) {
					ICATXml child = (ICATXml) children.nextElement ();
					IXmlHelper helper = getHelper (child.getClass ());
					if (helper == null)
						throw new RuntimeException ("no CATXmlElement registered with " + child.getClass ().getName () + " class");
					helper.writeXml (child, writer, bIndent ? indent+"\t" : null);
				}
				if (bIndent)
					writer.write (indent);
				writer.write ('<');
				writer.write ('/');
				writer.write (t);
				writer.write ('>');
				if (bIndent)
					writer.write ('\n');	
			}
			else  {
				writer.write ('/');
				writer.write ('>');
				if (bIndent)
					writer.write ('\n');	
			}
		}
		catch (Exception e) {
			throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException (e);
		}
	}

	/**
	 * Searches in order: direct children, then elements of child applications, then the any
	 * fallback. The first name match wins, and null is returned when nothing matches and no
	 * fallback is set.
	 */
	public IXmlHelper getHelper (String nodeName) {
		if (null != _children) {
			for (int i=0; i<_children.length; i++) {
				CATXmlElement X = _children[i];
				if (X._name.equals (nodeName))
					return X;
			}
		}
		if (null != _childApps) {
			for (int i=0; i<_childApps.length; i++) {
				CATXmlApplication X = _childApps[i];
				if (X._children != null)  {
					Enumeration enumConverters = X._children.elements ();
					while (enumConverters.hasMoreElements ()) {
						CATXmlElement Y = (CATXmlElement) enumConverters.nextElement ();
						if (Y._name.equals (nodeName))
							return Y;
					}
				}
			}
		}
		if (_bAllowAny)
			return _any;
		else
			return null;
	}

	/**
	 * Compares classes by identity, so a subclass of a registered class does not match it and
	 * falls through to _any or null.
	 */
	public IXmlHelper getHelper (Class aClass) {
		if (null != _children) {
			for (int i=0; i<_children.length; i++) {
				CATXmlElement X = _children[i];
				if (X._class == aClass)
					return X;
			}
		}
		if (null != _childApps) {
			for (int i=0; i<_childApps.length; i++) {
				CATXmlApplication X = _childApps[i];
				if (X._children != null)  {
					Enumeration enumConverters = X._children.elements ();
					while (enumConverters.hasMoreElements ()) {
						CATXmlElement Y = (CATXmlElement) enumConverters.nextElement ();
						if (Y._class == aClass)
							return Y;
					}
				}
			}
		}
		if (_bAllowAny)
			return _any;
		else
			return null;
	}
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error that escapes the catch
	 * (Exception) blocks of callers.
	 */
	static Class classForName (String name) {
		try {
			return Class.forName (name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage ());
		}
	}

}
