/*
 * Loads a framework's IdentityCard.h into memory, appends missing prerequisite declarations as
 * text, and writes the file back only when something was added. loadIdentityCard must come first,
 * because setFrameworks works on the loaded contents. The static read and write helpers are also
 * used by CATVBTImakefile.
 */
package com.lanvebex.catvbtjbase;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The IdentityCard of a framework (IdentityCard/IdentityCard.h): one line
 * AddPrereqComponent("Framework", Visibility); per prerequisite framework.
 */
public class CATVBTIdentityCard
{
	public static final String FILE_NAME = "IdentityCard/IdentityCard.h";
	private static final String PREREQ = "AddPrereqComponent";

	private IFile _file = null;
	private String _contents = null;
	private boolean _modified = false;

	public CATVBTIdentityCard()
	{
	}

	/** Reads <project>/<framework>/IdentityCard/IdentityCard.h. */
	public void loadIdentityCard(IProject project, String framework) throws FileNotFoundException
	{
		_file = project.getFile(framework + "/" + FILE_NAME);
		_contents = read(_file);
		_modified = false;
	}

	/** Adds the frameworks not yet declared, each with the visibility of the same index. */
	public void setFrameworks(Vector<String> frameworks, Vector<String> visibilities)
	{
		for (int i = 0; i < frameworks.size(); i++) {
			// A framework counts as declared only if the exact text AddPrereqComponent("Name"
			// appears anywhere in the file, whatever its visibility. For Mod,
			// AddPrereqComponent("Mod", Public); matches, while AddPrereqComponent("ModX",
			// Public); does not.
			if (_contents.indexOf(PREREQ + "(\"" + frameworks.elementAt(i) + "\"") < 0) {
				// This newline makes the new declaration start on its own line when the file does
				// not already end with one.
				if (_contents.length() > 0 && !_contents.endsWith("\n"))
					_contents += "\n";
				_contents += PREREQ + "(\"" + frameworks.elementAt(i) + "\", " + visibilities.elementAt(i) + ");\n";
				_modified = true;
			}
		}
	}

	public void saveModifiedIdentityCard(IProgressMonitor monitor)
	{
		// If write fails, _modified stays true, so a later call tries again.
		if (_modified && write(_file, _contents, monitor))
			_modified = false;
	}

	static String read(IFile file) throws FileNotFoundException
	{
		if (!file.exists())
			throw new FileNotFoundException(file.getFullPath().toString());
		try {
			InputStream in = file.getContents(true);
			// The bytes are decoded with the platform default charset.
			String contents = new String(in.readAllBytes());
			in.close();
			return contents;
		} catch (Exception e) {
			throw new FileNotFoundException(file.getFullPath() + ": " + e);
		}
	}

	static boolean write(IFile file, String contents, IProgressMonitor monitor)
	{
		try {
			file.setContents(new ByteArrayInputStream(contents.getBytes()), true, true, monitor);
			return true;
		} catch (Exception e) {
			e.printStackTrace(System.out);
			return false;
		}
	}
}
