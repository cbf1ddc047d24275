/*
 * Wraps the standard element list dialog so that one constructor call sets the title, single or
 * multiple selection, and whether the filter ignores case.
 */
package com.lanvebex.catvbtjbase;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Selection of one or more elements in a filtered list.
 */
public class CATVBTElementListSelectionDialog extends ElementListSelectionDialog
{
	public CATVBTElementListSelectionDialog(Shell parent, String title, ILabelProvider renderer, boolean multi, boolean ignoreCase)
	{
		super(parent, renderer);
		setTitle(title);
		setMultipleSelection(multi);
		setIgnoreCase(ignoreCase);
	}
}
