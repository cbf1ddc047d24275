/*
 * Adapts a uddi4j business service to IBusinessService. Keys pass straight through; binding
 * templates, names, descriptions and category bag are converted through Converter in each
 * direction. Each setter sets that whole part of the wrapped service, so a change to one entry
 * means reading the vector, changing it and setting it back.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IBusinessService;

import java.util.Vector;

import org.uddi4j.datatype.service.BusinessService;

/**
 * Exposes a uddi4j BusinessService; setters write into the wrapped service.
 */
class BusinessServiceAdaptor implements IBusinessService {
	/**
	 * The wrapped service; every setter writes into this same object.
	 */
	BusinessService _businessService;

	BusinessServiceAdaptor(BusinessService businessService) {
		_businessService = businessService;
	}

	public String getBusinessKey() {
		return _businessService.getBusinessKey();
	}

	public void setBusinessKey(String value) {
		_businessService.setBusinessKey(value);
	}

	public String getServiceKey() {
		return _businessService.getServiceKey();
	}

	public void setServiceKey(String value) {
		_businessService.setServiceKey(value);
	}

	/**
	 * The binding templates container is converted to a vector of interface objects on every call.
	 */
	public Vector getBindingTemplates() {
		return Converter.fromBindingTemplates(_businessService.getBindingTemplates());
	}

	/**
	 * Converts the vector back to a uddi4j binding templates value and sets it on the service.
	 */
	public void setBindingTemplates(Vector value) {
		_businessService.setBindingTemplates(Converter.toBindingTemplates(value));
	}

	public Vector getNames() {
		return Converter.fromNames(_businessService.getNameVector());
	}

	public void setNames(Vector value) {
		_businessService.setNameVector(Converter.toNames(value));
	}

	public Vector getDescriptions() {
		return Converter.fromDescriptions(_businessService.getDescriptionVector());
	}

	public void setDescriptions(Vector value) {
		_businessService.setDescriptionVector(Converter.toDescriptions(value));
	}

	/**
	 * The category bag is exposed as a plain vector, converted in each direction by Converter.
	 */
	public Vector getCategoryBag() {
		return Converter.fromCategoryBag(_businessService.getCategoryBag());
	}

	public void setCategoryBag(Vector value) {
		_businessService.setCategoryBag(Converter.toCategoryBag(value));
	}
}
