package com.lanvebex.catjsystem.catjsyenv;

import com.lanvebex.catjsystem.CATSystemException;

/** 
 * Exception during environment management.
 */
public class CATEnvException extends CATSystemException {

    /**
	 * Creates an Environment exception with detail information.
	 * @param	message			The message.
	 * 
	 * @param	detail			is a message describing the detailed
	 * 							reason of the exception.  It may not be shown 
	 * 							to an end-user.  
	 *@param 	source   	    The origin of the exception.
        */

    public CATEnvException(String message, String source, String detail) {
    	// Passes the arguments unchanged to the base exception, so the message, source and detail
    	// are kept in the order the base constructor expects.
    	super(message, source, detail);
    }
}
