package com.lanvebex.catjwsinfra.uddi;

/**
 * Specifies names and keys, coming from UDDI specification, of predefined
 * categories to categorize the various information structures stored in the
 * registry.
 */
public final class Constants {
    /**
     * Prevent instantiation of this class.
     */
    private Constants () {
    }

    // *********************************************** /
    // *** TYPES TMODEL ***/
    // *********************************************** /
    /**
     * Name of the UDDI predefined categorization tModel.
     */
    public static final String UDDI_TYPES_TMODEL_NAME ="uddi-org:types";

    /**
     * Key of the UDDI predefined categorization tModel.
     */
    public static final String UDDI_TYPES_TMODELKEY =
            "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4";

    /**
     * keyname value of the UDDI predefined categorization tModel.
     */
    public static final String UDDI_TYPES_KEYNAME = "types";

    /**
     * keyvalue for categorization used to categorize bindingTemplates.
     */
    public static final String UDDI_TYPES_KEYVALUE_CATEGORYIZATION = "categorization";

    /**
     * keyvalue for unchecked categorization.
     */
    public static final String UDDI_TYPES_KEYVALUE_UNCHECKED = "unchecked";

    /**
     * keyvalue for bindingTemplates that describes a WSDL interface.
     */
    public static final String UDDI_TYPES_KEYVALUE_WSDLSPEC = "wsdlSpec";

    
    // *********************************************** /
    // *** GENERAL KEYWORDS TMODEL ***/
    // *********************************************** /
    /**
     * Name of the UDDI predefined categorization tModel (valid values are any
     * character string).
     */
    public static final String UDDI_ORG_GENERAL_KEYWORDS_TMODEL_NAME =
            "uddi-org:general_keywords";

    /**
     * Key of the UDDI predefined categorization tModel.
     */
    public static final String UDDI_ORG_GENERAL_KEYWORDS_TMODELKEY =
            "uuid:A035A07C-F362-44dd-8F95-E2B134BF43B4";

    
    // *********************************************** /
    // *** WSDL ENTITY TYPE TMODEL ***/
    // *********************************************** /
    /**
     * Name of the tModel that identifies WSDL 1.X document elements.
     */
    public static final String WSDL_ENTITY_TYPE_TMODEL_NAME =
            "uddi-org:wsdl:types";

    /**
     * Key of the tModel that identifies WSDL 1.X document elements.
     */
    public static final String WSDL_ENTITY_TYPE_TMODELKEY =
            "uuid:6e090afa-33e5-36eb-81b7-1ca18373f457";

    /**
     * keyname define in WSDL_ENTITY_TYPE_TMODEL. Valid values are one of
     * defines below.
     */
    public static final String WSDL_ENTITY_TYPE_KEYNAME =
            "WSDL entity type";

    /**
     * Defines that key is a portType element in a WSDL 1.X document.
     */
    public static final String WSDL_ENTITY_TYPE_PORTTYPE_KEYVALUE =
            "portType";

    /**
     * Defines that key is a binding element in a WSDL 1.X document.
     */
    public static final String WSDL_ENTITY_TYPE_BINDING_KEYVALUE = "binding";

    /**
     * Defines that key is a service element in a WSDL 1.X document.
     */
    public static final String WSDL_ENTITY_TYPE_SERVICE_KEYVALUE = "service";

    
    // *********************************************** /
    // *** XML NAMESPACE TMODEL ***/
    // *********************************************** /
    /**
     * Name of the tModel used to identify keys with XML namespace values.
     */
    public static final String XML_NAMESPACE_TMODEL_NAME =
            "uddi-org:xml:namespace";

    /**
     * Key of the tModel used to identify keys with XML namespace values.
     */
    public static final String XML_NAMESPACE_TMODELKEY =
            "uuid:d01987d1-ab2e-3013-9be2-2a66eb99d824";

    /**
     * keyname defined in XML_NAMESPACE_TMODEL.
     */
    public static final String XML_NAMESPACE_KEYNAME = "XML namespace";

    
    // *********************************************** /
    // *** XML LOCAL NAME TMODEL ***/
    // *********************************************** /
    /**
     * Name of the tModel used to identify keys with XML local names.
     */
    public static final String XML_LOCAL_NAME_TMODEL_NAME =
            "uddi-org:xml:localName";

    /**
     * Key of the tModel used to identify keys with XML local names.
     */
    public static final String XML_LOCAL_NAME_TMODELKEY =
            "uuid:2ec65201-9109-3919-9bec-c9dbefcaccf6";

