/*
 * Adapts a uddi4j access point to IAccessPoint by delegating every getter and setter to the
 * wrapped instance, so a setter here changes that same uddi4j object and nothing is copied or
 * cached.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IAccessPoint;

import org.uddi4j.datatype.binding.AccessPoint;

/**
 * Wraps a uddi4j AccessPoint; URL type and text go straight through.
 */
class AccessPointAdaptor implements IAccessPoint {
	AccessPoint _accessPoint;

	AccessPointAdaptor(AccessPoint accessPoint) {
		_accessPoint = accessPoint;
	}

	public String getUrlType() {
		return _accessPoint.getURLType();
	}

	public void setUrlType(String value) {
		_accessPoint.setURLType(value);
	}

	public String getText() {
		return _accessPoint.getText();
	}

	public void setText(String value) {
		_accessPoint.setText(value);
	}
}
