/*
 * Notification named "XMLDlgNotification" that carries the XMLDlgControl being selected, available
 * through getObject.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgSelectNotification extends CATVBTNotification {
	private XMLDlgControl control = null;
	public XMLDlgSelectNotification(XMLDlgControl control) {
		super("XMLDlgNotification");
		this.control=control;
	}
	public XMLDlgControl getObject() { return control; }
}
