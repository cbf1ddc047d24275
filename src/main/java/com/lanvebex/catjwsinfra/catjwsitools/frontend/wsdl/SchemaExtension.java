/*
 * Turns a WSDL schema element into an extensibility element that indexes every type it can reach.
 * The constructor walks xs:import statements depth-first, parsing each imported document once and
 * grouping schema roots by target namespace in _schemas. It then indexes named complexType,
 * simpleType and top-level element declarations by QName in _types. All instances share one
 * DocumentBuilder, entity resolver, Transformer and bundled-schema map, set up once in the static
 * initializer. getDeserializer lets a WSDL extension registry build one instance per schema
 * element it meets.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl;

import com.lanvebex.catjsystem.CATTrace;

import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Extensibility element for a WSDL schema.
 */
public class SchemaExtension implements ExtensibilityElement
{
   static final CATTrace _trace = CATTrace.getTrace("WSDLParser");
   
   /**
    * Namespace used to find import, complexType, simpleType and element nodes, and required on the
    * root of every parsed imported document.
    */
   public static final String SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
   public static final String DS_URI = "http://www.3ds.com/xsd/CATJWSInfra.xsd";
   
   
   private static Transformer _transformer;
   private static DocumentBuilder _builder;
   private static CustomEntityResolver _resolver;
   
   /**
    * Maps an import namespace to the URL of a bundled .xsd; an import naming one of these
    * namespaces loads the bundled file and ignores its own schemaLocation.
    */
   private static Map _localSchemas;

   static {

      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setValidating(false);
      // Namespace awareness is required because every lookup in this class goes through
      // getElementsByTagNameNS.
      dbf.setNamespaceAware(true);
      dbf.setXIncludeAware(false);
      dbf.setExpandEntityReferences(false);

      try {
         // These features stop the parser from fetching external entities and external DTDs; if
         // the factory rejects any of them, the catch leaves _builder, _resolver and
         // _replicaElement null.
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         _builder = dbf.newDocumentBuilder();
         _resolver = new CustomEntityResolver();
         _builder.setEntityResolver(_resolver);
         _replicaElement = _builder.newDocument().createElementNS(SCHEMA_URI, "complexType");
         } catch (ParserConfigurationException e) {
            e.printStackTrace();
         }

         TransformerFactory tf = TransformerFactory.newInstance();
         try {
            // A Transformer created without a stylesheet copies its input as is, which is how
            // toString(Element) serializes DOM nodes.
            _transformer = tf.newTransformer();
         } catch (TransformerConfigurationException e) {
            e.printStackTrace();
         }
         
         _localSchemas = new HashMap();
         // The two arrays are parallel: index i pairs a namespace with a file name, e.g. index 0
         // maps the SOAP envelope namespace to /Resources/.../soap_envelope.xsd.
         String[] namespaces = {"http://schemas.xmlsoap.org/soap/envelope/"};
         String[] fileNames = {"soap_envelope"};
         for ( int i=0; i < namespaces.length; i++ )
         {
            // The leading slash makes the path absolute on the classpath; a missing resource
            // leaves the namespace unmapped, so its imports fall back to schemaLocation.
            URL url = classForName("com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl.SchemaExtension").getResource("/Resources/com/lanvebex/catjwsinfra/catjwsitools/frontend/wsdl/" + fileNames[i] + ".xsd");
            if ( url != null ) {
               _localSchemas.put(namespaces[i], url);
            }
         }
   }
   
   
   // If present, specifies the QName of the actual type of the component 
   QName _elementType;

   // Is this component/port required? 
   Boolean _required;
   
   // Schemas imported by the WSDL 
   Map _schemas;
   
