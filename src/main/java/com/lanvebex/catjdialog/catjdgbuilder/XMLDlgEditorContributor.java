package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * XML Dialog Builder Editor contributor.
 */
public class XMLDlgEditorContributor extends MultiPageEditorActionBarContributor {
	// current active editor
	private IEditorPart activeEditorPart;
	// theme choice currently shown in the toolbar
	private XMLDlgThemeChoice currentThemeChoice		= null;
	// Menu text used for the "insert" menu
	private static final String xINSERT					= XMLDlgMsg.get("Action.insert","");
	// Menu text used for categories with unknown name
	private static final String xOTHER					= XMLDlgMsg.get("Action.insert.otherCustomWidgets","");

	// the main "Insert" menu
	protected IMenuManager insertMenu 			= null;
	// the toolbar of the editor to contribute actions
	protected IToolBarManager widgetToolBar 	= null;	
	// flag to ask if menu is contributed
	protected boolean isMenuContributed	 		= false;
	// flag to ask if toolbar if contributed
	protected boolean isToolBarContributed		= false;
 

	// contributes insert menu
	public void contributeToMenu(IMenuManager menu){
		// The flag makes repeated calls a no-op, so the Insert menu and global handlers are added
		// only once per contributor.
		if (!isMenuContributed){
			insertMenu = new MenuManager(xINSERT, "insert");
			insertMenu.setVisible(true);
			Enumeration e = getBasicActions().elements();
			while (e.hasMoreElements()){
				XMLDlgAction action = (XMLDlgAction) e.nextElement();
				insertMenu.add(action);
			}
			// The Insert menu is placed after the standard "additions" group of the host menu.
			menu.insertAfter("additions", insertMenu);
		
			IActionBars bars = getActionBars();
			if (bars != null) {
				// Set global actions
				bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), 
					XMLDlgUtil.deleteAction);
				bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), 
					XMLDlgUtil.undoAction);
				bars.setGlobalActionHandler(ActionFactory.REDO.getId(), 
					XMLDlgUtil.redoAction);
				bars.setGlobalActionHandler(ActionFactory.CUT.getId(), 
					XMLDlgUtil.cutAction);
				bars.setGlobalActionHandler(ActionFactory.COPY.getId(), 
					XMLDlgUtil.copyAction);
				bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), 
					XMLDlgUtil.pasteAction);
				// Refreshes the bars so the delete, undo, redo, cut, copy and paste handlers take
				// effect at once.
				bars.updateActionBars();
			}
			isMenuContributed = true;
		}
	}

	// contributes toolbar
	public void contributeToToolBar(IToolBarManager toolBarManager) {
		if (!isToolBarContributed){
			// Kept so setActiveEditor can later add and remove the theme choice on this toolbar.
			widgetToolBar = toolBarManager;
			toolBarManager.add(new Separator());
	
			IActionBars bars = getActionBars();
			// Without action bars the method returns before setting the flag, so a later call
			// tries the toolbar contribution again; the leading separator is added again each
			// time.
			if (bars == null)
				return;
			toolBarManager.add(new GroupMarker("XMLDlgToolBar"));
			toolBarManager.add(new Separator());
	
			// add basic actions
			Enumeration e = getBasicActions().elements();
			while (e.hasMoreElements()){
				XMLDlgAction action = (XMLDlgAction) e.nextElement();
				toolBarManager.add(action);
			}
			isToolBarContributed = true;
		}
	}

	// returns the action defined by the given id
	protected IAction getAction(ITextEditor editor, String actionId) {
		return (editor == null ? null : editor.getAction(actionId));
	}

	// When the active page has changed
	public void setActivePage(IEditorPart part) {
		// Assigning the same part again changes nothing.
		if (activeEditorPart == part)
			return;
		activeEditorPart = part;
	}

	// when the active editor has changed
	public void setActiveEditor(IEditorPart part) {
		// Relies on contributeToToolBar and contributeToMenu having run first, since widgetToolBar
		// and insertMenu are used below.
		activeEditorPart	= part;
		/*
		 * We have to add here the menu for the builders
		 */
		if (activeEditorPart instanceof XMLDlgEditor ) {
			// update theme : remove old one (if exists)
			// add the new one
			if (currentThemeChoice != null) {
				// Only one theme choice is kept on the toolbar: the previous editor's choice is
				// removed before the new one is added.
				widgetToolBar.remove(currentThemeChoice);				
			}
			// always update current current theme
			currentThemeChoice = (((XMLDlgEditor)activeEditorPart).getThemeChoice());
			widgetToolBar.add(currentThemeChoice);

			// add Custom Widgets in a sub-menu 
			// add all the sub-menu categories"CustomWidgets"
			Vector categories = XMLDlgUtil.getAllCustomWidgetCategories();
			if (categories != null) {
				Enumeration ec = categories.elements();
				while (ec.hasMoreElements()) {	
					// add a sub-menu for this category
					String category = (String)ec.nextElement();
					String label	= category;
					// An empty category name is shown under the generic "other custom widgets"
					// label.
					if (category.equals("")) {
						label = xOTHER;
					}
					IMenuManager categoryMenu = new MenuManager(label,label);
					// Category sub-menus are replaced on every activation of an XMLDlgEditor:
					// any sub-menu with the same id is removed before the new one is added.
					insertMenu.remove(label);
					insertMenu.add(categoryMenu);
					// list action associated to this category
					Vector actions = XMLDlgUtil.getCustomActionByCategory(category);
					if (actions != null) {
						Enumeration ea = actions.elements();
						while (ea.hasMoreElements()) {
							XMLDlgAction action = (XMLDlgAction) ea.nextElement();
							categoryMenu.add(action);
						}
					}
				}
			}
		}
	}

	// get basic insert actions for this editor
	public Vector	getBasicActions(){
		// Builds a fresh Vector each call, so callers may change it without touching
		// XMLDlgUtil.insertActions.
		Vector basicActions 		= new Vector();
		for (int i = 0; i < XMLDlgUtil.insertActions.length; i++) {
			XMLDlgAction action = XMLDlgUtil.insertActions[i];
			basicActions.addElement(action);
		}
		return basicActions;
	}

	// get custom insert actions for this editor
	public Vector	getCustomActions(){
		return XMLDlgUtil.getInsertCustomAction();
	}

}
