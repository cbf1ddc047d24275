package com.lanvebex.catvbtjbase;

/**
 * Receives the notifications of the dispatchers it subscribed to.
 */
public interface CATVBTINotificationSubscriber
{
	/**
	 * Called with each notification of a dispatcher this subscriber is registered with.
	 */
	public void receiveNotification(CATVBTNotification notification);
}
