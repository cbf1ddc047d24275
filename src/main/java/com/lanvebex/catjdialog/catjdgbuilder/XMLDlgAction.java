package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * An editing action of the builder, run on the active dialog editor. Its category tells the
 * editor what to do (see XMLDlgCompositeBase.executeAction): 1 insert the control named by the
 * text, 2 delete, 3 cut, 4 copy, 5 paste, 6 properties, 7 undo, 8 redo.
 */
public class XMLDlgAction extends Action
{
	/**
	 * Fixed at construction; the editor reads it through getCategory to decide what to do.
	 */
	private int category;

	public XMLDlgAction(String text, ImageDescriptor image, int category)
	{
		super(text, image);
		this.category = category;
	}

	public int getCategory()
	{
		return category;
	}

	/** Runs the action on the active editor of the workbench when it is a dialog container. */
	public void run()
	{
		if (!PlatformUI.isWorkbenchRunning())
			return;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Each step tolerates a missing window or page, and then leaves editor null.
		IWorkbenchPage page = (window == null) ? null : window.getActivePage();
		IEditorPart editor = (page == null) ? null : page.getActiveEditor();
		// instanceof is false for null, so with no editor, or with an editor of another kind, the
		// action does nothing.
		if (editor instanceof XMLDlgContainer)
			((XMLDlgContainer) editor).executeAction(this);
	}
}
