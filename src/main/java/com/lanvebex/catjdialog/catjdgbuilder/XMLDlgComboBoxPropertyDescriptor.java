package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

/**
 * A customized combo box label and editing support for the editor.
 * 
 */
public class XMLDlgComboBoxPropertyDescriptor extends ComboBoxPropertyDescriptor {
	String[] val = null;

	public XMLDlgComboBoxPropertyDescriptor(Object id, String displayName, String[] val) {
		super(id, displayName, val);
		this.val = val;
	}

	public String[] getValues() {
		return this.val;
	}

}