   // Indicates the types found in all the imported schemas. 
   Map _types;

   
   public SchemaExtension(QName elementName, Definition definition, Element schemaElement) throws WSDLException
   {
     // The QName passed here is whatever the deserializer received for the extension element.
     this._elementType = elementName;
     this._required = Boolean.FALSE;
     this._schemas = new HashMap();
     this._types = new HashMap();

     // Order matters: findTypes reads the _schemas map that resolveImports fills.
     resolveImports(definition, schemaElement);
     findTypes();

     // Each type is serialized only when tracing is active, since toString(Element) runs a full
     // transform per type.
     if ( _trace.isActivated() ) {
        for (Iterator it = _types.entrySet().iterator(); it.hasNext(); ) {
           Map.Entry entry = (Map.Entry) it.next();
          QName qname = (QName) entry.getKey();
          Element element = (Element) entry.getValue();
          _trace.println("Detected type: " + qname + " defined by:\n" + toString(element));
        }
     }
    }
    
   /**
    * Returns the type QName of a component. Specifies the QName of the actual type of the 
    * component.
    */
   public QName getElementType()
   {
      return _elementType;
   }
   
   /**
    * Sets the type QName of a component. Specifies the QName of the actual type of the 
    * component.
    */
   public void setElementType(QName elementType)
   {
      this._elementType = elementType;
   }
   
   /**
    * Returns the flag indicating whether the extension is required.
    */
   public Boolean getRequired()
   {
     return _required;
   }

   /**
    * Sets the flag indicating whether the extension is required.
    */
   public void setRequired(Boolean required)
   {
     this._required = required;
   }
   
   /**
    * Returns the map of types defined by this schema.
    */
   public Map getTypes()
   {
     // Hands out the internal map itself, so a caller's changes alter this instance's index.
     return _types;
   }
   
   /**
    * Returns a String representation of this schema extension.
    * That is: all schema definitions and imports.
    */
   public String toString() {
     StringBuffer buffer = new StringBuffer();
     buffer.append("SchemaExtension\n");
     for (Iterator it = _schemas.entrySet().iterator(); it.hasNext(); ) {
       Map.Entry entry = (Map.Entry) it.next();
       List elements = (List) entry.getValue();
       int size = elements.size();
       for (int i=0; i<size; i++) {
         // Each document gets a header such as " ---- urn:a[0] ---- = ", where the index is its
         // position among documents sharing that namespace.
         buffer.append(" ---- ").append(entry.getKey()).append("[").append(i).append("] ---- = \n");
         buffer.append(toString((Element) elements.get(i))).append("\n");
       }
     }
     return buffer.toString();
   }

