package com.lanvebex.catvbtjbase;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Selection of a folder under a root container, through the given content provider. The result
 * holds the full workspace paths (IPath) of the selected folders.
 */
public class CATVBTFilteredContainerSelectionDialog extends ElementTreeSelectionDialog
{
	public CATVBTFilteredContainerSelectionDialog(Shell parent, IContainer root, ITreeContentProvider provider,
			boolean multi, String title, String message)
	{
		super(parent, new WorkbenchLabelProvider(), provider);
		setTitle(title);
		setMessage(message);
		setAllowMultiple(multi);
		// root is the tree input; its children come from provider.
		setInput(root);
	}

	/**
	 * Each selected resource becomes its full workspace path, and other elements pass through
	 * unchanged. A null result stays null.
	 */
	public Object[] getResult()
	{
		Object[] result = super.getResult();
		if (result == null)
			return null;
		Object[] paths = new Object[result.length];
		for (int i = 0; i < result.length; i++)
			paths[i] = (result[i] instanceof IResource) ? ((IResource) result[i]).getFullPath() : result[i];
		return paths;
	}
}
