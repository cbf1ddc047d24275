package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class XMLDlgTextPropertyDescriptor extends TextPropertyDescriptor {

	public XMLDlgTextPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	/**
	 * Gets the validator of the cell editor.
	 *
	 * @return the cell editor validator
	 */
	public ICellEditorValidator getCellValidator() {
		// This exposes the protected getValidator so callers outside the descriptor can fetch the
		// validator.
		return super.getValidator();
	}

}
