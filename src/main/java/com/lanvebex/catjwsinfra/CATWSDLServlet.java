/*
 * Serves a WSDL implementation document for one service over GET or POST, and builds the HTTP URLs
 * that other code uses to reach services and their WSDL files. The request handler reads the
 * encoded "service" parameter, decodes it with decodeId and has generateWsdlImplementationDocument
 * assemble the XML. That method looks up the service and interface descriptors and calls the URL
 * helpers. Every URL helper starts from getRootUri, which reads the "HTTP.Server" and
 * "HTTP.ContextPath" properties of the current CATSession. They must therefore run on a thread
 * with a current session that has both properties set. encodeId and decodeId are the pair used
 * between getWsdlImplementationDocumentUrl and the request handler.
 */
package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjwsinfra.uddi.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * WSDL servlet implementation.
 */
public class CATWSDLServlet extends CATServlet {

    /**
     * Trace named "WSDLServlet", which is the name the fallback error text tells users to
     * activate.
     */
    private static CATTrace _trace = CATTrace.getTrace("WSDLServlet");

    /**
     * Namespace URIs of the WSDL 1.1 SOAP binding and of WSDL 1.1 itself; the generated document
     * binds them to the "soap" prefix and to the default namespace.
     */
    private static final String SOAP_URI = "http://schemas.xmlsoap.org/wsdl/soap/";
    private static final String WSDL_URI = "http://schemas.xmlsoap.org/wsdl/";

    /* (non-Javadoc)
     * @see com.lanvebex.catjsystem.CATServlet#request(java.lang.String, com.lanvebex.catjsystem.CATSession, com.lanvebex.catjsystem.CATServletRequest)
     */
    public void request(String method, CATSession session, CATServletRequest req) throws IOException {
        
        String httpVerb = req.getMethod();
        // Only GET and POST are answered; any other verb, or a null verb, is only traced and no
        // body is written.
        if (httpVerb != null && (httpVerb.equals("GET") || httpVerb.equals("POST"))) {
            
            OutputStream os = req.getOutput();
            
            // retrieve service parameter:
            String serviceId = req.getParameter("service");
            // Without the parameter there is no service to describe, so a plain-text explanation
            // with the expected URL form is written instead of XML.
            if (serviceId == null) {
                
                TraceUtils.traceError(_trace, "Missing 'service' parameter to the servlet request URL");

                req.setContentType("text/plain");
                os.write("Unable to generate the content of the WSDL implementation document.".getBytes());
                os.write("\nReason: Missing 'service' parameter to the servlet request URL".getBytes());
                os.write("\nRequest URL must have the following syntax : http://host:port/contextPath/wsdl?service=value".getBytes());
                
            } else {
                
                // Stays false if generation or the write throws, or if null content comes back, so
                // the fallback text below is written in each of those cases.
                boolean serviceWriteDone = false;
                try {

                    // Generate WSDL service document:
                    StringBuffer content = generateWsdlImplementationDocument(decodeId(serviceId));
                    if (content != null) {
                        req.setContentType("text/xml");
                        os.write(content.toString().getBytes());
                        serviceWriteDone = true;
                    }
                    
                } catch (Throwable anyException) {
                    
                    TraceUtils.traceError(_trace, "Unable to generate the content of the WSDL implementation document");
                    TraceUtils.traceException(_trace, anyException);
                    
                }
                
                if (!serviceWriteDone) {
                    req.setContentType("text/plain");
                    os.write("Unable to generate the content of the WSDL implementation document.".getBytes());
                    os.write("\nReason: an internal error has occurred".getBytes());
                    os.write("\nActivate 'WSDLServlet' trace and see log for details".getBytes());
                }
                
            }
        } else {
            
            TraceUtils.traceError(_trace, "Invalid request method: " + httpVerb);
        }
    }
    
