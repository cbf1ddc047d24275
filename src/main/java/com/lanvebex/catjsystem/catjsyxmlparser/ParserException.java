/*
 * Checked exception with an optional message, declared by the ISaxParser callbacks and thrown by
 * Schema.getSchemaToken for misplaced tags.
 */
package com.lanvebex.catjsystem.catjsyxmlparser;

//////////////////////////////////////////////
/////////////// ParserException //////////////
//////////////////////////////////////////////
@SuppressWarnings("serial")
public class ParserException extends Exception {

	public ParserException() {
		super();
	}

	public ParserException(String msg) {
		super(msg);
	}

};
