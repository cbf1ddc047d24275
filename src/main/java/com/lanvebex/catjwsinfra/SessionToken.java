package com.lanvebex.catjwsinfra;

/**
 * Identifies the session of a web service client; used as key of the stored CATSession.
 */
public class SessionToken
{
	private String _sessionId;

	public SessionToken (String sessionId)
	{
		_sessionId = sessionId;
	}

	public String getSessionId ()
	{
		return _sessionId;
	}

	/**
	 * Two tokens with null ids are equal, which matches hashCode returning 0 for a null id.
	 */
	public boolean equals (Object o)
	{
		return (o instanceof SessionToken) && (_sessionId == null ? ((SessionToken)o)._sessionId == null : _sessionId.equals(((SessionToken)o)._sessionId));
	}

	public int hashCode ()
	{
		return _sessionId == null ? 0 : _sessionId.hashCode();
	}

	public String toString ()
	{
		// Returns null when the id is null.
		return _sessionId;
	}
}
