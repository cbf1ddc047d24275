/*
 * Looks up the default category tModel by a fixed name plus a categoryBag of two uddi types
 * references, "categorization" and "unchecked". It returns the single match, or null when none
 * exists, and raises an error when the name matches more than one tModel.
 */
package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.ITModelInfo;

import java.util.Vector;

/**
 * Interface for finding UDDI registry content, tModel entities.
 */
final class TModelInquiry {

    /**
     * Class constructor.
     */
    private TModelInquiry() {
    }

    /**
     * Find default category tModel entity information.
     * @param connection connection to the UDDI registry.
     * @throws UDDIInquiryException UDDI inquiry error.
     * @return the default category tModel structure ITModelInfo.
     */
    static ITModelInfo findDefaultCategoryTModelInfo(
            final Connection connection)
            throws UDDIInquiryException {
        // TModelPublish uses the same fixed name when it creates this tModel, so a tModel
        // published there matches this search.
        final String name = "urn:x-dassault-systemes:entity";
        final IKeyedReference categoryKeyedReference =
                Utils.getUDDITypesKeyedReference(connection, "categorization");

        final IKeyedReference uncheckedKeyedReference =
            Utils.getUDDITypesKeyedReference(connection, "unchecked");

        final Vector categories = new Vector(2);
        categories.addElement(categoryKeyedReference);
        categories.addElement(uncheckedKeyedReference);
        final Vector identifiers = new Vector(0);
        Vector tModelInfos = null;
        try {
            // Integer.MAX_VALUE as the row limit lets the search return every match, so the
            // duplicate check below sees them all; any failure of the search is wrapped in
            // UDDIInquiryException.
            tModelInfos = connection.getProxy().findTModel(
                    name,
                    categories,
                    null,
                    null,
                    Integer.MAX_VALUE).getTModelInfos();
        } catch (Throwable t) {
            TraceUtils.traceException(Utils.getTrace(), t);
            throw new UDDIInquiryException(
                    "Unable to fetch default category tModel information " +
                    "for name: " + name);
        }
        ITModelInfo tModelInfo = null;
        // Zero matches leave tModelInfo null, which callers must treat as not yet published; two
        // or more matches are an error rather than a silent choice.
        if (tModelInfos.size() == 1) {
            tModelInfo = (ITModelInfo) tModelInfos.elementAt(0);
        } else if (tModelInfos.size() > 1) {
            throw new UDDIInquiryException(
                    "A duplicate default category tModel tModel has been " +
                    "found for name: " + name);
        }
        return tModelInfo;
    }
}
