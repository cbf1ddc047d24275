package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.ITModel;
import com.lanvebex.uddiitf.UddiFactory;

import java.util.Vector;

/**
 * interface for UDDI tModel entities operations.
 */
final class TModelPublish {

    /**
     * Class constructor.
     */
    private TModelPublish() {
    }

    /**
     * Publish default category tModel entity.
     * @param connection connection to the UDDI registry.
     * @param overwriteEntities True to overwrite existing default category
     * tModel, false otherwise.
     * @throws UDDIPublishException UDDI publication error.
     * @throws UDDIInquiryException UDDI inquiry error.
     */
    static void publishDefaultCategoryTModel(
            final Connection connection,
            final boolean overwriteEntities)
            throws UDDIPublishException, UDDIInquiryException {

        // At most one default category tModel is kept; an existing one is either left alone or
        // replaced, depending on overwriteEntities.
        TraceUtils.traceInfo(Utils.getTrace(),
                "Publishing default category tModel in the UDDI registry");
        TraceUtils.traceInfo(Utils.getTrace(), "tModel name: " +
                "urn:x-dassault-systemes:entity");
        if (connection.getInquiryProxy().getDefaultCategoryInfo() != null) {
            TraceUtils.traceInfo(Utils.getTrace(),
                    "Default category tModel already published");
            final String defaultCategoryTModelKey =
                    connection.getInquiryProxy().getDefaultCategoryInfo().
                    getTModelKey();
            TraceUtils.traceInfo(Utils.getTrace(),
                    "tModelKey: " + defaultCategoryTModelKey);
            if (!overwriteEntities) {
                TraceUtils.traceInfo(Utils.getTrace(),
                        "Existing default category tModel not overwritten");
                return;
            } else {
                TraceUtils.traceInfo(Utils.getTrace(),
                        "Overwriting default category tModel found in the UDDI registry");
            }
        }
        final UddiFactory uddiFactory = connection.getFactory();

        final ITModel tModel =
                uddiFactory.createTModel(
                        "urn:x-dassault-systemes:entity");
        // An existing default category tModel keeps its key so that it is replaced; otherwise an
        // empty tModelKey asks the registry to assign a new key. The inquiry proxy's cached
        // default category info is not refreshed here.
        tModel.setTModelKey(
                connection.getInquiryProxy().getDefaultCategoryInfo() != null
                        ? connection.getInquiryProxy().getDefaultCategoryInfo().getTModelKey()
                        : "");

        final IKeyedReference keyedReferenceCategory =
            Utils.getUDDITypesKeyedReference(connection, "categorization");
        final IKeyedReference keyedReferenceUnchecked =
            Utils.getUDDITypesKeyedReference(connection, "unchecked");
        // These two references must match those searched for in
        // TModelInquiry.findDefaultCategoryTModelInfo, or the published tModel will not be found
        // again.
        final Vector categoryBag = new Vector(2);
        categoryBag.addElement(keyedReferenceCategory);
        categoryBag.addElement(keyedReferenceUnchecked);
        tModel.setCategoryBag(categoryBag);

        // Exactly one tModel is saved, so the first returned element is the saved one; any failure
        // becomes a UDDIPublishException.
        try {
            final Vector vTModel = new Vector(1);
            vTModel.addElement(tModel);

            final Vector newTModels =
                    connection.getProxy().saveTModel(
                            connection.getAuthInfo(), vTModel).getTModels();
            final ITModel newTModel = (ITModel) newTModels.elementAt(0);

            TraceUtils.traceInfo(Utils.getTrace(),
                    "Published default category tModel successfully");
            TraceUtils.traceInfo(Utils.getTrace(),
                    "tModelKey: " + newTModel.getTModelKey());
        } catch (Throwable t) {
            TraceUtils.traceException(Utils.getTrace(), t);
            throw new UDDIPublishException(
                    "Unable to publish default category tModel");
        }
    }

    /**
     * Delete default category tModel entity from the UDDI registry.
     * @param connection connection to the UDDI registry.
     * @throws UDDIInquiryException UDDI query error.
     * @throws UDDIPublishException UDDI publish error.
     */
    static void unpublishDefaultCategoryTModel(
            final Connection connection)
            throws UDDIInquiryException, UDDIPublishException {

        TraceUtils.traceInfo(Utils.getTrace(),
                "Unpublishing default category tModel from the UDDI registry");
        // If there is no default category tModel, only a warning is logged, so unpublishing twice
        // does not fail.
        if (connection.getInquiryProxy().getDefaultCategoryInfo() != null) {
            final String defaultCategoryTModelKey =
                    connection.getInquiryProxy().getDefaultCategoryInfo().
                    getTModelKey();
            TraceUtils.traceInfo(Utils.getTrace(),
                    "tModelKey: " + defaultCategoryTModelKey);
            try {
                final Vector vTModelKeys = new Vector(1);
                vTModelKeys.addElement(defaultCategoryTModelKey);
                connection.getProxy().deleteTModel(
                        connection.getAuthInfo(), vTModelKeys);

                TraceUtils.traceInfo(Utils.getTrace(),
                        "Unpublished default category tModel successfully");
            } catch (Throwable t) {
                TraceUtils.traceException(Utils.getTrace(), t);
                throw new UDDIPublishException(
                        "Unable to unpublish default category tModel structure");
            }
        } else {
            TraceUtils.traceWarning(Utils.getTrace(),
                    "No default category tModel found in the UDDI registry");
        }
    }
}
