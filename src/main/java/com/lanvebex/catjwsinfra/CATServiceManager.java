package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Entry point of the web services runtime: finds services and returns proxies on them.
 * Inside the HTTP server (CATUtilities.isInServer()) the instance is a CATServiceManagerServer,
 * elsewhere a CATServiceManagerClient; each is created once and initialized once.
 */
public abstract class CATServiceManager
{
	protected static CATIMonitor mon = CATMonitorManager.get("ServiceManager");	/*$NON-NLS-1$*/

	private static CATServiceManager _server;
	private static CATServiceManager _client;
	private static final Object _lock = new Object();

	private Thread _initThread;
	private boolean _ready;

	protected CATServiceManager ()
	{
	}

	/**
	 * Returns the service manager of this side (server or client).
	 * init() runs outside the lock, because the server init sets up the service directory,
	 * which calls back getInstance().
	 */
	public static CATServiceManager getInstance ()
	{
		// Checked on every call, so a server and a client instance can both exist; each call
		// returns the one for its current side.
		boolean inServer = CATUtilities.isInServer();
		CATServiceManager created = null;
		CATServiceManager result;
		synchronized (_lock)
		{
			result = inServer ? _server : _client;
			if (result == null)
			{
				if (inServer)
					result = _server = new CATServiceManagerServer();
				else
					result = _client = new CATServiceManagerClient();
				created = result;
				// Records the creating thread, so a nested getInstance from inside init() on that
				// thread returns the instance at once instead of waiting for itself.
				created._initThread = Thread.currentThread();
			}
			else
			{
				// A thread holding the InternalServiceManager lock is setting up the service
				// directory, the very work init() waits for, so it does not wait here.
				boolean interrupted = false;
				// Loops because wait can return without a notify; it exits once the creating
				// thread marks the instance ready.
				while (!result._ready && result._initThread != Thread.currentThread()
						&& !Thread.holdsLock(InternalServiceManager.class))
				{
					try
					{
						_lock.wait();
					}
					catch (InterruptedException e)
					{
						// An interrupt does not end the wait; it is remembered and the interrupt
						// flag is set again after the loop.
						interrupted = true;
					}
				}
				if (interrupted)
					Thread.currentThread().interrupt();
			}
		}
		if (created != null)
		{
			try
			{
				created.init();
			}
			finally
			{
				synchronized (_lock)
				{
					// Set in finally, so waiters are released even if init() throws; they then get
					// an instance whose init did not complete.
					created._ready = true;
					_lock.notifyAll();
				}
			}
		}
		return result;
	}

	/**
	 * One-time initialization after creation; nothing to do by default.
	 */
	protected void init ()
	{
	}

	/**
	 * Returns a proxy on the service, given its identifier or its URL, or null when not found.
	 */
	public abstract Object findService (String pathServiceDescriptor);

	/**
	 * Return all the services that match the specified set of categories, as CategorizedService.
	 */
	public abstract Vector findServices (Hashtable categories);

	/**
	 * Returns the interface descriptor of the specified service.
	 */
	public abstract Object getInterface (String serviceIdentifier);

	/**
	 * Clears the cached proxies; nothing is cached by default.
	 */
	public void reset ()
	{
	}
}
