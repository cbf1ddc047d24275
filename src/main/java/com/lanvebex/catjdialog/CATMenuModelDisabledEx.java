package com.lanvebex.catjdialog;

/**
 * Optional companion to CATMenuModel for models that can grey out items.
 */
public interface CATMenuModelDisabledEx {

	/** Return true if item iItem is disabled */
	public boolean isDisabled( String iCid, Object iItem );
}
