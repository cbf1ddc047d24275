package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IBusinessEntity;
import com.lanvebex.uddiitf.IDescription;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IName;
import com.lanvebex.uddiitf.UddiFactory;

import java.util.Vector;

/**
 * Class that implements basic publish operations on businessEntity structs
 * contained in a UDDI registry.<br>
 * Currently only save_business and delete_business operations are supported.
 */
final class BusinessPublish {
    /**
     * Prevent instantiation of this class.
     */
    private BusinessPublish () {
    }

    /**
     * Publishes a businessEntity struct in the UDDI registry.
     * 
     * @param connection A valid Connection instance.
     * @param overwrite Set this flag to <code>true</code> if the existing
     *            businessEntity must be overwritten, <code>false</code>
     *            otherwise.
     * @throws UDDIPublishException If save_business operation fails.
     * @throws UDDIAuthenticationException If authentication token information
     *             can not be fetched from UDDI registry.
     * @throws UDDIInquiryException If the UDDI registry is not responding.
     */
    static void publishBusiness(Connection connection, boolean overwrite)
            throws UDDIAuthenticationException, UDDIPublishException,
            UDDIInquiryException {
        TraceUtils.traceInfo(Utils.getTrace(),
                              "Publishing businessEntity in the UDDI registry");
        // Checks if businessEntity has been already published
        String businessKey = null;
        // The lookup goes through the inquiry object, which may answer null when nothing is
        // published; the key then stays null and a new entity is saved.
        if (connection.getInquiryProxy().getBusinessEntityInfo() != null) 
            businessKey = connection.getInquiryProxy().getBusinessEntityInfo().getBusinessKey();

        if (businessKey != null) {
            TraceUtils.traceInfo(
                                  Utils.getTrace(),
                                  "businessEntity already published");
            TraceUtils.traceInfo(Utils.getTrace(), "businessKey: "
                    + businessKey);
            // if not overwrite exit
            if (overwrite == false) {
                TraceUtils
                        .traceInfo(Utils.getTrace(),
                                    "Existing businessEntity not overwritten");
                return;
            } else {
                TraceUtils
                        .traceInfo(Utils.getTrace(),
                                    "Overwriting existing businessEntity");
            }
        }
        // Create names
        UddiFactory factory = connection.getFactory();
        IName name = factory.createName(Constants.DEFAULT_BUSINESS_NAME, null);
        TraceUtils.traceInfo(Utils.getTrace(), "businessEntity name: "
                + Constants.DEFAULT_BUSINESS_NAME);

        Vector<IName> names = new Vector<IName>(1); // Vector<IName>
        names.addElement(name);

        // Create businessEntity description
        IDescription description = factory.createDescription(
                Constants.DEFAULT_BUSINESS_DESCRIPTION, null);
        TraceUtils.traceInfo(Utils.getTrace(), "Business description: "
                + Constants.DEFAULT_BUSINESS_DESCRIPTION);
        Vector<IDescription> descriptions = new Vector<IDescription>(1); // Vector<IDescription>
        descriptions.addElement(description);

        IKeyedReference categoryKeyedReference = 
                Utils.getDefaultCategoryKeyedReference(connection);
        Vector<IKeyedReference> categoryBag = new Vector<IKeyedReference>(1);
        categoryBag.addElement(categoryKeyedReference);

        // Create businessEntity struct
        IBusinessEntity newBusinessEntity = factory.createBusinessEntity();
        newBusinessEntity.setNames(names);
        newBusinessEntity.setDescriptions(descriptions);
        newBusinessEntity.setCategoryBag(categoryBag);
        // An empty businessKey asks the registry to assign one; an overwrite reuses the
        // existing key to update the published entity.
        newBusinessEntity.setBusinessKey(businessKey != null ? businessKey : "");

        Vector<IBusinessEntity> vectorOfBusinessEntity = new Vector<IBusinessEntity>(
                1); // Vector<IBusinessEntity>
        vectorOfBusinessEntity.addElement(newBusinessEntity);

        // Call save_business method proxy
        IBusinessEntity savedBusinessEntity = null;
        try {
            // The first entity of the reply is taken as the saved one, matching the single entity
            // sent. Obtaining the auth token happens inside the try, so an authentication failure
            // here is reported as a UDDIPublishException.
            savedBusinessEntity = ((IBusinessEntity) (connection.getProxy()
                    .saveBusiness(connection.getAuthInfo(),
                            vectorOfBusinessEntity).getBusinessEntities()
                    .elementAt(0)));
            TraceUtils.traceInfo(Utils.getTrace(),
                    "Published businessEntity successfully");
            TraceUtils.traceInfo(Utils.getTrace(), "businessKey: "
                    + savedBusinessEntity.getBusinessKey());
        } catch (Throwable e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIPublishException("Unable to publish businessEntity");
        }
    }

    /**
     * Unpublishes already published businessEntity struct from the UDDI
     * registry.
     * 
     * @param connection A valid Connection instance.
     * @throws UDDIPublishException If delete_business operation fails.
     * @throws UDDIAuthenticationException If authentication token information
     *             can not be fetched from UDDI registry.
     * @throws UDDIInquiryException If the UDDI registry is not responding.
     */
    static void unpublishBusiness(Connection connection)
            throws UDDIAuthenticationException, UDDIPublishException,
                UDDIInquiryException {
        TraceUtils.traceInfo(Utils.getTrace(),
                             "Unpublishing businessEntity from the UDDI registry");
        String businessKey = null;
        // With no published entity found, the warning branch below runs and no exception is
        // thrown.
        if (connection.getInquiryProxy().getBusinessEntityInfo() != null)
            businessKey = connection.getInquiryProxy().getBusinessEntityInfo().getBusinessKey();

        if (businessKey != null) {
            TraceUtils.traceInfo(Utils.getTrace(), "businessKey: "
                    + businessKey);
            // Vector<String>
            Vector<String> vectorOfBusinessKeys = new Vector<String>(1);
            // The delete call takes a list of keys; only the one found key is sent.
            vectorOfBusinessKeys.addElement(businessKey);
            // Call delete_business method proxy
            try {  
                // Any failure of the call, including one while fetching the auth token, becomes a
                // UDDIPublishException.
                connection.getProxy().deleteBusiness(
                        connection.getAuthInfo(), vectorOfBusinessKeys);
                 
                TraceUtils.traceInfo(Utils.getTrace(),
                        "Unpublished businessEntity successfully");
            } catch (Throwable e) {
                TraceUtils.traceException(Utils.getTrace(), e);
                throw new UDDIPublishException(
                        "Unable to unpublish businessEntity");
            }
        } else {
            TraceUtils.traceWarning(Utils.getTrace(),
                    "businessEntity not found in the UDDI registry");
        }
    }
}
