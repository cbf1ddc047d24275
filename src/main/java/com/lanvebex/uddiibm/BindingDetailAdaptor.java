/*
 * Adapts a uddi4j binding detail to IBindingDetail: operator and truncated flag pass through,
 * templates convert through Converter.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IBindingDetail;

import java.util.Vector;

import org.uddi4j.response.BindingDetail;

/**
 * Read-only view of a uddi4j BindingDetail response.
 */
class BindingDetailAdaptor implements IBindingDetail {
	BindingDetail _bindingDetail;

	BindingDetailAdaptor(BindingDetail bindingDetail) {
		_bindingDetail = bindingDetail;
	}

	public String getOperator() {
		return _bindingDetail.getOperator();
	}

	/**
	 * Reads the truncated flag in its primitive boolean form.
	 */
	public boolean getTruncated() {
		return _bindingDetail.getTruncatedBoolean();
	}

	public Vector getBindingTemplates() {
		return Converter.fromBindingTemplates(_bindingDetail.getBindingTemplateVector());
	}
}
