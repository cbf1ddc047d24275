/*
 * On focus gain, passes the focused widget to the table's forceVisibility; the event source is
 * cast to Control, so it must be registered only on controls.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;

/**
 * Forces the visibility of controls whenever they gain focus.
 *
 */
final class XMLDlgTableTextFocusListener
	extends FocusAdapter {

	private final XMLDlgTable table;

	/**
	 * Constructor.
	 */
	XMLDlgTableTextFocusListener( final XMLDlgTable table) {
		this.table = table;
	}

	@Override
	public void focusGained( FocusEvent event) {
		this.table.forceVisibility( (Control)event.getSource());
	}
}
