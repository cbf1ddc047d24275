/*
 * A CATComboBox subclass whose constructor only forwards parent and name.
 */
package com.lanvebex.catjdialog;

public class CATNativeComboBox extends CATComboBox {

	public CATNativeComboBox(CATDialog parent, String name) {
		super(parent, name);
	}
}
