/*
 * Turns a selected web project in the workbench into a WAC project by running the add-in's
 * ConvertToWAC command on it. The workbench passes the current selection to selectionChanged, and
 * run reads that stored selection, so run needs a selection to have been delivered first. run
 * checks the project's natures to decide between an error dialog and the conversion. Before a
 * conversion it records the project name in a ToolsData/Eclipse/WSName file and makes the project
 * the application's active one.
 */
package com.lanvebex.catjwacintegration;

import com.lanvebex.catjdialog.catjdgbuilder.XMLDlgPlugin;
import com.lanvebex.catvbteclipse.CAACommandRunnable;
import com.lanvebex.catvbteclipse.IApplicationProxy;
import com.lanvebex.catvbteclipse.IGenericProjectProxy;
import com.lanvebex.catvbtjbase.CATVBTMsg;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Converts the selected web project into a WAC project
 */
public class ConvertWorkspaceToWACDelegate implements IWorkbenchWindowActionDelegate {
    private IWorkbenchWindow window;
    private ISelection selection;
    /**
     * Reassigned from the plugin on every run that finds the add-in.
     */
    private IApplicationProxy Appli;    

    /**
     * The constructor.
     */
    public ConvertWorkspaceToWACDelegate() {
       
    }
    
    /**
     * The dispose.
     */
    public void dispose() {
      
    }

    /**
     * Method used by the workbench for delegates initialization
     */
    public void init(IWorkbenchWindow window) {
        this.window = window;
        System.out.println("Init");
        
    }
    
    /**
     * Method used by the workbench for executing delegate action
     */
    public void run(IAction action) {
    	System.out.println("Action : ConvertToWAC");
    	String WS = selection.toString();
    	XMLDlgPlugin plugin = XMLDlgPlugin.getDefault();
    	// If there is no add-in, run returns before the project is looked up or opened, and no
    	// message is shown.
    	CATVBTWACAddin WACAddin = plugin.getWACAddin();
    	
    	if( WACAddin == null )
    		return;
    	
    	Appli = plugin.getApplicationProxy();
    	// Drops the first three characters and the last one of the selection text, so a text such
    	// as "[P/Web]" gives the project name "Web".
    	String nameOfWS = WS.substring(3,WS.length()-1);
    	IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(nameOfWS);
  	    try
    	{
      	    // The project is opened first because a closed project throws CoreException when its
      	    // description or natures are read.
      	    if (!prj.isOpen()) prj.open(new NullProgressMonitor());
    		
    		if (prj.getDescription().getLocation() == null)
    		{
    			IPath path = Platform.getLocation().append(nameOfWS);
    			prj.getDescription().setLocation(path);
    		}
        
    		prj.getDescription().getNatureIds();
    		// This check comes before the web checks, so a project that already has the WAC nature
    		// is refused and not converted again.
    		if( prj.hasNature("com.lanvebex.InfraTools.CAAWACProjectNature") )
    		{
    			Status status = new Status(IStatus.ERROR, "CAAWACPlugin", 1, CATVBTMsg.get("CAAWACError.UsageError"),null);
    			new ErrorDialog(null, CATVBTMsg.get("CAAWACError.ConvertAlreadyDone"),CATVBTMsg.get("CAAWACError.UsageError"), status, IStatus.ERROR).open();    		
    		}
    		else if( prj.hasNature("com.ibm.wtp.web.WebNature") ||
    			  ( prj.hasNature("org.eclipse.wst.common.project.facet.core.nature") &&
    			    prj.hasNature("org.eclipse.jdt.core.javanature") &&
    			    prj.hasNature("org.eclipse.wst.common.modulecore.ModuleCoreNature") && 
    			    prj.hasNature("org.eclipse.jem.workbench.JavaEMFNature")) )
    		{
    			// Create WS information
     			// Create from eclipse: ToolsData/Eclipse/WSName
    			IFolder folder1 = prj.getFolder("ToolsData");
    			// Each folder level is created only when it is absent, parent before child, since
    			// creating an existing folder throws CoreException.
    			if( !folder1.exists() )
    				folder1.create(true,true, null);
      			IFolder folder = folder1.getFolder("Eclipse");
     			if( !folder.exists() )
    				folder.create(true,true, null);
    			IFile file = folder.getFile("WSName");
    			if( !file.exists() )
    			{
    				// The name is written only when the file is new, so an existing WSName file
    				// keeps its content; getBytes uses the platform's default charset.
    				file.create(new ByteArrayInputStream(nameOfWS.getBytes()), false, null);
    			}

    			// Run the ConvertToWAC command on the project
    			Appli.SetActiveProject(new IGenericProjectProxy(prj));
    	    	// The command name is handed to the thread pool together with the add-in fetched
    	    	// above.
    	    	XMLDlgPlugin.threadpool.RegisterNewThreadRequest(new CAACommandRunnable("ConvertToWAC",WACAddin));
    		}
    		else
    		{
    			Status status = new Status(IStatus.ERROR, "CAAWACPlugin", 1, CATVBTMsg.get("CAAWACError.UsageError"),null);
    			new ErrorDialog(null, CATVBTMsg.get("CAAWACError.ConvertOnWebProject"),CATVBTMsg.get("CAAWACError.UsageError"), status, IStatus.ERROR).open();    		
    		}
                
    	}
    	catch( CoreException ce)
    	{
    		// Any CoreException from opening, the nature checks or the folder and file creation is
    		// shown with its own status.
    		ErrorDialog.openError(null, null, null, ce.getStatus());
    	}
    }

    /**
     * Method used by the workbench for selection changes
     */
    public void selectionChanged(IAction action, ISelection selection) {
    	this.selection = selection;
    }


}
