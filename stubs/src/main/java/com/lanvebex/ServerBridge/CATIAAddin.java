// Stand-in for the native add-in bridge (ServerBridge) to the host CAD application process; that process is not here.
package com.lanvebex.ServerBridge;

import com.lanvebex.catvbteclipse.IApplicationProxy;

public class CATIAAddin
{
	private String _name;

	public CATIAAddin(String name)
	{
		_name = name;
	}

	/** Creates the add-in in the host application: -1, no host application is reachable. */
	public int CreateInstance()
	{
		System.out.println("CATIAAddin " + _name + ": no host application");
		return -1;
	}

	public void SetApplicationProcess(long processId)
	{
	}

	public void SetApplication(IApplicationProxy application)
	{
	}

	public void SetEclipseWindow(long handle)
	{
	}

	/** Runs a command of the add-in: -1, no host application is reachable. */
	public int RunCommand(String command)
	{
		return -1;
	}
}
