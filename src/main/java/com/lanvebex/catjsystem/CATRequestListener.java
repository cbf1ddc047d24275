package com.lanvebex.catjsystem;

/**
 * Notifies of CATSession request start/stop.
 * This interface is used for implementing classes that will
 * be notified when a CATSession executes a request.
 * <P>
 * The 'Request start' is notified before the 'Servlet request' and the
 * 'Request stop' is notified after the 'Servlet request'.
 *
 * @see com.lanvebex.catjsystem.CATSession
 */

public interface CATRequestListener {
	/**
	 * Indicates the current CATSession is starting the 'Servlet request'.
	 *
	 * @param session current <code>CATSession</code>
	 */
	public void start	( CATSession session );

	/**
	 * Indicates that the 'Servlet request' processing is stopping.
	 *
	 * @param session current <code>CATSession</code>
	 */
	public void stop	( CATSession session );
}
