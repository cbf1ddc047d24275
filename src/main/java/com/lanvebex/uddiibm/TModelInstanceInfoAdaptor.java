/*
 * Adapts a uddi4j TModelInstanceInfo to ITModelInstanceInfo by delegating every call to the
 * wrapped object. The tModel key passes through as a string. Descriptions and the instance detail
 * are converted by Converter in both directions, so writes land in the wrapped instance.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IInstanceDetail;
import com.lanvebex.uddiitf.ITModelInstanceInfo;

import java.util.Vector;

import org.uddi4j.datatype.binding.TModelInstanceInfo;

public class TModelInstanceInfoAdaptor implements ITModelInstanceInfo {
    TModelInstanceInfo _instanceInfo;

    TModelInstanceInfoAdaptor(TModelInstanceInfo instanceInfo) {
        _instanceInfo = instanceInfo;
    }

    public Vector getDescriptions() {
        return Converter.fromDescriptions(_instanceInfo.getDescriptionVector());
    }

    public void setDescriptions(Vector descriptions) {
        _instanceInfo.setDescriptionVector(Converter.toDescriptions(descriptions));
    }

    public IInstanceDetail getInstanceDetail() {
        // The interface's single instance detail maps onto uddi4j's getInstanceDetails and
        // setInstanceDetails pair.
        return Converter.fromInstanceDetail(_instanceInfo.getInstanceDetails());
    }

    public void setInstanceDetail(IInstanceDetail instanceDetail) {
        _instanceInfo.setInstanceDetails(Converter.toInstanceDetail(instanceDetail));
    }

    public String getTModelKey() {
        return _instanceInfo.getTModelKey();
    }

    public void setTModelKey(String tModelKey) {
        _instanceInfo.setTModelKey(tModelKey);
    }
}
