package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.widgets.Composite;

/**
 * A control whose contents (table cells, combo box items) are edited in the "Contents" property
 * page.
 */
public interface XMLDlgIContentAssistant
{
	/** Builds the editing fields of the contents in the page. */
	public void init(Composite parent, XMLDlgPropertyPageContents page);

	/** Writes the edited contents back to the control; false keeps the page open. */
	public boolean performOk();
}
