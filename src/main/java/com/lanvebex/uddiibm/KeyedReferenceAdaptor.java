/*
 * Wraps a uddi4j KeyedReference as an IKeyedReference. Its tModel key, key name and key value are
 * read and written on the wrapped object.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IKeyedReference;

import org.uddi4j.util.KeyedReference;

class KeyedReferenceAdaptor implements IKeyedReference {
	/**
	 * Package-visible because IbmUddiFactory and PublisherAssertionAdaptor cast their
	 * IKeyedReference arguments to this class and reach this field to unwrap them.
	 */
	KeyedReference _keyedReference;

	KeyedReferenceAdaptor(KeyedReference keyedRefernce) {
		_keyedReference = keyedRefernce;
	}

	public String getTModelKey() {
		return _keyedReference.getTModelKey();
	}

	public void setTModelKey(String tModelKey) {
		_keyedReference.setTModelKey(tModelKey);
	}

	public String getKeyName() {
		return _keyedReference.getKeyName();
	}

	public void setKeyName(String keyName) {
		_keyedReference.setKeyName(keyName);
	}

	public String getKeyValue() {
		return _keyedReference.getKeyValue();
	}

	public void setKeyValue(String keyValue) {
		_keyedReference.setKeyValue(keyValue);
	}
}
