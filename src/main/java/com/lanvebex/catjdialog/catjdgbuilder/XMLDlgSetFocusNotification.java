/*
 * Notification named "XMLDlgNotification" that carries the XMLDlgControl receiving focus,
 * available through getObject.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgSetFocusNotification extends CATVBTNotification {
	private XMLDlgControl control = null;
	public XMLDlgSetFocusNotification(XMLDlgControl control) {
		super("XMLDlgNotification");
		this.control=control;
	}
	public XMLDlgControl getObject() { return control; }
}
