package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

/**
 * Notification that an event of a control is deleted
 */
public class XMLDlgDeleteEventNotification extends CATVBTNotification {

	/**
	 * the Object whose Event should be deleted
	 */
	private XMLDlgControl Object = null;
	/**
	 * Name of the deleted event; it is stored as given, with no check.
	 */
	private String Event = null;

	/**
	 * @param o the control whose event is deleted
	 * @param e the deleted event
	 */
	public XMLDlgDeleteEventNotification(XMLDlgControl o, String e)  { 
		// Uses the same notification id as the other XMLDlg notifications.
		super("XMLDlgNotification");
		Object = o;	
		Event = e;
	}
	/**
	 * @return Control Object
	 */
	public XMLDlgControl getObject() {
		return Object;
	}
	/**
	 * @return Event
	 */
	public String getEvent() {
		return Event;
	}
}
