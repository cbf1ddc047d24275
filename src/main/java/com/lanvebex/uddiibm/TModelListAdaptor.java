/*
 * Wraps a uddi4j TModelList search response as a read-only ITModelList. The operator and
 * truncation flag are read directly. getTModelInfos hands the TModelInfos container itself, not a
 * vector, to Converter.fromTModelInfos.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.ITModelList;

import java.util.Vector;

import org.uddi4j.response.TModelList;

class TModelListAdaptor implements ITModelList {
    TModelList _tmodelList;

    TModelListAdaptor(TModelList tModelList) {
        _tmodelList = tModelList;
    }

    public String getOperator() {
        return _tmodelList.getOperator();
    }

    public boolean getTruncated() {
        return _tmodelList.getTruncatedBoolean();
    }

    public Vector getTModelInfos() {
        return Converter.fromTModelInfos(_tmodelList.getTModelInfos());
    }
}
