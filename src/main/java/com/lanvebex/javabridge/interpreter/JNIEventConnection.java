/*
 * Pairs an event listener with the integer connection identifier it was registered under; both are
 * set once in the constructor and only read afterwards.
 */
package com.lanvebex.javabridge.interpreter;

import java.util.EventListener;

public class JNIEventConnection
{
	private EventListener _eventListener;
	private int           _connectionID;

	public JNIEventConnection(EventListener eventListener, int connectionID)
	{
		_eventListener = eventListener;
		_connectionID  = connectionID;
	}

	public EventListener getEventListener()
	{
		return _eventListener;
	}

	public int getConnectionID()
	{
		return _connectionID;
	}
}
