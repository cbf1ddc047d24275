/*
 * Publishes and removes UDDI businessService entries for web service implementations.
 * publishBusinessService takes the service's local name from the implementation descriptor ID and
 * checks the registry for an existing service of that name. It then builds a businessService with
 * a five-entry categoryBag, saves it, and passes the key returned by the registry to
 * publishBindingTemplate. That method attaches an HTTP access point and tModel references for the
 * default category, wsdl:binding and wsdl:portType. Every registry call goes through the
 * Connection's inquiry proxy, publish proxy, factory and auth info, and the default category
 * tModel must already be known to the inquiry proxy before either publish method runs.
 */
package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.CATWSDLServlet;
import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IBindingTemplate;
import com.lanvebex.uddiitf.IBusinessService;
import com.lanvebex.uddiitf.IInstanceDetail;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.ITModelInstanceDetail;
import com.lanvebex.uddiitf.ITModelInstanceInfo;
import com.lanvebex.uddiitf.UddiFactory;

import java.util.Vector;

/**
 * Interface for businessService publication and unpublication.
 */
final class ServicePublish {

    /**
     * Class constructor.
     */
    private ServicePublish() {
    }

    /**
     * Computes the value of the businessService categoryBag
     * structure.
     * @param connection connection to the UDDI registry.
     * @param serviceLocalName name of the businessService tModel to register
     * @param descriptorId descriptor ID: binding or implementation
     * @return a Vector containing keyedReferences.
     * @throws UDDIPublishException UDDI publication error.
     * @throws UDDIInquiryException UDDI inquiry error.
     */
    private static Vector computeBusinessServiceCategoryBag(
            final Connection connection,
            final String serviceLocalName,
            final String descriptorId)
            throws UDDIPublishException, UDDIInquiryException {

        // Every reference is built before the Vector is assembled, so a missing default category
        // tModel raises UDDIInquiryException, and an uncomputable WSDL document URL raises
        // UDDIPublishException, before anything is saved.
        final IKeyedReference defaultCategoryKeyedReference =
                Utils.getDefaultCategoryKeyedReference(connection);
        // The descriptor ID is used to compute the WSDL implementation document URL, which becomes
        // this reference's key value.
        final IKeyedReference implementationDocumentKeyedReference =
                Utils.getWSDLImplementationDocumentKeyedReference(connection,
                        descriptorId);

        // "service" is one of the three entity types Utils accepts; any other value would raise
        // IllegalArgumentException.
        final IKeyedReference wsdlEntityTypeKeyedReference =
                Utils.getWSDLEntityTypeKeyedReference(
                        connection,
                        "service");

        final IKeyedReference xmlLocalNameKeyedReference =
                Utils.getXMLLocalNameKeyedReference(connection,
                        serviceLocalName);
        // The namespace key value is the full descriptor ID, while the local name reference above
        // carries only its last colon-separated part; for "fw:mod:FooImpl" these are
        // "fw:mod:FooImpl" and "FooImpl".
        final IKeyedReference xmlNamespaceKeyedReference =
                Utils.getXMLNamespaceKeyedReference(connection, descriptorId);

        // The result holds the five references in a fixed order: default category, WSDL
        // implementation document, entity type, local name, namespace.
        final Vector keyedReferences = new Vector();
        keyedReferences.addElement(defaultCategoryKeyedReference);
        keyedReferences.addElement(implementationDocumentKeyedReference);
        keyedReferences.addElement(wsdlEntityTypeKeyedReference);
        keyedReferences.addElement(xmlLocalNameKeyedReference);
        keyedReferences.addElement(xmlNamespaceKeyedReference);
        return keyedReferences;
    }

