package com.lanvebex.collaborationinfra;

/**
 * 
 * This class provides a method which is used to 
 * dispatch some specific events. 
 *
 */
public class CATRTCEventDispatcher {


	/**
	 * Event codes and argument order are decided by the native side; callers pass a code Integer
	 * first.
	 */
	public static native int dispatchEvent(String iEventType,
			Object[] iObjectParams);

	static { 
		try 
		{
			System.loadLibrary("CATRTCSametimeImpl"); 
		} 
		catch ( UnsatisfiedLinkError e )  
		{ 
			// Rethrown with a message that names the library, so class initialisation fails
			// clearly.
			throw new UnsatisfiedLinkError("Cannot load CATRTCSametimeImpl library"); 
		} 
	} 

}
