package com.lanvebex.catvbteclipse;

import com.lanvebex.ServerBridge.CATIAAddin;

/**
 * A command to run by an add-in of the host application, queued in a CAASequencedThreadPool.
 */
public class CAACommandRunnable implements Runnable
{
	private String _command;
	private CATIAAddin _addin;
	/**
	 * Stays -1 until run() has called the add-in. A RunCommand result other than 0 is logged as a
	 * failure.
	 */
	private int _result = -1;

	public CAACommandRunnable(String command, CATIAAddin addin)
	{
		_command = command;
		_addin = addin;
	}

	public void run()
	{
		if (_addin == null) {
			System.out.println("CAACommandRunnable: no add-in for " + _command);
			return;
		}
		_result = _addin.RunCommand(_command);
		if (_result != 0)
			System.out.println("CAACommandRunnable: " + _command + " failed (" + _result + ")");
	}
}
