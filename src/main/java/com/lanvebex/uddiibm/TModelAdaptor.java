/*
 * Presents a uddi4j TModel through the ITModel interface by forwarding every getter and setter to
 * the wrapped object, keeping no state of its own besides that reference. String properties pass
 * straight through. Descriptions, category bag, identifier bag and overview document are
 * translated by Converter, with from* methods on reads and to* methods on writes. Because setters
 * write into the wrapped TModel, changes show up for any other code holding that same TModel.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IOverviewDoc;
import com.lanvebex.uddiitf.ITModel;

import java.util.Vector;

import org.uddi4j.datatype.tmodel.TModel;

public class TModelAdaptor implements ITModel {
    TModel _tModel;

    /**
     * Package-private, so adaptors are created only from within this package.
     */
    TModelAdaptor(TModel tModel) {
        _tModel = tModel;
    }

    public String getTModelKey() {
        return _tModel.getTModelKey();
    }

    public void setTModelKey(String tModelKey) {
        _tModel.setTModelKey(tModelKey);
    }

    public String getOperator() {
        return _tModel.getOperator();
    }

    public void setOperator(String operator) {
        _tModel.setOperator(operator);
    }

    public String getAuthorizedName() {
        return _tModel.getAuthorizedName();
    }

    public void setAuthorizedName(String authorizedName) {
        _tModel.setAuthorizedName(authorizedName);
    }

    public String getName() {
        // The name is read as a string through getNameString, while setName hands a plain String
        // to the TModel.
        return _tModel.getNameString();
    }

    public void setName(String name) {
        _tModel.setName(name);
    }

    public Vector getDescriptions() {
        return Converter.fromDescriptions(_tModel.getDescriptionVector());
    }

    public void setDescriptions(Vector descriptions) {
        _tModel.setDescriptionVector(Converter.toDescriptions(descriptions));
    }

    public Vector getCategoryBag() {
        return Converter.fromCategoryBag(_tModel.getCategoryBag());
    }

    public void setCategoryBag(Vector categoryBag) {
        _tModel.setCategoryBag(Converter.toCategoryBag(categoryBag));
    }

    public Vector getIdentifierBag() {
        return Converter.fromIdentifierBag(_tModel.getIdentifierBag());
    }

    public void setIdentifierBag(Vector identifierBag) {
        _tModel.setIdentifierBag(Converter.toIdentifierBag(identifierBag));
    }

    public IOverviewDoc getOverviewDoc() {
        return Converter.fromOverviewDoc(_tModel.getOverviewDoc());
    }

    public void setOverviewDoc(IOverviewDoc overviewDoc) {
        _tModel.setOverviewDoc(Converter.toOverviewDoc(overviewDoc));
    }
}
