/*
 * Models an embedded user dialog inside a dialog editor: it reads the node's "Template" attribute,
 * finds the matching ".XMLDlg" file through XMLDlgFileFinder, parses that file into an inner
 * composite model and renders the model in its own place, or a placeholder label when nothing
 * loads. The template field caches the last template handled, so render and loadFile skip the
 * search and parse while the attribute is unchanged. The readOnly flag comes from the finder and
 * decides whether modification calls reach the root editor, whether mouse events reach the
 * superclass handlers and whether the outline shows the inner model.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * CATUserDialog simulator.
 */
public class XMLDlgUserDialog extends XMLDlgControl implements XMLDlgContainer {
	/**
	 * Property 'general'.
	 */
	private static final String xGENERAL = XMLDlgMsg.get("Property.category.general");

	/**
	 * Property 'template'.
	 */
	private static final String xTEMPLATE = XMLDlgMsg.get("Property.general.template");
	
	/**
	 * Automatic descriptors.
	 */
	private static Vector autoDescriptors = null;
	
	/**
	 * Template ID. 
	 */
	private String template = "";
	
	/**
	 * Inner model.
	 */
	private XMLDlgCompositeBase inner = null;

	/**
	 * Nls.
	 */
	private XMLDlgNls userNls = null;

	/**
	 * Java.
	 */
	private XMLDlgJava userJava = null;

	/**
	 * Current file.
	 */
	private IFile dlg = null;

	/**
	 * Current File.
	 */
	private File fileDlg = null;

	/**
	 * R/O Editor.
	 */
	private boolean readOnly = true;

	/**
	 * Constructor.
	 * @param node			node to bind.
	 * @param parent		parent.
	 * @param monitor		monitor.
	 */
	public XMLDlgUserDialog(XMLDlgJNode node, XMLDlgComposite parent, IProgressMonitor monitor) {
		super(node, parent, monitor);
	}

