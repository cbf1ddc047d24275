package com.lanvebex.catvbteclipse;

import org.eclipse.core.resources.IProject;

/**
 * A workspace project handed to the host application.
 */
public class IGenericProjectProxy
{
	/**
	 * The project is not kept; instances hold no state.
	 */
	public IGenericProjectProxy(IProject project)
	{
	}
}
