package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjwsinfra.CATWSDLServlet;
import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IKeyedReference;

import java.util.StringTokenizer;

/**
 * UDDI utility constants and functions.
 *
 */
public final class Utils {

    /**
     * Trace remote component.
     */
    private static CATTrace _trace = CATTrace.getTrace("UDDI");

    /**
     * Class constructor.
     */
    private Utils() {
    }

    /**
     * Return the trace remote component.
     * @return the trace remote component.
     */
    public static CATTrace getTrace() {
        return _trace;
    }

    /**
     * Computes wsdl:binding name.
     * @param wsdlTypesLocalName interface local name
     * @return the binding local name
     */
    public static String getBindingLocalName(
            final String wsdlTypesLocalName) {
        if (wsdlTypesLocalName == null) {
            throw new NullPointerException(
                    "Unable to compute wsdl:binding name value");
        }
        // For example, "Foo" gives "FooBinding".
        return wsdlTypesLocalName + "Binding";
    }

    /**
     * Computes wsdl:port name.
     * @param implementationLocalName implementation local name
     * @return the port local name
     */
    public static String getPortLocalName(
            final String implementationLocalName) {
        if (implementationLocalName == null) {
            throw new NullPointerException("Unable to compute " +
                    "wsdl:service:port name value");
        }
        // For example, "Bar" gives "BarPort".
        return implementationLocalName + "Port";
    }

    /**
     * Returns the extracted name from descriptor ID value.
     * @param descriptorId interface or implementation descriptor ID
     * @return the extracted name from descriptor ID value
     */
    public static String getLocalPartFromId(final String descriptorId) {
        if (descriptorId == null) {
            throw new NullPointerException(
                    "Unable to compute web service interface or " +
                    "implementation name based on descriptor ID");
        }
        // Returns the last ':'-separated token; "fw:mod:Name" gives "Name". An ID with no ':'
        // returns itself, and an empty or all-colon ID returns null.
        String localPart = null;
        final StringTokenizer strTok = new StringTokenizer(descriptorId, ":");
        while (strTok.hasMoreTokens()) {
            localPart = strTok.nextToken();
        }
        return localPart;
    }

    /**
     * Returns the extracted module name from descriptor ID value.
     * @param descriptorId interface or implementation descriptor ID
     * @return the extracted module name
     */
    public static String getModuleNameFromId(final String descriptorId) {
        if (descriptorId == null) {
            throw new NullPointerException(
                    "Unable to compute web service interface or " +
                    "implementation module name");
        }
        // Drops the last segment and returns the new last token; "fw:mod:Name" gives "mod". An ID
        // without ':' makes lastIndexOf return -1 and substring throw.
        final String strWithoutLocalName =
                descriptorId.substring(0, descriptorId.lastIndexOf(":"));
        String moduleName = null;
        final StringTokenizer strTok =
                new StringTokenizer(strWithoutLocalName, ":");
        while (strTok.hasMoreTokens()) {
            moduleName = strTok.nextToken();
        }
        return moduleName;
    }

    /**
     * Returns the extracted framework name from descriptor ID value.
     * @param descriptorId interface or implementation descriptor ID
     * @return the extracted framework name
     */
    public static String getFrameworkNameFromId(final String descriptorId) {
        if (descriptorId == null) {
            throw new NullPointerException(
                    "Unable to compute web service interface or " +
                    "implementation framework name");
        }
        // Drops two segments; "fw:mod:Name" gives "fw". Fewer than two ':' characters makes
        // substring throw.
        final String strWithoutLocalName =
                descriptorId.substring(0, descriptorId.lastIndexOf(":"));
        final String strWithoutModuleName =
                strWithoutLocalName.substring(0,
                        strWithoutLocalName.lastIndexOf(":"));
        String frameworkName = null;
        final StringTokenizer strTok =
                new StringTokenizer(strWithoutModuleName, ":");
        while (strTok.hasMoreTokens()) {
            frameworkName = strTok.nextToken();
        }
        return frameworkName;
    }

