/*
 * Presents a uddi4j ServiceList response as IServiceList. The operator and truncated flag are read
 * directly, and its ServiceInfos go to Converter for conversion into interface objects.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IServiceList;

import java.util.Vector;

import org.uddi4j.response.ServiceList;

class ServiceListAdaptor implements IServiceList {
	ServiceList _serviceList;

	ServiceListAdaptor(ServiceList list) {
		_serviceList = list;
	}

	public String getOperator() {
		return _serviceList.getOperator();
	}

	public boolean getTruncated() {
		return _serviceList.getTruncatedBoolean();
	}

	public Vector getServiceInfos() {
		return Converter.fromServiceInfos(_serviceList.getServiceInfos());
	}
}
