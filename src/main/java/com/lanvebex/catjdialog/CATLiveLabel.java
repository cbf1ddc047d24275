/*
 * A dialog that holds a title and a key, both loaded from XML and changed through setters that
 * send a title refresh notification only when the value actually changes. saveState and
 * restoreState carry both values as a two-element string array.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATXMLNode;

public class CATLiveLabel extends CATDialog {

	private String _title = null;
	private String _key = null;
	private boolean _hasTitle = false;


	public CATLiveLabel( CATDialog iParent, String iName ) {
		super( iParent, iName );
	}


	public String getTitle() {
		return _title;
	}


	public String getKey() {
		return _key;
	}

	@Override
	public void initFromXML( CATXMLNode iNode ) {
		super.initFromXML( iNode );
		// hasText defaults to true. Any other value, ignoring case, sets the title to an empty
		// string instead of looking up the NLS "Title" text.
		_hasTitle = !iNode.getAttr( "hasText", "true" ).toLowerCase().equals( "true" ) ? false : true;
		if ( _hasTitle ) {
			if ( null == _title ) {
				_title = getNLS( "Title", getName() );
			}
		} else {
		       _title = "";
		}
		_key	=	iNode.getAttr( "Key" , "" ); 
	}


	public boolean hasTitle() {
		return _hasTitle;
	}


	public void setTitle( String iVal ) {
		if ( null == iVal ) {
			if ( ! _hasTitle) { 
				return;
			}
			else {
				_hasTitle	=	false;
				_title = null;
				sendNotification( CATPrivate._refreshTitle );
			}
		}
		else {
			// A null current title counts as a change, so the first non-null value always sends a
			// notification.
			if ( null == _title || iVal.compareTo( _title) != 0 ) {
				_hasTitle	=	true;
				_title	=	iVal;
				sendNotification( CATPrivate._refreshTitle );
			}
		}
	}


	public void setKey( String iKey ) {
		if ( null == iKey || iKey.length() == 0 ) {
			_key = null;
			sendNotification( CATPrivate._refreshTitle );
		}
		else {
			if (null==_key ||  iKey.compareTo(_key) != 0) {
				_key = iKey;
				sendNotification( CATPrivate._refreshTitle );
			}
		}
	}


	public Object saveState() {
		String[] state	=	new String[2];
		state[0]		=	_title; 
		state[1]		=	_key;
		return state;
	}


	public void restoreState( Object iState ) {
		if (iState instanceof String[] ) {
			String[] stateSet = (String[]) iState;
			// Arrays of any other length are ignored. A null or empty restored title clears the
			// title flag.
			if (stateSet.length  == 2 )
			{
				_title			=	stateSet[0];
				if (_title != null && _title.length()>0)
					_hasTitle	=	true;
				else
					_hasTitle	=	false;
				_key			=	stateSet[1];
			}
		}
	}	
}
