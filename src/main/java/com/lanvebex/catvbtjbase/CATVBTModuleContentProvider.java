/*
 * Feeds a tree viewer with workspace folders only. getElements and hasChildren both go through
 * getChildren, so the root and every node show only their non-hidden subfolders, and files are
 * never listed.
 */
package com.lanvebex.catvbtjbase;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree of the folders of a module; hidden folders (name starting with a dot) are left out.
 */
public class CATVBTModuleContentProvider implements ITreeContentProvider
{
	public CATVBTModuleContentProvider()
	{
	}

	public Object[] getChildren(Object parent)
	{
		Vector folders = new Vector();
		if (parent instanceof IContainer) {
			try {
				// If listing the members fails, the error is printed and the node gets no
				// children, so it shows as a leaf.
				IResource[] members = ((IContainer) parent).members();
				for (int i = 0; i < members.length; i++)
					if (members[i] instanceof IContainer && !members[i].getName().startsWith("."))
						folders.addElement(members[i]);
			} catch (CoreException e) {
				e.printStackTrace(System.out);
			}
		}
		return folders.toArray();
	}

	public Object[] getElements(Object input)
	{
		return getChildren(input);
	}

	public Object getParent(Object element)
	{
		return (element instanceof IResource) ? ((IResource) element).getParent() : null;
	}

	public boolean hasChildren(Object element)
	{
		// Each call lists the container's members again.
		return getChildren(element).length > 0;
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
