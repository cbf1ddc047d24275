/*
 * Creates up to three new files in the workspace: a dialog file, an NLS file and an optional Java
 * file. Before each file is created, its container is generated. It then makes the project folders
 * intel_a/resources/dialog and intel_a/resources/msgcatalog, which gets an extra French folder
 * under a French default locale. The constructor only stores paths, contents and handles; all work
 * happens in execute, which WorkspaceModifyOperation calls when run. The static createFile is used
 * for every file.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.ContainerGenerator;

public class XMLDlgFileWorkspaceModifyOperation extends WorkspaceModifyOperation {
	// The Dialog
    private IPath 					_dlgPath;
	private InputStream 			_dlgInitialContents;
	private IFile 					_newDlgHandle;
	// The NLS
    private IPath 					_nlsPath;
	private InputStream 			_nlsInitialContents;
	private IFile 					_newNlsHandle;
	// The Java
    private IPath 					_javaPath;
	private InputStream 			_javaInitialContents;
	private IFile 					_newJavaHandle;

	public XMLDlgFileWorkspaceModifyOperation(IPath nlsFilePath,
		InputStream nlsInitialContents,	IFile 	  nlsHandle,
		IPath dlgFilePath,	InputStream dlgInitialContents,	IFile     dlgHandle,
		IPath javaFilePath, InputStream javaInitialContents,IFile     javaHandle)
	{
		super();
		_dlgPath			= dlgFilePath;
		_dlgInitialContents	= dlgInitialContents;
		_newDlgHandle		= dlgHandle;

		_nlsPath			= nlsFilePath;
		_nlsInitialContents	= nlsInitialContents;
		_newNlsHandle		= nlsHandle;

		_javaPath			= javaFilePath;
		_javaInitialContents= javaInitialContents;
		_newJavaHandle		= javaHandle;

    }
     
	protected void execute(IProgressMonitor monitor) throws CoreException,InterruptedException 
	{		
		try 
		{
			monitor.beginTask("WizardNewFileCreationPage.progress", 2000);
			// The container is generated first so that the file's parent folders exist when create
			// is called.
			new ContainerGenerator(_dlgPath).generateContainer(new SubProgressMonitor(monitor, 1000));
			createFile(_newDlgHandle, _dlgInitialContents, new SubProgressMonitor(monitor, 1000));

			new ContainerGenerator(_nlsPath).generateContainer(new SubProgressMonitor(monitor, 1000));
			createFile(_newNlsHandle, _nlsInitialContents, new SubProgressMonitor(monitor, 1000));

			// The Java file is made only when its path, handle and contents are all non-null;
			// otherwise only the dialog and NLS files are created.
			if (_javaPath != null && _newJavaHandle != null && _javaInitialContents != null) 
			{
				new ContainerGenerator(_javaPath).generateContainer(new SubProgressMonitor(monitor, 1000));
				createFile(_newJavaHandle, _javaInitialContents, new SubProgressMonitor(monitor, 1000));
			}
			// now create some folders (intel_a just in case,...)
			// get the project path
			IPath dialogPath = _dlgPath.uptoSegment(_dlgPath.segmentCount()-4);
			// append the rest and creates it
			dialogPath = dialogPath.append("intel_a/resources/dialog");
			// The last four segments are dropped from the dialog path. For example, a path with 6
			// segments keeps its first 2 before intel_a/resources/dialog is appended.
			new ContainerGenerator(dialogPath).generateContainer(new SubProgressMonitor(monitor, 1000));

			// generates MsgCatalog in Language if not in english
			// get the project path
            dialogPath = _dlgPath.uptoSegment(_dlgPath.segmentCount()-4);
			// append the rest and creates it
            String language	= Locale.getDefault().getLanguage();
			dialogPath = dialogPath.append("intel_a/resources/msgcatalog");
            // Only the language "fr" adds a French folder, as in .../msgcatalog/French; any other
            // language stops at msgcatalog.
            if(language.equals("fr"))
            	dialogPath = dialogPath.append("French");
			
			new ContainerGenerator(dialogPath).generateContainer(new SubProgressMonitor(monitor, 1000));
		}
		finally
		{
			// The monitor is closed even when a step throws.
			monitor.done();
		}
	}

    /**
     * Creates the file without forcing. A core exception with status code 374 leads to
     * refreshLocal on the file instead; other codes are rethrown. After either path, a cancelled
     * monitor raises OperationCanceledException.
     */
    public static void createFile(IFile ifile, InputStream ins, IProgressMonitor progressMonitor) throws CoreException
{
	    // Null contents become an empty stream, so the file is created empty.
	    if(ins == null)
		    ins = new ByteArrayInputStream(new byte[0]);
	    try
	    {
		    ifile.create(ins, false, progressMonitor);
		}
		catch(CoreException corexception)
	    {
		    if(corexception.getStatus().getCode() == 374)
			    ifile.refreshLocal(0, null);
		    else
			    throw corexception;
		}
		if(progressMonitor.isCanceled())
	    	throw new OperationCanceledException();
	    else
	    	return;
    }

}
