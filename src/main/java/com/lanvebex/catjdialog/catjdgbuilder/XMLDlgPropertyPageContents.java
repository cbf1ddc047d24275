/*
 * Shows a property page whose contents are supplied by the control's content assistant.
 * createContents builds a one-column composite and, when the element is an XMLDlgControl with an
 * assistant, passes the composite and this page to the assistant's init. Without an assistant the
 * page shows a "not available" error. performOk hands the OK decision to the assistant when there
 * is one, and getButtonSize gives the assistant a standard button size.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 *<b>Role</b>: Displays the properties page.
 *<p><b>Use</b>: Each control is responsible for creating its own properties page.
 */
public class XMLDlgPropertyPageContents extends PropertyPage {
	/**
	 * Stays null until createContents finds an assistant; while it is null, performOk accepts
	 * without further action.
	 */
	XMLDlgIContentAssistant contentAssistant=null;
	private static final String xNOTAVAIL 
		= XMLDlgMsg.get("Various.notAvailable");

	public XMLDlgPropertyPageContents() {
		super();
	}

	protected Control createContents(Composite parent) {		
		// Mandatory: we don't support default pushbutton		
		noDefaultAndApplyButton();
		
		// Creates the composite for the panel		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(data);
		
		// Builds the panel
		IAdaptable control = getElement();
		if (control instanceof XMLDlgControl){
			contentAssistant = ((XMLDlgControl)control).getContentAssistant();
			if (contentAssistant == null) {
				// The page stays empty and only shows the message.
				setErrorMessage(xNOTAVAIL);
			} else {
				contentAssistant.init(composite,this);
			}
		}
		return composite;
	}

	public boolean performOk() {
		if (contentAssistant != null){
			return contentAssistant.performOk();
		}
		return true;
	}

	public Point getButtonSize() {
		// Converts 61x14 dialog units to pixels for the page's current font.
		return new Point(convertHorizontalDLUsToPixels(61),convertVerticalDLUsToPixels(14));
	}
}
