/*
 * Hookup notification tagged with an identifier, so viewer updates can be matched by that
 * identifier.
 */
package com.lanvebex.catjdialog;

public class CATViewerNotification extends CATHookupNotification
{
	private String id;


	public CATViewerNotification(Object iSource, String iID)
	{
		super(iSource);
		id = iID;
    }


	public boolean equals(Object iObject)
	{
		// Equality ignores the source and compares the identifiers only.
		return ((iObject!=null && iObject instanceof CATViewerNotification) && (((CATViewerNotification)iObject).id.equals(id)));
    }

}
