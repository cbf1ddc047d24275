/*
 * Wraps a uddi4j FindQualifier as an IFindQualifier.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IFindQualifier;

import org.uddi4j.util.FindQualifier;

class FindQualifierAdaptor implements IFindQualifier {
    FindQualifier _findQualifier;

    FindQualifierAdaptor(FindQualifier findQualifier) {
		_findQualifier = findQualifier;
	}

    /**
     * The interface calls this a value, while the wrapped qualifier stores it as its text.
     */
    public String getValue(){
		return _findQualifier.getText();
	}

    public void setValue(String value){
		_findQualifier.setText(value);
	}
}
