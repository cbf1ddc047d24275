/*
 * Wraps a uddi4j Name as an IName. Text and language reads and writes go straight to the wrapped
 * instance, which IbmUddiFactory.createName builds.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IName;

import org.uddi4j.datatype.Name;

class NameAdaptor implements IName {
	Name _name;

	NameAdaptor(Name name) {
		_name = name;
	}

	public String getText() {
		return _name.getText();
	}

	public void setText(String text) {
		_name.setText(text);
	}

	public String getLang() {
		return _name.getLang();
	}

	public void setLang(String lang) {
		_name.setLang(lang);
	}
}
