package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

/**
 * Key of the pooled connections to the C++ servers: application, instance, user and the
 * single sign-on credential and HTTP session of the caller. Two keys are equal when all
 * their parts are equal.
 */
public class SSOKey
{
	private String _application;
	private String _instance;
	private String _user;
	private String _password;
	private String _ssoToken;
	/**
	 * The session id has no getter but takes part in equals and hashCode, so the same user in two
	 * HTTP sessions gets two different keys.
	 */
	private String _sessionId;

	public SSOKey(String application, String instance, String user, String password, String ssoToken, String sessionId)
	{
		_application = application;
		_instance = instance;
		_user = user;
		_password = password;
		_ssoToken = ssoToken;
		_sessionId = sessionId;
	}

	public String getApplication()
	{
		return _application;
	}

	public String getInstance()
	{
		return _instance;
	}

	public String getUser()
	{
		return _user;
	}

	public String getPassword()
	{
		return _password;
	}

	/**
	 * The single sign-on credential passed to the started server (-as_token), or null.
	 */
	public String getSSOToken()
	{
		return _ssoToken;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof SSOKey))
			return false;
		SSOKey k = (SSOKey) o;
		return same(_application, k._application) && same(_instance, k._instance) && same(_user, k._user)
			&& same(_password, k._password) && same(_ssoToken, k._ssoToken) && same(_sessionId, k._sessionId);
	}

	public int hashCode()
	{
		int h = 0;
		// Parts are folded as 31 * h + hash in this fixed order, with null counting as 0, so equal
		// keys always hash alike.
		String[] parts = { _application, _instance, _user, _password, _ssoToken, _sessionId };
		for (int i = 0; i < parts.length; i++)
			h = 31 * h + (parts[i] == null ? 0 : parts[i].hashCode());
		return h;
	}

	/**
	 * The password and the credential are not shown.
	 */
	public String toString()
	{
		return "SSOKey[" + _application + "/" + _instance + "/" + _user + (_sessionId == null ? "" : "/" + _sessionId) + "]";
	}

	private static boolean same(String a, String b)
	{
		// Two nulls match, and null never matches a non-null value.
		return a == null ? b == null : a.equals(b);
	}
}
