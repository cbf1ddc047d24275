/*
 * Notification named "XMLDlgNotification" that carries the XMLDlgControl whose publish state is
 * reset, available through getObject.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgResetPublishNotification extends CATVBTNotification {
	private XMLDlgControl control = null;
	public XMLDlgResetPublishNotification(XMLDlgControl control) {
		super("XMLDlgNotification");
		this.control=control;
	}
	public XMLDlgControl getObject() { return control; }
}
