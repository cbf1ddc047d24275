package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.ITModel;
import com.lanvebex.uddiitf.ITModelInfo;
import com.lanvebex.uddiitf.UddiException;

import java.util.Vector;

/**
 * This class is in charge of the 'Inquiry' part of UDDI management for
 * WebServices (portType and binding tModels).
 * All the management methods are static
 */
final class InterfaceInquiry {

    /**
     * Private default constructor.
     * The class provides static methods only and cannot be instantiated.
     */
    private InterfaceInquiry() {
        // Empty method
    }

    /**
     * Method private (used by the class only)
     *
     * It computes and return the CategoryBag for portType tModels
     *
     * @return The portType tModel CategoryBag
     * @throws UDDIInquiryException
     */
    private static Vector computePortTypeCategoryBag(Connection conn)
            throws UDDIInquiryException {
        IKeyedReference defaultCat;
        IKeyedReference wsdlEntityCat;
        Vector bag;

        defaultCat = Utils.getDefaultCategoryKeyedReference(conn);
        wsdlEntityCat =
            Utils.getWSDLEntityTypeKeyedReference(conn, "portType");

        // The bag always holds exactly the default category followed by the "portType" WSDL entity
        // type; findTModel matches tModels carrying these references, so changing either entry
        // changes which tModels the finders return.
        bag = new Vector(2);
        bag.addElement(defaultCat);
        bag.addElement(wsdlEntityCat);
        return bag;
    }

    /**
     * Method private (used by the class only)
     *
     * It computes and returns the CategoryBag for binding tModels
     *
     * @return The binding tModel CategoryBag
     * @throws UDDIInquiryException
     */
    private static Vector computeBindingCategoryBag(Connection conn)
            throws UDDIInquiryException {
        IKeyedReference defaultCat;
        IKeyedReference wsdlEntityCat;
        Vector bag;

        defaultCat = Utils.getDefaultCategoryKeyedReference(conn);
        wsdlEntityCat =
            Utils.getWSDLEntityTypeKeyedReference(conn, "binding");

        // Same two-entry shape as the portType bag, with "binding" as the entity type; the
        // portType-specific overload appends a third entry to this Vector.
        bag = new Vector(2);
        bag.addElement(defaultCat);
        bag.addElement(wsdlEntityCat);
        return bag;
    }

    /**
     * Method private (used by the class only)
     *
     * It computes and returns the CategoryBag for binding tModels
     * for a specific portType tModel
     *
     * @param conn      The UDDI Connection class
     * @param portTypeTModelKey The portType tModelKey
     *
     * @return The binding tModel CategoryBag
     * @throws UDDIInquiryException
     */
    private static Vector computeBindingCategoryBag(Connection conn,
                                                    String portTypeTModelKey)
                                                    throws
                                                    UDDIInquiryException {
        Vector bag;

        // Reuses the two-entry binding bag and appends the portType reference, narrowing the
        // search to bindings tied to that one portType tModelKey, giving three entries in all.
        bag = computeBindingCategoryBag(conn);
        bag.addElement(Utils.getWSDLPortTypeKeyedReference(conn,
                                                           portTypeTModelKey));
        return bag;
    }


    /**
     * Method (static)
     *
     * It finds the portType tmodel corresponding to a name
     *
     * @param conn      The UDDI Connection class
     * @param name      The tModel name (portType name)
     *
     * @return The portType tModelInfo corresponding to the portType name
     *         or null if none corresponding to the portType name
     * @throws UDDIInquiryException
     */
    static ITModelInfo findPortTypeTModel(Connection conn,
                                            String name)
                                            throws UDDIInquiryException {
        Vector catBag;
        Vector names = new Vector(0);
        Vector tmInfo;
        ITModelInfo tmodel;

        try {
            catBag = computePortTypeCategoryBag(conn);
            // Integer.MAX_VALUE is passed as the row limit so every match comes back; a lower
            // limit could hide a duplicate and let the size check below pass.
            tmInfo = conn.getProxy().findTModel(name, catBag, null,
                    null, Integer.MAX_VALUE).getTModelInfos();
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIInquiryException("Unable to fetch portType "
                    + "tModel information for name: " + name);
        }
        // Exactly one match is returned; two or more are treated as an error rather than picking
        // one, and zero yields null.
        if (tmInfo.size() == 1) {
            tmodel = (ITModelInfo) tmInfo.elementAt(0);
            return tmodel;
        } else if (tmInfo.size() > 1) {
            throw new UDDIInquiryException("A duplicate portType tModel has "
                    + "been found for name: " + name);
        }
        return null;
    }

