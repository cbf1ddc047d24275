package com.lanvebex.catvbtjbase.exception;

/**
 * Thrown when the prerequisites of a project cannot be resolved.
 */
public class CATVBTInvalidPrerequisitesException extends Exception
{
	public CATVBTInvalidPrerequisitesException(String message)
	{
		// Only a message is kept; no cause is attached.
		super(message);
	}
}
