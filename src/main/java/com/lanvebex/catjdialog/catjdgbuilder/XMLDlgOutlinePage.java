/*
 * Provides the outline page for the dialog builder: a tree of the edited controls, plus a context
 * menu and global edit handlers that reuse the shared actions held in XMLDlgUtil. The constructor
 * builds the menu, and createControl later attaches it to the tree, so construction must come
 * first. The page is its own viewer input and IWorkbenchAdapter, so the tree gets exactly one top
 * node, the root composite. updateTree links each XMLDlgControl to its TreeItem. Tree selection
 * sets the current control on the control's root, which the double-click handler and the shared
 * actions then act on.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

public class XMLDlgOutlinePage extends ContentOutlinePage implements IAdaptable, IWorkbenchAdapter {
	/**
	 * Static, so every page shares one menu, and each new page replaces it with its own.
	 */
	protected static MenuManager menuManager;
	static String xINSERT = XMLDlgMsg.get("Action.insert", "");			
	static final String xOTHER = XMLDlgMsg.get("Action.insert.otherCustomWidgets", "");	

	/**
	 * The top-level composite returned by getChildren, so it is the tree's single top node.
	 */
	XMLDlgCompositeBase root;


	public XMLDlgOutlinePage(XMLDlgCompositeBase rootControl) {
		root = rootControl;
		XMLDlgEditor editor = (XMLDlgEditor)root.getEditor();
		menuManager = new MenuManager("XMLDlgControl");

		// undo/redo
		menuManager.add(XMLDlgUtil.undoAction);
		menuManager.add(XMLDlgUtil.redoAction);
		menuManager.add(new Separator());

		// insert
		MenuManager insertMenuManager = new MenuManager(xINSERT, "insert");
		// Basic insert actions come first in the submenu, ahead of one submenu per custom-widget
		// category.
		Enumeration e = editor.getActionManager().getBasicActions().elements();
		while (e.hasMoreElements()) {
			insertMenuManager.add((XMLDlgAction)e.nextElement());
		}
		Enumeration categories = XMLDlgUtil.getAllCustomWidgetCategories().elements();
		String categoryName;
		while(categories.hasMoreElements()) {
			categoryName = (String)categories.nextElement();
            String categoryNiceName = categoryName;
			// empty category name is for otherCustomWidgets
			if (categoryNiceName.equals(""))
				categoryNiceName = xOTHER;	
			// The display name also serves as the submenu id, so two categories with the same
			// display name share an id.
			MenuManager categoryMenuManager = new MenuManager(categoryNiceName, categoryNiceName);
			insertMenuManager.add(categoryMenuManager);
			// A category with no action vector still gets an empty submenu.
			Vector customActions = XMLDlgUtil.getCustomActionByCategory(categoryName);
			if (customActions != null) {
				Enumeration customActionsEnum = customActions.elements();
				while(customActionsEnum.hasMoreElements())
					categoryMenuManager.add((XMLDlgAction)customActionsEnum.nextElement());
			}
		}
		menuManager.add(insertMenuManager);

		// delete
		menuManager.add(XMLDlgUtil.deleteAction);
		menuManager.add(new Separator());

		// cut/copy/paste
		menuManager.add(XMLDlgUtil.cutAction);
		menuManager.add(XMLDlgUtil.copyAction);
		menuManager.add(XMLDlgUtil.pasteAction);
		menuManager.add(new Separator());

		// property
		menuManager.add(XMLDlgUtil.propertyAction);		
	}

	/* (non-Javadoc)
	 * Method declared on ContentOutlinePage.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		TreeViewer viewer= getTreeViewer();
		viewer.setContentProvider(new WorkbenchContentProvider());
		viewer.setLabelProvider(new WorkbenchLabelProvider());
		// The WorkbenchContentProvider asks this input for its IWorkbenchAdapter, so getAdapter
		// and getChildren decide the top node.
		viewer.setInput(this);


		viewer.getControl().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Only a plain Delete deletes; with any modifier held, stateMask is non-zero and
				// the key is ignored.
				if (event.character == SWT.DEL && event.stateMask == SWT.NONE) {
					XMLDlgUtil.deleteAction.run();
				}
			}
		});

		// Must run after setInput, because mapControl needs the TreeItems that refresh creates.
		updateTree();

		viewer.getTree().setMenu(menuManager.createContextMenu(viewer.getTree()));

		viewer.getTree().addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Double-click or Enter opens the properties of the root's current control, which
				// selectionChanged has already set.
				XMLDlgPropertyPage.showProperty(root.getCurrentControl());
			}
		});
	}

	public TreeViewer getTreeViewer0() {
		return getTreeViewer();
	}

	public void updateTree() {
		TreeViewer viewer = getTreeViewer();
		viewer.refresh();
		// JFace creates child TreeItems only when a node is expanded, so expanding everything
		// first lets mapControl reach every control.
		viewer.expandAll();
		// Only top-level items here; mapControl recurses into their descendants.
		TreeItem[] treeItems = viewer.getTree().getItems();
		for (int i=0; i<treeItems.length; i++) {
			mapControl(treeItems[i]);
		}
	}

	/**
	 * Map each item of the tree to the corresponding XMLDlgControl instance.
	 *
	 * @param treeItem tree Item
	 */
	protected void mapControl(TreeItem treeItem) {
		// map treeItem
		Object data = treeItem.getData();
		if (data != null && data instanceof XMLDlgControl)
			((XMLDlgControl)data).mapTreeItem(treeItem);

		// get children
		TreeItem[] childTreeItems = treeItem.getItems();
		for (int i=0; i<childTreeItems.length; i++) {
			mapControl(childTreeItems[i]);
		}
	}

	/*
	 * @see ISelectionChangedListener#selectionChanged
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		Object[] selection = ((StructuredSelection) event.getSelection()).toArray();
		for (int i=0; i<selection.length; i++) {
			if (selection[i] instanceof XMLDlgControl) {
				XMLDlgControl control = (XMLDlgControl) selection[i];
				// set current control
				control.getRoot().setCurrentControl(control);
			}
		}
		// Re-broadcasts the selection to the page's own listeners once the current control is set.
		fireSelectionChanged(event.getSelection());
	}

	public void setActionBars(IActionBars actionBars) {
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), XMLDlgUtil.deleteAction);
		actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), XMLDlgUtil.undoAction);
		actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), XMLDlgUtil.redoAction);
		actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), XMLDlgUtil.cutAction);
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), XMLDlgUtil.copyAction);
		actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), XMLDlgUtil.pasteAction);
		actionBars.updateActionBars();
	}

	/**
	 * Any other adapter type gives null.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IWorkbenchAdapter.class) {
			return this;
		}
		return null;
	}

	/**
	 * Ignores its argument and always returns a one-element array holding the root.
	 */
	public Object[] getChildren(Object o) {
		Object children[] = new Object[1];
		children[0] = root;
		return children;
	}

	public String getLabel(Object o) {
		return null;
	}

	public Object getParent(Object o) {
		return null;
	}

	/* (non-Javadoc)
	 * Method declared on IWorkbenchAdapter.
	 */
	public ImageDescriptor getImageDescriptor(Object object) {
		return null;
	}
}
