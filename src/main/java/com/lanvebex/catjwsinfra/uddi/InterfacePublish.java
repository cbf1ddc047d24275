package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IOverviewDoc;
import com.lanvebex.uddiitf.ITModel;
import com.lanvebex.uddiitf.UddiFactory;

import java.util.Vector;

/**
 * This class is in charge of the 'Publish' part of UDDI management for
 * WebServices (portType and binding tModels).
 * All the management methods are static
 */
final class InterfacePublish {

    /**
     * Private default constructor.
     * The class provides static methods only and cannot be instantiated.
     */
    private InterfacePublish() {
        // Empty method
    }

    /**
     * Method private (used by the class only)
     *
     *
     * It computes and returns the CategoryBag for portType tModels
     *
     * @param namespace  The portType namespace
     *
     * @return The portType tModel CategoryBag
     * @throws UDDIInquiryException
     */
    private static Vector computePortTypeTModelCategoryBag(Connection conn,
                                                           String namespace)
                                                           throws
                                                           UDDIInquiryException {

        IKeyedReference defaultCat;
        IKeyedReference wsdlEntityCat;
        IKeyedReference namespaceCat;
        Vector bag;

        defaultCat = Utils.getDefaultCategoryKeyedReference(conn);
        wsdlEntityCat =
            Utils.getWSDLEntityTypeKeyedReference(conn, "portType");
        // The namespace reference is added only when publishing; the inquiry bags leave it out, so
        // a search still matches tModels published under any namespace.
        namespaceCat = Utils.getXMLNamespaceKeyedReference(conn, namespace);

        bag = new Vector(3);
        bag.addElement(defaultCat);
        bag.addElement(wsdlEntityCat);
        bag.addElement(namespaceCat);
        return bag;
    }

    /**
     * Method private (used by the class only)
     *
     *
     * It computes and returns the CategoryBag for binding tModels
     *
     * @param portTypeName The portType tModel name that the
     *                     binding refers to
     * @param namespace    The namespace
     *
     * @return The binding tModel CategoryBag
     * @throws UDDIInquiryException
     */
    private static Vector computeBindingTModelCategoryBag(Connection conn,
                                                          String  portTypeName,
                                                          String  namespace)
                                                          throws
                                                          UDDIInquiryException {
        IKeyedReference defaultCat;
        IKeyedReference wsdlEntityCat;
        IKeyedReference wsdlPortTypeCat;
        IKeyedReference uddiTypesCat;
        IKeyedReference protocolCat;
        IKeyedReference transportCat;
        IKeyedReference namespaceCat;
        Vector bag;

        defaultCat = Utils.getDefaultCategoryKeyedReference(conn);
        wsdlEntityCat =
           Utils.getWSDLEntityTypeKeyedReference(conn, "binding");
        // The binding must point at an existing portType tModel, so the portType has to be
        // published first; otherwise this lookup returns null and publishing fails below.
        String portTypeTModelKey =
            conn.getInquiryProxy().getPortTypeTModelKey(portTypeName);
        if (portTypeTModelKey != null) {
            wsdlPortTypeCat =
               Utils.getWSDLPortTypeKeyedReference(conn, portTypeTModelKey);
        } else {
            throw new UDDIInquiryException("Unable to retrieve portType "
                    + "tModelKey for name: " + portTypeName);
        }
        uddiTypesCat =
           Utils.getUDDITypesKeyedReference(conn, "wsdlSpec");
        protocolCat = Utils.getSoapProtocolKeyedReference(conn);
        transportCat = Utils.getHTTPTransportKeyedReference(conn);
        namespaceCat = Utils.getXMLNamespaceKeyedReference(conn, namespace);

        // Seven references in fixed order: default, entity type "binding", portType key, UDDI type
        // "wsdlSpec", SOAP protocol, HTTP transport, namespace.
        bag = new Vector(7);
        bag.addElement(defaultCat);
        bag.addElement(wsdlEntityCat);
        bag.addElement(wsdlPortTypeCat);
        bag.addElement(uddiTypesCat);
        bag.addElement(protocolCat);
        bag.addElement(transportCat);
        bag.addElement(namespaceCat);
        return bag;
    }

