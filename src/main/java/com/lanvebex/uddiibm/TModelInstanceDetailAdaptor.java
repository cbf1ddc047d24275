/*
 * Adapts a uddi4j TModelInstanceDetails container, which holds a vector of instance infos, to
 * ITModelInstanceDetail. Reads convert that vector with Converter.fromTModelInstanceInfos. Writes
 * convert the given vector with toTModelInstanceInfos and replace the wrapped one.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.ITModelInstanceDetail;

import java.util.Vector;

import org.uddi4j.datatype.binding.TModelInstanceDetails;

public class TModelInstanceDetailAdaptor implements ITModelInstanceDetail {
    TModelInstanceDetails _instanceDetail;

    TModelInstanceDetailAdaptor(TModelInstanceDetails instanceDetail) {
        _instanceDetail = instanceDetail;
    }

    public Vector getTModelInstanceInfos() {
        return Converter.fromTModelInstanceInfos(_instanceDetail.getTModelInstanceInfoVector());
    }

    public void setTModelInstanceInfos(Vector tModelInstanceInfos) {
        _instanceDetail.setTModelInstanceInfoVector(Converter.toTModelInstanceInfos(tModelInstanceInfos));
    }
}
