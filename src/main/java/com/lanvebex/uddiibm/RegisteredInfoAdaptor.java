/*
 * Presents a uddi4j RegisteredInfo response as IRegisteredInfo. The operator and truncated flag
 * are read directly, while the tModel and business info collections are passed to Converter.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IRegisteredInfo;

import java.util.Vector;

import org.uddi4j.response.RegisteredInfo;

public class RegisteredInfoAdaptor implements IRegisteredInfo {
    RegisteredInfo _registeredInfo;

    RegisteredInfoAdaptor(RegisteredInfo registeredInfo) {
        _registeredInfo = registeredInfo;
    }

    public String getOperator() {
        return _registeredInfo.getOperator();
    }

    /**
     * Uses the library's boolean form of the truncated attribute rather than its string form.
     */
    public boolean getTruncated() {
        return _registeredInfo.getTruncatedBoolean();
    }

    public Vector getTModelInfos() {
        return Converter.fromTModelInfos(_registeredInfo.getTModelInfos());
    }

    public Vector getBusinessInfos() {
        return Converter.fromBusinessInfos(_registeredInfo.getBusinessInfos());
    }
}
