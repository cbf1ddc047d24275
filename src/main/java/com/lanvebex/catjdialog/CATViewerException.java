package com.lanvebex.catjdialog;

/**
* A viewer dialog Exception
*/

public class CATViewerException extends Exception {

/**
* Constructs a CATViewerException.
* Must contains an explicit message.
*/
	public CATViewerException(String iMessage) {
		// The message is passed through unchanged.
		super(iMessage);
	}

}
