/*
 * Adapts a uddi4j PublisherAssertion to IPublisherAssertion. It converts between plain key strings
 * and the library's FromKey and ToKey elements, and wraps or unwraps the keyed reference.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IPublisherAssertion;

import org.uddi4j.datatype.assertion.PublisherAssertion;
import org.uddi4j.util.FromKey;
import org.uddi4j.util.ToKey;

class PublisherAssertionAdaptor implements IPublisherAssertion {
	PublisherAssertion _assertion;

	PublisherAssertionAdaptor(PublisherAssertion assertion) {
		_assertion = assertion;
	}

	public String getFromKey() {
		return _assertion.getFromKey().getText();
	}

	public void setFromKey(String fromKey) {
		// Each set builds a new FromKey element around the string and replaces the old one;
		// setToKey does the same with ToKey.
		_assertion.setFromKey(new FromKey(fromKey));
	}

	public String getToKey() {
		return _assertion.getToKey().getText();
	}

	public void setToKey(String toKey) {
		_assertion.setToKey(new ToKey(toKey));
	}

	public IKeyedReference getKeyedReference() {
		// Each call returns a fresh adaptor, but it wraps the same KeyedReference, so edits made
		// through it change this assertion.
		return new KeyedReferenceAdaptor(_assertion.getKeyedReference());
	}

	public void setKeyedReference(IKeyedReference keyedReference) {
		// Only a KeyedReferenceAdaptor is accepted. Its wrapped reference is handed over here
		// without copying, so later edits made through that adaptor reach this assertion.
		_assertion.setKeyedReference(((KeyedReferenceAdaptor) keyedReference)._keyedReference);
	}
}
