package com.lanvebex.catvbteclipse;

import org.eclipse.core.resources.IProject;

/**
 * A workspace project handed to the host application.
 */
public class IGenericProjectProxy
{
	private IProject _project;

	public IGenericProjectProxy(IProject project)
	{
		_project = project;
	}

}
