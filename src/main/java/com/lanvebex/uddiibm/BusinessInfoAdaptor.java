/*
 * Adapts a uddi4j business info, one summary entry of a business search, to IBusinessInfo with
 * read-only access.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IBusinessInfo;
import com.lanvebex.uddiitf.IName;

import java.util.Vector;

import org.uddi4j.response.BusinessInfo;

/**
 * Wraps a uddi4j BusinessInfo summary entry.
 */
class BusinessInfoAdaptor implements IBusinessInfo {
	BusinessInfo _businessInfo;

	BusinessInfoAdaptor(BusinessInfo info) {
		_businessInfo = info;
	}

	/**
	 * Converts the entry's single name through Converter.
	 */
	public IName getName() {
		return Converter.fromName(_businessInfo.getName());
	}

	public String getBusinessKey() {
		return _businessInfo.getBusinessKey();
	}

	/**
	 * The service infos container is converted to a vector on every call.
	 */
	public Vector getServiceInfos() {
		return Converter.fromServiceInfos(_businessInfo.getServiceInfos());
	}

	public Vector getDescriptions() {
		return Converter.fromDescriptions(_businessInfo.getDescriptionVector());
	}
}
