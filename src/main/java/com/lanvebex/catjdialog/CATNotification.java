/*
 * Base notification with an optional description; toString prefixes it, or uses Object's form when
 * it is null.
 */
package com.lanvebex.catjdialog;

public class CATNotification {

	private String _description;

	public CATNotification(String description) {
		_description = description;
	}
	public String toString() {
		if (_description==null)
			return super.toString();
		else
			return "CATNotification: "+_description;
	}
}