    /**
     * Method (static)
     *
     * It finds the binding tModel corresponding to a name.
     *
     * @param conn      The UDDI Connection class
     * @param name      The tModel name (binding name)
     *
     * @return The binding tModelInfo corresponding to the binding name
     * or null if none corresponding to the binding name
     * @throws UDDIInquiryException
     */
    static ITModelInfo findBindingTModel(Connection conn,
                                            String name)
                                            throws UDDIInquiryException {
        Vector catBag;
        Vector names = new Vector(0);
        Vector tmInfo;
        ITModelInfo tmodel;

        try {
            catBag = computeBindingCategoryBag(conn);
            // Same lookup as the portType variant but with the binding category bag; the name
            // alone does not tell the two kinds apart.
            tmInfo = conn.getProxy().findTModel(name, catBag, null,
                    null, Integer.MAX_VALUE).getTModelInfos();
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIInquiryException("Unable to fetch binding "
                    + "tModel information for name: " + name);
        }
        if (tmInfo.size() == 1) {
            tmodel = (ITModelInfo) tmInfo.elementAt(0);
            return tmodel;
        } else if (tmInfo.size() > 1) {
            throw new UDDIInquiryException("A duplicate binding tModel has "
                    + "been found for name: " + name);
        }
        return null;
    }

    /**
     * Method (static)
     *
     * It finds all the portType tmodels.
     *
     * @param conn      The UDDI Connection class
     *
     * @return The (possibly empty) Vector of portType tModelInfo structures
     * @throws UDDIInquiryException
     */
    static Vector findPortTypeTModels(Connection conn)
            throws UDDIInquiryException {
        Vector catBag;
        Vector names = new Vector(0);
        Vector tmInfo;

        try {
            catBag = computePortTypeCategoryBag(conn);
            // A null name leaves the name out of the search, so every tModel carrying the portType
            // category bag is returned.
            tmInfo = conn.getProxy().findTModel(null, catBag, null, null,
                    Integer.MAX_VALUE).getTModelInfos();
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIInquiryException("Unable to fetch portType "
                    + "tModels information");
        }
        return tmInfo;
    }

   /**
     * Method (static)
     *
     * It finds all the binding tModels.
     *
     * @param conn      The UDDI Connection class
     *
     * @return The (possibly empty) Vector of binding tModelInfo structures
     * @throws UDDIInquiryException
     */
    static Vector findBindingTModels(Connection conn)
            throws UDDIInquiryException {
        Vector catBag;
        Vector names = new Vector(0);
        Vector tmInfo;

        try {
            catBag = computeBindingCategoryBag(conn);
            // A null name leaves the name out of the search, so all binding tModels are returned;
            // the result is passed back without duplicate checks.
            tmInfo = conn.getProxy().findTModel(null, catBag, null, null,
                    Integer.MAX_VALUE).getTModelInfos();
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIInquiryException("Unable to fetch binding tModels "
                    + "information");
        }
        return tmInfo;
    }

    /**
     * Method (static)
     *
     * It finds a specific portType tModel detail corresponding
     * to a tModelKey.
     *
     * @param conn      The UDDI Connection class
     * @param tModelKey The tModelKey (portType tModel)
     *
     * @return The portType tModel detail corresponding to the
     * tModel key or null if none found for the tModel key
     * @throws UDDIInquiryException
     */
    static ITModel getPortTypeTModelDetail(Connection conn,
                                            String tModelKey)
                                            throws UDDIInquiryException {
        Vector keys = new Vector(0);
        Vector tmDetail;
        ITModel tmodel;

        try {
            // A one-element key list; getTModelDetail returns details in a Vector, so the size
            // check below handles zero or several results.
            keys = new Vector(1);
            keys.addElement(tModelKey);
            tmDetail = conn.getProxy().getTModelDetail(keys).getTModels();
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIInquiryException("Unable to fetch portType tModel "
                    + "information for tModelKey: " + tModelKey);
        }
        // More than one detail for a single key is reported as a duplicate; an empty result gives
        // null.
        if (tmDetail.size() == 1) {
            tmodel = (ITModel) tmDetail.elementAt(0);
            return tmodel;
        } else if (tmDetail.size() > 1) {
            throw new UDDIInquiryException("A duplicate portType "
               + "tModel has been found for tModelKey: "
               + tModelKey);
        }
        return null;
    }

