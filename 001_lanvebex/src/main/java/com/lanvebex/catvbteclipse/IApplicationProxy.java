package com.lanvebex.catvbteclipse;

/**
 * The application as the host application's add-ins see it: the process that runs it and the
 * project the commands work on.
 */
public class IApplicationProxy
{
	private long _processId;
	private IGenericProjectProxy _activeProject = null;

	public IApplicationProxy(long processId)
	{
		_processId = processId;
	}

	/** Id of the process the add-ins attach to. */
	public long GetPseudoProcessId()
	{
		return _processId;
	}

	public synchronized void SetActiveProject(IGenericProjectProxy project)
	{
		_activeProject = project;
	}
}
