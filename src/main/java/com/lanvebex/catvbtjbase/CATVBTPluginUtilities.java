package com.lanvebex.catvbtjbase;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * Locations used by the Eclipse tools: the server installation and the workspace with its
 * prerequisite workspaces.
 * The server installation is the system property CATVBTServerInstallPath, else the environment
 * variable of that name; the prerequisite workspaces are the paths of CATVBTPrerequisites
 * (property or environment, separated by File.pathSeparator).
 */
public class CATVBTPluginUtilities
{
	public static final String INSTALL_PATH = "CATVBTServerInstallPath";
	public static final String PREREQUISITES = "CATVBTPrerequisites";

	private CATVBTPluginUtilities() { }

	private static String getSetting(String name)
	{
		// A system property takes precedence over the environment variable of the same name.
		String value = System.getProperty(name);
		if (value == null)
			value = System.getenv(name);
		return value;
	}

	/** Returns the server installation directory as a directory URL (ending with a slash), or null if it is not set. */
	public static URL getServerInstallationPath()
	{
		String path = getSetting(INSTALL_PATH);
		if (path == null)
			return null;
		try {
			// A relative setting is resolved against the process working directory.
			return new File(path).getAbsoluteFile().toURI().toURL();
		} catch (Exception e) {
			e.printStackTrace(System.out);
			// Any conversion failure is traced and reported like an unset installation.
			return null;
		}
	}

	/**
	 * Returns the project's workspace (the project directory, which holds the runtime directory
	 * named os) first, then the prerequisite workspaces that hold such a directory.
	 */
	public static String[] getWspAndPrerequisites(IProject project, String os)
	{
		Vector roots = new Vector();
		if (project != null) {
			// A project without a local location contributes no entry; only prerequisites are
			// listed then.
			IPath location = project.getLocation();
			// The project directory is listed without checking that it holds the os directory.
			if (location != null)
				roots.addElement(location.toOSString());
		}
		String prereqs = getSetting(PREREQUISITES);
		if (prereqs != null) {
			// split takes a regular expression, and both ':' and ';' match literally. Empty
			// entries, as in a::b, are skipped below.
			String[] paths = prereqs.split(File.pathSeparator);
			for (int i = 0; i < paths.length; i++) {
				// Duplicates are dropped by exact string, so one directory spelled two ways
				// appears twice.
				if (paths[i].length() > 0 && new File(paths[i], os).isDirectory() && !roots.contains(paths[i]))
					roots.addElement(paths[i]);
			}
		}
		String[] result = new String[roots.size()];
		roots.copyInto(result);
		return result;
	}
}