    /**
     * Method
     *
     * It publishes a portType tModel
     *
     * @param conn      The UDDI Connection class
     * @param overwrite true if overwrite of an existing tModel with
     *                  the same name is requested
     * @param portTypeName The portType name
     * @param namespace   The portType namespace
     * @param wsdlUrl The WSDL URL to add as overviewURL
     *
     * @throws UDDIInquiryException, UDDIAuthenticationException,
     *         UDDIPublishException
     */
    static void publishPortTypeTModel(Connection conn, boolean overwrite,
                                        String portTypeName,
                                        String namespace, String wsdlUrl)
                                        throws UDDIPublishException,
                                        UDDIAuthenticationException,
                                        UDDIInquiryException {
        String portTypeTModelKey;
        ITModel tmodel;
        ITModel savedTModel = null;
        IOverviewDoc docOv = null;
        Vector catBag = null;
        Vector tmodels = null;
        Vector savedTModels = null;

        TraceUtils.traceInfo(Utils.getTrace(), "Publishing portType "
                    + "tModel in the UDDI registry");
        TraceUtils.traceInfo(Utils.getTrace(), "tModel name: "
                    + portTypeName);
        // Check first whether the portType name already exist in the
        // Registry to prevent publishing the tModel twice.
        portTypeTModelKey =
            conn.getInquiryProxy().getPortTypeTModelKey(portTypeName);
        if (portTypeTModelKey != null) {
            TraceUtils.traceInfo(Utils.getTrace(), "portType tModel already "
                    + "published");
            TraceUtils.traceInfo(Utils.getTrace(), "tModelKey: "
                    + portTypeTModelKey);
            if (!overwrite) {
                TraceUtils.traceInfo(Utils.getTrace(), "Existing portType "
                        + "tModel not overwritten");
                return;
            } else {
                TraceUtils.traceInfo(Utils.getTrace(), "Overwriting existing "
                        + "portType tModel");
            }
        }

        UddiFactory factory = conn.getFactory();
        tmodel = factory.createTModel(portTypeName);
        // An existing key is reused so the save replaces that tModel; an empty key asks the
        // registry to assign a new key on save; the assigned key is read back from the saved tModel.
        tmodel.setTModelKey(portTypeTModelKey != null ? portTypeTModelKey : "");

        // Attach the WSDL URL as overviewDoc, then the categoryBag
        docOv = factory.createOverviewDoc();
        docOv.setOverviewURL(wsdlUrl);
        TraceUtils.traceInfo(Utils.getTrace(), "overviewDoc URL: "
                + wsdlUrl);

        tmodel.setOverviewDoc(docOv);
        // Can throw UDDIInquiryException before the try, so bag-building errors are not turned
        // into UDDIPublishException.
        tmodel.setCategoryBag(computePortTypeTModelCategoryBag(conn, namespace));

        try {
            tmodels = new Vector(1);
            tmodels.addElement(tmodel);
            savedTModels = conn.getProxy().saveTModel(conn.getAuthInfo(), tmodels)
                    .getTModels();
            // The first returned tModel is taken as the saved one; its key is only traced, not
            // returned to the caller.
            savedTModel = (ITModel) savedTModels.elementAt(0);
            TraceUtils.traceInfo(Utils.getTrace(), "Published portType tModel "
                    + "successfully");
            TraceUtils.traceInfo(Utils.getTrace(), "tModelKey: "
                + savedTModel.getTModelKey());
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIPublishException("Unable to publish portType "
                    + "tModel");
        }
    }

