package com.lanvebex.catvbtjbase;

/**
 * A named notification sent by a CATVBTNotificationDispatcher to its subscribers.
 */
public class CATVBTNotification
{
	private String _name;

	public CATVBTNotification(String name)
	{
		// The name is stored as given, null included.
		_name = name;
	}

	public String getName()
	{
		return _name;
	}
}
