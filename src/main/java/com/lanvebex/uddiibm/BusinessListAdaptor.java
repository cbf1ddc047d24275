/*
 * Adapts a uddi4j business list to IBusinessList, giving the operator, the truncated flag and the
 * infos.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IBusinessList;

import java.util.Vector;

import org.uddi4j.response.BusinessList;

/**
 * Wraps a BusinessList response from a find-business call.
 */
class BusinessListAdaptor implements IBusinessList {
	BusinessList _businessList;

	BusinessListAdaptor(BusinessList list) {
		_businessList = list;
	}

	public String getOperator() {
		return _businessList.getOperator();
	}

	public boolean getTruncated() {
		return _businessList.getTruncatedBoolean();
	}

	public Vector getBusinessInfos() {
		// Reads the business infos container and converts it to a vector of interface objects on
		// every call.
		return Converter.fromBusinessInfos(_businessList.getBusinessInfos());
	}
}
