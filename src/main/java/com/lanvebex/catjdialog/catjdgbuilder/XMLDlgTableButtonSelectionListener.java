/*
 * Passes each selected widget to the table's buttonSelected; the event source is cast to Button,
 * so it may only be registered on buttons.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Forwards button selections to the table.
 *
 */
final class XMLDlgTableButtonSelectionListener
	extends SelectionAdapter {

	private final XMLDlgTable table;

	/**
	 * Constructor.
	 */
	XMLDlgTableButtonSelectionListener( final XMLDlgTable table) {
		this.table = table;
	}

	@Override
	public void widgetSelected( SelectionEvent event) {
		this.table.buttonSelected( (Button)event.getSource());
	}
}