    /**
     * Return the value of the default category tModel keyedReference.
     * @param connection connection to the UDDI registry
     * @throws UDDIInquiryException UDDI query error.
     * @return The value of the default category tModel keyedReference.
     */
    public static IKeyedReference getDefaultCategoryKeyedReference(
            final Connection connection)  throws UDDIInquiryException {
        // The keyedReference must point at the registry's current default category tModelKey, so
        // that tModel has to be published first.
        if (connection.getInquiryProxy().getDefaultCategoryInfo() == null) {
            throw new UDDIInquiryException(
                    "Unable to fetch default category tModel information");
        }
        final String categoryTModelKey =
                connection.getInquiryProxy().getDefaultCategoryInfo().
                getTModelKey();
        final IKeyedReference kreference =
                connection.getFactory().createKeyedReference();
        kreference.setKeyName("Acme Corp entity");
        kreference.setKeyValue("CAA entity");
        kreference.setTModelKey(categoryTModelKey);
        return kreference;
    }

    /**
     * Return the value of the WSDL entity type tModel keyedReference.
     * @param connection connection to the UDDI registry
     * @param wsdlEntityType value of the wsdl entity type tModel keyed value
     * @return The value of the wsdl entity type tModel keyedReference
     */
    public static IKeyedReference getWSDLEntityTypeKeyedReference(
            final Connection connection,
            final String wsdlEntityType) {
        // Only "portType", "binding" and "service" are accepted; any other value is traced and
        // then rejected.
        if (wsdlEntityType == null) {
            throw new NullPointerException(
                    "Unable to create WSDL entity type keyedReference");
        } else if (!wsdlEntityType.equals("portType") &&
                !wsdlEntityType.equals("binding") &&
                !wsdlEntityType.equals("service")) {
            TraceUtils.traceInfo(
                    Utils.getTrace(),
                    "Key value: " + wsdlEntityType);
            throw new IllegalArgumentException(
                    "Unable to create WSDL entity type keyedReference");
        }
        final IKeyedReference kreference =
                connection.getFactory().createKeyedReference();
        kreference.setKeyName("WSDL entity type");
        kreference.setKeyValue(wsdlEntityType);
        kreference.setTModelKey(
                "uuid:6e090afa-33e5-36eb-81b7-1ca18373f457");
        return kreference;
    }

    /**
     * Return the value of the XML namespace tModel entity keyedReference.
     * @param connection connection to the UDDI registry
     * @param implementationId value of the XML namespace tModel keyed value
     * @return The value of the XML namespace tModel keyedReference.
     */
    public static IKeyedReference getXMLNamespaceKeyedReference(
            final Connection connection,
            final String implementationId) {
        if (implementationId == null) {
            throw new NullPointerException(
                    "Unable to create XML namespace keyedReference");
        }
        final IKeyedReference kreference =
                connection.getFactory().createKeyedReference();
        kreference.setKeyName("XML namespace");
        kreference.setKeyValue(implementationId);
        kreference.setTModelKey(
                "uuid:d01987d1-ab2e-3013-9be2-2a66eb99d824");
        return kreference;
    }

    /**
     * Return the value of the wsdl:portType tModel entity keyedReference.
     * @param connection connection to the UDDI registry
     * @param portTypeName value of the wsdl:portType tModel keyed value
     * @return The value of the wsdl:portType tModel keyedReference
     */
    public static IKeyedReference getWSDLPortTypeKeyedReference(
            final Connection connection,
            final String portTypeName) {
        if (portTypeName == null) {
            throw new NullPointerException(
                    "Unable to create WSDL portType reference keyedReference");
        }
        final IKeyedReference kreference =
                connection.getFactory().createKeyedReference();
        kreference.setKeyName("WSDL portType reference");
        kreference.setKeyValue(portTypeName);
        kreference.setTModelKey(
                "uuid:082b0851-25d8-303c-b332-f24a6d53e38e");
        return kreference;
    }

