/*
 * Adapts a uddi4j business entity to IBusinessEntity. Keys, operator and authorized name pass
 * straight through; services, names, descriptions, discovery URLs, category bag and identifier bag
 * are converted through Converter, from uddi4j form on read and back to it on write. Each setter
 * sets that whole part of the wrapped entity, so a caller that wants to add one name or one
 * service reads the vector, changes it, and passes it back. The getters convert on every call and
 * keep no copy.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IBusinessEntity;

import java.util.Vector;

import org.uddi4j.datatype.business.BusinessEntity;

/**
 * Exposes a uddi4j BusinessEntity; setters write into the wrapped entity.
 */
class BusinessEntityAdaptor implements IBusinessEntity {
	/**
	 * The wrapped entity; all setters write into this same object.
	 */
	BusinessEntity _businessEntity;

	BusinessEntityAdaptor(BusinessEntity businessEntity) {
		_businessEntity = businessEntity;
	}

	public String getBusinessKey() {
		return _businessEntity.getBusinessKey();
	}

	public void setBusinessKey(String value) {
		_businessEntity.setBusinessKey(value);
	}

	public String getOperator() {
		return _businessEntity.getOperator();
	}

	public void setOperator(String value) {
		_businessEntity.setOperator(value);
	}

	/**
	 * The services are read from the entity's business services container and converted to a
	 * vector of interface objects.
	 */
	public Vector getBusinessServices() {
		return Converter.fromBusinessServices(_businessEntity.getBusinessServices());
	}

	/**
	 * The vector is converted into a uddi4j business services value that replaces the entity's
	 * current services.
	 */
	public void setBusinessServices(Vector value) {
		_businessEntity.setBusinessServices(Converter.toBusinessServices(value));
	}

	public String getAuthorizedName() {
		return _businessEntity.getAuthorizedName();
	}

	public void setAuthorizedName(String value) {
		_businessEntity.setAuthorizedName(value);
	}

	public Vector getNames() {
		return Converter.fromNames(_businessEntity.getNameVector());
	}

	public void setNames(Vector value) {
		_businessEntity.setNameVector(Converter.toNames(value));
	}

	public Vector getDescriptions() {
		return Converter.fromDescriptions(_businessEntity.getDescriptionVector());
	}

	public void setDescriptions(Vector value) {
		_businessEntity.setDescriptionVector(Converter.toDescriptions(value));
	}

	public Vector getDiscoveryURLs() {
		return Converter.fromDiscoveryURLs(_businessEntity.getDiscoveryURLs());
	}

	public void setDiscoveryURLs(Vector value) {
		_businessEntity.setDiscoveryURLs(Converter.toDiscoveryURLs(value));
	}

	/**
	 * The category bag is exposed as a plain vector; the bag object itself is built or unwrapped
	 * by Converter.
	 */
	public Vector getCategoryBag() {
		return Converter.fromCategoryBag(_businessEntity.getCategoryBag());
	}

	public void setCategoryBag(Vector value) {
		_businessEntity.setCategoryBag(Converter.toCategoryBag(value));
	}

	/**
	 * Like the category bag, the identifier bag is seen here as a vector.
	 */
	public Vector getIdentifierBag() {
		return Converter.fromIdentifierBag(_businessEntity.getIdentifierBag());
	}

	public void setIdentifierBag(Vector value) {
		_businessEntity.setIdentifierBag(Converter.toIdentifierBag(value));
	}
}
