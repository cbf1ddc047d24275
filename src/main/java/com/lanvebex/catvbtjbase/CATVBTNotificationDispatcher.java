package com.lanvebex.catvbtjbase;

import java.util.Vector;

/**
 * Sends each notification to its subscribers, in the order they subscribed.
 */
public class CATVBTNotificationDispatcher
{
	private Vector _subscribers = new Vector();

	public CATVBTNotificationDispatcher()
	{
	}

	public void addSubscriber(CATVBTINotificationSubscriber subscriber)
	{
		// A subscriber already present by equals is not added again, so it is notified once per
		// dispatch.
		if (!_subscribers.contains(subscriber))
			_subscribers.addElement(subscriber);
	}

	public void dispatchNotification(CATVBTNotification notification)
	{
		// A copy, so that a subscriber may subscribe others while it is notified.
		Object[] subscribers = _subscribers.toArray();
		// Subscribers added during this loop are first notified on the next dispatch. An exception
		// from one stops the rest.
		for (int i = 0; i < subscribers.length; i++)
			((CATVBTINotificationSubscriber) subscribers[i]).receiveNotification(notification);
	}
}
