package com.lanvebex.catvbteclipse;

/**
 * The application as the host application's add-ins see it: the process that runs it. The active
 * project is for the host application, which is not here.
 */
public class IApplicationProxy
{
	private long _processId;

	public IApplicationProxy(long processId)
	{
		_processId = processId;
	}

	/** Id of the process the add-ins attach to. */
	public long GetPseudoProcessId()
	{
		return _processId;
	}

	/**
	 * Does nothing and keeps no state; any project, including null, is accepted.
	 */
	public void SetActiveProject(IGenericProjectProxy project)
	{
	}
}
