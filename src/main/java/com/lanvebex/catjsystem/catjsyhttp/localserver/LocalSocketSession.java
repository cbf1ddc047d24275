package com.lanvebex.catjsystem.catjsyhttp.localserver;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Hashtable;

public class LocalSocketSession
{
	private String Id;

	/**
	 * A value of -1 marks an active session; otherwise it holds the time in milliseconds of the
	 * last deactivation.
	 */
	private long _lastActive = -1; // -1 mean active

	private LocalUser _localUser;

	private Hashtable properties = new Hashtable();

	/**
	 * A static registry shared by all requests; sessions stay until removeSession is called.
	 */
	private static Hashtable sessions = new Hashtable();

	private static final SecureRandom ID_RANDOM = new SecureRandom();

	public LocalSocketSession()
	{
		// The id is built from a secure random value, so it cannot be predicted and collisions
		// with an existing entry are negligibly unlikely.
		Id = "LocalSession" + new BigInteger(130, ID_RANDOM).toString(32);
	}

	public LocalSocketSession(String Id)
	{
		this.Id = Id;
	}

	/**
	 * Returns the session identifier.
	 * 
	 * @return a String specifying the session identifier.
	 */
	public String getId()
	{
		return Id;
	}

	public Object getAttribute(String key)
	{
		return properties.get(key);
	}
	public void setAttribute(String key, Object value)
	{
		properties.put(key, value);
	}
	public void removeAttribute(String key)
	{
		properties.remove(key);
	}

	public static LocalSocketSession getSession(String sessID)
	{
		return (LocalSocketSession) sessions.get(sessID);
	}

	public static void putSession(LocalSocketSession sess)
	{
		sessions.put(sess.getId(), sess);
	}

	public static void removeSession(LocalSocketSession sess)
	{
		sessions.remove(sess.getId());
	}

	protected static Hashtable getAllSessions()
	{
		return sessions;
	}

	protected void activate()
	{
		_lastActive = -1;
	}

	protected void deactivate()
	{
		_lastActive = System.currentTimeMillis();
	}

	protected long getLastActive()
	{
		return _lastActive;
	}

	protected void setLocalUser(LocalUser iUser)
	{
		_localUser = iUser;
	}

	protected LocalUser getLocalUser()
	{
		return _localUser;
	}
}