    /**
     * Publish a businessService in the UDDI registry.
     * @param connection the connection to the UDDI registry.
     * @param overwriteEntities True to overwrite existing businessService,
     * false otherwise.
     * @param implementationId implementation ID.
     * @param interfaceId interface ID.
     * @throws UDDIPublishException UDDI publication error.
     * @throws UDDIInquiryException UDDI inquiry error.
     * @throws UDDIAuthenticationException UDDI authentication error.
     */
    static void publishBusinessService(
            final Connection connection,
            final boolean overwriteEntities,
            final String implementationId,
            final String interfaceId)
            throws UDDIPublishException, UDDIInquiryException,
            UDDIAuthenticationException {

        TraceUtils.traceInfo(Utils.getTrace(),
                "Publishing businessService in the UDDI registry");
        // The last colon-separated token of the descriptor ID becomes the service name, so
        // "fw:mod:FooImpl" gives "FooImpl"; the registry lookup below searches by this name.
        final String serviceLocalName =
                Utils.getLocalPartFromId(implementationId);
        TraceUtils.traceInfo(Utils.getTrace(),
                "Service name: " + serviceLocalName);
        final String serviceKey =
                connection.getInquiryProxy().getBusinessServiceKey(
                        serviceLocalName);
        // With an existing key and no overwrite, the method returns before anything is saved, so
        // the bindingTemplate is not published either.
        if (serviceKey != null) {
            TraceUtils.traceInfo(Utils.getTrace(),
                    "businessService already published");
            TraceUtils.traceInfo(Utils.getTrace(), "serviceKey: " + serviceKey);
            if (!overwriteEntities) {
                TraceUtils.traceInfo(Utils.getTrace(),
                        "Existing businessService not overwritten");
                return;
            } else {
                TraceUtils.traceInfo(Utils.getTrace(), "Overwriting " +
                        "businessService found in the UDDI registry");
            }
        }

        // This check comes first because the business key below is read through the same call,
        // which would otherwise dereference null.
        if (connection.getInquiryProxy().getBusinessEntityInfo() == null) {
            throw new UDDIInquiryException(
                    "Unable to fetch businessEntity information");
        }

        final String businessKey =
                connection.getInquiryProxy().getBusinessEntityInfo().
                        getBusinessKey();
        final UddiFactory uddiFactory = connection.getFactory();
        TraceUtils.traceInfo(Utils.getTrace(),
                "businessKey: " + businessKey);
        // The third argument is null; the service gets its categoryBag below, and its
        // bindingTemplate only after the save, through a separate call.
        final IBusinessService businessService =
                uddiFactory.createBusinessService(serviceLocalName,
                        businessKey, null);
        // An existing service is saved under its own key so that it is replaced; otherwise an empty
        // serviceKey asks the registry to assign a new key. The key is read back from the save result.
        businessService.setServiceKey(serviceKey != null ? serviceKey : "");
        // The categoryBag is built outside the try block, so its inquiry and publish exceptions
        // reach the caller unwrapped.
        businessService.setCategoryBag(
                computeBusinessServiceCategoryBag(
                        connection,
                        serviceLocalName,
                        implementationId));

        try {
            final Vector vBusinessService = new Vector(1);
            vBusinessService.addElement(businessService);

            // Only the first returned service is read, since exactly one was sent; its key is the
            // one the registry stored, which for a new service replaces the empty key sent.
            final Vector businessServices =
                    connection.getProxy().saveService(
                            connection.getAuthInfo(), vBusinessService)
                            .getBusinessServices();
            final IBusinessService newBusinessService =
                    (IBusinessService) businessServices.elementAt(0);

            final String newServiceKey = newBusinessService.getServiceKey();
            TraceUtils.traceInfo(Utils.getTrace(),
                    "Published businessService successfully");
            TraceUtils.traceInfo(Utils.getTrace(),
                    "serviceKey: " + newServiceKey);

            //publish bindingTemplate
            publishBindingTemplate(connection,
                    newServiceKey,
                    implementationId,
                    interfaceId);
        } catch (Throwable t) {
            // Everything in the try, including exceptions thrown by publishBindingTemplate, is
            // reported as one generic UDDIPublishException, and the cause is kept only in the
            // trace; if the bindingTemplate save fails, the businessService saved above is not
            // removed here.
            TraceUtils.traceException(Utils.getTrace(), t);
            throw new UDDIPublishException("Unable to publish businessService");
        }
    }