    /**
     * Method
     *
     *
     * It publishes a binding tModel
     *
     * @param conn      The UDDI Connection class
     * @param overwrite true if overwrite of an existing tModel with
     *                  the same name is requested
     * @param tModelName The binding name
     * @param namespace   The binding namespace
     * @param wsdlUrl The WSDL URL to add as overviewURL
     *
     * @throws UDDIInquiryException, UDDIAuthenticationException,
     *         UDDIPublishException
     */
    static void publishBindingTModel(Connection conn, boolean overwrite,
                                        String tModelName,
                                        String namespace,
                                        String wsdlUrl)
                                            throws UDDIAuthenticationException,
                                        UDDIPublishException,
                                        UDDIInquiryException {
        String bindingTModelKey;
        ITModel tmodel;
        ITModel savedTModel = null;
        IOverviewDoc docOv = null;
        Vector catBag = null;
        Vector tmodels = null;
        Vector savedTModels = null;

        TraceUtils.traceInfo(Utils.getTrace(), "Publishing binding "
                    + "tModel in the UDDI registry");
        // The registry lookup and the tModel name both use the local part of tModelName. The
        // category bag below still gets the full tModelName as the portType name to resolve.
        String bindingName = Utils.getBindingLocalName(tModelName);
        TraceUtils.traceInfo(Utils.getTrace(), "tModel name: "
                    + bindingName);
        // Check first whether the binding name already exist in the
        // Registry to prevent publishing the tModel twice.
        bindingTModelKey =
            conn.getInquiryProxy().getBindingTModelKey(bindingName);
        if (bindingTModelKey != null) {
            TraceUtils.traceInfo(Utils.getTrace(), "binding tModel already "
                    + "published");
            TraceUtils.traceInfo(Utils.getTrace(), "tModelKey: "
                    + bindingTModelKey);
            if (!overwrite) {
                TraceUtils.traceInfo(Utils.getTrace(), "Existing binding "
                        + "tModel not overwritten");
                return;
            } else {
                TraceUtils.traceInfo(Utils.getTrace(), "Overwriting existing "
                        + "binding tModel");
            }
        }

        UddiFactory factory = conn.getFactory();
        tmodel = factory.createTModel(bindingName);
        // An existing key is reused so the save replaces that tModel; an empty key makes the
        // registry assign a new key, as for portType tModels.
        tmodel.setTModelKey(bindingTModelKey != null ? bindingTModelKey : "");

        // Attach the WSDL URL as overviewDoc, then the categoryBag
        docOv = factory.createOverviewDoc();
        TraceUtils.traceInfo(Utils.getTrace(), "overviewDoc URL: "
                + wsdlUrl);
        docOv.setOverviewURL(wsdlUrl);
        tmodel.setOverviewDoc(docOv);
        // Fails with UDDIInquiryException when no portType tModel matches, before anything is
        // saved.
        tmodel.setCategoryBag(computeBindingTModelCategoryBag(conn, tModelName, namespace));

        try {
            tmodels = new Vector(1);
            tmodels.addElement(tmodel);
            savedTModels = conn.getProxy().saveTModel(conn.getAuthInfo(), tmodels)
                    .getTModels();
            savedTModel = (ITModel) savedTModels.elementAt(0);
            TraceUtils.traceInfo(Utils.getTrace(), "Published binding tModel "
                + "successfully");
            TraceUtils.traceInfo(Utils.getTrace(), "tModelKey: "
                + savedTModel.getTModelKey());
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIPublishException("Unable to publish binding tModel");
        }
    }

  /**
     * Method
     *
     *
     * Unpublished all portType tModels from the UDDI registry.
     *
     * @param conn      The UDDI Connection class
     *
     * @throws UDDIInquiryException, UDDIAuthenticationException,
     *         UDDIPublishException
     */
    static void unpublishPortTypeTModels(Connection conn)
                                            throws UDDIAuthenticationException,
                                        UDDIPublishException,
                                        UDDIInquiryException {
        TraceUtils.traceInfo(Utils.getTrace(), "Unpublishing portType "
                + "tModels from the UDDI registry");

        // Every tModel the inquiry proxy reports as a portType is deleted in one call; an empty
        // list only logs a warning and returns normally.
        Vector deleteKeys = conn.getInquiryProxy().getPortTypeTModelKeys();
        if (deleteKeys.size() > 0) {
            TraceUtils.traceInfo(Utils.getTrace(), "Number of portType "
                    + "tModels to delete: " + deleteKeys.size());
            try {
                // A single batch delete; if it fails, nothing here tells which keys, if any, were
                // already removed.
                conn.getProxy().deleteTModel(conn.getAuthInfo(), deleteKeys);
                TraceUtils.traceInfo(Utils.getTrace(), "Unpublished portType "
                        + "tModels successfully");
            } catch (Throwable e) {
                TraceUtils.traceException(Utils.getTrace(), e);
                throw new UDDIPublishException("Unable to unpublish portType "
                        + "tModels");
            }
        } else {
            TraceUtils.traceWarning(Utils.getTrace(), "No portType tModel "
                    + "found in the UDDI registry");
        }
    }

