/*
 * Notification named "XMLDlgNotification" that carries the XMLDlgControl given at construction;
 * getObject returns it unchanged.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgEditNotification extends CATVBTNotification
{
	private XMLDlgControl control   = null;

	public XMLDlgEditNotification( final XMLDlgControl control )
	{
		super( "XMLDlgNotification" );
		this.control = control;
	}

	public XMLDlgControl getObject()
	{
		return control;
	}
}
