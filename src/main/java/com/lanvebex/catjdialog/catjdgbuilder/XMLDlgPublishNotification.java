/*
 * Notification named "XMLDlgNotification" that carries the XMLDlgControl being published,
 * available through getObject.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgPublishNotification extends CATVBTNotification {
	private XMLDlgControl control = null;
	public XMLDlgPublishNotification(XMLDlgControl control) {
		super("XMLDlgNotification");
		this.control=control;
	}
	public XMLDlgControl getObject() { return control; }
}
