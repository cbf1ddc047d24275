package com.lanvebex.catjwacintegration;

import com.lanvebex.catjdialog.catjdgbuilder.XMLDlgPlugin;
import com.lanvebex.catvbteclipse.CAACommandRunnable;
import com.lanvebex.catvbteclipse.IApplicationProxy;
import com.lanvebex.catvbteclipse.IGenericProjectProxy;
import com.lanvebex.catvbtjbase.CATVBTMsg;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Deploy as Portlet generation
 */
public class DeployAsPortletDelegate implements IWorkbenchWindowActionDelegate {
    private IWorkbenchWindow window;
    private ISelection selection;
    private IApplicationProxy Appli;    

    /**
     * The constructor.
     */
    public DeployAsPortletDelegate() {
       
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
    	System.out.println("Action : DeployAsPortlet");
    	String folder = selection.toString();
    	XMLDlgPlugin plugin = XMLDlgPlugin.getDefault();
    	CATVBTWACAddin WACAddin = plugin.getWACAddin();
    	
    	if( WACAddin == null )
    		return;
    	
    	Appli = plugin.getApplicationProxy();
    	// Assumes the "[F/project/path]" form, so "[F/Web1/WebContent]" gives "Web1/WebContent".
    	// There is no check for a missing or empty selection.
    	String fullNameOfFolder = folder.substring(3,folder.length()-1);
    	// If the text has no '/', the whole text is the project name.
    	int index = fullNameOfFolder.indexOf('/');
    	String nameOfWS = (index == -1) ? fullNameOfFolder : fullNameOfFolder.substring(0,index);
    	IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(nameOfWS);
    	try
    	{
    		// Unlike the convert action, the project is not opened first, so a closed project
    		// throws CoreException here and an error is shown.
    		if (prj.getDescription().getLocation() == null)
    		{
    			IPath path = Platform.getLocation().append(nameOfWS);
    			prj.getDescription().setLocation(path);
    		}
        
    		// Check if web project
    		if( prj.hasNature("com.ibm.wtp.web.WebNature") )
    		{
    			// Refuse folders taken from the runtime dialog resources
    			int idWSPath = fullNameOfFolder.indexOf("intel_a/code/resources/graphic/dialog");
    			// The check matches the path text anywhere in the selected folder name.
    			if( idWSPath != -1 )
    	        {
    	        	Status status = new Status(IStatus.ERROR, "CAAWACPlugin", 1, CATVBTMsg.get("CAAWACError.UsageError"),null);
    			    new ErrorDialog(null, CATVBTMsg.get("CAAWACError.NotFromRuntimeView"),CATVBTMsg.get("CAAWACError.UsageError"), status, IStatus.ERROR).open();    		
    			}
    			else {
        	    	// Run the DeployAsPortlet command on the selected folder
        			Appli.SetActiveProject(new IGenericProjectProxy(prj));
        	    	// The full project-relative folder path goes after the command name as its
        	    	// argument, for example "DeployAsPortlet Web1/WebContent".
        	    	String command = "DeployAsPortlet " + fullNameOfFolder;
        	    	XMLDlgPlugin.threadpool.RegisterNewThreadRequest(new CAACommandRunnable(command,WACAddin));
    			}
    		}
    		else
    		{
    			Status status = new Status(IStatus.ERROR, "CAAWACPlugin", 1, CATVBTMsg.get("CAAWACError.UsageError"),null);
			    new ErrorDialog(null, CATVBTMsg.get("CAAWACError.ConvertOnWebProject"),CATVBTMsg.get("CAAWACError.UsageError"), status, IStatus.ERROR).open();    		
    		}
                
    	}
    	catch( CoreException ce)
    	{
    		ErrorDialog.openError(null, CATVBTMsg.get("CAAWACError.UsageError"), ce.getMessage(), ce.getStatus());
    	}
    }

    /**
     * Method used by the workbench for selection changes
     */
    public void selectionChanged(IAction action, ISelection selection) {
    	this.selection = selection;
    }


}
