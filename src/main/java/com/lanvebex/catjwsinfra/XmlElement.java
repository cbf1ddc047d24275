package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlApplication;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;
import com.lanvebex.catjsystem.catjsyxmlapp.ICATXml;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A generic XML element with namespace support.
 * <PRE>
 * Classpath: com.lanvebex.catjwsinfra.XmlElement
 * </PRE>
 */

public class XmlElement extends CATXmlDefaultNode {

	//------------------------------------------------------------------------
	//---- Class variables ---------------------------------------------------
	//------------------------------------------------------------------------
	
	/**
	 * The XML application associated with class XmlElement.
	 * <PRE>
	 * Classpath: com.lanvebex.catjwsinfra.XmlElement
	 * </PRE>
	 */
	public static final CATXmlApplication xmlApplication = new CATXmlApplication( "CATXMLNode" );

	private static final String XMLNS = "xmlns"; // Namspace keyword
 
 	private XmlElement soapParent;
 
 	private Hashtable namespaces;

	//------------------------------------------------------------------------
	//---- Class bindings ----------------------------------------------------
	//------------------------------------------------------------------------
	
	static { // ALL TAGS ALLOWED
		// Every tag is mapped to this class, so each parsed element is an XmlElement and the
		// parent cast in the constructor holds.
		xmlApplication.allowAnyElement( ( XmlElement.xmlElementClass == null ) ?
										( XmlElement.xmlElementClass = XmlElement.classForName( "com.lanvebex.catjwsinfra.XmlElement" ) ) : ( XmlElement.xmlElementClass) );
	}

	static Class xmlElementClass; // cached class object of XmlElement

	//------------------------------------------------------------------------
	//---- Constructors ------------------------------------------------------
	//------------------------------------------------------------------------

  	public XmlElement(ICATXml p) {
  		super (p);
  		// The cast throws ClassCastException unless the parent is an XmlElement or null; a null
  		// parent ends the namespace lookup chain.
  		soapParent = (XmlElement) p;
  	}

	/**
	 * Creates an empty element.
	 * @param tag The name of the element to create.
	 */
	public XmlElement( String tag ) {
		super( tag );
	}

	//------------------------------------------------------------------------
	//---- Public and Protected methods --------------------------------------
	//------------------------------------------------------------------------
	// Returns the namespace URI of the element
	public String getNamespaceURI() {
		String st = getTag();
		int i = st.indexOf(':');
		String prefix = (i == -1) ? "" : st.substring(0, i);
		return getNamespaceURI(prefix);
	}

	// Returns the local name of the element
	public String getLocalName() {
		String st = getTag();
		int i = st.indexOf(':');
		if (i == -1) {
			return st;
		}
		return st.substring(i+1);
	}

 	/**
 	 * Looks in this element's own declarations first, then walks up the parent chain; returns null
 	 * if no ancestor declares the prefix.
 	 */
 	public String getNamespaceURI(String prefix) {
		if (namespaces != null) {
	  		String uri = (String) namespaces.get(prefix);
	  		if (uri != null) {
	  			return uri;
	  		}
		}
		return soapParent == null ? null : soapParent.getNamespaceURI(prefix);
 	}

	public String getAttributeNS(String uri, String localName) {
		String name = localName;
		// An empty or null prefix means the default namespace, so the attribute is looked up by
		// its bare local name.
		String prefix = getPrefix( uri );
		if (prefix != null && prefix.length() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append( prefix ).append( ":" ).append( localName );
			name = sb.toString();
		}
		return getAttributeValue( name );
	}

	/**
	 * The search order follows the hashtable, so when one URI is bound to several prefixes on the
	 * same element, any of them may be returned. Returns "" rather than null once the root is
	 * passed without a match.
	 */
	public String getPrefix(String uri) {
		if (namespaces != null) {
			// Needs the find the prefix associated to the URI
			Enumeration keys = namespaces.keys();
			while (keys.hasMoreElements()) {
				String prefix = (String) keys.nextElement();
				String nsURI = (String) namespaces.get( prefix );
				// Assumes no declared URI is null, since equals is called on the stored value.
				if (nsURI.equals( uri )) return prefix;
			}
		}
		return (soapParent == null) ? "" : soapParent.getPrefix( uri );
	}


	// supplied the namespaces defined at the current nodes in elements
	public void endAttributes() {
		// The parent's attribute handling has to finish before the attribute names are read here.
		super.endAttributes();
		Enumeration names = getAttributeNames();
		while (names.hasMoreElements()) {
	  		String attrname = (String) names.nextElement();
	  		// Any attribute starting with "xmlns" matches, including names such as "xmlnsfoo",
	  		// which would be stored under the prefix "foo".
	  		if( attrname.startsWith( XMLNS ) ) {
				// Gets the prefix if any
				if (namespaces == null) {
					namespaces = new Hashtable();
				}
				// "xmlns" yields the empty default prefix and "xmlns:soap" yields "soap". A
				// repeated declaration replaces the earlier one.
				String prefix = attrname.substring( XMLNS.length() );
				if (prefix.length() > 0 && prefix.charAt(0) == ':') {
					prefix = prefix.substring( 1 );
				}
				String uri = getAttributeValue( attrname );
				namespaces.put( prefix, uri );
	  		}
		}
  	}

	public String getContent() {
		String ret = super.getContent();
		// A missing body is returned as "" so callers never need a null check.
		return (ret == null) ? "" : ret;
	}


	//------------------------------------------------------------------------
	//---- Private methods ---------------------------------------------------
	//------------------------------------------------------------------------
	static Class classForName( String ifaceName )
	{
		try
		{
			return Class.forName( ifaceName ) ;
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
