/*
 * Presents a uddi4j PublisherAssertions response as IPublisherAssertionDetail. The authorized name
 * and operator are returned directly, and the assertion vector is handed to Converter to produce
 * interface objects.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IPublisherAssertionDetail;

import java.util.Vector;

import org.uddi4j.response.PublisherAssertions;

public class PublisherAssertionDetailAdaptor implements IPublisherAssertionDetail {
    PublisherAssertions _assertionDetail;

    PublisherAssertionDetailAdaptor(PublisherAssertions publisherAssertions) {
        _assertionDetail = publisherAssertions;
    }

    public String getAuthorizedName() {
        return _assertionDetail.getAuthorizedName();
    }

    public String getOperator() {
        return _assertionDetail.getOperator();
    }

    /**
     * Conversion runs again on every call.
     */
    public Vector getPublisherAssertions() {
        return Converter.fromPublisherAssertions(_assertionDetail.getPublisherAssertionVector());
    }
}
