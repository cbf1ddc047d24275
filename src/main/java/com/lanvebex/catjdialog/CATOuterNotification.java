/*
 * Hookup notification for outside actions; getMessage returns the attached object only when it is
 * a String, while toString prints any object.
 */
package com.lanvebex.catjdialog;

/**
 * Hookup notification for actions coming from outside.
 */
public class CATOuterNotification extends CATHookupNotification {

	public CATOuterNotification(String description) {
		super(description);
	}

	public String getMessage() {
		return (getObject()!=null && getObject() instanceof String) ?
			(String)getObject() :
			null;
	}

	public String toString() {
		return "CATOuterNotification: "+getObject();
	}
}
