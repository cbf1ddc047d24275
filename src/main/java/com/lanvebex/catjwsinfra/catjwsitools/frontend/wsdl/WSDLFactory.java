/*
 * Turns XML Schema declarations from a WSDL into the model's IType objects, and reads the
 * parameter lists of document/literal wrapped parts. The shared _types map starts as
 * QName-to-DOM-Element entries supplied by the caller, and the constructor adds the built-in XSD
 * types to it. createType turns an Element entry into an IType by dispatching to
 * processComplexType, processSimpleType or processSimpleContent, and caches arrays, structures and
 * dataset types under their names. Complex types are put into the map before their item or field
 * types are resolved, so recursive references find the type already registered. TreeWalker with
 * NodeFilterImpl finds the schema children each step needs, and getTypeReference resolves prefixed
 * attribute values to QNames.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.ArrayType;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.FactoryBase;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.GUID;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.JavaType;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.ReplicaType;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.StructureType;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.TypeBase;
import com.lanvebex.catjwsinfra.catjwsitools.model.IArrayType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IReplicaType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WSDLFactory extends FactoryBase
{
    /**
     * Trace channel used only to print "Created type" lines, and only when the trace is activated.
     */
    static final CATTrace _trace = CATTrace.getTrace ("WSDLParser");
    
    /** Map QName to Element.  If the Element was converted into an IType, it is
        replaced by that IType. */
    Map _types;
    
    /**
     * Namespace URI to Java package name; xsdToJava consults it to name structure classes.
     */
    Map _namespacePackageMap;
    
    /**
     * Java class name to GUID; a structure whose class name has no entry gets a null GUID in its
     * JavaType.
     */
    Map _javaClassNameToGuid;
    
    /** Constructs a WSDLFactory and populate the spec map with the built-in
        types.
     */
    WSDLFactory (Map types, Map namespacePackageMap, Map javaClassNameToGuid)
        throws FrontendException
    {
        // The caller's map object is kept and filled in place, so the built-in entries below and
        // every type created later are visible to the caller too.
        _types = types;
        _namespacePackageMap = namespacePackageMap;
        _javaClassNameToGuid = javaClassNameToGuid;
        IType builtInType;
        
        // Each built-in pairs a TypeBase with a "java.type" JavaType holding the Java type name
        // and the literal used as its default value, e.g. "false" for boolean.
        builtInType = new TypeBase (IType.BOOLEAN_QNAME);
        builtInType.addExtension ("java.type",
                                  new JavaType ("boolean", "false", builtInType));
        _types.put (IType.BOOLEAN_QNAME, builtInType);
        
        builtInType = new TypeBase (IType.BYTE_QNAME);
        builtInType.addExtension ("java.type",
                                  new JavaType ("byte", "(byte)0", builtInType));
        _types.put (IType.BYTE_QNAME, builtInType);
        // Aliases share the same IType instance, so xsd:unsignedByte is generated as a Java byte.
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "unsignedByte"), builtInType);
        
        builtInType = new TypeBase (IType.SHORT_QNAME);
        builtInType.addExtension ("java.type",
                                  new JavaType ("short", "(short)0", builtInType));
        _types.put (IType.SHORT_QNAME, builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "unsignedShort"), builtInType);
        
        builtInType = new TypeBase (IType.INT_QNAME);
        builtInType.addExtension ("java.type",
                                  new JavaType ("int", "0", builtInType));
        _types.put (IType.INT_QNAME, builtInType);
        // The unbounded integer kinds and unsignedInt all collapse onto Java int, e.g. a field
        // typed xsd:positiveInteger becomes an int defaulting to 0.
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "integer"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "positiveInteger"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "negativeInteger"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "nonPositiveInteger"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "nonNegativeInteger"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "unsignedInt"), builtInType);
        
        builtInType = new TypeBase (IType.LONG_QNAME);
        builtInType.addExtension ("java.type",
                                  new JavaType ("long", "0", builtInType));
        _types.put (IType.LONG_QNAME, builtInType);
        // unsignedLong shares the long type rather than getting a wider one.
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "unsignedLong"), builtInType);
        
        builtInType = new TypeBase (IType.FLOAT_QNAME);
        builtInType.addExtension ("java.type",
                                  new JavaType ("float", "0.0f", builtInType));
        _types.put (IType.FLOAT_QNAME, builtInType);
        
        // we map xsd:double and xsd:decimal to Java's double
        builtInType = new TypeBase (IType.DOUBLE_QNAME);
        builtInType.addExtension ("java.type",
                                  new JavaType ("double", "0.0", builtInType));
        _types.put (IType.DOUBLE_QNAME, builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "decimal"), builtInType);
        
        // we map xsd:string and all its derivatives to java.lang.String
        builtInType = new TypeBase (IType.STRING_QNAME);
        builtInType.addExtension ("java.type",
                                  new JavaType ("java.lang.String", "null", builtInType));
        _types.put (IType.STRING_QNAME, builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "normalizedString"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "NMTOKEN"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "NMTOKENS"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "ID"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "IDREF"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "IDREFS"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "ENTITY"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "ENTITIES"), builtInType);
        _types.put (new QName ("http://www.w3.org/2001/XMLSchema", "anyURI"), builtInType);
        
        // The date type is generated as java.util.GregorianCalendar with a null default.
        builtInType = new TypeBase (IType.DATETYPE_QNAME);
        builtInType.addExtension ("java.type",
                                  new JavaType ("java.util.GregorianCalendar", "null", builtInType));
        _types.put (IType.DATETYPE_QNAME, builtInType);
        
        // The untyped replica gets null for both extra constructor arguments and maps to the
        // Replica class, as every dataset-namespace type built in createType does.
        builtInType = new ReplicaType (IReplicaType.UNTYPED_QNAME, null, null);
        builtInType.addExtension ("java.type",
                                  new JavaType ("com.lanvebex.catjsystem.catjsyreplica.Replica",
                                                "null", builtInType));
        _types.put (IReplicaType.UNTYPED_QNAME, builtInType);
        
        // One dimension of Integer.MAX_VALUE, the same size processComplexType gives an unbounded
        // maxOccurs.
        List dimensions = Arrays.asList (new Object[] { new Integer (Integer.MAX_VALUE) });
        ArrayType arrayType = new ArrayType (IArrayType.BYTEARRAY_QNAME, dimensions, "");
        
        // Reads back the byte entry registered above (types and _types are the same map), so this
        // must stay after the byte registration.
        arrayType.setElementType ((IType)types.get (IType.BYTE_QNAME));
        arrayType.addExtension ("java.type",
                                new JavaType ("byte[]", "null", arrayType));
        _types.put (IArrayType.BYTEARRAY_QNAME, arrayType);
    } // end of WSDLFactory
    
    /** Creates an IType for the given type name.
     */
    public IType createType (QName name) throws FrontendException
    {
        // A null name also arrives here when a schema attribute such as type or base is missing,
        // because getTypeReference then returns null.
        if (null==name)
            throw new FrontendException ("WSDLFrontend error: Invalid type name");
        
        Object result;
        // An entry is either an Element not yet converted or an IType already built; a missing
        // entry is an error except in the dataset namespace.
        if (null==(result=_types.get(name)))
        { // Types in the plmdataset namespace need no definition
            if (!name.getNamespaceURI().startsWith ("urn:com:lanvebex:plmdataset:"))
                throw new FrontendException ("WSDLFrontend error: The type "+name+" is not defined");
        }
        // Reached with an Element, or with null for an undeclared dataset type.
        if (!(result instanceof IType)) {
            // types in the plmdataset namespace map to Replica
            if (name.getNamespaceURI().startsWith ("urn:com:lanvebex:plmdataset:")) {
                // Any dataset-namespace name, declared or not, becomes a ReplicaType mapped to the
                // Replica class and is cached, so later calls return the same instance.
                result = new ReplicaType (name, null, null);
                ((ReplicaType)result).addExtension
                    ("java.type",
                     new JavaType("com.lanvebex.catjsystem.catjsyreplica.Replica",
                                  "null",
                                  ((IType)result)));
                _types.put (name, result);
            }
            else {
                Element type = (Element)result;
                String localName = type.getLocalName();
                // A named complexType or simpleType is processed directly; a global element is
                // resolved through its type attribute or through its anonymous inner type.
                if (localName.equals ("complexType"))
                    result = processComplexType (name, type);
                else if (localName.equals ("simpleType"))
                    result = processSimpleType (name, type);
                else if (localName.equals ("element")) {
                    QName attributeName;
                    // With a type attribute the element stands for the referenced type, and the
                    // element's own map entry stays an Element.
                    if (null!=(attributeName=getTypeReference (type, "type")) ) {
                        return createType (attributeName);
                    }
                    else {
                        // Anonymous type: the first complexType or simpleType descendant, found
                        // depth first, is processed under the element's name.
                        Element child =
                            (Element)new TreeWalker (type, new NodeFilterImpl (new String[]{"complexType", "simpleType"})).firstChild();
                        if (null==child)
                            throw new FrontendException
                                ("WSDLFrontend error: Unable to parse the element "+name+" = "+SchemaExtension.toString(type));
                        String elemName = child.getLocalName();
                        if (elemName.equals ("complexType"))
                            result = processComplexType (name, child);
                        else if (elemName.equals ("simpleType"))
                            result = processSimpleType (name, child);
                    }
                } 
                else
                    throw new FrontendException ("WSDLFrontend error: Internal error: "+localName);
            }
        }
        return (IType)result;
    } // end of createType
    
    /**
     * Builds an array or a structure from a complexType; only the first sequence or simpleContent
     * descendant is read, and with neither the type cannot be parsed.
     */
    private IType processComplexType (QName name, Element complexType)
        throws FrontendException
    {
        Object result = null;
        TreeWalker tw;
        Element sub =
            (Element)(tw=new TreeWalker (complexType, new NodeFilterImpl (new String[]{"sequence", "simpleContent"}))).firstChild();
        if (null==sub)
            throw new FrontendException
                ("WSDLFrontend error: Unable to parse the type "+name+" = "+SchemaExtension.toString(complexType));
        // A simpleContent type resolves to its base type.
        if ("simpleContent".equals (sub.getLocalName()))
            return processSimpleContent (name, sub);
        
        // Collects the sequence's element descendants in document order; the walker does not enter
        // a matched element, so local elements nested inside a field's anonymous type are not
        // collected.
        tw = new TreeWalker (sub, new NodeFilterImpl (new String[]{"element"}));
        
        List<Element> childElements = new ArrayList<Element> ();
        Element child;
        // An empty sequence is rejected.
        if (null==(child=(Element)tw.firstChild())) {
            throw new FrontendException
                ("WSDLFrontend error: Unable to parse the type "+name+" = "+SchemaExtension.toString(complexType));
        }
        do {
            childElements.add (child);
            child = (Element)tw.nextSibling();
        } while (null!=child);
        
        if (0 == childElements.size())
            throw new FrontendException
                ("WSDLFrontend error: Unable to parse the type "+name+" = "+SchemaExtension.toString(complexType));
        
        // Only the first child's maxOccurs decides array versus structure, e.g. one element with
        // maxOccurs="unbounded" becomes an array, while one with maxOccurs="1", or two elements
        // whatever their maxOccurs, becomes a structure.
        Element firstChild = childElements.get(0);
        // getAttribute returns an empty string when maxOccurs is absent, which means the schema
        // default of one, so a single child with no maxOccurs is not treated as an array.
        String maxOccurs = firstChild.getAttribute ("maxOccurs");
        // is this an array?
        if (childElements.size()==1 && maxOccurs.length()>0 && !maxOccurs.equals ("1")) {
            // yes
            QName attributeName = getTypeReference (firstChild, "type");
            // Name used for each array item, taken from the child element's name or from the
            // referenced global element.
            String elementName = null;
            
            // With ref instead of type, the referenced global element, which must still be an
            // Element in _types, supplies the item type through its own type attribute, and its
            // local name becomes the item name.
            if (null == attributeName) {
                // This might be a list of anonymous subtypes for its elements
                attributeName = getTypeReference (firstChild, "ref");
                if (null==attributeName)
                    throw new FrontendException
                        ("WSDLFrontend error: Missing array type "+SchemaExtension.toString(complexType));
                Object obj;
                if (null!=(obj=_types.get(attributeName))) {
                    elementName = attributeName.getLocalPart();
                    attributeName = getTypeReference ((Element)obj, "type");
                    if (null==attributeName)
                        throw new FrontendException
                            ("WSDLFrontend error: Missing ref array type "+SchemaExtension.toString(complexType));
                }
            }
            else
                elementName = firstChild.getAttribute ("name");
            // Fails when a ref names no entry in _types, since elementName is then still null, or
            // when the name attribute is empty.
            if (null==elementName || elementName.length()==0)
                throw new FrontendException
                    ("WSDLFrontend error: Invalid array element name for type "+SchemaExtension.toString(complexType));
            // maxOccurs="unbounded" gives Integer.MAX_VALUE, maxOccurs="10" gives 10, and a
            // non-numeric value is reported as a parse failure.
            Integer size = null;
            if (null==maxOccurs ||
                0==maxOccurs.length() ||
                maxOccurs.equals ("unbounded") ) {
                size = new Integer (Integer.MAX_VALUE);
            }
            else {
                try { size = new Integer (maxOccurs); }
                catch (NumberFormatException nfe)  {
                    throw new FrontendException
                        ("WSDLFrontend error: Unable to parse the type "+name+" = "+SchemaExtension.toString(complexType), nfe);
                }
            }
            List dimensions = Arrays.asList (new Integer [] {size});
            ArrayType arrayType = new ArrayType (name, dimensions, elementName);
            if (_trace.isActivated()) _trace.println ("Created type " + name);
            // Registered before the item type is created, so an item type that refers back to this
            // array finds it instead of recursing without end.
            _types.put (name, arrayType);
            IType elementType = createType (attributeName);
            arrayType.setElementType (elementType);
            
            // The Java type appends [] to the item's, e.g. xsd:int items give int[], and items
            // that are themselves int arrays give int[][].
            JavaType javaType = (JavaType)elementType.getExtension ("java.type");
            arrayType.addExtension
                ("java.type",
                 new JavaType(javaType.getName()+"[]", "null", arrayType));
            result = arrayType;
        }
        else {
            // no
            String doc = toDescription (sub);
            // The description comes from an annotation directly inside the sequence element, not
            // inside the complexType.
            StructureType type = new StructureType (name, doc, null, -1);
            if (_trace.isActivated()) _trace.println ("Created type " + name);
            // The class name comes from the namespace mapping or the default derivation, then the
            // GUID configured for that class is looked up, if any.
            String klass = xsdToJava (name);
            GUID guid = (GUID)_javaClassNameToGuid.get (klass);
            type.addExtension ("java.type",
                               new JavaType (klass, "null", type, guid));
            
            // Registered before the fields are resolved, so a field whose type refers back to this
            // structure terminates.
            _types.put (name, type);
            
            List fields = new ArrayList ();
            int nFields = childElements.size();
            for (int i = 0; i < nFields; i++) {
                sub = childElements.get (i);
                String subDoc = toDescription (sub);
                String element = sub.getAttribute ("name");
                // Each field needs a type attribute; a field given by ref has none and fails as a
                // null type name. maxOccurs on fields is not read here, so repeated fields of a
                // multi-field structure become single values.
                IType subType = createType (getTypeReference(sub,"type"));
                // Field names are unqualified QNames.
                fields.add (createField (new QName(element), subDoc, null, subType));
            }
            type.setFields (fields);
            result = type;
        }
        return (IType)result;
    } // end of processComplexType
    
    /**
     * Returns the base type named by the first restriction; facets such as enumerations or lengths
     * are ignored, so a restriction of xsd:string yields the shared String type.
     */
    private IType processSimpleType (QName name, Element simpleType)
        throws FrontendException
    {
        Object result = null;
        Element sub =
            (Element)new TreeWalker (simpleType, new NodeFilterImpl (new String[]{"restriction"})).firstChild();
        if (null == sub) 
            throw new FrontendException ("WSDLFrontend error: Unable to parse the type "+name+" = "+SchemaExtension.toString(simpleType));
        QName basetype = getTypeReference (sub, "base");
        IType baseType = createType (basetype);
        if (_trace.isActivated()) _trace.println ("Created type " + name);
        // Only the base name is cached; the simple type's own entry keeps its Element, so each
        // request for it repeats this lookup.
        _types.put (basetype, baseType);
        return baseType;
    }
    
    /**
     * Same approach for simpleContent: the first extension's base type is returned, and the
     * extension's attributes are not modeled.
     */
    private IType processSimpleContent (QName name, Element simpleContent)
        throws FrontendException
    {
        Object result = null;
        Element sub =
            (Element)new TreeWalker (simpleContent, new NodeFilterImpl (new String[]{"extension"})).firstChild();
        if (null == sub) 
            throw new FrontendException ("WSDLFrontend error: Unable to parse the type "+name+" = "+SchemaExtension.toString(simpleContent));
        QName basetype = getTypeReference (sub, "base");
        IType baseType = createType (basetype);
        if (_trace.isActivated()) _trace.println ("Created type " + name);
        _types.put (basetype, baseType);
        return baseType;
    }
    
    /**
     * Name, schema type and optional documentation of one parameter of a wrapped part.
     */
    static class ParameterDescription
    {
        private String _name;
        private QName  _type;
        private String _description;
        
        public ParameterDescription (String name, QName type, String description)
            throws FrontendException
        {
            // Name and type are required; the description may be null.
            if (null==name || null==type)
                throw new FrontendException ("WSDLFrontend error: invalid ParameterDescription {"+name+", "+type+"}");
            _name = name;
            _type = type;
            _description = description;
        } // end of ParameterDescription
        
        public String getName ()
        {
            return _name;
        } // end of getName
        
        public QName getType ()
        {
            return _type;
        } // end of getType
        
        public String getDescription ()
        {
            return _description;
        } // end of getDescription
        
        /**
         * Only name and type take part in hashing and equality, so two descriptions differing only
         * in documentation are equal.
         */
        public int hashCode ()
        {
            return _name.hashCode() ^ _type.hashCode();
        } // end of hashCode
        
        public boolean equals (Object hopfully_a_ParameterDescription)
        {
            if (hopfully_a_ParameterDescription instanceof ParameterDescription) {
                ParameterDescription pd = (ParameterDescription)hopfully_a_ParameterDescription;
                return _name.equals (pd._name) && _type.equals (pd._type);
            }
            return false;
        } // end of equals
        
        public String toString ()
        {
            return "{"+_name+", "+_type+"}";
        } // end of toString
    } // end of class ParameterDescription
    
    //
    //  Process the parameters of a wrapped <part> given its name and return
    // the list of parts as a List<ParameterDescription>.
    //
    List processDocumentLiteralWrappedPart (QName partName)
        throws FrontendException
    {
        // Returns a raw List of ParameterDescription in document order.
        List parameters = new ArrayList();
        // The part must still be an Element in _types; a name absent from the map fails here.
        Element part = (Element)_types.get (partName);
        if (null==part)
            throw new FrontendException ("WSDLFrontend error: No definition for WSDL part: "+partName);
        // Only an xsd:element declaration is accepted as the wrapper.
        if (!part.getLocalName().equals ("element") ||
            !part.getNamespaceURI().equals ("http://www.w3.org/2001/XMLSchema"))
            throw new FrontendException ("WSDLFrontend error: Invalid definition for WSDL part: "+partName);
        // Every xsd:element descendant at any depth is collected, so elements inside a nested
        // anonymous type appear in the same flat list as the direct parameters.
        NodeList list = part.getElementsByTagNameNS ("http://www.w3.org/2001/XMLSchema", "element");
        int len = list.getLength();
        for (int i=0; i<len; i++) {
            Element param = (Element)list.item(i);
            String name = param.getAttribute ("name");
            // A parameter without a type attribute yields null here and ParameterDescription
            // throws; a missing name comes back as an empty string, which is accepted.
            QName  type = getTypeReference (param, "type");
            String desc = toDescription (param);
            parameters.add (new ParameterDescription (name, type, desc));
        }
        return parameters;
    } // end of processDocumentLiteralWrappedPart
    
    /** Given an element and an attribute that should contain a type reference,
        returns the qualified attribute value formatted as a QName if the
        attribute exists, or null otherwise.
     */
    static QName getTypeReference (Element element, String attributeName)
    {
        // DOM getAttribute gives an empty string for an absent attribute, so the length test
        // covers both absent and empty values.
        String value = element.getAttribute (attributeName);
        if (null!=value && value.length()>0) {
            int colon;
            if (-1!=(colon=value.indexOf (':'))) {
                String uri = element.lookupNamespaceURI (value.substring(0, colon));
                if (null==uri)
                    uri = element.getOwnerDocument()
                        .getDocumentElement()
                        .getAttribute ("xmlns:"+value.substring(0, colon));
                
                if (null!=uri)
                    return new QName (uri, value.substring(colon+1));
            }
            else {
                // An unprefixed value takes the default namespace declared on the document root
                // only, not on nearer ancestors, or an empty namespace when none is declared
                // there.
                String uri = element.getOwnerDocument()
                    .getDocumentElement()
                    .getAttribute ("xmlns");
                if (null!=uri)
                    return new QName (uri, value);
            }
        }
        return null;
    } // end of getTypeReference
    
    /**
     * A mapped namespace gives package plus local name, e.g. urn:orders mapped to my.orders turns
     * {urn:orders}Item into my.orders.Item; any other namespace goes to MainUtils.xsdToJava.
     */
    String xsdToJava (QName name)
        throws FrontendException
    {
        String targetNamespace = name.getNamespaceURI();
        if (_namespacePackageMap.containsKey (targetNamespace)) {
            return (String)_namespacePackageMap.get(targetNamespace)+"."+name.getLocalPart();
        }
        else {
            return MainUtils.xsdToJava (name);
        }
    } // end of xsdToJava
    
    
    /** Returns the text of the xsd:documentation element of a xsd:element,
        xsd:complexType or wsdl:portType element.
     */
    static String toDescription (Element xsd_element)
    {
        // Walk all the children until we find an xsd:annotation
        NodeList list = xsd_element.getChildNodes();
        // Only direct children are scanned; annotations on nested elements are not considered.
        int len = list.getLength();
        for (int i=0; i<len; i++)  {
            Node child = list.item(i);
            if (child.getNodeType()==Node.ELEMENT_NODE)  {
                Element elem = (Element)child;
                if ("http://www.w3.org/2001/XMLSchema".equals (elem.getNamespaceURI())) {
                    if (elem.getLocalName().equals ("annotation")) {
                        // Only the first xsd:documentation element of the
                        // annotation is used.
                        NodeList documentation = elem.getElementsByTagNameNS ("http://www.w3.org/2001/XMLSchema", "documentation");
                        // Returns the first documentation found; an annotation without one is
                        // skipped and the scan moves on to later children.
                        if (documentation.getLength()>0)
                            return WSDLFrontend.toDescription ((Element)documentation.item(0));
                    }
                }
            }
        }
        // null when no direct annotation holds documentation.
        return null;
    } // end of toDescription
    
    //
    // Node filter accepting elements with one of the given local names
    //
    class NodeFilterImpl implements NodeFilter
    {
        /**
         * Matched by local name only, so an element's namespace is not checked.
         */
        private Set _localNames;
        
        public NodeFilterImpl (String[] names)
        {
            _localNames = new HashSet (Arrays.asList (names));
        }
        
        public boolean acceptNode (Node node)
        {
            // Text, comment and other non-element nodes never match.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String localName = ((Element)node).getLocalName();
                if (_localNames.contains (localName))
                    return true;
            }
            return false;
        }
        
    } // end of class NodeFilterImpl
    
    //
    // Simple depth first walker over the elements of a DOM subtree.
    //
    class TreeWalker
    {
        /**
         * The walk never goes above _root; _currentNode is the position that later calls start
         * from.
         */
        private Node _root, _currentNode;
        private NodeFilter _nodeFilter;
        
        public TreeWalker (Node root, NodeFilter filter)
        {
            _root = _currentNode = root;
            _nodeFilter = filter;
        } // end of TreeWalker constructor
        
        /**
         * Finds the first matching descendant of the current node, depth first, and moves there.
         */
        public Node firstChild ()
        {
            if (null==_currentNode) return null;
            Node newNode = _firstChild (_currentNode);
            // The position moves only on success, so a failed call leaves the walker where it was.
            if (null != newNode) _currentNode = newNode;
            return newNode;
        }
        
        /**
         * Moves to the next matching node after the current one without entering the current
         * node's children, e.g. from the first of two xsd:element children of a sequence separated
         * by whitespace text, it skips the text and returns the second element, and a further call
         * returns null.
         */
        public Node nextSibling ()
        {
            if (null==_currentNode) return null;
            Node newNode = _nextSibling (_currentNode);
            if (null != newNode) _currentNode = newNode;
            return newNode;
        }
        
        private Node _nextSibling (Node currentNode)
        {
            // Stops at the root so the walk stays inside the subtree given to the constructor.
            if (null==currentNode || currentNode == _root) return null;
            Node next, parent;
            if (null==(next=currentNode.getNextSibling())) {
                if (null==(parent=currentNode.getParentNode()) || currentNode == _root)
                    return null;
                // Climbing out of a matched ancestor ends the walk, so after firstChild has
                // entered a matched element, nextSibling stays within it.
                if (_acceptNode (parent)) return null;
                return _nextSibling (parent);
            }
            else if (_acceptNode (next)) return next;
            else if (null==(currentNode=_firstChild (next))) {
                // A sibling subtree with no match is passed over and the search continues after
                // it.
                return _nextSibling (next); 
            }
            return currentNode;
        }
        
        private Node _firstChild (Node currentNode)
        {
            if (null == currentNode) return null;
            Node firstChild = currentNode.getFirstChild();
            if (null==firstChild) return null;
            if (_acceptNode (firstChild)) return firstChild;
            // A non-matching first child that has children is searched inside before its siblings.
            if (firstChild.hasChildNodes())
                return _firstChild (firstChild);
            // A non-matching leaf first child hands over to the sibling search.
            return _nextSibling (firstChild);
        }
        
        private boolean _acceptNode (Node node)
        {
            // Non-element nodes are rejected before the filter sees them.
            if (node.getNodeType() != Node.ELEMENT_NODE) return false;
            return _nodeFilter.acceptNode (node);
        } // end of _acceptNode
    } // end of class TreeWalker
    
    
    //
    // Define a simple Node filter interface. A class implementing this
    // interface is passed as a parameter to the TreeWalker.
    //
    interface NodeFilter
    {
        /**
         * Returns true for the nodes the walker should stop at.
         */
        public boolean acceptNode(Node n);
    } // end of interface NodeFilter
} // end of class WSDLFactory
