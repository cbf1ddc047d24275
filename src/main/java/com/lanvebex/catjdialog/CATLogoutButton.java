/*
 * A button that adds nothing beyond passing its constructor arguments to CATButton.
 */
package com.lanvebex.catjdialog;

public class CATLogoutButton extends CATButton {

	public CATLogoutButton( CATDialog iParent, String iName ) {
		super( iParent, iName );
	}

}
