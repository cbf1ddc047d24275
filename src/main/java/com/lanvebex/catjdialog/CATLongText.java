/*
 * A label that refuses images: the image getters report none, and setImage raises a session
 * assertion instead of storing the value.
 */
package com.lanvebex.catjdialog;

public class CATLongText extends CATLabel {

	public CATLongText( CATDialog iParent, String iName ) {
		super( iParent, iName );
	}


	public CATLongText( CATDialog iParent, String iName, int iStyle ) {
		super( iParent, iName, iStyle );
	}


	public String getImage() {
		return null;
	}


	public boolean hasImage() {
		return false;
	}


	public void setImage( String iVal ) {
		getSession().Assert( "CATLongText", "CATLongText.CATLongText", "It is no allowed to put image on Long Text component" );
	}

}