    /**
     * Method (static)
     *
     * It finds a specific binding tModel detail corresponding
     * to a portType tModelKey.
     *
     * @param conn      The UDDI Connection class
     * @param portTypeTModelKey The tModelKey (portType tModel)
     *
     * @return The binding tModel detail tied to the portType
     * tModelKey or null if none found
     * @throws UDDIInquiryException
     */
    static ITModel getBindingTModelDetail(Connection conn,
                                            String portTypeTModelKey)
                                            throws UDDIInquiryException {
        Vector catBag;
        Vector names = new Vector(0);
        Vector tmInfo;
        Vector tmDetail;
        ITModel tmodel;

        // Built outside the try, so an UDDIInquiryException from the category-bag helpers reaches
        // the caller with its own message instead of the wrapped one below.
        catBag = computeBindingCategoryBag(conn, portTypeTModelKey);
        try {
            tmInfo = conn.getProxy().findTModel(null, catBag, null, null,
                    Integer.MAX_VALUE).getTModelInfos();
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIInquiryException("Unable to fetch binding tModel "
                    + "information for portType tModelKey: "
                    + portTypeTModelKey);
        }
        // Two lookups: the portType-filtered search finds the binding key, then a second call
        // fetches its full detail. Only a unique binding gets as far as the detail call.
        if (tmInfo.size() == 1) {
            String bindingTModelKey = ((ITModelInfo) tmInfo.elementAt(0)).
                                                     getTModelKey();
            Vector keys = new Vector(1);
            keys.addElement(bindingTModelKey);
            try {
                tmDetail = conn.getProxy().getTModelDetail(keys).getTModels();
                if (tmDetail.size() == 1) {
                    tmodel = (ITModel) tmDetail.elementAt(0);
                    return tmodel;
                } else if (tmDetail.size() > 1) {
                    // This exception is thrown inside the try, so the catch below replaces it with
                    // the generic "Unable to fetch" message; only the trace keeps the duplicate
                    // text.
                    throw new UDDIInquiryException("A duplicate binding tModel "
                       + "has been found for binding tModelKey: "
                       + bindingTModelKey);
                }
            } catch (Throwable e) {
                TraceUtils.traceException(Utils.getTrace(), e);
                throw new UDDIInquiryException("Unable to fetch binding tModel "
                      + "information for binding tModelKey: "
                      + bindingTModelKey);
            }

        } else if (tmInfo.size() > 1) {
            throw new UDDIInquiryException("A duplicate binding tModel has "
                    + "been found for portType tModelKey: "
                    + portTypeTModelKey);
        }
        // Reached when no binding references the portType, or when the detail call returns an
        // empty Vector.
        return null;
    }

    /**
     * Method (static)
     *
     * Get WSDL portType tModel details.
     *
     * @param conn      The UDDI Connection class
     *
     * @return The (possibly empty) vector of ITModel.
     * @throws UDDIInquiryException
     */
    static Vector getPortTypeTModelDetails(Connection conn)
                                               throws UDDIInquiryException {
        Vector tmDetails = new Vector(0);

        // Any inquiry failure here propagates unchanged from findPortTypeTModels.
        Vector tmInfos = findPortTypeTModels(conn);
        Vector typeKeys = new Vector(tmInfos.size());
        for (int i = 0; i < tmInfos.size(); i++) {
            typeKeys.addElement(((ITModelInfo) tmInfos.elementAt(i))
                                    .getTModelKey());
        }

        // The detail call is skipped for zero keys, and the empty Vector created above is
        // returned.
        if (tmInfos.size() > 0) {
            try {
                tmDetails =
                    conn.getProxy().getTModelDetail(typeKeys).getTModels();
            } catch (Throwable e) {
                TraceUtils.traceException(Utils.getTrace(), e);
                throw new UDDIInquiryException("Unable to fetch portType "
                       + "tModels information");
            }
        }

        return tmDetails;
    }

    /**
     * Method (static)
     *
     * Get WSDL binding tModel details.
     *
     * @param conn      The UDDI Connection class
     *
     * @return The (possibly empty) vector of ITModel.
     * @throws UDDIInquiryException
     */
    static Vector getBindingTModels(Connection conn)
                                                 throws UDDIInquiryException {
        Vector tmDetails = new Vector(0);

        Vector tmInfos = findBindingTModels(conn);
        Vector typeKeys = new Vector(tmInfos.size());
        for (int i = 0; i < tmInfos.size(); i++) {
            typeKeys.addElement(((ITModelInfo) tmInfos.elementAt(i))
                                    .getTModelKey());
        }

        // The guard tests typeKeys here, but it has the same size as tmInfos. Only UddiException
        // is caught in this method, so a runtime error from the proxy propagates unwrapped.
        if (typeKeys.size() > 0) {
            try {
                tmDetails =
                    conn.getProxy().getTModelDetail(typeKeys).getTModels();
            } catch (UddiException e) {
                TraceUtils.traceException(Utils.getTrace(), e);
                throw new UDDIInquiryException("Unable to fetch binding "
                       + "tModels information");
            }
        }

        return tmDetails;
    }


}
