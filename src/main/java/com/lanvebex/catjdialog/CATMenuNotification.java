/*
 * A notification that carries a context object and a command string, both set together by set and
 * null until then.
 */
package com.lanvebex.catjdialog;

public class CATMenuNotification extends CATNotification {

	private Object _context = null;
	private String _command = null;


	public CATMenuNotification( String iId ) {
		super( iId );
	}


	public String getCommand() {
		return _command;
	}


	public Object getContext() {
		return _context;
	}


	public void set( Object iContext, String iCommand ) {
		_context = iContext;
		_command = iCommand;
	}

}
