package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

/**
 * Represent a Web Server Manager protocol error.
 *
 */
public class ServerManagerException extends Exception {
	
	//-------------------------------------------------
	//         Class data and constructor
	//-------------------------------------------------
	
	// errorId is optional and can be null
	private String _errorId;
	
	// errorMsg is optional and can be null
	private String _errorMsg;	
	
	/**
	 * Create a ServerManagerException with a text message
	 * 
	 * @param msg message describing the error
	 */
	public ServerManagerException(String msg) {
		super(msg);
	}
	
	/**
	 * Create a ServerManagerException with an error identifier and a message identifier
	 * The error identifier is the id that should uniquely identify the error and
	 * the message string can be displayed to the user as a short explanation of the error
	 * 
	 * @param errorId error identifier
	 * @param errorMsg short message explaining the error
	 */
	public ServerManagerException(String errorId, String errorMsg) {
		// No message is passed to super, so getMessage() returns null for this constructor.
		_errorId  = errorId;
		_errorMsg = errorMsg;		
	}
	
	//-------------------------------------------------
	//         Exception error info accessors
	//-------------------------------------------------
	
	public String getErrorId() {
		return _errorId;
	}
	
	public String getErrorMessage() {
		return _errorMsg;
	}
	
	//-------------------------------------------------
	//         Exception implementation
	//-------------------------------------------------
	
	public String toString() {
		String msgToReturn;		
		// The detailed form needs both fields. Otherwise Throwable's toString is used, which shows
		// only the class name when built with the two-argument constructor.
		if (_errorId != null && _errorMsg != null) {
			 msgToReturn = "ServerManagerException: errorId = "+_errorId+" ; errorMsg = "+_errorMsg;			 
		}
		else {
			msgToReturn = super.toString();
		}
		return msgToReturn;
	}
}
