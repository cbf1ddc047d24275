package com.lanvebex.javabridge;

/**
 * Exception thrown by CATFormula to indicate a run-time application exception.
 * This exception may be raised by either the Java runtime or the CATFormula
 * imported objects.
 * 
 * @see com.lanvebex.javabridge.interpreter.ClassMap
 */
public class ScriptException extends RuntimeException
{
	/**
	 * Creates a <code>ScriptException</code>.
	 * 
	 * @param diagnostic
	 * Explanation of the raised exception.
	 * By default, it is used to set the exception message.
	 */
	public ScriptException(String diagnostic)
	{
		_diagnostic = diagnostic;
	}

	/**
	 * Copy constructor
	 */
	public ScriptException(RuntimeException source)
	{
		// A null or non-ScriptException source copies nothing: its message is not kept, the line
		// stays -1, and getMessage returns just "Exception".
		if ((null != source) && (source instanceof ScriptException))
		{
			_request = ((ScriptException)source)._request;
			_diagnostic = ((ScriptException)source)._diagnostic;
			_advice = ((ScriptException)source)._advice;
			_fileName = ((ScriptException)source)._fileName;
			_lineNumber = ((ScriptException)source)._lineNumber;
		}
	}

	/**
	 * Creates and mounts (CATFormula and Java) a <code>ScriptException</code>.
	 * 
	 * @param diagnostic
	 * Explanation of the raised exception.
	 * By default, it is used to set the exception message.
	 * @param fileName
	 * Full path of the CATFormula responsible of the exception.
	 * @param line
	 * CATFormula line number responsible of the exception.
	 * @param request
	 * As much information as possible explaining what was in progress
	 * while the exception occurred. For example, it can list every nested
	 * CATFormula call from user script, through imported objects down to
	 * the exception to catch.
	 */
	public ScriptException(String diagnostic, String fileName, int line, String request)
	{
		_diagnostic = diagnostic;
		_fileName = fileName;
		_lineNumber = line;
		_request = request;
	}

	/**
	 * Creates a <code>ScriptException</code> carrying a request, a
	 * diagnostic and an advice.
	 * 
	 * @param request
	 * Exactly like the request in
	 * {@link #ScriptException(String, String, int, String)}.
	 * 
	 * @param diagnostic
	 *        explanation of the raised exception.
	 *        By default, it is used to make up the exception message.
	 * @param advice
	 *        explanation about what must or should be done to fix this particular
	 *        exception. It may contain several tips.
	 */
	public ScriptException(String request, String diagnostic, String advice)
	{
		// This constructor sets no file name or line, so getMessage omits the line entry.
		_request = request;
		_diagnostic = diagnostic;
		_advice = advice;
	}

	/**
	 * Returns the request set in the exception.
	 * 
	 * @return
	 *        the request associated to the exception
	 * @see #ScriptException(String, String, int, String)
	 */
	public String getRequest()
	{
		return _request;
	}

	/**
	 * Returns the diagnostic set in the exception.
	 * 
	 * @return
	 *        the diagnostic
	 * @see #ScriptException(String)
	 */
	public String getDiagnostic()
	{
		return _diagnostic;
	}

	/**
	 * Returns the advice associated to the exception.
	 * 
	 * @return
	 *        the advice associated to the exception
	 * @see #ScriptException(String, String, String)
	 */
	public String getAdvice()
	{
		return _advice;
	}

	/**
	 * Returns the full path of the CATFormula responsible of the exception.
	 * @return
	 *        the full path of the CATFormula responsible of the exception
	 * @see #ScriptException(String, String, int, String)
	 */
	public String getFileName()
	{
		return _fileName;
	}

	/**
	 * Returns the CATFormula line number responsible of the exception.
	 * 
	 * @return
	 *        the CATFormula line number responsible of the exception
	 * @see #ScriptException(String, String, int, String)
	 */
	public int getLineNumber()
	{
		return _lineNumber;
	}

	public String getMessage()
	{
		// A null diagnostic falls back to "Exception", so the message is never null.
		String message = ((null != _diagnostic) ? _diagnostic : "Exception");

		// The labels come from MsgCatalog, so building the message needs its native library to be
		// loaded.
		if (_request != null)
		{
			// Request Message
			message += "\n"
				+ MsgCatalog.buildMessage("Method", "Method")
				+ " : " + _request + "\n";
		}

		// Line Number Message
		if (-1 != _lineNumber)
			message += MsgCatalog.buildMessage("Line", "Line")
					+ " : " + _lineNumber + "\n";

		return message;
	}

	public String toString()
	{
		return "ScriptException : " + getMessage();
	}

	protected String _request,
    							 _diagnostic,
	                     _advice,
	                     _fileName;
	/**
	 * -1 means no formula line is known; getMessage then leaves out the line entry.
	 */
	protected int _lineNumber = -1;
}
