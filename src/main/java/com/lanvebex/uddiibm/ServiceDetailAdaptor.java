/*
 * Presents a uddi4j ServiceDetail response as IServiceDetail. The operator and truncated flag are
 * read directly, and the business service vector is passed to Converter for wrapping.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IServiceDetail;

import java.util.Vector;

import org.uddi4j.response.ServiceDetail;

public class ServiceDetailAdaptor implements IServiceDetail {
	ServiceDetail _serviceDetail;

	ServiceDetailAdaptor(ServiceDetail detail) {
		_serviceDetail = detail;
	}

	public String getOperator() {
		return _serviceDetail.getOperator();
	}

	public boolean getTruncated() {
		return _serviceDetail.getTruncatedBoolean();
	}

	public Vector getBusinessServices() {
		return Converter.fromBusinessServices(_serviceDetail.getBusinessServiceVector());
	}
}
