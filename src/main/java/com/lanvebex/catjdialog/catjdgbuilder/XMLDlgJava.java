package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbteclipse.JavaRessourceHandler;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;

/************************************************************* XMLDlgJava *
 * This class handles the Java controller class of a .dialog file.
 * Its methods are used to load the controller, and insert dialog elements
 * into the java code.
 *
 */

public class XMLDlgJava extends JavaRessourceHandler
{
private XMLDlgContainer editor = null;
private String controller = null;


public XMLDlgJava(XMLDlgContainer IEditor)
  {
  super();
  editor = IEditor;
  }

public void loadJava(IFile file, boolean Iverbose)
	{
	// An empty controller name marks loading directly from a file.
	controller = "";
	super.loadJava(file, Iverbose);
	}

public void loadJava(String JavaClassName, boolean Iverbose) {
	controller = JavaClassName;
	
	// Empty, null or "WAC" names skip the search, which then ends in the error dialog below.
	if (controller != null && controller.length() > 0 && !controller.equals("WAC"))
		try {
	String theJavaClassName = "/src/" + JavaClassName.replace('.', '/') + ".java";
	// The workspace is taken as four levels above the dialog file.
	IContainer tempWsp= editor.getCurrentFile().getParent().getParent().getParent().getParent();
	// Search the java file in the .mj folders of the workspace
	IResource wspFolder[] = tempWsp.members();
	for(int loop1=0; loop1<wspFolder.length ; loop1++)
		if ((wspFolder[loop1].getName().endsWith(".mj")) && (wspFolder[loop1] instanceof IContainer)) {
			// For "a.b.Ctl" this looks for "<folder>/src/a/b/Ctl.java"; the first .mj folder that
			// has it wins.
			Path thePath = new Path(wspFolder[loop1].getFullPath().toString()+theJavaClassName);
			IFile theJavaFile = ResourcesPlugin.getWorkspace().getRoot().getFile(thePath);
			if (theJavaFile.exists()) {
				super.loadJava(theJavaFile, Iverbose);
				break;
			}
		}
		
		} catch (Exception e) { e.printStackTrace(System.out); }
	// Add an error message on screen if the java file is not found
	if (getJavaFile() == null || !getJavaFile().exists())  {
    MessageDialog.openError(editor.getShell(), "XMLDlgJava", controller+" cannot be found");
	} else
	// Open check out dialog if the java file is read only
	if (!editor.isReadOnly() && getJavaFile().isReadOnly())  {
	XMLDlgCheckOutDialog checkoutdialog = new XMLDlgCheckOutDialog(editor.getShell(), getJavaFile());
	checkoutdialog.open();
	}
	}
	

public void loadJava(String JavaClassName) {
	loadJava(JavaClassName, false);
	}
	
	
/* Get java class name of the controller.
 */
public String getJavaClassName() {
  return controller;
}


public boolean exists()
  {
  return getJavaFile() != null && getJavaFile().exists();
  }


public void saveJava(IProgressMonitor monitor) {
	// Nothing is saved while the dialog editor is read-only.
	if (!editor.isReadOnly()) super.saveJava(monitor);
}
	

/* Appends a new field into the java class.
 */
public void createField(String ITypeImport, String IObjectName, String IInitialiser) {
	if (getJavaEditorInput() != null && !editor.isReadOnly())
	  super.createField(ITypeImport, IObjectName, IInitialiser);
}

protected void createMethodInternal ( String methodName, String returnType, String[] paramTypes, String[] paramName, String[] exceptionTypes ) {
	if (getJavaEditorInput() != null && !editor.isReadOnly())	
	  super.createMethodInternal(methodName, returnType, paramTypes, paramName, exceptionTypes);			
}

public void addImport(String classPackage) {
	if (getJavaEditorInput() != null && !editor.isReadOnly())
    super.addImport(classPackage);	
}

/* Insert code into the javacode
 */
public void setMethodBody(String methodName, String returnType, String[] paramTypes, String[] paramName, String[] exceptionTypes, String code) {
	if (getJavaEditorInput() != null && !editor.isReadOnly())
	  super.setMethodBody(methodName, returnType, paramTypes, paramName, exceptionTypes, code);
}

/* Creates the method only when the java file is editable.
 */
public void createMethod ( String methodName, String returnType, String[] paramTypes, String[] paramName, String[] exceptionTypes ) {
	// Goes through createMethodInternal, so the read-only and editor-input checks apply.
	createMethodInternal(methodName, returnType, paramTypes, paramName, exceptionTypes);					
	}

} // </CLASSE>
