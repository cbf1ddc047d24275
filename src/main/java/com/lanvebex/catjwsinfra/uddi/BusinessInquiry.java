package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IBusinessInfo;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IName;

import java.util.Vector;

/**
 * Class that implements basic inquiry operations on businessEntity structs
 * contained in a UDDI registry.<br>
 * Currently only findBusiness operation is supported.
 */
final class BusinessInquiry {
    /**
     * Prevent instantiation of this class.
     */
    private BusinessInquiry () {
    }

    /**
     * Searches for a businessEntity contained in a UDDI registry.
     * 
     * @param connection A valid Connection instance.
     * @return An IBusinessInfo instance if a single businessEntity was found
     *         for the given name and category; <code>null</code> if no
     *         businessEntity was found.
     * @throws UDDIInquiryException If find_business operation fails or if more
     *             than one businessEntity is found for the given name and
     *             category.
     */
    static IBusinessInfo findBusiness(Connection connection)
            throws UDDIInquiryException {

        // create name
        Vector<IName> name = new Vector<IName>(1); // Vector<IName>
        // Only the default business name is searched, so the match count below depends on name and
        // category together.
        name.addElement(connection.getFactory().createName(
                Constants.DEFAULT_BUSINESS_NAME, null));

        // create categoryBag
        IKeyedReference categoryKeyedReference = 
                Utils.getDefaultCategoryKeyedReference(connection);

        Vector<IKeyedReference> categoryBag = new Vector<IKeyedReference>(1);
        categoryBag.addElement(categoryKeyedReference);

        // Search parameters not used
        new Vector<Object>(0);

        Vector<IBusinessInfo> businessInfos = null;
        // Call proxy find_business method
        try {
            // Integer.MAX_VALUE lifts any result cap, so every duplicate comes back and the size
            // check can see more than one match. Any failure of the call, including a runtime
            // error, becomes a UDDIInquiryException.
            businessInfos = connection.getProxy().findBusiness(name, null,
                    null, categoryBag, null, null, Integer.MAX_VALUE)
                    .getBusinessInfos();
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIInquiryException(
                    "Unable to fetch businessEntity information for name: "
                            + Constants.DEFAULT_BUSINESS_NAME);
        }
        // Checks that one and only one businessEntity has been found for the
        // given name and category
        if (businessInfos.size() == 1) {
            // Exactly one match is the only case that returns a business; zero yields null and
            // more than one throws.
            return businessInfos.elementAt(0);
        } else if (businessInfos.size() > 1) {
            throw new UDDIInquiryException(
                    "A duplicate businessEntity structure has been found for the name: "
                            + Constants.DEFAULT_BUSINESS_NAME);
        } else {
            // No businessInfo
            return null;
        }
    }
}
