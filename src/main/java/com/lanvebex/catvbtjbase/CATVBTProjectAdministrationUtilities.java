package com.lanvebex.catvbtjbase;

import org.eclipse.core.resources.IProject;

/**
 * Project administration of the Eclipse tools.
 */
public class CATVBTProjectAdministrationUtilities
{
	private CATVBTProjectAdministrationUtilities() { }

	/** Makes classes compiled in the project visible to the tools: the project's class loader is built anew on next use. */
	public static void installDynamicClassLoader(IProject project)
	{
		// A null project is ignored without error.
		if (project != null)
			CATVBTClassLoader.reset(project);
	}
}
