/*
 * Finds a resource file by name, starting from a given workspace file, and keeps the result for
 * getFile, getIFile and isReadOnly. With step 2, findFile first searches the members of the given
 * file's parent. It then searches each container member of the project except "intel_a", under
 * CNext/resources/dialog. For any step it next scans the on-disk intel_a/resources/dialog folders
 * of the prerequisite paths from CATVBTPluginUtilities. Any exception is printed and the search
 * returns false.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTPluginUtilities;

import java.io.File;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public class XMLDlgFileFinder {
	private String			_name	= null;
	private File			_file	= null;
	private IFile			_ifile	= null;
	private boolean			_readOnly = true;

	public XMLDlgFileFinder (String name){
		super();
		_name = name;
	}

	//  return true if _name is found in the project, the local platform or in prerequisites
	// any error => findFile returns false
	public boolean findFile(int step, IFile afile){
		// Both results are cleared on each call, so a failed search leaves them null. _readOnly is
		// not reset here.
		_file	= null;
		_ifile	= null;
		try {
			boolean found = false;
			if (step == 2) {
				// find a file with same name in current project
				IResource [] files = afile.getParent().members();
				for (int i=0; i<files.length; i++) {
					if (files[i].getName().equals(_name)) {
						if (files[i] instanceof IFile){
							_ifile	= (IFile ) files[i];
							File f = new File(_ifile.getLocation().toOSString());
							_file = f;
							// The file stays read-only unless the local file reports that it can
							// be written.
							if(_file.canWrite())
								_readOnly = false;
							return true;
						}
					}
				}

				// find a file with same name in local platform
				IResource [] projects = ((IContainer ) afile.getProject()).members();
				for ( int i=0; i<projects.length; i++) {
					if (projects[i].getName().equals("intel_a") || !(projects[i] instanceof IContainer))
						continue;
						// The folder chain is followed one name at a time through
						// XMLDlgUtil.getNamedFolder.
						IContainer prereqFolder = (IContainer ) projects [i];
						prereqFolder= XMLDlgUtil.getNamedFolder(prereqFolder,"CNext");
						prereqFolder= XMLDlgUtil.getNamedFolder(prereqFolder,"resources");
						prereqFolder= XMLDlgUtil.getNamedFolder(prereqFolder,"dialog");
						IResource[] pfiles = prereqFolder.members();
						for (int j=0; j<pfiles.length; j++) {
							if (pfiles[j].getName().equals(_name)) {
								if (pfiles[j] instanceof IFile){
									_ifile	= (IFile ) pfiles[j];
									File f = new File(_ifile.getLocation().toOSString());
									_file = f;
									if(_file.canWrite())
										_readOnly = false;
									return true;
								}
							}
						}
				} // for i in local plateform
			}
			// find a file with same name in prerequisites
			if (!found) {
				String [] prereq = CATVBTPluginUtilities.getWspAndPrerequisites(afile.getProject(), "intel_a");
				// A null prerequisite list skips this search. The first match ends the loop.
				for (int i=0; !found && prereq != null && i<prereq.length; i++) {
					File dir = new File(prereq[i] +File.separator+"intel_a"+File.separator+"resources"+File.separator+"dialog");
					if (dir.exists()) {
						String[] files = dir.list();
						for (int j=0; j<files.length; j++) {
							if (files[j].equals(_name)) {
								found = true;
								// A match on disk has no workspace resource, so only getFile gives
								// a value and _readOnly is left as it was.
								_file = new File(dir, files[j]);
								return found;
							}
						}
					}
				}
				// Reached only when no prerequisite folder holds the name, since a match returns
				// early.
				return found;
			}
			
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return false;
	}
	public File getFile(){ return _file;}
	public IFile getIFile(){ return _ifile;}
	public boolean isReadOnly(){ return _readOnly;}


}
