/*
 * Collects namespace URI constants: the XML Schema, instance, SOAP, WSDL, WS-I and xmlns
 * namespaces, plus the tool's own URNs. Two helpers build further URNs by plain concatenation
 * under a shared prefix.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model;

public class Namespaces {

    // predefined standard namespace URIs
    public static final String SCHEMA_URI =
            "http://www.w3.org/2001/XMLSchema";
    public static final String SCHEMAINSTANCE_URI =
            "http://www.w3.org/2001/XMLSchema-instance";


    /**
     * Namespace of the tool's predefined types, such as the array QNames and the untyped replica
     * QName.
     */
    public static final String CATJWSINFRA_URI =
            "urn:com:lanvebex:CATJWSInfra";

    public static final String DESCRIPTOR_URI =
            "urn:com:lanvebex:CATJWSDescriptors";


    public static final String WSI_URI =
            "http://ws-i.org/schemas/conformanceClaim/";

    /**
     * Holds the same string as WSDLSOAP_URI, so the two constants are interchangeable in
     * comparisons.
     */
    public static final String SOAP_URI =
            "http://schemas.xmlsoap.org/wsdl/soap/";

    /**
     * The SOAP HTTP transport URI, which has no trailing slash, unlike the neighbouring WSDL ones.
     */
    public static final String SOAPHTTP_URI =
            "http://schemas.xmlsoap.org/soap/http";

    public static final String WSDL_URI =
            "http://schemas.xmlsoap.org/wsdl/";

    public static final String WSDLSOAP_URI =
            "http://schemas.xmlsoap.org/wsdl/soap/";

    /**
     * The namespace reserved by the XML Namespaces standard for xmlns declaration attributes.
     */
    public static final String NS_URI =
            "http://www.w3.org/2000/xmlns/";

    // other constants
    public static final String WSI_CONFORMANCE_KEY =
            "http://ws-i.org/profiles/basic/1.0";


    /**
     * Example: module "Foo" gives "urn:com:lanvebex:Foo". Nothing is escaped, so the
     * module must already be valid URN text.
     */
    public static String getXsdNamespace( String module ) {
        return "urn:com:lanvebex:" + module;
    }


    /**
     * Parts are joined with colons: ("M","F","O") gives "urn:com:lanvebex:M:F:O".
     */
    public static String getWsdlNamespace( String module, String feature, String operation ) {
        return "urn:com:lanvebex:" + module + ":" + feature + ":" + operation;
    }


}
