/*
 * Defines a file-creation wizard page that collects a target folder for a new XMLDlg file, plus
 * the folder, package, class name and widget type of its Java controller. validatePage checks
 * these inputs in a fixed order and stores the derived dialog folder in _containerFullPath, which
 * finish later reads. finish builds an XMLDlgFileCreationInput and passes it to createNewDlg.
 * createNewDlg writes the XML file, an empty CATNls message file and, by default, the controller
 * source, and it updates the module's Imakefile and IdentityCard. After that, finish opens the new
 * file in an editor and, for projects with the CAAWAC nature, queues a libpath update command.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjwacintegration.CATVBTWACAddin;
import com.lanvebex.catvbteclipse.CAACommandRunnable;
import com.lanvebex.catvbteclipse.IGenericProjectProxy;
import com.lanvebex.catvbtjbase.CATVBTElementListSelectionDialog;
import com.lanvebex.catvbtjbase.CATVBTFilteredContainerSelectionDialog;
import com.lanvebex.catvbtjbase.CATVBTIdentityCard;
import com.lanvebex.catvbtjbase.CATVBTImakefile;
import com.lanvebex.catvbtjbase.CATVBTModuleContentProvider;
import com.lanvebex.catvbtjbase.CATVBTMsg;
import com.lanvebex.catvbtjbase.CATVBTProjectAdministrationUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.WorkbenchPlugin;

// DIALOG /////////////////////////////////////////////////////////////////////

public class XMLDlgCreationWizardPage extends WizardNewFileCreationPage {
  // Members
  
  private IWorkbench  workbench;
  
  /**
   * Holds the controller class name; finish also derives the widget name from its text after the
   * last dot.
   */
  private Text        controllerText;

  /**
   * Read-only list of widget types; the selected item becomes the root element name of the
   * generated XML.
   */
  private Combo       controllerCombo;
  
  /**
   * Holds a workspace path whose first segment is the project name; both validatePage and the
   * package browser drop that segment before looking the folder up inside the project.
   */
  StringButtonFieldEditor	 _folderField;
  
  /**
   * Holds a dotted package name, which must exist under the "src" folder of the module chosen in
   * the folder field.
   */
  StringButtonFieldEditor	 _packageField;

  /**
   * Set only by validatePage, to the first two segments of the selected container plus
   * CNext/resources/dialog, and reset to null on every validation, so finish always uses the
   * folder from the latest check.
   */
  private IPath				 _containerFullPath;
  
  /**
   * Shared by every instance of this page; it seeds the default names, so after one successful
   * finish the next page suggests sample2 instead of sample1.
   */
  private static int nameCounter = 1;

  // Constructor
  
  public XMLDlgCreationWizardPage(IWorkbench workbench,
                               IStructuredSelection selection) {
    // Localized title and description are read from XMLDlgMsg; the page name string is only an
    // identifier.
    super("sampleCreateReadmePage1", selection);	//$NON-NLS-1$
    setTitle(XMLDlgMsg.get("CreationWizard.page.title"));	//$NON-NLS-1$
    setDescription(XMLDlgMsg.get("CreationWizard.page.description"));	//$NON-NLS-1$
    this.workbench = workbench;
  }

  // Overridden method to add the options of this Wizard page
  
  public void createControl(Composite parent) {
    super.createControl(parent);
    Composite composite = (Composite)getControl(); 
    GridData datas = (GridData) composite.getLayoutData();

    // Default name such as sample1.XMLDlg, which meets validatePage's rule of ending in .XMLDlg
    // and being at least eight characters long.
    setFileName("sample"+nameCounter+".XMLDlg");	//$NON-NLS-1$	//$NON-NLS-2$
    
    new Label(composite, SWT.NONE);
        
    Group groupControllerArea = new Group(composite, SWT.NONE);
    groupControllerArea.setLayout(new GridLayout());
    groupControllerArea.setText(XMLDlgMsg.get("CreationWizard.page.controller.group.label"));	//$NON-NLS-1$
    groupControllerArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    // The browse button opens a container selection rooted at the module, which is the second
    // segment of the container chosen above the group. It returns the first selected path as the
    // new field value, or null to leave the field unchanged.
    _folderField = new StringButtonFieldEditor("FolderSelector", XMLDlgMsg.get("CreationWizard.page.controller.folder.label"), groupControllerArea) {	//$NON-NLS-1$	//$NON-NLS-2$
    	protected String changePressed() {
        	String sTitle = XMLDlgMsg.get("CreationWizard.page.controller.folder.selection.title");	//$NON-NLS-1$
        	// segment returns null when the path is too short, so choosing only a project (one
        	// segment) ends in the error dialog below.
        	IPath path = getContainerFullPath();
        	if (path != null) {
        		String projectName = path.segment(0);
        		String moduleName = path.segment(1);
        		if (projectName != null && moduleName!= null) {
        			IWorkspace workspace  = ResourcesPlugin.getWorkspace();
		        	IWorkspaceRoot root   = workspace.getRoot();
		        	IResource resource    = root.getProject(projectName);
		        	if (resource.exists() && resource instanceof IContainer) {
		        		IProject	  projectResource = (IProject)(IContainer)resource;
		        		IResource module		  = projectResource.findMember(moduleName);
		        		CATVBTModuleContentProvider cp = new CATVBTModuleContentProvider();
		        		CATVBTFilteredContainerSelectionDialog dialog = new CATVBTFilteredContainerSelectionDialog(getShell(), (IContainer)module, cp, false, sTitle, sTitle);
		        		// Only an OK with a non-empty result returns a value, and a cancel returns
		        		// silently; every other outcome, including OK with nothing selected, falls
		        		// through to the error dialog.
		        		final int code = dialog.open();
		        		if (code == Window.OK) {
		        			Object[] list = dialog.getResult();
		        			if (list != null && list.length > 0)
		        				return ((IPath)list[0]).toString();
		        		} else if (code == IDialogConstants.CANCEL_ID)
		        			return null;
		        	}
        		}
        	}
        	
        	MessageDialog.openError(getShell(), "XMLCtrlCreationWizardPage", XMLDlgMsg.get("CreationWizard.page.error4")); //$NON-NLS-1$ //$NON-NLS-2$
        	return null;
        }
    	
    	// The package list depends on the chosen folder's src directory, so any folder change
    	// clears the package and revalidates the page.
    	protected void valueChanged() {
    		_packageField.setStringValue("");
        	setPageComplete(validatePage());
        }
    	
    };
    _folderField.setChangeButtonText(XMLDlgMsg.get("CreationWizard.page.BrowseButton.title"));	//$NON-NLS-1$

    // The package browser lists the Java packages under the src folder of the module that the
    // folder field names, and it returns the element name (dotted form) of a single selected
    // package fragment.
    _packageField = new StringButtonFieldEditor("PackageSelector", XMLDlgMsg.get("CreationWizard.page.controller.package.label"), groupControllerArea) {	//$NON-NLS-1$	//$NON-NLS-2$
    	protected String changePressed() {
        	String sTitle = XMLDlgMsg.get("CreationWizard.page.controller.package.selection.title");	//$NON-NLS-1$
        	IPath path = getContainerFullPath();
        	if (path != null) {
        		String projectName = path.segment(0);
        		String moduleName = path.segment(1);
        		if (projectName != null && moduleName!=null) {
        			IWorkspace workspace  = ResourcesPlugin.getWorkspace();
		            IWorkspaceRoot root   = workspace.getRoot();
		            IResource resource    = root.getProject(projectName);
		            if (resource.exists() && resource instanceof IContainer) {
	        			IProject   project = (IProject)(IContainer)resource;
	        			String	   sFolder = _folderField.getStringValue();
	        			if (sFolder != null) {
	        				IPath path2 = new Path(sFolder);
	        				// Drops the project segment so findMember can resolve the rest
	        				// relative to the project; for example /P/A/B becomes A/B.
	        				path2 = path2.removeFirstSegments(1);
	        				IResource moduleResource = project.findMember(path2);
	        				if (moduleResource != null && moduleResource.exists() && moduleResource instanceof IContainer) {
	        					IContainer moduleFolder = (IContainer)moduleResource;
	        					IContainer srcFolder = (IContainer)moduleFolder.findMember("src");	//$NON-NLS-1$
	    		        
					            CATVBTElementListSelectionDialog dialog = new CATVBTElementListSelectionDialog(getShell(), sTitle, new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT), false, false);
					            // getJavaPackages returns the children of the package fragment
					            // root that matches the src folder.
					            dialog.setElements(getJavaPackages(srcFolder));
					            if (dialog.open() == Window.OK) {
					            	Object a[] = dialog.getResult();
					            	// Single selection only; anything that is not a package
					            	// fragment leaves the field unchanged by returning null.
					            	if (a != null && a.length == 1 && a[0] instanceof IPackageFragment) {
					            		IPackageFragment f = (IPackageFragment)a[0];
					            		return f.getElementName();
					            	}
					            }
	        				}
	        			}
        			}
        		}
        	}
        	
    		return null;
        }
    	
    	protected void valueChanged() {
        	setPageComplete(validatePage());
        }
    };
    _packageField.setChangeButtonText(XMLDlgMsg.get("CreationWizard.page.BrowseButton.title"));	//$NON-NLS-1$
    
    Label label = new Label(groupControllerArea, SWT.NONE);
    label.setText(XMLDlgMsg.get("CreationWizard.page.controller.label"));	//$NON-NLS-1$

    controllerText =  new Text(groupControllerArea, SWT.SINGLE | SWT.BORDER);
    controllerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // The controller name default matches the file name default, for example sample1 for
    // sample1.XMLDlg.
    controllerText.setText("sample"+nameCounter);	//$NON-NLS-1$
    
    new Label(composite, SWT.NONE);
    
    label = new Label(composite, SWT.NONE);
    label.setText(XMLDlgMsg.get("CreationWizard.page.choice.label"));	//$NON-NLS-1$
    
    controllerCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY); 
    // Setting the text to Frame preselects that item, so getSelectionIndex in finish has a valid
    // index unless the user changes it.
    controllerCombo.setItems(new String[]{"Frame", "TabPage", "WebPartFrame", "Wizard", "DialogBox", "DialogFrame"});
    controllerCombo.setText("Frame");

    // Runs the full validation once the extra fields exist, so the Finish button starts in the
    // correct state.
    setPageComplete(validatePage());
  }
  
  
  
  // Creates the XMLDlg file and its controller, then opens the file in an editor.
  
  public boolean finish() {
    // Relies on validatePage having set this; it is null if the last validation failed before
    // deriving it.
    IPath 				  finalPath = _containerFullPath;
    XMLDlgFileCreationInput input   = new XMLDlgFileCreationInput();
    
    // Retrieve the dialog inputs
    input._fileCreationPath = finalPath;
    input._controllerPath = new Path(_folderField.getStringValue());
    // Builds folder/src/package-as-path; for example folder /P/A/B and package com.x give
    // /P/A/B/src/com/x.
    input._controllerPath = input._controllerPath.append("src").append(_packageField.getStringValue().replace('.', '/'));	//$NON-NLS-1$
    input._controllerName = controllerText.getText();
    // Keeps the text after the last dot; with no dot lastIndexOf gives -1, so the whole name is
    // kept.
    input._widgetName     = input._controllerName.substring(input._controllerName.lastIndexOf('.') + 1);
    input._fileName	  = getFileName();
    input._widgetType	  = controllerCombo.getItem(controllerCombo.getSelectionIndex());
    
    // Create the XMLDlg File
    IFile dlgFile = createNewDlg(input, getContainer(), null); 
    // createNewDlg returns null when the operation was interrupted or failed, and it has already
    // shown any error.
    if (dlgFile == null)
      return false;
    IWorkbenchPage cWorkBenchPage = null;
    try {
      cWorkBenchPage = workbench.getActiveWorkbenchWindow().getActivePage();
      if (cWorkBenchPage != null)
	IDE.openEditor(cWorkBenchPage, dlgFile);
    }catch(PartInitException e) {
      e.printStackTrace();
      return false;
    }
    
    // Incremented only after the file exists and no editor error occurred, so a failed attempt
    // keeps the same default names.
    nameCounter++;
    
    //
    // Update the libpath
    //
    IPath containerFullPath = _containerFullPath;
    if (containerFullPath != null) {
    	String projectName = containerFullPath.segment(0);
    	if (projectName != null) {    	
	    	try {
				IWorkspace workspace      = ResourcesPlugin.getWorkspace();
				IWorkspaceRoot root	     = workspace.getRoot();
				IProject     project      = root.getProject(projectName);
				
				CATVBTProjectAdministrationUtilities.installDynamicClassLoader(project);
				
		        IProjectDescription desc  = project.getDescription();
		        String[] NatureAArray     = desc.getNatureIds();
		  		boolean isaCAAWACProjectNature = false;
		  		for (int j=0; j<NatureAArray.length; j++) {	        		
		  			// Setting j to the array length ends the loop after the first matching nature
		  			// id.
		  			if (NatureAArray[j].compareTo("com.lanvebex.InfraTools.CAAWACProjectNature") ==0) {	//$NON-NLS-1$
		  				isaCAAWACProjectNature=true;
		  				j=NatureAArray.length; // skip end of loop
		  			}
		  		}  
		  		
		  		// For such projects the plugin's application proxy is pointed at this project, and
		  		// the libpath update command is handed to the plugin's thread pool, so it runs
		  		// without blocking finish.
		  		if (isaCAAWACProjectNature==true) {
					//
					// Make the project active and request a libpath update
					//
					XMLDlgPlugin plugin = XMLDlgPlugin.getDefault();
					CATVBTWACAddin wacAddin  = plugin.getWACAddin();
					IGenericProjectProxy proxProject = new IGenericProjectProxy(project);
					plugin.getApplicationProxy().SetActiveProject(proxProject);
					CAACommandRunnable cRunnable = new CAACommandRunnable("UpdateLibpathEclipseSetup", wacAddin);    //$NON-NLS-1$
					XMLDlgPlugin.threadpool.RegisterNewThreadRequest(cRunnable);	
		  		}
				
				// Any exception while reading the project description or queuing the update makes
				// finish return false, even though the files were already created.
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
    	}
    }
    
    return true;
  }

  
  
  
  
  // The initial byte content of the XMLDlg file
  
  public static InputStream getDlgInitialContents(XMLDlgFileCreationInput input) {
    StringBuffer buffer = new StringBuffer();
    
    buffer.append("<?xml version=\"1.0\"?>" + "\r\n");	//$NON-NLS-1$
    
    String controller;
    // The controller name WAC is written as is; otherwise the fully qualified name is the package
    // (path after the first four segments, with slashes turned into dots) plus the class name, for
    // example /P/A/B/src/com/x gives com.x.Foo.
    if (input._controllerName.equals("WAC"))	//$NON-NLS-1$
    	controller = "WAC";	//$NON-NLS-1$
    else
    	controller = input._controllerPath.removeFirstSegments(4).toString().replace('/', '.') + "." + input._controllerName;	//$NON-NLS-1$
    
    String widget = input._widgetName;
    // XMLDlgJNode serialises the root element named after the widget type, with the Name and
    // Controller attributes, after the XML declaration.
    XMLDlgJNode node = new XMLDlgJNode(input._widgetType);
    node.setAttr("Name", widget);	//$NON-NLS-1$
    node.setAttr("Controller", controller);	//$NON-NLS-1$

    StringWriter writer = new StringWriter();
    node.write(writer);
    buffer.append(writer.toString());

    return new ByteArrayInputStream(buffer.toString().getBytes());
  }
  
  /**
   * Produces an empty stream, so the CATNls message file is created with no content.
   */
  public static InputStream getNlsInitialContents(XMLDlgFileCreationInput input) {
	  StringBuffer buffer = new StringBuffer();
	  return new ByteArrayInputStream(buffer.toString().getBytes());
  }
  
  // The initial byte content of the Java controller file
  
  protected static InputStream getJavaInitialContents(XMLDlgFileCreationInput input) {
    // Cuts the file name at its first dot, so sample1.XMLDlg gives sample1, which the generated
    // constructor passes to its superclass.
    String dlgName = input._fileName;
    int index = dlgName.indexOf('.');
    if (index > -1) dlgName = dlgName.substring(0, index);
    
    String name    = input._controllerName;
    // Uses the same four-segment rule as getDlgInitialContents, so the package clause matches the
    // Controller attribute written into the XML.
    String packagePath = input._controllerPath.removeFirstSegments(4).toString().replace('/', '.');
    String content = ""; //$NON-NLS-1$
    content += "// XML Dialog Controller" + "\r\n"; //$NON-NLS-1$
    // The generation date uses the default locale's date format.
    content += "// generated on:" +  //$NON-NLS-1$
    			DateFormat.getDateInstance().format(new Date()) + 
    			"\r\n";
    content += "package " + packagePath + ";" + "\r\n" + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
    content += "import com.lanvebex.catjdialog.*;" + "\r\n" + "\r\n"; //$NON-NLS-1$
    content += "public class " + name + " extends CATUserDialog {" + "\r\n" + "//" + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    content += "// Java Constructor generated: do not remove" + "\r\n"; //$NON-NLS-1$
    // Emits two constructors, each preceded by a do-not-remove marker: one takes a parent and a
    // name and forwards the dialog name, and one takes no arguments.
    content += "\tpublic " + name + "(CATDialog iParent, String iName) {" + "\r\n" + "\t\tsuper(iParent, iName, \"" + dlgName + "\");" + "\r\n" + "\t}" + "\r\n" + "//" + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    content += "// Java Constructor generated: do not remove" + "\r\n"; //$NON-NLS-1$
    content += "\tpublic " + name + "() {" + "\r\n" + "\t}" + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
    content += "}" + "\r\n"; //$NON-NLS-1$
    
    return new ByteArrayInputStream(content.getBytes());
  }

  /**
   * Returns only a handle; the file is not created until the modify operation runs.
   */
  public static IFile createMyFileHandle(IPath path) {
	  IWorkspace	workplace = ResourcesPlugin.getWorkspace();
	  IWorkspaceRoot root      = workplace.getRoot();
	  return root.getFile(path);
  }

/**
   * Gets a new file label.
   */
  
  protected String getNewFileLabel() {
    return XMLDlgMsg.get("CreationWizard.page.fileName");	//$NON-NLS-1$
  }
  
  
  /**
   * Creates the new XMLDlg file, its NLS file and, when requested, its Java controller
   */

  public static IFile createNewDlg(XMLDlgFileCreationInput input, IWizardContainer container, IProgressMonitor monitor, boolean bCreateSample) {

      // First, we must create the XMLDlg file handle and
      // its initial content.
      IFile dlgFile = createMyFileHandle(input._fileCreationPath.append(input._fileName));
      InputStream stream = getDlgInitialContents(input);
      IPath undoFilePath       = input._fileCreationPath;
      
      String ressourcePath = input._fileCreationPath.toString();
      
      System.out.println(ressourcePath);
      
      // Expects the creation path to contain "dialog", as the one set by validatePage does. For
      // example /P/M/CNext/resources/dialog becomes
      // /P/M/CNext/resources/msgcatalog/sample1.CATNls.
      ressourcePath = ressourcePath.substring(0, ressourcePath.lastIndexOf("dialog"));
      ressourcePath = ressourcePath + "msgcatalog/" + input._fileName; //$NON-NLS-1$
      ressourcePath = ressourcePath.substring(0, ressourcePath.lastIndexOf('.')) + ".CATNls"; //$NON-NLS-1$
      
      System.out.println(ressourcePath);
      
      IFile NlsfileMessage = createMyFileHandle(new Path(ressourcePath));
      InputStream msgNLS = getNlsInitialContents(input);
      // The parent folder of the message file, for example /P/M/CNext/resources/msgcatalog, is
      // passed to the operation together with the file.
      IPath		undoNlsResourcePath = new Path(ressourcePath.substring(0, ressourcePath.lastIndexOf('/')));

      WorkspaceModifyOperation op = null;
      // The three-argument overload passes true, so the controller is generated unless a caller
      // opts out.
      if (bCreateSample) {

          // Then we must create the java file handle and
          // its initial content.
          IPath sourcePath = input._controllerPath.append(input._controllerName + ".java");	//$NON-NLS-1$
          IFile javaFile = createMyFileHandle(sourcePath);

          
          InputStream stream2 = getJavaInitialContents(input);

          String sourcePathName = sourcePath.toString();
          IPath       undoSourceResourcesPath = new Path(sourcePathName.substring(0, sourcePathName.lastIndexOf('/')));
          
          // One workspace operation receives the folder, content and handle of all three files, so
          // they are written together when it runs below.
          op = new XMLDlgFileWorkspaceModifyOperation(undoNlsResourcePath, msgNLS, NlsfileMessage,
	  													undoFilePath, stream, dlgFile,
	  													undoSourceResourcesPath, stream2, javaFile);

         
          // Create and save the Imakefile of the controller
          CATVBTImakefile cImakefile = new CATVBTImakefile();
          
          // Scans backwards for the last src segment. For /P/A/B/src/com/x it stops at index 3,
          // then passes B as the framework argument and A as the module argument.
          int size = input._controllerPath.segmentCount();
          int k = size;
          while (k > 0 && !input._controllerPath.segment(--k).equals("src"));	//$NON-NLS-1$
          String cFramework = input._controllerPath.segment(--k);
          String cModuleName = input._controllerPath.segment(--k);
              
          try {
        	  // Adds the three modules to the controller module's Imakefile and saves it; a
        	  // missing makefile is only printed.
        	  cImakefile.loadMakefile(javaFile.getProject(), cModuleName, cFramework);
			
			  Vector<String> alModules = new Vector<String>();
			  alModules.addElement(new String("CATJSystem"));	//$NON-NLS-1$
			  alModules.addElement(new String("CATJsyODT"));	//$NON-NLS-1$
			  alModules.addElement(new String("CATJDialog"));	//$NON-NLS-1$
			  cImakefile.setModules(alModules);
			
			  cImakefile.saveModifiedMakefile(null);
          } catch (FileNotFoundException e) {
        	  e.printStackTrace();
          }     

          // Create and save the IdentityCard of the controller
          CATVBTIdentityCard cIdentityCard = new CATVBTIdentityCard();
          
          try {
              // Declares the two frameworks in the module's IdentityCard, each paired with Public
              // visibility, so the two vectors must stay the same length and in the same order.
              cIdentityCard.loadIdentityCard(javaFile.getProject(), cModuleName);

              Vector<String> alFrameworks = new Vector<String>();
              alFrameworks.addElement(new String("CATJSystem"));	//$NON-NLS-1$
              alFrameworks.addElement(new String("CATJDialog"));	//$NON-NLS-1$
              Vector<String> alVisiblities = new Vector<String>();
              alVisiblities.addElement(new String("Public"));	//$NON-NLS-1$
              alVisiblities.addElement(new String("Public"));	//$NON-NLS-1$

              cIdentityCard.setFrameworks(alFrameworks, alVisiblities);

              cIdentityCard.saveModifiedIdentityCard(null);
          } catch (FileNotFoundException e) {
        	  e.printStackTrace();
          }     
      } else
    	  op = new XMLDlgFileWorkspaceModifyOperation(undoNlsResourcePath, msgNLS, NlsfileMessage,
					                                 undoFilePath, stream, dlgFile,
					                                 null, null, null);
      // A supplied monitor takes precedence, then the wizard container, which runs the operation
      // forked and cancelable; without either, the operation runs with a null monitor.
      try {
          if (monitor != null) {
	    op.run(monitor);
          } else if (container != null) {
          		container.run(true, true, op);
          } else {
	    op.run(null);
          } 
      } catch (InterruptedException e) {
    	  // A cancelled run returns null without showing a message.
    	  return null;
      } catch (InvocationTargetException e) {
          // A CoreException shows its own status in an error dialog; any other cause is logged and
          // shown in a plain message dialog. Both paths then return null.
          if (e.getTargetException() instanceof CoreException) {
       	ErrorDialog.openError(container.getShell(), WorkbenchMessages.bind(WorkbenchMessages.WorkbenchWizard_errorTitle, new Object[] { e.getTargetException().getMessage() }), null, ((CoreException) e.getTargetException()).getStatus()); 
          } else {
        	WorkbenchPlugin.log(MessageFormat.format("Exception in {0}.getNewFile(): {1}", new Object[] { "XMLDlgCreationWizardPage", e.getTargetException() })); //$NON-NLS-1$ //$NON-NLS-2$
	    MessageDialog.openError(container.getShell(),
	                            WorkbenchMessages.bind(WorkbenchMessages.WorkbenchWizard_errorTitle,
	    			    			    new Object[]{e.getTargetException().getMessage()}),
	    						WorkbenchMessages.bind(WorkbenchMessages.WorkbenchWizard_errorMessage,
	    		            				    new Object[]{e.getTargetException().getMessage()}));
          }
      return null;
      }

      return dlgFile;
  }
  
  public static IFile createNewDlg(XMLDlgFileCreationInput input, IWizardContainer container, IProgressMonitor monitor) {
	    return createNewDlg(input, container, monitor, true);
  }
  
  /**
   * Checks in a fixed order, and each later check runs only while the page is still valid, so the
   * first failing check's message stays visible. Only a fully valid page reaches the superclass
   * validation.
   */
  protected boolean validatePage() {
	  boolean bIsValid = true;
	  IContainer moduleFolder = null, project = null;
	  // Cleared first so that no earlier result is left behind for finish if this validation
	  // fails.
	  _containerFullPath = null;
  
	  IPath containerFullPath = getContainerFullPath();
      if (containerFullPath == null) {
    	  setErrorMessage(XMLDlgMsg.get("CreationWizard.page.error1"));	//$NON-NLS-1$
          return false;
      }
      
      String launchDirectory = containerFullPath.toString();
	  // Any container path containing intel_a is rejected.
	  if (launchDirectory.indexOf("intel_a") != -1) {	//$NON-NLS-1$
		  setErrorMessage(XMLDlgMsg.get("CreationWizard.page.error2"));	//$NON-NLS-1$
		  bIsValid = false;
      }
	  
	  IPath projectPath = null;
      // The first two container segments must name an existing project and a member inside it that
      // has an IdentityCard.
      if (bIsValid && containerFullPath != null) {
          String projectName = containerFullPath.segment(0);
		  String moduleName = containerFullPath.segment(1);
		  if (projectName != null && moduleName != null) {
			  IWorkspace workspace  = ResourcesPlugin.getWorkspace();
	          IWorkspaceRoot root   = workspace.getRoot();
	          IResource resource    = root.getProject(projectName);
	          if (resource.exists() && resource instanceof IContainer) {
	        	  project   = (IProject)(IContainer)resource;
	        	  IResource moduleResource = project.findMember(moduleName);
	        	  if (moduleResource == null) {
	        		  setErrorMessage(XMLDlgMsg.get("CreationWizard.page.error5"));	//$NON-NLS-1$
	        		  bIsValid = false;
	        	  }
	        	  if (moduleResource != null && moduleResource instanceof IContainer) {
	        		  if (((IContainer)moduleResource).findMember("IdentityCard") == null) { //$NON-NLS-1$
	        			  setErrorMessage(XMLDlgMsg.get("CreationWizard.page.error5"));	//$NON-NLS-1$
	        			  bIsValid = false;
	        		  }
	        		    		  
	        		  try {
	        			  IPath location        = ((IProject)project).getDescription().getLocation();
	        			  IPath libpath = location;
	        			  // Projects without an explicit location are assumed to live under the
	        			  // workspace root, named after the project.
	        			  if (libpath == null) libpath= Platform.getLocation().append(project.getName());
	        			  libpath = libpath.append(moduleName);
	        			  
	        			  projectPath = libpath;
	        			  
	        			  // For example a container of /P/M/sub becomes
	        			  // /P/M/CNext/resources/dialog.
	        			  _containerFullPath = containerFullPath.uptoSegment(2);
	        			  _containerFullPath = _containerFullPath
									.append("CNext")	//$NON-NLS-1$
									.append("resources") //$NON-NLS-1$
									.append("dialog");	//$NON-NLS-1$
	        			  
					  } catch (CoreException e) {
						  e.printStackTrace();
					  }
	        	  }	        		  
	          }
		  } else {
			  setErrorMessage(CATVBTMsg.get("JWIZARDCREATION.SelectFramework"));	//$NON-NLS-1$
			  bIsValid = false;
		  }
      }
      
      if (bIsValid) {
	      String filename = getFileName();
	      // Length eight is the seven characters of .XMLDlg plus at least one character of name.
	      if( filename==null || !filename.endsWith(".XMLDlg") || filename.length() < 8 ) { //$NON-NLS-1$
	    	  setErrorMessage(XMLDlgMsg.get("JWIZARDCREATION.InvalidFileNameError"));	//$NON-NLS-1$
	    	  bIsValid = false;
      	}
      }
      
      // Checks the target on the file system under the module location, so a file not yet known to
      // the workspace is still caught.
      if (bIsValid && projectPath != null) {
    	  IPath path = projectPath.append("CNext").append("resources").append("dialog").append(getFileName());	//$NON-NLS-1$	//$NON-NLS-2$	//$NON-NLS-3$  
    	  File file = path.toFile();
    	  if (file != null && file.exists()) {
    		  setErrorMessage(CATVBTMsg.get("JWIZARDCREATION.FileAlreadyExist"));	//$NON-NLS-1$
  	    	  bIsValid = false;
    	  }   	  
      }
      
      if (bIsValid) {
    	  String folderName = null;
    	  // Guards against a run before the folder field has been built.
    	  if (_folderField != null)
    		  folderName = _folderField.getStringValue();
    	  
    	  if (folderName == null || folderName.equals("")) {  //$NON-NLS-1$
    		  setErrorMessage(XMLDlgMsg.get("JWIZARDCREATION.EmptyModuleError")); //$NON-NLS-1$
    		  bIsValid = false;
    	  } else {
    		  // project is non-null only when the first checks resolved it; the folder field's
    		  // path, minus its project segment, must resolve to an existing container.
    		  if (project != null) { // We already check if the value of the project widget is set or not
    	    	  String sFolder = _folderField.getStringValue();
    	    	  if (sFolder != null) {
    	    		  IPath path2 = new Path(sFolder);
    	    		  path2 = path2.removeFirstSegments(1);
    	    		  IResource moduleResource = project.findMember(path2);
   	        			if (moduleResource != null && moduleResource.exists() && moduleResource instanceof IContainer)
   	        				moduleFolder = (IContainer)moduleResource;
   	        			else {
   	        				setErrorMessage(XMLDlgMsg.get("JWIZARDCREATION.InvalidModuleError")); //$NON-NLS-1$
   	    	        	bIsValid = false;
   	        			}
    	    	  }
    		  }
    	  }
      }
      
      // moduleFolder is set only once the folder field exists and resolved, so the package field
      // is also built by this point.
      if (bIsValid && moduleFolder != null) {
    	  String systemName = _packageField.getStringValue();
    	  
    	  if (systemName == null || systemName.equals("")) {	//$NON-NLS-1$
    		  setErrorMessage(XMLDlgMsg.get("JWIZARDCREATION.EmptyPackageError"));	//$NON-NLS-1$
    		  bIsValid = false;
    	  } else {
    		  IContainer srcFolder = (IContainer)moduleFolder.findMember("src");	//$NON-NLS-1$
    		  
		         // A folder without a "src" member fails inside the try and is reported as an
		         // invalid package.
				try {
					IJavaProject cJProject = JavaCore.create(srcFolder.getProject());
					IPackageFragmentRoot cRoot = cJProject.findPackageFragmentRoot(srcFolder.getFullPath());
					
					// The package name is looked up under the module's src package fragment root;
					// a missing fragment and any lookup failure give the same error.
					IPackageFragment f = cRoot.getPackageFragment(systemName);
					if (f == null || !f.exists()) {
						setErrorMessage(XMLDlgMsg.get("JWIZARDCREATION.InvalidPackageError"));	//$NON-NLS-1$
		    		  	bIsValid = false;
					}
				} catch (Exception e) {
					setErrorMessage(XMLDlgMsg.get("JWIZARDCREATION.InvalidPackageError"));	//$NON-NLS-1$
	    		  	bIsValid = false;
				}
    	  }
      }

      // The superclass validation runs only when all checks above pass.
      return bIsValid ? super.validatePage() : false;
  }

  // Lists the packages found in the given source folder
  public IJavaElement[] getJavaPackages(IContainer iFolder) {
	// Resolves the Java project of the folder and the package fragment root for the folder's full
	// path, then returns that root's package children.
	try {
		IJavaProject cJProject = JavaCore.create(iFolder.getProject());
		IPackageFragmentRoot cRoot = cJProject.findPackageFragmentRoot(iFolder.getFullPath());
		return cRoot.getChildren();
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	// Any failure is printed and yields null instead of a list.
	return null;
  }
}
