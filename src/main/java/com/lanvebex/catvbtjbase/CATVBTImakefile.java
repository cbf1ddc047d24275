/*
 * Loads a module's Imakefile.mk through the IdentityCard helpers, merges module names into its
 * LINK_WITH assignment as text, and writes the file back only after a change. loadMakefile must be
 * called before setModules.
 */
package com.lanvebex.catvbtjbase;

import java.io.FileNotFoundException;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The Imakefile.mk of a module: its LINK_WITH line lists the modules the module is built with.
 */
public class CATVBTImakefile
{
	public static final String FILE_NAME = "Imakefile.mk";
	private static final String LINK_WITH = "LINK_WITH";

	private IFile _file = null;
	private String _contents = null;
	private boolean _modified = false;

	public CATVBTImakefile()
	{
	}

	/** Reads <project>/<folder>/<module>/Imakefile.mk. */
	public void loadMakefile(IProject project, String folder, String module) throws FileNotFoundException
	{
		_file = project.getFile(folder + "/" + module + "/" + FILE_NAME);
		_contents = CATVBTIdentityCard.read(_file);
		_modified = false;
	}

	/** Adds to LINK_WITH the modules it does not list yet (the line is created if missing). */
	public void setModules(Vector<String> modules)
	{
		// The limit of -1 keeps trailing empty strings, so a final newline survives the join
		// below; all line endings are written back as \n.
		String[] lines = _contents.split("\r?\n", -1);
		int index = -1;
		for (int i = 0; i < lines.length && index < 0; i++)
			if (lines[i].trim().matches(LINK_WITH + "\\b.*"))
				index = i;
		// When no LINK_WITH line exists, a line reading LINK_WITH = is appended as the last line.
		if (index < 0) {
			String[] more = new String[lines.length + 1];
			System.arraycopy(lines, 0, more, 0, lines.length);
			more[lines.length] = LINK_WITH + " =";
			lines = more;
			index = lines.length - 1;
		}
		// A line ending in a backslash continues on the next line, so last moves forward to the
		// final line of the assignment.
		int last = index;
		while (last + 1 < lines.length && lines[last].trim().endsWith("\\"))
			last++;
		String line = lines[index];
		String text = line.substring(line.indexOf(LINK_WITH) + LINK_WITH.length());
		for (int k = index + 1; k <= last; k++)
			text += " " + lines[k];
		// Suppose the line LINK_WITH = A B \ is followed by a line holding C. The text becomes " =
		// A B \ C", so listed is A, B, C. Adding D then appends " D" to the line holding C.
		String[] listed = text.replace('=', ' ').replace('\\', ' ').trim().split("\\s+");
		line = lines[last];
		for (int i = 0; i < modules.size(); i++) {
			boolean found = false;
			for (int j = 0; j < listed.length && !found; j++)
				found = listed[j].equals(modules.elementAt(i));
			if (!found) {
				line += " " + modules.elementAt(i);
				_modified = true;
			}
		}
		lines[last] = line;
		_contents = String.join("\n", lines);
	}

	public void saveModifiedMakefile(IProgressMonitor monitor)
	{
		if (_modified && CATVBTIdentityCard.write(_file, _contents, monitor))
			_modified = false;
	}
}
