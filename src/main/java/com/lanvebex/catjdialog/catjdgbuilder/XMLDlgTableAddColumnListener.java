/*
 * Calls the table's performAddColumn whenever the widget it is registered on fires a selection,
 * ignoring the event details.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Table add column action listener
 *
 */
final class XMLDlgTableAddColumnListener
	extends SelectionAdapter {

	/**
	 * Table that receives the request, fixed at construction.
	 */
	private final XMLDlgTable table;

	/**
	 * Constructor.
	 */
	XMLDlgTableAddColumnListener( XMLDlgTable table) {
		this.table = table;
	}

	@Override
	public void widgetSelected( SelectionEvent e) {
		this.table.performAddColumn();
	}
}
