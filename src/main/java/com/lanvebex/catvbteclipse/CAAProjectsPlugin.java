package com.lanvebex.catvbteclipse;

/**
 * Project support of the tools: holds the application proxy of this process.
 */
public class CAAProjectsPlugin
{
	private static CAAProjectsPlugin _default = null;
	private IApplicationProxy _application;

	private CAAProjectsPlugin()
	{
		_application = new IApplicationProxy(ProcessHandle.current().pid());
	}

	/**
	 * Created on first call. The synchronization makes concurrent callers share one instance,
	 * which holds this process's pid.
	 */
	public static synchronized CAAProjectsPlugin getDefault()
	{
		if (_default == null)
			_default = new CAAProjectsPlugin();
		return _default;
	}

	public IApplicationProxy getApplicationProxy()
	{
		return _application;
	}
}