    /**
     * Method
     *
     *
     * Unpublished all binding tModels from the UDDI registry.
     *
     * @param conn      The UDDI Connection class
     *
     * @throws UDDIInquiryException, UDDIAuthenticationException,
     *         UDDIPublishException
     */
    static void unpublishBindingTModels(Connection conn)
                                             throws UDDIInquiryException,
                                             UDDIAuthenticationException,
                                             UDDIPublishException {

        TraceUtils.traceInfo(Utils.getTrace(), "Unpublishing binding "
                + "tModels from the UDDI registry");

        // Binding tModels reference portType keys; this method deletes them independently and does
        // not check the portType side.
        Vector deleteKeys = conn.getInquiryProxy().getBindingTModelKeys();
        // Zero keys is not an error; only a warning is traced.
        if (deleteKeys.size() > 0) {
            TraceUtils.traceInfo(Utils.getTrace(), "Number of binding "
                    + "tModels to delete: " + deleteKeys.size());
            try {
                conn.getProxy().deleteTModel(conn.getAuthInfo(), deleteKeys);
                TraceUtils.traceInfo(Utils.getTrace(), "Unpublished binding "
                        + "tModels successfully");
           } catch (Throwable e) {
                TraceUtils.traceException(Utils.getTrace(), e);
                throw new UDDIPublishException("Unable to unpublish binding "
                        + "tModels");
            }
        } else {
            TraceUtils.traceWarning(Utils.getTrace(), "No binding tModel "
                    + "found in the UDDI registry");
        }
    }

    /**
     * Method
     *
     *
     * Unpublished a portType tModel from the UDDI registry.
     *
     * @param conn      The UDDI Connection class
     * @param portTypeTModelKey The portType tModel Key
     *
     * @throws UDDIPublishException
     */
    static void unpublishPortTypeTModel(Connection conn,
                                          String portTypeTModelKey)
                                          throws UDDIPublishException {
        TraceUtils.traceInfo(Utils.getTrace(), "Unpublishing "
                + "portType tModel from the UDDI registry");

        TraceUtils.traceInfo(Utils.getTrace(), "portTypeTModelKey: "
                + portTypeTModelKey);

        Vector keys = null;

        try {
            keys = new Vector(1);
            // The key is passed as given with no existence check; any registry rejection becomes
            // UDDIPublishException.
            keys.addElement(portTypeTModelKey);
            conn.getProxy().deleteTModel(conn.getAuthInfo(), keys);
            TraceUtils.traceInfo(Utils.getTrace(), "Unpublished portType "
                    + "tModel successfully");
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIPublishException("Unable to unpublish portType "
                    + "tModel");
        }
    }

    /**
     * Method
     *
     *
     * Unpublished a binding tModel from the UDDI registry.
     *
     * @param conn      The UDDI Connection class
     * @param bindingTModelKey The binding tModel Key
     *
     * @throws UDDIPublishException
     */
    static void unpublishBindingTModel(Connection conn,
                                         String bindingTModelKey)
                                         throws UDDIPublishException {
        TraceUtils.traceInfo(Utils.getTrace(), "Unpublishing binding "
                + "tModel from UDDI registry");

        TraceUtils.traceInfo(Utils.getTrace(), "bindingTModelKey: "
                + bindingTModelKey);

        Vector keys = null;
        try {
            keys = new Vector(1);
            // No check is made that this key belongs to a binding tModel; any tModel key given is
            // deleted.
            keys.addElement(bindingTModelKey);
            conn.getProxy().deleteTModel(conn.getAuthInfo(), keys);
            TraceUtils.traceInfo(Utils.getTrace(), "Unpublished binding "
                    + "tModel successfully");
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIPublishException("Unable to unpublish binding "
                    + "tModel");
        }
    }

}
