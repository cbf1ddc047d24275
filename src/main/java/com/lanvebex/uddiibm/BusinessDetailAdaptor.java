/*
 * Adapts a uddi4j business detail to IBusinessDetail: operator and truncated flag pass through,
 * entities convert through Converter.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IBusinessDetail;

import java.util.Vector;

import org.uddi4j.response.BusinessDetail;

/**
 * Read-only view of a uddi4j BusinessDetail response.
 */
class BusinessDetailAdaptor implements IBusinessDetail {
	BusinessDetail _businessDetail;

	BusinessDetailAdaptor(BusinessDetail businessDetail) {
		_businessDetail = businessDetail;
	}

	public String getOperator() {
		return _businessDetail.getOperator();
	}

	public boolean getTruncated() {
		return _businessDetail.getTruncatedBoolean();
	}

	/**
	 * Converts the entity vector on every call; nothing is cached in this adaptor.
	 */
	public Vector getBusinessEntities() {
		return Converter.fromBusinessEntities(_businessDetail.getBusinessEntityVector());
	}
}
