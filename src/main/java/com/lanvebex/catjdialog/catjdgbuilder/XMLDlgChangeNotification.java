/*
 * A notification named "XMLDlgNotification" that carries the changed XMLDlgControl, which
 * getObject returns.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgChangeNotification extends CATVBTNotification 
{
	private XMLDlgControl Object	= null;
	public XMLDlgChangeNotification(XMLDlgControl obj)
	{
		super("XMLDlgNotification");
		Object = obj;
	}
	
	public XMLDlgControl getObject()
	{ 
		return Object;
	}
}