   /**
    * Returns a String representation of an xml element.
    */
   static String toString(Element element) {
     // Stays null when the transform fails, so callers may receive null.
     String string = null;
     DOMSource source = new DOMSource(element);
     StringWriter stringWriter = new StringWriter();
     StreamResult result = new StreamResult(stringWriter);
     try {
       _transformer.transform(source, result);
       string = stringWriter.getBuffer().toString();
     } 
     catch (TransformerException e) {
       // Should never occur
       e.printStackTrace();
     }
     return string;
   }

   
   private static Element parse(InputSource input, URL baseUrl) throws WSDLException {
     try {
       // Need to be able to resolve relative URLs
       _resolver.setBaseUri(baseUrl);
             
       Element element = _builder.parse(input).getDocumentElement();
       // A root in any other namespace, such as a WSDL document, is rejected.
       if ( element.getNamespaceURI().equals(SCHEMA_URI) )
         return element;
       else
         throw new WSDLException("INVALID_WSDL",
             "The schema referenced at "
             + input.getSystemId()
             + " does not conform to "
             + SCHEMA_URI);     
     }
     catch (SAXException e) {
       throw new WSDLException("INVALID_WSDL", "Invalid schema", e);
     }
     catch (IOException e) {
       throw new WSDLException("INVALID_WSDL", "Unable to fetch schema", e);
     }
   }

   
   // Based on the import specifications in the main WSDL's schema, 
   // generate a list of all imported files.
   private void resolveImports(Definition definition, Element schemaElement) throws WSDLException {
     try {
       List stack = new ArrayList();
       Set processed = new HashSet();
       {
         // DOM returns an empty string for a missing attribute, so an inline schema without
         // targetNamespace takes the WSDL definition's namespace.
         String targetNamespace = schemaElement.getAttribute("targetNamespace");
         if ( targetNamespace == null || targetNamespace.length() == 0 )
           targetNamespace = definition.getTargetNamespace();
                 
         // The WSDL document's base URI must form a valid URL; otherwise the MalformedURLException
         // becomes a WSDLException at the end.
         stack.add(new ImportSpec(new URL(definition.getDocumentBaseURI()), schemaElement, targetNamespace));
       }
   
       while ( !stack.isEmpty() )
       {
         // Taking from the end makes the list a LIFO stack, so imports are followed depth-first.
         ImportSpec importSpec = (ImportSpec) stack.remove(stack.size() - 1);
         
         // For now let's drop the data schema import
         if ( importSpec.targetNamespace.startsWith("urn:com:lanvebex:plmdataset:") )
           continue;
         
         List schemas;
         // Several documents can share one namespace; the list keeps them in processing order.
         if ( _schemas.containsKey(importSpec.targetNamespace) ) {
           schemas = (List) _schemas.get(importSpec.targetNamespace);
         } else {
           schemas = new ArrayList();
           _schemas.put(importSpec.targetNamespace, schemas);
         }
         schemas.add(importSpec.schema);

         // The search covers all descendants of the schema, not only its direct children.
         NodeList nl =
           importSpec.schema.getElementsByTagNameNS(SCHEMA_URI, "import");
       
         for (int i = 0, l = nl.getLength(); i < l; i++)
         {
           Element element = (Element) nl.item(i);
           
           // Get the namespace and schemaLocation attribute values
           String namespace = element.getAttribute("namespace");
           if ( namespace == null )
             throw new WSDLException("INVALID_WSDL", "Undefined namespace attribute for " + toString(element));
           String schemaLocation = element.getAttribute("schemaLocation");
           if ( schemaLocation == null )
             throw new WSDLException("INVALID_WSDL", "Undefined schemaLocation attribute for " + toString(element));
   
           // Resolve the relative URL into an absolute one
           URL importUri;
           // The bundled mapping wins even when schemaLocation is empty; otherwise an empty
           // schemaLocation skips the import.
           if ( _localSchemas.containsKey(namespace) ) {
              importUri = (URL) _localSchemas.get(namespace);
           } else if ( schemaLocation.length() == 0 ) {
              continue;
           } else {
              importUri = new URL(importSpec.uri, schemaLocation);
           }
           
           // If we haven't already imported this schema then
           // add it to the list to be imported.
           if ( !processed.contains(importUri) ) {
              processed.add(importUri);
              InputSource input;
              try {
                 input = WSDLFrontend.getInputSource(importUri.toExternalForm());
              } catch ( IOException e ) {
                 throw new WSDLException("INVALID_WSDL", "Unable to fetch " + importUri, e);
              }
              // The document is parsed before it is pushed, and it is filed under the import's
              // namespace attribute, not its own targetNamespace.
              Element importedElement = parse(input, importUri);
              stack.add(new ImportSpec(importUri,
                                       importedElement,
                                       namespace));
           }
         }
       }
     } catch ( MalformedURLException e ) {
       throw new WSDLException("INVALID_WSDL", "Unable to import schema due to bad URL: " + e.getMessage());
     } 
   }
  