    /**
     * Return the value of the uddi:types tModel entity keyedReference.
     * @param connection connection to the UDDI registry
     * @param uddiType value of the uddi types tModel keyed value
     * @return The value of the uddi types tModel keyedReference
     */
    public static IKeyedReference getUDDITypesKeyedReference(
            final Connection connection,
            final String uddiType) {
        // Only "wsdlSpec", "categorization" and "unchecked" are accepted; any other value is
        // traced and then rejected.
        if (uddiType == null) {
            throw new NullPointerException(
                    "Unable to create UDDI types keyedReference");
        } else if (!uddiType.equals("wsdlSpec") &&
                !uddiType.equals("categorization") &&
                !uddiType.equals("unchecked")) {
            TraceUtils.traceInfo(
                    Utils.getTrace(),
                    "Key value: " + uddiType);
            throw new IllegalArgumentException(
                    "Unable to create UDDI types keyedReference");
        }
        final IKeyedReference kreference =
                connection.getFactory().createKeyedReference();
        kreference.setKeyName("types");
        kreference.setKeyValue(uddiType);
        kreference.setTModelKey(
                "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4");
        return kreference;
    }

    /**
     * Return the value of the Soap protocol keyedReference.
     * @param connection connection to the UDDI registry
     * @return The value of the Soap protocol keyedReference
     */
    public static IKeyedReference getSoapProtocolKeyedReference(
            final Connection connection) {
        final IKeyedReference kreference =
                connection.getFactory().createKeyedReference();
        kreference.setKeyName("protocol");
        kreference.setKeyValue("uuid:aa254698-93de-3870-8df3-a5c075d64a0e");
        kreference.setTModelKey(
                "uuid:4dc74177-7806-34d9-aecd-33c57dc3a865");
        return kreference;
    }

    /**
     * Return the value of the HTTP transport keyedReference.
     * @param connection connection to the UDDI registry
     * @return The value of the HTTP transport keyedReference
     */
    public static IKeyedReference getHTTPTransportKeyedReference(
            final Connection connection) {
        final IKeyedReference kreference =
                connection.getFactory().createKeyedReference();
        kreference.setKeyName("transport");
        kreference.setKeyValue("uuid:68de9e80-ad09-469d-8a37-088422bfbc36");
        kreference.setTModelKey(
                "uuid:e5c43936-86e4-37bf-8196-1d04b35c0099");
        return kreference;
    }

    /**
     * Return the value of the wsdl implementation document custom keyedReference.
     * @param connection connection to the UDDI registry
     * @param implementationId value of the custom WSDL implementation document
     * @return The value of the wsdl implementation document custom keyedReference
     * @throws UDDIPublishException UDDI publication error.
     */
    public static IKeyedReference getWSDLImplementationDocumentKeyedReference(
            final Connection connection,
            final String implementationId) throws UDDIPublishException {
        final IKeyedReference kreference =
                connection.getFactory().createKeyedReference();
        // Any failure computing the URL becomes a UDDIPublishException. The keyedReference is
        // created before this block, so it is allocated even when the method throws.
        try {
            final String wsdlUrl =
                CATWSDLServlet.getWsdlImplementationDocumentUrl(implementationId);
            kreference.setKeyName(
                    "urn:x-dassault-systemes:service:wsdl");
            kreference.setKeyValue(wsdlUrl);
            kreference.setTModelKey(
                        "uuid:A035A07C-F362-44dd-8F95-E2B134BF43B4");
        } catch (Throwable t) {
            TraceUtils.traceException(Utils.getTrace(), t);
            throw new UDDIPublishException(
                    "Unable to compute WSDL implementation document URL");
        }
        return kreference;
    }

    /**
     * Return the value of the XML local name keyedReference.
     * @param connection connection to the UDDI registry
     * @param serviceLocalName value of the custom XML local name
     * @return The value of the XML local name custom keyedReference
     */
    public static IKeyedReference getXMLLocalNameKeyedReference(
            final Connection connection,
            final String serviceLocalName) {
        if (serviceLocalName == null) {
            throw new NullPointerException(
                    "Unable to create XML local name keyedReference");
        }
        final IKeyedReference kreference =
                connection.getFactory().createKeyedReference();
        kreference.setKeyName("XML local name");
        kreference.setKeyValue(serviceLocalName);
        kreference.setTModelKey("uuid:2ec65201-9109-3919-9bec-c9dbefcaccf6");
        return kreference;
    }
}
