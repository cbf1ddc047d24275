package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

/**
 * Notification that a control is deleted
 */
public class XMLDlgDeleteNotification extends CATVBTNotification {

	/**
	 * The control that is deleted
	 */
	private XMLDlgControl Object = null;

	/**
	 * @param o the deleted control
	 */
	public XMLDlgDeleteNotification(XMLDlgControl o)  { 
		// Same "XMLDlgNotification" id as the other XMLDlg notifications; receivers tell them
		// apart by class.
		super("XMLDlgNotification");
		Object = o;	
	}
	/**
	 * @return Control Object
	 */
	public XMLDlgControl getObject() {
		return Object;
	}
}
