/*
 * Calls the table's performDeleteColumn whenever the widget it is registered on fires a selection,
 * ignoring the event details.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Table delete column action listener
 *
 */
final class XMLDlgTableDeleteColumnListener
	extends SelectionAdapter {

	/**
	 * Table that receives the request, fixed at construction.
	 */
	private final XMLDlgTable table;

	/**
	 * Constructor.
	 */
	XMLDlgTableDeleteColumnListener( XMLDlgTable table) {
		this.table = table;
	}

	@Override
	public void widgetSelected( SelectionEvent e) {
		this.table.performDeleteColumn();
	}
}
