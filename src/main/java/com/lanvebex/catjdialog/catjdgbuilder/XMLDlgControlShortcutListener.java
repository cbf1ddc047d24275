/*
 * Maps key presses on a control to shared editor actions: an unmodified Delete key runs the delete
 * action, and Alt+Enter runs the property action.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Raccourcis clavier d'un contrôle : Suppr supprime, Alt+Entrée affiche les propriétés.
 */
final class XMLDlgControlShortcutListener extends KeyAdapter
{
	private final XMLDlgControl control;

	XMLDlgControlShortcutListener(XMLDlgControl control)
	{
		this.control = control;
	}

	public void keyPressed(KeyEvent e)
	{
		// The state mask must be exactly zero, so Shift, Ctrl or Alt with Delete triggers nothing.
		if (e.character == SWT.DEL && e.stateMask == 0)
		{
			XMLDlgUtil.deleteAction.run();
		}
		if (e.character == '\r' && e.stateMask == SWT.ALT)
		{
			XMLDlgUtil.propertyAction.run();
		}
	}

}
