/*
 * Wraps a uddi4j TModelDetail response as a read-only ITModelDetail. The operator and the
 * truncated flag (taken as a boolean through getTruncatedBoolean) are read directly, and the
 * TModel vector is translated by Converter.fromTModels.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.ITModelDetail;

import java.util.Vector;

import org.uddi4j.response.TModelDetail;

public class TModelDetailAdaptor implements ITModelDetail {
    TModelDetail _tModelDetail;

    TModelDetailAdaptor(TModelDetail tModelDetail) {
        _tModelDetail = tModelDetail;
    }

    public String getOperator() {
        return _tModelDetail.getOperator();
    }

    public boolean getTruncated() {
        return _tModelDetail.getTruncatedBoolean();
    }

    public Vector getTModels() {
        return Converter.fromTModels(_tModelDetail.getTModelVector());
    }
}