	/**
	 * Load external file.
	 */
	public void loadExternalFile() {
		// The search here passes 2 to findFile, where render passes 1; unlike render, this method
		// searches again even when the template is unchanged.
		String newTemplate = getCATNodeAttr("Template", "");
		IFile f = getRoot().getEditor().getCurrentFile();
		
		// fileDlg = File as File object
		// dlg = File as IFile object
		fileDlg = null;
		// Both references are cleared first so that a failed search leaves neither pointing at a
		// previously found file.
		dlg = null;
		
		XMLDlgFileFinder finder = new XMLDlgFileFinder (newTemplate + ".XMLDlg");
		if (finder.findFile (2, f)) {
			fileDlg = finder.getFile();
			dlg = finder.getIFile();
			readOnly = finder.isReadOnly();
		}
		
		// externer Dialog suchen
		try {
			// automatically open referenced file if exist
			if (fileDlg != null) {
				loadFile (fileDlg);
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so inner keeps whatever loadFile left, possibly
			// null.
			e.printStackTrace();
		}
		
		// Only an editable dialog links its inner model back to this control as embedding parent.
		if (!readOnly && inner != null) {
			inner.setEmbeddingParent(this);
		}
	}

	/**
	 * Load XMLDlg.
	 * Do only load the XMLDlg and not into the containing dialog editor
	 * @param dlg		XMLDlg to load.
	 * @exception 	PartInitException
	 */
	private void loadFile (File dlg) throws PartInitException {
		String newTemplate = getCATNodeAttr("Template", "");
		// For example, with template "A" and the attribute still "A", nothing is reread and inner
		// keeps its current model.
		if (!newTemplate.equals(template)) {
			template = newTemplate;
			
			// open document
			inner = null;
			// inner was cleared just above, so a parse failure leaves it null, which render then
			// shows as the placeholder label.
			fileDlg = dlg;
				
			// transform document into internal dialog
			if (fileDlg != null) {
				try {
					FileInputStream fis = new FileInputStream (fileDlg);
					if (fis != null) {
						XMLDlgJNode root = XMLDlgJNode.read(new InputStreamReader(fis));
						fis.close();
						// The model is built with a null parent and then given this container as
						// its document.
						inner = XMLDlgUtil.buildModel (root, null);
						inner.setDocument(this);
					} else {
	   					throw new PartInitException (template + " not found");
	   				}
				} catch (Exception e) {
					// template has already taken the new value, so a failed parse is not retried
					// while the attribute stays the same.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Retourne l'id de l'image associe.
	 * @return id
	 */		
	public int getImageNumber () {
		return XMLDlgPlugin.USERDIALOG; 
	}

	/**
	 * Retourne la liste des descripteurs automatiques.
	 * @return descripteurs
	 */
	public Vector getAutomaticDescriptors() {
		// The list is static: it is built on the first call and every instance then gets the same
		// Vector.
		if (autoDescriptors == null) {
			autoDescriptors = getControlAutomaticDescriptors();

			// General/Template 
			XMLDlgTextPropertyDescriptor descriptor = new XMLDlgTextPropertyDescriptor (
					getPrefixDescriptor()+"String.Template", 
					xTEMPLATE);		
			descriptor.setCategory (xGENERAL);
			// Adds a Template text property, keyed by the descriptor prefix plus
			// "String.Template", under the general category.
			autoDescriptors.addElement (descriptor);
		}
		return autoDescriptors;
	}

	/**
	 * Affiche le document
	 * @param parent Composant dans lequel afficher le document
	 */		
	public void render(Composite parent) {
	   	try {
			String newTemplate = getCATNodeAttr("Template", "");
			if (!newTemplate.equals(template)) {
				IFile f = getRoot().getEditor().getCurrentFile();
				
				// fileDlg = File as File object
				// dlg = File as IFile object
				fileDlg = null;
				dlg = null;
				
				XMLDlgFileFinder finder = new XMLDlgFileFinder (newTemplate + ".XMLDlg");
				// loadFile repeats the change check, which still passes here because template is
				// only updated inside loadFile.
				if (finder.findFile (1, f)) {
					fileDlg = finder.getFile();
					dlg = finder.getIFile();
					readOnly = finder.isReadOnly();
					loadFile (fileDlg);
				} else {
					// A null template never equals the attribute string, so the next render
					// searches again instead of staying on this miss.
					template = null;
					inner = null;
					readOnly = true;
				}
	   		}
		} catch (Exception e) {
			e.printStackTrace();
		}
   	
   		if (inner == null) {
   			Label w = new Label(parent, SWT.LEFT);
   			w.setText("(empty or invalid CATUserDialog)");
   			controlWidget = w;
   			w.setBackground(colorBackground);
   		} else {
			// initGraphics runs before render, and controlWidget then becomes the inner dialog's
			// SWT control, so addBehavior attaches to it.
			inner.initGraphics();
   			inner.render(parent);
   			controlWidget = inner.getSWTControl();
   		}
   		
   		// Associe les actions et les attributs au composant
   		addBehavior();
	}

	/**
	 * Controles.
	 */
	public Shell getShell() {
		return getRoot().getEditor().getShell();
	}
	public IFile getCurrentFile() {
		// Returns the IFile found by the last search, or null when none was found.
		return dlg;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public XMLDlgImageProvider getImageProvider() {
		return getRoot().getEditor().getImageProvider();
	}
	public void setNls (XMLDlgNls p) {
		userNls = p;
	}
	public XMLDlgNls getNls() {
		return userNls;
	}
	public void setJava (XMLDlgJava _java) {
		userJava = _java;
	}
	public XMLDlgJava getJava() {
		return userJava;
	}

	/**
	 * Theme.
	 */
	public CATTheme getTheme() {
		return getRoot().getEditor().getTheme();
	}
	public void setTheme (CATTheme theme, String usage) {
		// internal use
	}
	public boolean isThemeDemo() {
		return false;
	}

	public void executeAction(XMLDlgAction action) {
		// nothing
	}

	/** ********************************************************
	 * Undo & Redo
	 *********************************************************** */
	public void beginModification() {
		// Modifications reach the root editor only for an editable embedded dialog; in read-only
		// mode they are dropped.
		if (!isReadOnly()) {
			getRoot().getEditor().beginModification();
		}
	}
	public void endModification() {
		if (!isReadOnly()) {
			getRoot().getEditor().endModification();
		}
	}
	public void pushModification (Object xmlDiff) {
		if (!isReadOnly()) {
			getRoot().getEditor().pushModification(xmlDiff);
		}
	}
	public Object popModification() {
		if (!isReadOnly()) {
			return getRoot().getEditor().popModification();
		}
		// Read-only dialogs return null instead of popping the editor's stack.
		return null;
	}
	/**
	 * This container keeps no undo history of its own: canUndo, canRedo, undo and redo all report
	 * false.
	 */
	public boolean canUndo() {
		return false;
	}
	public boolean canRedo() {
		return false;
	}
	public void beginReplay() {
		// nothing
	}
	public void endReplay() {
		// nothing
	}
	public boolean undo() {
		return false;
	}
	public boolean redo() {
		return false;
	}

	/** *********************************************************
	 * Listeners.
	 ********************************************************** */
	public void mouseDoubleClick(MouseEvent event) {
		// Mouse events reach the superclass handlers only while the dialog is read-only.
		if (isReadOnly()) {
			super.mouseDoubleClick(event);
		}
	}
	public void mouseDown(MouseEvent event) {
		if (isReadOnly()) {
			super.mouseDown(event);
		}
	}
	public void mouseUp(MouseEvent event) {
		if (isReadOnly()) {
			super.mouseUp(event);
		}
	}
	public void setMouseDownItem (MouseEvent event, String defaultItem) {
		if (isReadOnly()) {
			// Maps the point from the source control to the inner control through display
			// coordinates; for example, a source at display (100,50) and inner at (80,40) turn
			// event (5,5) into (105,55) and then (25,15). inner must be loaded.
			Point orgPoint = new Point (event.x, event.y);
			orgPoint = ((Control)event.getSource()).toDisplay (orgPoint);
			orgPoint = inner.getSWTControl().toControl (orgPoint);
			event.x = orgPoint.x;
			event.y = orgPoint.y;
			super.mouseDown(event);
		}
	}
	public void setMouseUpItem (MouseEvent event, String defaultItem) {
		if (isReadOnly()) {
			// Same coordinate mapping as setMouseDownItem, ending in mouseUp.
			Point orgPoint = new Point (event.x, event.y);
			orgPoint = ((Control)event.getSource()).toDisplay (orgPoint);
			orgPoint = inner.getSWTControl().toControl (orgPoint);
			event.x = orgPoint.x;
			event.y = orgPoint.y;
			super.mouseUp(event);
		}
	}

	/**
	 * The dialog is embedded ?
	 */
	public boolean isImbedded() {
		return true;
	}
	
	/**
	 * Outline children.
	 */
	public Object[] getChildren (Object parentElement) {
		// An editable, loaded dialog shows its inner model as the only outline child; otherwise
		// the superclass children are used.
		if (inner != null && !isReadOnly()) {
			return new Object[]{inner};
		}
		return super.getChildren (parentElement);
	}

	/**
	 * Update outline.
	 */
	public void setOutlinePage (XMLDlgOutlinePage outlinePage) {
		// Without a loaded inner model the outline page is not passed on.
		if (inner != null) {
			inner.setOutlinePage (outlinePage);
		}
	}

	/**
	 * Update property view.
	 */
	public void setPropertyPage (PropertySheetPage propertyPage) {
		// Likewise, the property page is not passed on without an inner model.
		if (inner != null) {
			inner.setPropertyPage (propertyPage);
		}
	}

	/**
	 * Inner model.
	 */
	public XMLDlgCompositeBase getModel() {
		// Null until a template file has been found and parsed.
		return inner;
	}

	/**
	 * Manage with a Java controller ?
	 * @return <code>false</code> by default. 
	 */
	public boolean manageJavaController() {
		return false;
	}
}
