/*
 * Exposes a uddi4j ServiceInfo as IServiceInfo. Service and business keys come straight from the
 * wrapped object, while its name is turned into an IName by Converter.fromName.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IName;
import com.lanvebex.uddiitf.IServiceInfo;

import org.uddi4j.response.ServiceInfo;

class ServiceInfoAdaptor implements IServiceInfo {
	ServiceInfo _serviceInfo;

	ServiceInfoAdaptor(ServiceInfo info) {
		_serviceInfo = info;
	}

	public IName getName() {
		return Converter.fromName(_serviceInfo.getName());
	}

	public String getServiceKey() {
		return _serviceInfo.getServiceKey();
	}

	public String getBusinessKey() {
		return _serviceInfo.getBusinessKey();
	}
}