    /**
     * keyname defined in XML_LOCAL_NAME_TMODEL.
     */
    public static final String XML_LOCAL_NAME_KEYNAME = "XML local name";

    
    // *********************************************** /
    // *** WSDL PORTTYPE REFERENCE TMODEL ***/
    // *********************************************** /
    /**
     * Name of the tModel used to identify keys of services that implement the
     * portType referenced by the keyValue.
     */
    public static final String WSDL_PORTTYPE_REFERENCE_TMODEL_NAME =
            "uddi-org:wsdl:portTypeReference";

    /**
     * Key of the tModel used to identify keys of services that implement the
     * portType referenced by the keyValue.
     */
    public static final String WSDL_PORTTYPE_REFERENCE_TMODELKEY =
            "uuid:082b0851-25d8-303c-b332-f24a6d53e38e";

    /**
     * keyname defined in that tModel.
     */
    public static final String WSDL_PORTTYPE_REFERENCE_KEYNAME =
            "WSDL portType reference";

    
    // *********************************************** /
    // *** PROTOCOL CATEGORIZATION TMODEL types include binding ***/
    // *********************************************** /
    /**
     * Name of the tModel used to categorize bindingTemplates related to WSDL
     * described services.
     */
    public static final String PROTOCOL_CATEGORIZATION_TMODEL_NAME =
            "uddi-org:wsdl:categorization:protocol";

    /**
     * Key of the tModel used to categorize bindingTemplates related to WSDL
     * described services.
     */
    public static final String PROTOCOL_CATEGORIZATION_TMODELKEY =
            "uuid:4dc74177-7806-34d9-aecd-33c57dc3a865";

    /**
     * keyname of the "protocol" categorization system.
     */
    public static final String PROTOCOL_CATEGORIZATION_KEYNAME = "protocol";

    /**
     * Defines that the binding uses SOAP 1.1 protocol.
     */
    public static final String SOAP_PROTOCOL_TMODELNAME =
            "uddi-org:protocol:soap";

    /**
     * Key of the tModel that defines the SOAP 1.1 protocol.
     */
    public static final String SOAP_PROTOCOL_TMODELKEY =
            "uuid:aa254698-93de-3870-8df3-a5c075d64a0e";

    
    // *********************************************** /
    // *** TRANSPORT CATEGORIZATION TMODEL types include binding ***/
    // *********************************************** /
    /**
     * Name of the tModel used to categorize bindingTemplates related to WSDL
     * described services.
     */
    public static final String TRANSPORT_CATEGORIZATION_TMODEL_NAME =
            "uddi-org:wsdl:categorization:transport";

    /**
     * Key of the tModel used to categorize bindingTemplates related to WSDL
     * described services.
     */
    public static final String TRANSPORT_CATEGORIZATION_TMODELKEY =
            "uuid:e5c43936-86e4-37bf-8196-1d04b35c0099";

    /**
     * keyname of the "transport" categorization system.
     */
    public static final String TRANSPORT_CATEGORIZATION_KEYNAME = "transport";

    /**
     * Defines that the binding uses HTTP transport.
     */
    public static final String HTTP_TRANSPORT_TMODELNAME = "uddi-org:http";

    /**
     * Key of the tModel that defined the HTTP transport.
     */
    public static final String HTTP_TRANSPORT_TMODELKEY =
            "uuid:68de9e80-ad09-469d-8a37-088422bfbc36";

    // *********************************************** /
    // *** DEFAULT CATEGORY TMODEL ***/
    // *********************************************** /
    /**
     * Name of the default CAA categorization tModel in UDDI registry.
     */
    public static final String DEFAULT_CATEGORY_TMODEL_NAME =
            "urn:x-dassault-systemes:entity";

    /**
     * Key Name of the default CAA categorization tModel.
     */
    public static final String DEFAULT_CATEGORY_TMODEL_KEYNAME =
            "Dassault Systemes entity";

    /**
     * Default value for tModel key
     */
    public static final String DEFAULT_CATEGORY_TMODEL_KEYVALUE =
            "CAA entity";
    
    // *********************************************** /
    // *** WSDL CATEGORY TMODEL ***/
    // *********************************************** /
    /**
     * Name of the WSDL categorization tModel used to classify
     * Web Service service structures, published in the UDDI registry.
     */
    public static final String WSDL_CATEGORY_TMODEL_NAME = 
            "urn:x-dassault-systemes:service:wsdl";
    
    // *********************************************** /
    // *** DEFAULT BUSINESS NAME AND DESCRIPTION ***/
    // *********************************************** /
    /**
     * Default name of the business in UDDI registry.
     */
    public static final String DEFAULT_BUSINESS_NAME = "Dassault Systemes";

    /**
     * Default description of the business in UDDI registry.
     */
    public static final String DEFAULT_BUSINESS_DESCRIPTION =
            "Provider of CAA web services";
}
