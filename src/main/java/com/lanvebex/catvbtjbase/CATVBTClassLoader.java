package com.lanvebex.catvbtjbase;

import com.lanvebex.catvbtjbase.exception.CATVBTInvalidPrerequisitesException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IProject;

/**
 * Class loader over the compiled classes of a project and of its prerequisite workspaces: the
 * docs/java directory of the runtime (intel_a) and its jar files, then the project's output
 * folder bin. One loader is kept per project.
 */
public class CATVBTClassLoader
{
	private static Hashtable _loaders = new Hashtable();

	private CATVBTClassLoader() { }

	/**
	 * Loaders are cached by project name. The same loader comes back until reset, even when
	 * prerequisites or jars change. A missing project or an empty root list throws.
	 */
	public static synchronized ClassLoader getClassLoader(IProject project)
	throws CATVBTInvalidPrerequisitesException
	{
		if (project == null || !project.exists())
			throw new CATVBTInvalidPrerequisitesException("No project");
		ClassLoader loader = (ClassLoader) _loaders.get(project.getName());
		if (loader != null)
			return loader;
		String[] roots = CATVBTPluginUtilities.getWspAndPrerequisites(project, "intel_a");
		if (roots.length == 0)
			throw new CATVBTInvalidPrerequisitesException("No workspace for " + project.getName());
		Vector urls = new Vector();
		try {
			for (int i = 0; i < roots.length; i++) {
				// Each root adds <root>/intel_a/docs/java and the jar files directly in it, in
				// root order. URLClassLoader asks its parent first, then searches these URLs in
				// that order.
				File dir = new File(new File(roots[i], "intel_a"), "docs" + File.separator + "java");
				if (dir.isDirectory()) {
					urls.addElement(dir.toURI().toURL());
					File[] jars = dir.listFiles();
					for (int j = 0; j < jars.length; j++)
						if (jars[j].getName().endsWith(".jar"))
							urls.addElement(jars[j].toURI().toURL());
				}
			}
			// Only the first root contributes a bin folder.
			File bin = new File(roots[0], "bin");
			if (bin.isDirectory())
				urls.addElement(bin.toURI().toURL());
		} catch (Exception e) {
			throw new CATVBTInvalidPrerequisitesException(e.toString());
		}
		URL[] array = new URL[urls.size()];
		urls.copyInto(array);
		loader = new URLClassLoader(array, CATVBTClassLoader.class.getClassLoader());
		_loaders.put(project.getName(), loader);
		return loader;
	}

	/** Forgets the loader of the project, so that the next request sees new classes. */
	public static synchronized void reset(IProject project)
	{
		_loaders.remove(project.getName());
	}
}
