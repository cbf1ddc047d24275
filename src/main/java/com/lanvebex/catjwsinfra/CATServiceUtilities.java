package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitorListener;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.PrintStream;

/**
 * Holds the environment of the web services runtime where no CATSession gives one
 * (C++ server process, client programs, tools).
 */
public class CATServiceUtilities
{
	/**
	 * Built when the class loads, so getInstance never returns null and needs no lock.
	 */
	private static CATServiceUtilities _instance = new CATServiceUtilities();

	private CATEnvironment _currentEnvironment;

	private CATServiceUtilities ()
	{
	}

	public static CATServiceUtilities getInstance ()
	{
		return _instance;
	}

	/**
	 * Returns the environment set by setCurrentEnvironment, or null.
	 */
	public synchronized CATEnvironment getCurrentEnvironment ()
	{
		return _currentEnvironment;
	}

	public synchronized void setCurrentEnvironment (CATEnvironment environment)
	{
		// Null is accepted and clears the environment for later readers.
		_currentEnvironment = environment;
	}

	/**
	 * Sends the traces of every monitor to the given stream.
	 */
	public static void activateConsole (final PrintStream stream)
	{
		// Each call adds another listener, so calling this twice prints every trace twice.
		CATMonitorManager.addExternalListener(new CATIMonitorListener()
		{
			public void writeToClient (String message)
			{
				stream.print(message);
				stream.flush();
			}
		});
	}
}
