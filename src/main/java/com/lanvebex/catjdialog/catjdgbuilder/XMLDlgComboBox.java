/*
 * Models a combo-box control in the dialog builder and also serves as its own content assistant
 * for editing the item list. render measures the titles of the node's "Item" children to size a
 * drawable preview, and paintControl draws that preview as a sunken text box with a drop-down
 * arrow showing the first title. init builds an editing panel with one Text row per child node
 * plus Add and Delete buttons, and focusGained tracks which row is selected. performAdd and
 * performDelete change the rows, and performOk rewrites the node's children from the rows that are
 * still alive, recording old and new clones. comboItems, currentText and comp are shared by these
 * methods, so init must run before the others.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class XMLDlgComboBox extends XMLDlgControl implements XMLDlgIContentAssistant, PaintListener, FocusListener {
	// Labels from resource bundle
	private static final String xBTNADD = XMLDlgMsg.get("ComboBox.objectContents.addButton");
	private static final String xBTNDEL = XMLDlgMsg.get("ComboBox.objectContents.deleteButton");
	private static final String xPANTIT = XMLDlgMsg.get("ComboBox.objectContents.title");

	/**
	 * Static, so it is shared by every combo box; it is filled on the first
	 * getAutomaticDescriptors call and reused afterwards.
	 */
	private static Vector autoDescriptors = null;

	// UI
	private Composite comp = null;
	private Text currentText = null;
	private Button addButton = null, deleteButton = null;

	/**
	 * One Text per editing row, in creation order; deleted rows stay here but are disposed, and
	 * performOk skips them.
	 */
	private Vector comboItems = null;

	/**
	 * Computed by render and read by paintControl to size and place the preview box.
	 */
	private int maxTextWidth = 0, maxTextHeight = 0;
	/**
	 * Set only when the child at index 0 is an "Item"; otherwise it stays empty.
	 */
	private String firstItem = "";

	public XMLDlgComboBox(XMLDlgJNode catiaNode, XMLDlgComposite parent, IProgressMonitor progressMonitor) {
		super(catiaNode, parent, progressMonitor);
	}

	public int getImageNumber() {
		return XMLDlgPlugin.COMBOBOX;
	}

	public Vector getAutomaticDescriptors() {
		if (autoDescriptors == null) {
			autoDescriptors = getControlAutomaticDescriptors();
		}
		return autoDescriptors;
	}

	public void render(Composite parent) {
		// Reset so that a second render does not keep maxima or a title from an earlier node
		// state.
		maxTextWidth = 0;
		maxTextHeight = 0;
		firstItem = "";

		GC gc = new GC(Display.getDefault());
		gc.setFont(label0Font);
		Vector children = getCATNode()._children;
		for (int i = 0; i < children.size(); i++) {
			XMLDlgJNode child = (XMLDlgJNode) children.elementAt(i);
			if (child.getTag().equals("Item")) {
				Point extent = gc.stringExtent(child.getAttr("Title", ""));
				maxTextWidth = Math.max(maxTextWidth, extent.x);
				maxTextHeight = Math.max(maxTextHeight, extent.y);
				// This tests the child index rather than a count of items, so a leading non-Item
				// child leaves firstItem empty.
				if (i == 0) {
					firstItem = child.getAttr("Title", "");
				}
			}
		}
		// With no Item children, the height of "x" is used so an empty combo still gets one text
		// line of height.
		if (maxTextHeight == 0) {
			maxTextHeight = gc.stringExtent("x").y;
		}
		gc.dispose();
		// Extra room for the 18 px arrow area and the border. For example, a widest title of 60 px
		// and a height of 13 px give an 86 x 19 box.
		maxTextWidth = maxTextWidth + 26;
		maxTextHeight = maxTextHeight + 6;

		XMLDlgDrawable drawable = new XMLDlgDrawable(parent, SWT.NONE);
		controlWidget = drawable;
		addBehavior();
		drawable.setOurSize(new Point(maxTextWidth, maxTextHeight));
		drawable.setBackground(colorBackground);
		drawable.addPaintListener(this);
	}

	//======================================================
	// UI STUFF
	//======================================================
	//=== PAINT METHOD === DRAW
	public void paintControl(PaintEvent event) {

		GC targetGC = event.gc;
		Rectangle bounds = controlWidget.getBounds();
		int left_pad = 0;
		// Centres the box vertically and clamps at 0 when the widget is shorter. For example, a
		// height of 25 with maxTextHeight 19 gives top_pad 3.
		int top_pad = Math.max(0, (bounds.height - maxTextHeight) / 2);
		Rectangle rectText = new Rectangle(left_pad, top_pad, maxTextWidth, maxTextHeight);
		targetGC.setBackground(XMLDlgUtil.whiteColor);
		targetGC.fillRectangle(rectText);

		// Dessin de la fleche
		Rectangle rectArrow = new Rectangle(rectText.x + rectText.width - 18, rectText.y + 2, 16, maxTextHeight - 4);
		// The arrow rectangle above is 16 px wide, with its right edge 2 px inside the box and an
		// inset of 2 px at top and bottom. With maxTextHeight 19 it is 15 px tall.
		targetGC.setBackground(XMLDlgUtil.lightGreyColor);
		targetGC.fillRectangle(rectArrow);
		// Dark grey and black on the top and left edges, with light grey on the bottom and right,
		// give the box a sunken look.
		targetGC.setForeground(XMLDlgUtil.darkGreyColor);
		targetGC.drawLine(rectText.x, rectText.y + rectText.height - 2, rectText.x, rectText.y);
		targetGC.drawLine(rectText.x, rectText.y, rectText.width - 2, rectText.y);
		targetGC.setForeground(XMLDlgUtil.blackColor);
		targetGC.drawLine(rectText.x + 1, rectText.y + rectText.height - 3, rectText.x + 1, rectText.y + 1);
		targetGC.drawLine(rectText.x + 1, rectText.y + 1, rectText.x + rectText.width - 3, rectText.y + 1);
		targetGC.setForeground(XMLDlgUtil.lightGreyColor);
		targetGC.drawLine(rectText.x + 1, rectText.y + rectText.height - 2, rectText.x + rectText.width - 2,
				rectText.y + rectText.height - 2);
		targetGC.drawLine(rectText.x + rectText.width - 2, rectText.y + rectText.height - 2, rectText.x + rectText.width
				- 2, rectText.y + 1);

		// draw arrow
		targetGC.setForeground(XMLDlgUtil.blackColor);
		targetGC.drawLine(rectArrow.x, rectArrow.y + rectArrow.height - 1, rectArrow.x + rectArrow.width - 1,
				rectArrow.y + rectArrow.height - 1);
		targetGC.drawLine(rectArrow.x + rectArrow.width - 1, rectArrow.y + rectArrow.height - 1, rectArrow.x
				+ rectArrow.width - 1, rectArrow.y);
		// Rows of 7, 5, 3 and 1 pixels, all centred on x+7 and running down from y+7, form a
		// downward-pointing triangle.
		targetGC.drawLine(rectArrow.x + 4, rectArrow.y + 7, rectArrow.x + 10, rectArrow.y + 7);
		targetGC.drawLine(rectArrow.x + 5, rectArrow.y + 8, rectArrow.x + 9, rectArrow.y + 8);
		targetGC.drawLine(rectArrow.x + 6, rectArrow.y + 9, rectArrow.x + 8, rectArrow.y + 9);
		targetGC.drawLine(rectArrow.x + 7, rectArrow.y + 10, rectArrow.x + 7, rectArrow.y + 10);
		targetGC.setForeground(XMLDlgUtil.darkGreyColor);
		// Dark grey on the bottom and right with white on the top and left make the arrow button
		// look raised.
		targetGC.drawLine(rectArrow.x + 1, rectArrow.y + rectArrow.height - 2,
				rectArrow.x + rectArrow.width - 2, rectArrow.y + rectArrow.height - 2);
		targetGC.drawLine(rectArrow.x + rectArrow.width - 2, rectArrow.y + rectArrow.height - 2, rectArrow.x
				+ rectArrow.width - 2, rectArrow.y + 1);
		targetGC.setForeground(XMLDlgUtil.whiteColor);
		targetGC.drawLine(rectArrow.x + 1, rectArrow.y + rectArrow.height - 3,
				rectArrow.x + 1, rectArrow.y + 1);
		targetGC.drawLine(rectArrow.x + 1, rectArrow.y + 1, rectArrow.x + rectArrow.width - 3, rectArrow.y + 1);
		targetGC.setForeground(XMLDlgUtil.blackColor);

		targetGC.setFont(label0Font);
		// Drawn transparently so the white box shows through, inset 5 px from the left and 4 px
		// from the top.
		targetGC.drawString(firstItem, rectText.x + 5, rectText.y + 4, true);
	}

	//======================================================
	// END OF UI STUFF
	//======================================================
	public XMLDlgIContentAssistant getContentAssistant() {
		// The editing panel is provided by this same object through init and performOk.
		return this;
	}

	//======================================================
	// COMBO PANEL
	//======================================================
	public void init(Composite parent, final XMLDlgPropertyPageContents page) {
		// Each resize of the page resizes the row container so it keeps filling the scrolled area.
		parent.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				if (event.type == SWT.Resize) {
					adjustTableSize();
				}
			}
		});

		final Label label = new Label(parent, SWT.LEFT);
		label.setText(xPANTIT);
		ScrolledComposite spw = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		spw.setLayoutData(new GridData(GridData.FILL_BOTH));
		// A ScrolledComposite does not size its content here, so adjustTableSize sets comp's
		// bounds by hand.
		comp = new Composite(spw, SWT.NONE);
		spw.setContent(comp);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		comp.setLayout(layout);

		comboItems = new Vector();
		Vector children = getCATNode()._children;
		// Unlike render, there is no tag check here, so every child node gets a row.
		for (int i = 0; i < children.size(); i++) {
			XMLDlgJNode child = (XMLDlgJNode) children.elementAt(i);
			final Text ctext = new Text(comp, SWT.NONE);
			ctext.setText(child.getAttr("Title", ""));
			ctext.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			ctext.addFocusListener(this);
			// The stored index is the row's position in comboItems, and it counts rows that are
			// disposed later.
			ctext.setData(new Integer(comboItems.size()));
			comboItems.addElement(ctext);
		}
		// No row is selected yet, so Delete stays disabled until a row gains focus.
		currentText = null;

		Composite buttonFrame = new Composite(parent, SWT.NONE);
		GridLayout bLayout = new GridLayout();
		bLayout.numColumns = 2;
		bLayout.makeColumnsEqualWidth = true;
		bLayout.marginHeight = 0;
		bLayout.marginWidth = 0;
		buttonFrame.setLayout(bLayout);
		GridData bGData = new GridData();
		bGData.horizontalAlignment = GridData.END;
		bGData.verticalAlignment = GridData.END;
		buttonFrame.setLayoutData(bGData);

		// add button
		Point buttonSize = page.getButtonSize();
		int buttonHeight = buttonSize.y;
		int buttonWidth = buttonSize.x;

		addButton = new Button(buttonFrame, SWT.PUSH);
		addButton.setText(xBTNADD);
		GridData gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gdata.heightHint = buttonHeight;
		// The width is the page's standard button width, or wider when the label needs it.
		gdata.widthHint = Math.max(buttonWidth, addButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		addButton.setLayoutData(gdata);
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				performAdd();
			}
		});

		// define add button as default button
		Composite shell = buttonFrame;
		// Walks up to the nearest Decorations (a Shell is one) so that pressing Enter triggers
		// Add.
		while (shell != null && !(shell instanceof Decorations)) {
			shell = shell.getParent();
		}
		if (shell != null) {
			((Decorations) shell).setDefaultButton(addButton);
		}
		// delete button

		deleteButton = new Button(buttonFrame, SWT.PUSH);
		deleteButton.setText(xBTNDEL);
		gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gdata.heightHint = buttonHeight;
		gdata.widthHint = Math.max(buttonWidth, deleteButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		deleteButton.setLayoutData(gdata);
		deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				performDelete();
			}
		});
		// Enabled by focusGained once a row is selected.
		deleteButton.setEnabled(false);
	}

	public void focusLost(FocusEvent e) {
	}

	public void focusGained(FocusEvent e) {
		// Restores the normal colours of the previous row before showing the new selection in
		// inverted colours.
		if (currentText != null) {
			currentText.setForeground(XMLDlgUtil.blackColor);
			currentText.setBackground(XMLDlgUtil.whiteColor);
			currentText.redraw();
		}
		currentText = (Text) e.getSource();
		currentText.setForeground(XMLDlgUtil.whiteColor);
		currentText.setBackground(XMLDlgUtil.blackColor);
		currentText.redraw();
		deleteButton.setEnabled(true);
	}

	public boolean performOk() {
		// collecting changes
		XMLDlgJNode myNode = getCATNode();
		// This is the node's live children vector, not a copy, so its items are cloned before
		// removal. The same reference is read again below to capture the new items.
		Vector oldComboItems = myNode._children;
		Vector clonedOldComboItems = new Vector();
		Enumeration enum1 = oldComboItems.elements();
		while (enum1.hasMoreElements()) {
			clonedOldComboItems.addElement(((XMLDlgJNode) enum1.nextElement()).clone());
		}
		// Walking from the end keeps the loop valid even if entries disappear from the vector
		// being walked.
		for (int i = oldComboItems.size() - 1; i >= 0; i--) {
			myNode.removeXMLNode((XMLDlgJNode) oldComboItems.elementAt(i));
		}
		for (int i = 0; i < comboItems.size(); i++) {
			Text addedItem = (Text) comboItems.elementAt(i);
			// Deleted rows are disposed and are dropped here; each surviving row becomes a new
			// Item in row order. For example, rows A, B (deleted) and C produce Items A and C.
			if (!addedItem.isDisposed()) {
				XMLDlgJNode item = new XMLDlgJNode("Item");
				item.setAttr("Title", addedItem.getText());
				myNode.addXMLNode(item);
			}
		}
		// After this no rows exist for this object, so performAdd needs another init first.
		comboItems = null; // to be sure that no modification is possible
		Vector newComboItems = new Vector();
		enum1 = oldComboItems.elements();
		while (enum1.hasMoreElements()) {
			newComboItems.addElement(((XMLDlgJNode) enum1.nextElement()).clone());
		}
		// Records the operation name, the control's path, and clones of the children from before
		// and after the change.
		recordModification(new Object[] { "setObjectContents", getPathFromControl(this), clonedOldComboItems,
				newComboItems });

		return true;
	}

	public void performAdd() {
		final Text ctext = new Text(comp, SWT.NONE);
		ctext.setText("");
		ctext.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ctext.addFocusListener(this);
		// Equals the new row's position in comboItems.
		ctext.setData(new Integer(comboItems.size()));
		comboItems.addElement(ctext);
		// Focusing the row lets focusGained select it and enable Delete.
		ctext.setFocus();
		adjustTableSize();
	}

	public void performDelete() {
		if (currentText != null) {
			// The Text stays in comboItems but reports isDisposed, which is how performOk leaves
			// it out.
			currentText.dispose();
		}
		currentText = null;
		deleteButton.setEnabled(false);
		adjustTableSize();
	}

	/**
	 * Adjuste la taille de la composite contenant le tableau
	 */
	private void adjustTableSize() {
		// adjust grid table size
		Point compSize = comp.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		// The container takes at least the visible client area and grows beyond it when the rows
		// need more room, which lets the scrolled parent offer scrolling.
		Rectangle r = comp.getParent().getClientArea();
		int width = Math.max(r.width, compSize.x);
		int height = Math.max(r.height, compSize.y);
		comp.setBounds(new Rectangle(0, 0, width, height));
		comp.layout();
		comp.redraw();
	}
}