    /**
     * Builds the document as a string in a fixed order: XML declaration, definitions with
     * namespaces, import of the interface WSDL, then service, port and soap:address. Each failed
     * precondition throws, and the caller turns that into the plain-text fallback. The target
     * namespace is the decoded service id itself.
     */
    private StringBuffer generateWsdlImplementationDocument(String serviceId) throws Exception {
        
        // Retrieve Service Descriptor:
        if (serviceId == null) {
            throw new NullPointerException("Service descriptor ID is null");
        }
        
        TraceUtils.traceInfo(_trace, "Service descriptor ID: " + serviceId);
        
        ServiceDescriptor serviceDescriptor = ServiceDescriptor.getDescriptorById(serviceId);
        if (serviceDescriptor == null) {
            throw new NullPointerException("Unable to retrieve service descriptor file");
        }

        // Only descriptors whose isCaa() is true get a document; any other service is rejected
        // with an exception that ends in the plain-text fallback.
        if (!serviceDescriptor.isCaa()) {
            throw new Exception("WSDL implementation document not generated for internal services");
        }
        
        // Retrieve Interface Descriptor:
        InterfaceDescriptor interfaceDescriptor = serviceDescriptor.getInterfaceDescriptor();
        if (interfaceDescriptor == null) {
            throw new NullPointerException("Unable to retrieve interface descriptor file");
        }
        
        String interfaceDescriptorId = interfaceDescriptor.getId();
        if (interfaceDescriptorId == null) {
            throw new NullPointerException("Interface descriptor ID is null");
        }
        
        TraceUtils.traceInfo(_trace, "Interface descriptor ID: " + interfaceDescriptorId);
        
        // Start document generation:
        StringBuffer content = new StringBuffer();
        
        content.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        content.append("<definitions");
        
        // Add target namespace:
        content.append(" targetNamespace=\"" + serviceId  + "\"");
        
        // Add common namespaces:
        content.append(" xmlns=\"" + WSDL_URI + "\"");
        // The interface id is declared as prefix ns1 so the port's binding attribute below can
        // refer to the binding as "ns1:" plus its local name.
        content.append(" xmlns:ns1=\"" + interfaceDescriptorId + "\"");
        content.append(" xmlns:soap=\"" + SOAP_URI + "\">\n");
        
        // Add interface import:
        
        String wsdlInterfaceDocumentURL = getWsdlInterfaceDocumentUrl(interfaceDescriptorId);
        
        TraceUtils.traceInfo(_trace, "WSDL implementation document URL:" + wsdlInterfaceDocumentURL);
        
        // Imports the interface WSDL, served by the file servlet, under the same namespace that
        // the ns1 prefix names.
        content.append(" <import");
        content.append(" namespace=\"" + interfaceDescriptorId + "\"");
        content.append(" location=\"" + wsdlInterfaceDocumentURL + "\"/>\n");
        
        // Add service element:

        // Compute and add service name:
        String serviceName = Utils.getLocalPartFromId(serviceId);
        TraceUtils.traceInfo(_trace, "Service name:" + serviceName);
        content.append("  <service");
        content.append(" name=\"" + serviceName + "\">\n");

        String interfaceName = Utils.getLocalPartFromId(interfaceDescriptorId);
        TraceUtils.traceInfo(_trace, "Interface name:" + interfaceName);
        // The binding name is derived from the interface's local name, and the port name from the
        // service's local name, both through Utils.
        String bindingName = Utils.getBindingLocalName(interfaceName);
        
        TraceUtils.traceInfo(_trace, "Binding local name:" + bindingName);
        
        // Compute port local name:
        String portName = Utils.getPortLocalName(serviceName);

        TraceUtils.traceInfo(_trace, "Port local name:" + portName);
        
        content.append("   <port");
        content.append(" binding=\"ns1:" + bindingName + "\"");
        content.append(" name=\"" + portName + "\">");

        // The soap:address points at the service router built from the raw service id, not the
        // "%3A"-encoded form used for the WSDL URL.
        String serviceURL = getEndpointUrl(serviceId);
        
        TraceUtils.traceInfo(_trace, "Endpoint URL:" + serviceURL);

        content.append("    <soap:address");
        content.append(" location=\"" + serviceURL + "\"/>\n");
        content.append("   </port>");
        content.append("  </service>");
        content.append("</definitions>");
        
        return content;
    }
    
    /**
     * Root uri.
     * 
     * @return The root uri for Web Services servlet requests (finished by "/").
     */
    public static String getRootUri() {
        
        // Each of the three lookups throws NullPointerException with a message rather than
        // returning a partial URI, so every URL helper fails when the session or a property is
        // missing.
        CATSession session = CATSession.getCurrentSession();
        if (session == null) {
            throw new NullPointerException("CATSession is null");
        }
        
        String httpServer = (String) session.getProperty("HTTP.Server");
        if (httpServer == null) {
            throw new NullPointerException("HTTP.Server property value is null");
        }
        
        String httpContextPath = (String) session.getProperty("HTTP.ContextPath");
        if (httpContextPath == null) {
            throw new NullPointerException("HTTP.ContextPath property value is null");
        }
        
        // Add missing "/":
        httpServer = httpServer + (!httpServer.endsWith("/") && !httpContextPath.startsWith("/") ? "/" : "");
        httpContextPath = httpContextPath + (httpContextPath.length() > 0 && !httpContextPath.endsWith("/") ? "/" : "");
        
        return httpServer + httpContextPath;
    }