   // Finds all the types in all the imported XML schemas. 
   private void findTypes()
   {  
     // Type elements later in iteration replace earlier ones with the same QName, and because
     // simpleTypes are indexed after complexTypes, a simpleType replaces a same-named complexType.
     for (Iterator it = _schemas.entrySet().iterator(); it.hasNext(); ) 
     {
       Map.Entry entry = (Map.Entry) it.next();
       String targetNamespace = (String) entry.getKey();
       List schemas = (List) entry.getValue();
       int size = schemas.size();
       for (int i=0; i<size; i++) {
         Element schema = (Element) schemas.get(i);
         
         // complexTypes
         NodeList nl = schema.getElementsByTagNameNS(SCHEMA_URI, "complexType");
         for (int j = 0, l = nl.getLength(); j < l; j++) {
           Element element = (Element) nl.item(j);
           String name = element.getAttribute("name");
           // Anonymous type definitions, which have no name attribute, are left out.
           if ( name != null && name.length() > 0) {
             _types.put(new QName(targetNamespace, name), element);
           }
         }
         
         // simpleTypes
         nl = schema.getElementsByTagNameNS(SCHEMA_URI, "simpleType");
         for (int j = 0, l = nl.getLength(); j < l; j++) {
           Element element = (Element) nl.item(j);
           String name = element.getAttribute("name");
           if ( name != null && name.length() > 0) {
             _types.put(new QName(targetNamespace, name), element);
           }
         }

         // elements
         nl = schema.getElementsByTagNameNS(SCHEMA_URI, "element");
         for (int j = 0, l = nl.getLength(); j < l; j++) {
           Element element = (Element) nl.item(j);
           String name = element.getAttribute("name");
           if ( name != null && name.length() > 0) {
             QName qname = new QName(targetNamespace, name);
             // An element is kept only if no type already holds its QName and it is a direct child
             // of the schema. For example, a complexType and an element both named Order keep the
             // type, and a named local element nested in a complexType is never indexed.
             if ( !_types.containsKey(qname) && element.getParentNode() == schema ) {
               _types.put(qname, element);
             }
           }
         }
       }
     }
   }
   
   
   // Used to resolve relative URL references found in the 
   // WSDL schemaImport statements.
   private static class CustomEntityResolver implements EntityResolver
   {
     /**
      * Set by parse before each document is read; stays null until the first parse.
      */
     URL _baseUri;

     CustomEntityResolver()
     {
     }

     public void setBaseUri(URL baseUri)
     {
       this._baseUri = baseUri;
     }

     public InputSource resolveEntity(String publicId, String systemId)
       throws org.xml.sax.SAXException, IOException
     {
       InputSource input = null;
       URL uri;
       try {
         // An absolute systemId ignores the base, while a relative one is resolved against it.
         uri = new URL(_baseUri, systemId);
       } catch ( MalformedURLException e ) {
         throw new SAXException("Invalid external entity " + systemId, e);
       }
       try {
         // Fetch failures are rethrown as SAXException, which parse converts into a WSDLException.
         input = WSDLFrontend.getInputSource(uri.toExternalForm());
       } catch (IOException e) {
         throw new SAXException("Unable to resolve " + uri, e);
       }
       return input; 
     }
   }

   
   static Element _replicaElement;

   
   /**
    * Creates a DOM deserializer for a schema extension.
    */
   public static ExtensionDeserializer getDeserializer()
   {
     return new ExtensionDeserializer() {
       public ExtensibilityElement unmarshall(
           Class elementClass, javax.xml.namespace.QName qname, Element element, Definition definition, ExtensionRegistry registry)
           throws WSDLException
       {
          // Each schema element gets a fresh instance, so each one has its own import walk and its
          // own set of processed URLs.
          return new SchemaExtension(qname, definition, element);
       }
     };
   }

   static Class classForName(String className) {
     try {
       return Class.forName(className);
     }
     catch (ClassNotFoundException e) {
       // Wrapping in an Error lets the static initializer call this without handling a checked
       // exception.
       throw new NoClassDefFoundError(e.getMessage()); // re-throwable error
     }
   }

   
   // Used to keep track of namespaces and elements encountered
   // during schema traversal.
   private class ImportSpec {
     /**
      * Base URL for resolving relative schemaLocation values found in this document.
      */
     URL uri;
     Element schema;
     /**
      * Key under which the document is stored in _schemas.
      */
     String targetNamespace;

     ImportSpec(URL uri, Element schema, String targetNamespace)
     {
       this.uri = uri;
       this.schema = schema;
       this.targetNamespace = targetNamespace;
     }
   }
}
