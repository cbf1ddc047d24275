package com.lanvebex.catjdialog;

import java.util.Enumeration;

/**
 * Each query takes the command id iCid first, so one model can serve several menus.
 */
public interface CATMenuModel {

	/**
	 * Items equal to this marker are meant to be rendered as separators rather than labelled
	 * entries.
	 */
	public final static String SEPARATOR = "$$$separator$$$";


	/** Return the item list of cid */
	public Enumeration getItems( String iCid, Object iObject );


	/** Return the label of item iItem */
	public String getItemLabel( String iCid, Object iItem );


	/** Return the name of the icon associated to item iItem; null means no icon */
	public String getItemIcon( String iCid, Object iItem );


	/** Return true if item iItem is a sub menu */
	public boolean isSubMenu( String iCid, Object iItem );


	/** Return true if item iItem is a check box */
	public boolean isCheckBox( String iCid, Object iItem );


	/** Return true if item iItem is a checked check box */
	public boolean isChecked( String iCid, Object iItem );
}
