package com.lanvebex.catjsystem.catjsysso;

/**
 * Provides an excpetion linked to a wrong user management access.
 *
 */
public class DirectoryAccessException extends Exception {
	/**
	 * No cause can be attached; only a message, which may be null.
	 */
	public DirectoryAccessException() {super();}
	public DirectoryAccessException(String meg) {super(meg);}
}