    /**
     * ServiceEndpoint url.
     * 
     * @param serviceDescriptorIdentifier Service Descriptor id.
     * @return The ServiceEndpoint HTTP url for the specified service (WSDL implementation document service endpoint URL).
     */
    public static String getEndpointUrl(String serviceDescriptorIdentifier) {
        
        if (serviceDescriptorIdentifier == null) {
            throw new NullPointerException("Service Descriptor ID is null");
        }
        // Colons in the id become '!' in the query, so "a:b" gives the root URI plus
        // "servicerouter?service=a!b".
        return getRootUri() + "servicerouter?service=" + serviceDescriptorIdentifier.replace(':', '!');
    }

    /**
     * Wsdl interface document url.
     * 
     * @param interfaceIdentifier Interface Descriptor id.
     * @return The WSDL interface document HTTP url for the specified interface (WSDL implementation document import location).
     */
    public static String getWsdlInterfaceDocumentUrl(String interfaceIdentifier) {
        
        if (interfaceIdentifier == null) {
            throw new NullPointerException("Interface Descriptor ID is null");
        }
        
        // The local part of the id becomes the file name, and the framework and module names come
        // from the fourth and fifth colon-separated tokens. For "a:b:c:F:M:Name" the result is the
        // root URI plus "file/resources/wsdl/F/M/" plus that local part plus ".wsdl".
        String interfaceName = Utils.getLocalPartFromId(interfaceIdentifier);
        
        String frameworkName = null;
        String moduleName = null;
        
        StringTokenizer st = new StringTokenizer(interfaceIdentifier, ":");
        
        int i = 0;
        while (st.hasMoreTokens()) {
            st.nextToken();
            
            i++;
            // Once the third token has been consumed, the next two are taken here; for
            // "a:b:c:F:M:Name" this yields "F" and "M", and the loop then continues through the
            // remaining tokens.
            if (i == 3) {
                frameworkName = st.nextToken();
                moduleName = st.nextToken();
            }
        }
        
        // Reached with nulls when the id has fewer than three colon-separated tokens, because the
        // branch above never runs.
        if (frameworkName == null || moduleName == null) {
            throw new NullPointerException("Unable to compute framework and/or module name");
        }

        // "File" servlet is used:
        return getRootUri() + "file/resources/wsdl/" + frameworkName + "/" + moduleName + "/" + interfaceName + ".wsdl";
    }

    
    /**
     * Wsdl implementation document url.
     * 
     * @param serviceDescriptorIdentifier Service Descriptor id.
     * @return The WSDL implemebntation document HTTP url for the specified service.
     */
    public static String getWsdlImplementationDocumentUrl(String serviceDescriptorIdentifier) {
        
        if (serviceDescriptorIdentifier == null) {
            throw new NullPointerException("Service Descriptor ID is null");
        }
        // The id is encoded so its colons travel in the query as "%3A"; the request handler
        // decodes it back before the descriptor lookup.
        return getRootUri() + "wsdl?service=" + encodeId(serviceDescriptorIdentifier);
    }
    
    /**
     * Encode id.
     * 
     * @param originalId
     * @return The encoded identifier.
     */
    public static String encodeId(String originalId) {
        
        StringBuffer encodedId = new StringBuffer();
        
        // Only ':' is rewritten, so "a:b:c" becomes "a%3Ab%3Ac"; a null id throws
        // NullPointerException at length().
        for (int i = 0; i < originalId.length(); i++) {
            char c = originalId.charAt(i);
            switch (c) {
                case  ':' :
                    encodedId.append("%3A");
                    break;
                    
                default :
                    encodedId.append(c);
            }
        }
        
        return encodedId.toString();
    }

    /**
     * Decode id.
     * 
     * @param encodedId
     * @return The decoded identifier.
     */
    public static String decodeId(String encodedId) {
        
        StringBuffer decodedId = new StringBuffer();
        
        for (int i = 0; i < encodedId.length(); i++) {
            char c = encodedId.charAt(i);
            switch (c) {
                // Any '%' is read as the start of an encoded colon: a ':' is appended and the next
                // two characters are skipped whatever they are, so "a%3Ab" becomes "a:b".
                case '%' :
                    decodedId.append(":");
                    i+=2;
                    break;
                    
                default :
                    decodedId.append(c);
            }
        }
        
        return decodedId.toString();
    }
    

}
