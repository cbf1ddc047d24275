/*
 * Adapts one uddi4j assertion status item to IAssertionStatusItem. Both keys come back as plain
 * strings, while the keyed reference, owned keys and completion status are converted through
 * Converter at every call, so this class keeps no state beyond the wrapped item and offers no
 * setters.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IAssertionStatusItem;
import com.lanvebex.uddiitf.ICompletionStatus;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IKeysOwned;

import org.uddi4j.response.AssertionStatusItem;

/**
 * Read-only view of one entry of an assertion status report.
 */
class AssertionStatusItemAdaptor implements IAssertionStatusItem {
	AssertionStatusItem _item;

	AssertionStatusItemAdaptor(AssertionStatusItem item) {
		_item = item;
	}

	public String getFromKey() {
		return _item.getFromKeyString();
	}

	public String getToKey() {
		return _item.getToKeyString();
	}

	/**
	 * A fresh conversion runs on each call; repeated calls may therefore return distinct objects.
	 */
	public IKeyedReference getKeyReference() {
		return Converter.fromKeyedReference(_item.getKeyedReference());
	}

	public IKeysOwned getKeysOwned() {
		return Converter.fromKeysOwned(_item.getKeysOwned());
	}

	public ICompletionStatus getCompletionStatus() {
		return Converter.fromCompletionStatus(_item.getCompletionStatus());
	}
}
