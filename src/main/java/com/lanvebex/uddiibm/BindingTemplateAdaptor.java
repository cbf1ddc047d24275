/*
 * Adapts a uddi4j binding template to IBindingTemplate. The keys pass straight through;
 * descriptions, access point, tModel instance details and hosting redirector cross between the
 * uddi4j types and the interface types by Converter, using a from-conversion on read and a
 * to-conversion on write. Since the getters hand back converted values, changing a template's
 * content means passing a value back to the matching setter.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IAccessPoint;
import com.lanvebex.uddiitf.IBindingTemplate;
import com.lanvebex.uddiitf.IHostingRedirector;
import com.lanvebex.uddiitf.ITModelInstanceDetail;

import java.util.Vector;

import org.uddi4j.datatype.binding.BindingTemplate;

/**
 * Exposes a uddi4j BindingTemplate; setters write into the wrapped template.
 */
class BindingTemplateAdaptor implements IBindingTemplate {
	/**
	 * The wrapped template; every setter writes into this same object.
	 */
	BindingTemplate _bindingTemplate;

	BindingTemplateAdaptor(BindingTemplate bindingTemplate) {
		_bindingTemplate = bindingTemplate;
	}

	public String getBindingKey() {
		return _bindingTemplate.getBindingKey();
	}

	public void setBindingKey(String value) {
		_bindingTemplate.setBindingKey(value);
	}

	public String getServiceKey() {
		return _bindingTemplate.getServiceKey();
	}

	public void setServiceKey(String value) {
		_bindingTemplate.setServiceKey(value);
	}

	/**
	 * Converted anew from the template's description vector on each call.
	 */
	public Vector getDescriptions() {
		return Converter.fromDescriptions(_bindingTemplate.getDescriptionVector());
	}

	/**
	 * The whole description vector of the template is set from the converted vector, not merged
	 * with the old one.
	 */
	public void setDescriptions(Vector value) {
		_bindingTemplate.setDescriptionVector(Converter.toDescriptions(value));
	}

	public IAccessPoint getAccessPoint() {
		return Converter.fromAccessPoint(_bindingTemplate.getAccessPoint());
	}

	/**
	 * The interface access point is converted back to a uddi4j AccessPoint before it is stored in
	 * the template.
	 */
	public void setAccessPoint(IAccessPoint value) {
		_bindingTemplate.setAccessPoint(Converter.toAccessPoint(value));
	}

	public ITModelInstanceDetail getTModelInstanceDetail() {
		return Converter.fromTModelInstanceDetail(_bindingTemplate.getTModelInstanceDetails());
	}

	/**
	 * The singular interface value is stored through the template's tModelInstanceDetails setter
	 * after conversion.
	 */
	public void setTModelInstanceDetail(ITModelInstanceDetail value) {
		_bindingTemplate.setTModelInstanceDetails(Converter.toTModelInstanceDetail(value));
	}

	public IHostingRedirector getHostingRedirector() {
		return Converter.fromHostingRedirector(_bindingTemplate.getHostingRedirector());
	}

	/**
	 * The interface redirector is converted back to its uddi4j form before it is stored in the
	 * template.
	 */
	public void setHostingRedirector(IHostingRedirector value) {
		_bindingTemplate.setHostingRedirector(Converter.toHostingRedirector(value));
	}
}