    /**
     * Publish a businessService bindingTemplate.
     * @param connection connection to the UDDI registry.
     * @param serviceKey businessService key.
     * @param implementationId CATWebServiceImpl descriptor ID.
     * @param interfaceId CATWebServiceInterface descriptor ID.
     * @throws UDDIPublishException UDDI publication error.
     * @throws UDDIInquiryException UDDI inquiry error.
     * @throws UDDIAuthenticationException UDDI authentication error.
     */
    static void publishBindingTemplate(
            final Connection connection,
            final String serviceKey,
            final String implementationId,
            final String interfaceId)
            throws UDDIInquiryException, UDDIAuthenticationException,
            UDDIPublishException {

        // Builds one bindingTemplate under the given service key and saves it. It has an HTTP
        // access point and three tModelInstanceInfos, in order default category, wsdl:binding and
        // wsdl:portType. The implementation ID supplies the endpoint and port name, and the
        // interface ID supplies the binding and portType names.
        TraceUtils.traceInfo(Utils.getTrace(),
                "Publishing bindingTemplate in the UDDI registry");
        final UddiFactory uddiFactory = connection.getFactory();

        // Create the binding template
        final IBindingTemplate bindingTemplate =
                uddiFactory.createBindingTemplate();
        // An empty binding key asks the registry to assign a new key, as the empty service key
        // does in publishBusinessService.
        bindingTemplate.setBindingKey("");
        TraceUtils.traceInfo(Utils.getTrace(), "serviceKey: " + serviceKey);
        bindingTemplate.setServiceKey(serviceKey);
        try {
            // The URL is computed inside its own try, so any failure, checked or not, becomes a
            // UDDIPublishException before the tModel lookups start.
            final String networkEndPointURL =
                    CATWSDLServlet.getEndpointUrl(implementationId);
            TraceUtils.traceInfo(Utils.getTrace(),
                    "Network endpoint URL: " + networkEndPointURL);
            // The second argument is the URL type recorded with the access point.
            bindingTemplate.setAccessPoint(
                    uddiFactory.createAccessPoint(
                            networkEndPointURL, "http"));
        } catch (Throwable t) {
            TraceUtils.traceException(Utils.getTrace(), t);
            throw new UDDIPublishException(
                    "Unable to compute endpoint URL value");
        }
        final ITModelInstanceDetail tModelInstanceDetail =
                uddiFactory.createTModelInstanceDetail();

        final Vector tModelInstanceInfos = new Vector();

        // tModelInstanceInfo of the default category tModel
        if (connection.getInquiryProxy().getDefaultCategoryInfo() == null) {
            // The default category tModel has to be published beforehand; without it the template
            // cannot reference it, and nothing is saved.
            throw new UDDIInquiryException("Missing default category tModel");
        }
        final String defaultCategorytModelKey =
                connection.getInquiryProxy().getDefaultCategoryInfo().
                getTModelKey();
        final ITModelInstanceInfo tModelInstanceInfoCategory =
                uddiFactory.createTModelInstanceInfo();
        tModelInstanceInfoCategory.setTModelKey(defaultCategorytModelKey);
        tModelInstanceInfos.addElement(tModelInstanceInfoCategory);

        // wsdl:binding tModelInstanceInfo
        final String serviceLocalName =
                Utils.getLocalPartFromId(interfaceId);
        // Binding and portType names come from the interface ID, not the implementation ID:
        // interface "fw:mod:Foo" gives binding name "FooBinding" and portType lookup name "Foo".
        final String bindingLocalName =
            Utils.getBindingLocalName(serviceLocalName);
        final String bindingtModelKey =
            connection.getInquiryProxy().getBindingTModelKey(bindingLocalName);
        TraceUtils.traceInfo(Utils.getTrace(),
                "binding tModelKey: " + bindingtModelKey);
        final ITModelInstanceInfo tModelInstanceInfoBinding =
                uddiFactory.createTModelInstanceInfo();
        tModelInstanceInfoBinding.setTModelKey(bindingtModelKey);
        tModelInstanceInfos.addElement(tModelInstanceInfoBinding);

        // wsdl:port name as instance parameters of the binding
        final String implementationLocalName =
            Utils.getLocalPartFromId(implementationId);
        // The port name comes from the implementation, so "fw:mod:FooImpl" gives "FooImplPort"; it
        // is recorded as instance parameters of the binding reference rather than as a tModel
        // reference of its own.
        final String wsdlPortLocalName =
            Utils.getPortLocalName(implementationLocalName);
        TraceUtils.traceInfo(Utils.getTrace(),
                "wsdl:port name: " + wsdlPortLocalName);
        final IInstanceDetail instanceDetail =
            uddiFactory.createInstanceDetail();
        instanceDetail.setInstanceParams(wsdlPortLocalName);
        // An empty overview document is attached together with the instance parameters.
        instanceDetail.setOverviewDoc(uddiFactory.createOverviewDoc());
        tModelInstanceInfoBinding.setInstanceDetail(instanceDetail);

        // wsdl:portType tModelInstanceInfo of the interface
        final String portTypeTModelKey =
            connection.getInquiryProxy().getPortTypeTModelKey(serviceLocalName);
        TraceUtils.traceInfo(Utils.getTrace(),
                "portType tModelKey: " + portTypeTModelKey);
        final ITModelInstanceInfo tModelInstanceInfoPortType =
                uddiFactory.createTModelInstanceInfo();
        tModelInstanceInfoPortType.setTModelKey(portTypeTModelKey);
        tModelInstanceInfos.addElement(tModelInstanceInfoPortType);

        // The three infos are sent in the order they were added: default category, binding,
        // portType.
        tModelInstanceDetail.setTModelInstanceInfos(tModelInstanceInfos);
        bindingTemplate.setTModelInstanceDetail(tModelInstanceDetail);

        try {
            final Vector vBindingTemplate = new Vector(1);
            vBindingTemplate.addElement(bindingTemplate);

            // The returned template is read only to trace the key the registry assigned.
            final Vector newBindingTemplates =
                    connection.getProxy().saveBinding(
                            connection.getAuthInfo(), vBindingTemplate)
                            .getBindingTemplates();
            final IBindingTemplate newBindingTemplate =
                    (IBindingTemplate) newBindingTemplates.elementAt(0);
            TraceUtils.traceInfo(Utils.getTrace(),
                    "Published bindingTemplate successfully");
            TraceUtils.traceInfo(Utils.getTrace(), "bindingKey: " +
                    newBindingTemplate.getBindingKey());
        } catch (Throwable t) {
            // The service key in the message is the only context the caller gets besides the
            // trace.
            TraceUtils.traceException(Utils.getTrace(), t);
            throw new UDDIPublishException(
                    "Unable to publish bindingTemplate for serviceKey: " +
                    serviceKey);
        }
    }

