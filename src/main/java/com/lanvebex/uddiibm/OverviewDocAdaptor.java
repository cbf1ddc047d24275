/*
 * Adapts a uddi4j OverviewDoc to IOverviewDoc. The overview URL is handled as a plain string, and
 * descriptions move through Converter in both directions.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IOverviewDoc;

import java.util.Vector;

import org.uddi4j.datatype.OverviewDoc;

public class OverviewDocAdaptor implements IOverviewDoc {
    OverviewDoc _document;

    OverviewDocAdaptor(OverviewDoc document) {
        _document = document;
    }

    /**
     * The string getter is used so callers receive text rather than the library's URL element.
     */
    public String getOverviewURL() {
        return _document.getOverviewURLString();
    }

    public void setOverviewURL(String overviewURL) {
        _document.setOverviewURL(overviewURL);
    }

    public Vector getDescriptions() {
        return Converter.fromDescriptions(_document.getDescriptionVector());
    }

    /**
     * The converted vector replaces the document's whole description list.
     */
    public void setDescriptions(Vector descriptions) {
        Vector vector = Converter.toDescriptions(descriptions);
        _document.setDescriptionVector(vector);
    }

}
