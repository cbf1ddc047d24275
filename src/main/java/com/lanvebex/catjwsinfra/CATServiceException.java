package com.lanvebex.catjwsinfra;

/**
 * Exception thrown by web services and by the web services runtime.
 * It carries an error code, a message and message arguments, which both transports send
 * to the client; a wrapped cause is not sent, only its text.
 */
public class CATServiceException extends Exception
{
	private int _errorCode;
	private String _message;
	private String[] _errorArguments;

	public CATServiceException ()
	{
	}

	/**
	 * The message and arguments stay null, so toString shows only the class name and the code.
	 */
	public CATServiceException (int errorCode)
	{
		_errorCode = errorCode;
	}

	public CATServiceException (Throwable cause)
	{
		super(cause);
		// The message is the cause's toString, so it holds the cause class name and text, not
		// null.
		_message = cause == null ? null : cause.toString();
	}

	public CATServiceException (int errorCode, String message, String[] errorArguments)
	{
		_errorCode = errorCode;
		_message = message;
		_errorArguments = errorArguments;
	}

	/**
	 * Same as the constructor above with the last two arguments swapped; both orders build the
	 * same exception.
	 */
	public CATServiceException (int errorCode, String[] errorArguments, String message)
	{
		this(errorCode, message, errorArguments);
	}

	public int getErrorCode ()
	{
		return _errorCode;
	}

	public void setErrorCode (int errorCode)
	{
		_errorCode = errorCode;
	}

	/**
	 * Overrides Throwable, so only _message is returned, never the text of a superclass
	 * constructor.
	 */
	public String getMessage ()
	{
		return _message;
	}

	public void setMessage (String message)
	{
		_message = message;
	}

	public String[] getErrorArguments ()
	{
		return _errorArguments;
	}

	public void setErrorArguments (String[] errorArguments)
	{
		_errorArguments = errorArguments;
	}

	public String toString ()
	{
		// For example "com.lanvebex.catjwsinfra.CATServiceException [12]: text"; without a
		// message, the colon part is left out.
		return getClass().getName() + " [" + _errorCode + "]" + (_message == null ? "" : ": " + _message);
	}
}