    /**
     * Delete all businessServices from the UDDI registry.
     * @param connection connection to the UDDI registry.
     * @throws UDDIInquiryException UDDI inquiry error.
     * @throws UDDIAuthenticationException UDDI authentication error.
     * @throws UDDIPublishException UDDI publication error.
     */
    static void unpublishBusinessServices(
            final Connection connection)
            throws UDDIInquiryException, UDDIAuthenticationException,
            UDDIPublishException {

        // Deletes every service key the inquiry proxy reports in a single deleteService call; an
        // empty list only logs a warning and returns normally.
        TraceUtils.traceInfo(Utils.getTrace(),
                "Unpublishing businessServices from the UDDI registry");
        final Vector serviceKeys = connection.getInquiryProxy().
                getBusinessServiceKeys();
        if (serviceKeys.size() > 0) {
            TraceUtils.traceInfo(Utils.getTrace(),
                    "Number of businessServices to delete: " + serviceKeys.size());
            // Only the delete call is wrapped into UDDIPublishException; errors from fetching the
            // keys above are not caught here.
            try {
                connection.getProxy().deleteService(
                        connection.getAuthInfo(), serviceKeys);
                TraceUtils.traceInfo(Utils.getTrace(),
                        "Unpublished businessServices successfully");
            } catch (Throwable t) {
                TraceUtils.traceException(Utils.getTrace(), t);
                throw new UDDIPublishException(
                        "Unable to unpublish businessServices");
            }
        } else {
            TraceUtils.traceWarning(Utils.getTrace(),
                    "No businessService found in the UDDI registry");
        }
    }

    /**
     * Delete the specified businessService from the UDDI registry.
     * @param connection connection to the UDDI registry.
     * @param serviceKey the businessService key.
     * @throws UDDIPublishException UDDI publication error.
     */
    static void unpublishBusinessService(
            final Connection connection,
            final String serviceKey)
            throws UDDIPublishException {

        // The key is sent without a prior lookup, and whatever the delete call throws is wrapped
        // in UDDIPublishException.
        TraceUtils.traceInfo(Utils.getTrace(),
                "Unpublishing businessService from the UDDI registry");
        TraceUtils.traceInfo(Utils.getTrace(), "serviceKey: " + serviceKey);
        try {
            final Vector serviceKeys = new Vector(1);
            serviceKeys.addElement(serviceKey);
            connection.getProxy().deleteService(
                    connection.getAuthInfo(), serviceKeys);
            TraceUtils.traceInfo(Utils.getTrace(),
                    "Unpublished business service successfully");
        } catch (Throwable t) {
            TraceUtils.traceException(Utils.getTrace(), t);
            throw new UDDIPublishException("Unable to unpublish businessService");
        }
    }
}
