/*
 * Exposes a uddi4j TModelInfo search entry read-only as ITModelInfo: the key is returned
 * unchanged, and the name is converted to an IName through Converter.fromName.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IName;
import com.lanvebex.uddiitf.ITModelInfo;

import org.uddi4j.response.TModelInfo;

class TModelInfoAdaptor implements ITModelInfo {
    TModelInfo _tmodelInfo;

    TModelInfoAdaptor(TModelInfo tModelInfo) {
        _tmodelInfo = tModelInfo;
    }

    public IName getName() {
        return Converter.fromName(_tmodelInfo.getName());
    }

    public String getTModelKey() {
        return _tmodelInfo.getTModelKey();
    }
}
