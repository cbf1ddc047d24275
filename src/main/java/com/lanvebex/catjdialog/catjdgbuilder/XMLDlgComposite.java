package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * the base class of all the container controls.
 * it is responsible for : <BR>
 * a) rendering the set of child controls with a grid or a fill layout
 * b) line/column handle behaviour (fix/expandable)
 * c) pasting a control from the paste buffer
 * d) removing a control from its children controls vector
 * e) undeleting a control by inserting it again into its children controls vector
 * f) move/resize handles of the current control on the scene
 * <BR>
 */
public abstract class XMLDlgComposite extends XMLDlgCompositeBase implements PaintListener, MouseMoveListener {

	// messages
	private  static final String		xINSERT	= XMLDlgMsg.get ("Action.insert"		, "");
	private  static final String		xROWFIX	= XMLDlgMsg.get ("Various.row.fixed"			);
	private  static final String		xROWEXP	= XMLDlgMsg.get ("Various.row.expandable"		);
	private  static final String		xCOLFIX	= XMLDlgMsg.get ("Various.column.fixed"			);
	private  static final String		xCOLEXP	= XMLDlgMsg.get ("Various.column.expandable"		);
	private  static final String		xEMPTYCELL	= XMLDlgMsg.get ("Various.emptyCell"		);

	// dialog children controls
	protected Vector				childControls	= new Vector ();		
	
	// handles on grid
	protected XMLDlgDrawable	horizontalLabels []; // column handles
	protected XMLDlgDrawable	verticalLabels   []; // row handles

	// row/column handles
	protected Vector				expandableColumns	= new Vector ();
	protected Vector				expandableRows		= new Vector ();

	// cached column/row handle status
	protected boolean				isColumnExpandable []	= null;
	protected boolean				isRowExpandable    []   = null;

	protected static MenuManager		menuManager;
	
/**
 * constructor<BR>
 * insert given child nodes into the tree<BR>
 * GC nodes are attached to their controls after all the other
 * children nodes have been inserted
 */
public XMLDlgComposite (XMLDlgJNode parentNode, XMLDlgComposite parentComposite, IProgressMonitor monitor) {
	super (parentNode,parentComposite,monitor);

	// menuManager is static, so each new composite replaces the menu shared by all composites.
	menuManager = new MenuManager ("XMLDlgControl"); //$NON-NLS-1$
	menuManager.add (XMLDlgUtil.undoAction);
	menuManager.add (XMLDlgUtil.redoAction);
	menuManager.add (new Separator ());
	MenuManager mm = new MenuManager (xINSERT, "insert"); //$NON-NLS-1$
	// Insert, edit and property entries are added only when the editor is an XMLDlgEditor;
	// otherwise the menu holds undo and redo alone.
	if (getRoot ().getEditor () instanceof XMLDlgEditor) {
		Enumeration e = ((XMLDlgEditor)getRoot ().getEditor ()).getActionManager ().getBasicActions ().elements ();
		while (e.hasMoreElements ()) {
			mm.add ((XMLDlgAction)e.nextElement ());
		};
		menuManager.add (mm);
		menuManager.add (XMLDlgUtil.deleteAction);
		menuManager.add (new Separator ());
		menuManager.add (XMLDlgUtil.cutAction);
		menuManager.add (XMLDlgUtil.copyAction);
		menuManager.add (XMLDlgUtil.pasteAction);
		menuManager.add (new Separator ());
		menuManager.add (XMLDlgUtil.propertyAction);
	}

	// GC nodes are put aside during the first pass because they are matched by Name against
	// childControls, which is only complete once every other child is inserted. A control with no
	// matching GC node keeps none; with duplicate names, the first GC node wins.
	int counter, counter2;
	Vector children = parentNode._children;
	Vector gcNodes = new Vector ();
	XMLDlgJNode cNode;
	for (counter=0; counter<children.size (); counter++) {
		cNode =  (XMLDlgJNode)children.elementAt (counter);
		if (cNode.getTag ().equals ("GC")) { //$NON-NLS-1$
			gcNodes.addElement (cNode); 
		} else {
			insertNode (cNode, false);
		}
		if (monitor != null) monitor.worked (1);
	}
	for (counter=0; counter<childControls.size (); counter++) {
		XMLDlgControl control =  (XMLDlgControl) childControls.elementAt (counter);
		String name = control.getName ();
		for (counter2=0; counter2<gcNodes.size (); counter2++) {
			XMLDlgJNode gcNode = (XMLDlgJNode)gcNodes.elementAt (counter2);
			if (gcNode.getAttr ("Name", "").equals (name)) { //$NON-NLS-1$ //$NON-NLS-2$
				control.setGCNode (gcNode);
				break;
			}
		}
	}
	
}

/**
 * Return the popup menu
 */
public MenuManager getMenuManager () {
	return menuManager;
}

/**
 * insert given node into the model<BR>
 * Row/Column are handled (not created as child node)<BR>
 * If state == true a GC node is also created for the new child
 * and added to the CATIA composite node
 */
public void insertNode (XMLDlgJNode newNode, boolean state) {

	if (monitor != null) monitor.worked (1);	

	String tag = newNode.getTag ();
	if (tag.equals ("Row")) { //$NON-NLS-1$
		try {
			String attr = newNode.getAttr ("Y", null); //$NON-NLS-1$
			if (attr != null) {
				int index = Integer.parseInt (attr);
				String w = newNode.getAttr ("W", "0"); //$NON-NLS-1$, //$NON-NLS-2$
				while (expandableRows.size ()<=index) expandableRows.addElement (new Boolean (false));
				// Any W other than "0" marks the row expandable; a missing W defaults to "0", so
				// the row stays fixed.
				expandableRows.setElementAt (new Boolean (!w.equals ("0")), index); //$NON-NLS-1$
			}
		} catch (Exception e) {
			// ignore
		}
	} else if (tag.equals ("Column")) { //$NON-NLS-1$
		try {
			String attr = newNode.getAttr ("X", null); //$NON-NLS-1$
			if (attr != null) {
				int index = Integer.parseInt (attr);
				String w = newNode.getAttr ("W", "0"); //$NON-NLS-1$, //$NON-NLS-2$
				while (expandableColumns.size ()<=index) expandableColumns.addElement (new Boolean (false));
				expandableColumns.setElementAt (new Boolean (!w.equals ("0")), index); //$NON-NLS-1$
			}
		} catch (Exception e) {
			// ignore
		}
	} else if (tag.length ()>0) {
		try {
			XMLDlgControl control = XMLDlgUtil.instantiate (newNode, this, monitor);
			childControls.addElement (control);
			if (state) {
				XMLDlgJNode gc = createGCNode (control.getName ());
				if (gc != null) {
					CATNode.addXMLNode (gc);
					control.setGCNode (gc);
				}
			}
		} catch (Exception e) { 
			System.out.println ("cannot instantiate "+newNode.getTag ()); //$NON-NLS-1$
		} 
	}
}


/**
 * build all the controls drawable as children of the parent
 * composite. 
 */
public void buildInnerControls (Composite dialog) {

	if (isGridLayout ()) {

		int i, nbColumn=0, nbRow=0;

		for (int counter = 0; counter < childControls.size (); counter++) {
			XMLDlgControl control = (XMLDlgControl) childControls.elementAt (counter);
			int modelColumn = control.getColumn ();
			int modelRow = control.getRow ();
			int modelWidth = control.getWidth ();
			int modelHeight = control.getHeight ();
			if (modelColumn + modelWidth > nbColumn) nbColumn = modelColumn + modelWidth;
			if (modelRow + modelHeight > nbRow) nbRow = modelRow + modelHeight;
		}

		// A product of zero means no child spans any cell; then no layout, handles or mouse-move
		// listener are installed, and horizontalLabels and verticalLabels keep their previous
		// values.
		if (nbColumn * nbRow > 0) {

			// get the row expanded info from the Row nodes
			isRowExpandable = new boolean [nbRow];
			for (i=0; i<expandableRows.size ()&& i<isRowExpandable.length; i++) isRowExpandable [i] = ((Boolean)expandableRows.elementAt (i)).booleanValue ();
			for (i=expandableRows.size (); i<isRowExpandable.length; i++) isRowExpandable [i] = false;

			// get the column expanded info from the Column nodes
			isColumnExpandable = new boolean [nbColumn];
			for (i=0; i<expandableColumns.size ()&& i<isColumnExpandable.length; i++) isColumnExpandable [i] = ((Boolean)expandableColumns.elementAt (i)).booleanValue ();
			for (i=expandableColumns.size (); i<isColumnExpandable.length; i++) isColumnExpandable [i] = false;

			// From here nbColumn and nbRow count the header line and column, so isColumnExpandable
			// and isRowExpandable are indexed with modelX-1 and modelY-1.
			nbColumn++; nbRow++; // adjust for label line and column

			// Cell grid is (rows+1) x (columns+1): row 0 and column 0 hold the header handles, so
			// model cell (c,r) sits at index nbColumn*(r+1)+(c+1). Example: 3 model columns give
			// nbColumn 4, and model cell (0,0) lands at index 5.
			Object [] cell = new Object [nbRow * nbColumn];

			for (int counter = 0; counter < childControls.size (); counter++) {
				XMLDlgControl control = (XMLDlgControl) childControls.elementAt (counter);
				int modelColumn = control.getColumn ()+1;
				int modelEndColumn = modelColumn + control.getWidth ();
				int modelRow = control.getRow ()+1;
				int modelEndRow = modelRow + control.getHeight ();
				for (int y=modelRow; y<modelEndRow; y++)
					for (int x=modelColumn; x<modelEndColumn; x++)
						cell [nbColumn * y + x] = control;
			}
			for (i=1; i<nbColumn; i++) cell [i] = new GridData (GridData.HORIZONTAL_ALIGN_FILL);
			for (i=1; i<nbRow; i++) cell [nbColumn * i ] = new GridData (GridData.VERTICAL_ALIGN_FILL);
		
			cell [0] = new GridData (GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER); 

			horizontalLabels = new XMLDlgDrawable [nbColumn];
			verticalLabels   = new XMLDlgDrawable [nbRow   ];

			XMLDlgGridLayout layout = new XMLDlgGridLayout ();
			boolean themeDemo = getRoot ().getEditor ().isThemeDemo ();
			layout.numColumns = nbColumn;
			// reduced spacing and border in theme demo mode
			layout.horizontalSpacing = themeDemo?2:5;
			layout.verticalSpacing = themeDemo?2:5;
			layout.marginWidth = themeDemo?2:5;
			layout.marginHeight = themeDemo?2:5;
			dialog.setLayout (layout);

			// Marker written over the later cells of a control spanning several cells; a String
			// matches none of the branches below, so those cells create no widget.
			String ok = "done"; //$NON-NLS-1$

			// Widgets are created in row-major cell order because the grid layout places children
			// in creation order, numColumns per line; every cell must yield exactly one widget or
			// one rendered control, or the grid shifts.
			for (i=0; i<cell.length; i++) {
				if (cell [i] == null) {
					Label label = new Label (dialog, SWT.CENTER);
					label.setBackground (colorBackground);
					label.setText (themeDemo?"":xEMPTYCELL); //$NON-NLS-1$
					label.setLayoutData (new GridData (GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER));
				} else if (cell [i] instanceof XMLDlgControl) {
					((XMLDlgControl)cell [i]).render (dialog);
					// avoid multiple rendering of the same control
					// (in case of multi-column/multi-row items)
					for (int u=i+1; u<cell.length; u++) {
						if (cell [u] == cell [i]) cell [u] = ok;
					}
				} else if (cell [i] instanceof GridData) {
					GridData layoutData = (GridData) cell [i];
					int modelX = i % nbColumn;
					int modelY = i / nbColumn;
					if ((modelX == 0) && (modelY == 0)) {
						// first is the top left corner
						XMLDlgDrawable drawable = new XMLDlgDrawable (dialog, SWT.NONE);
						drawable.setOurSize (new Point (2, 2));
						drawable.setBackground (colorBackground);
						drawable.setLayoutData (layoutData);
						horizontalLabels [0] = drawable;
						verticalLabels [0] = drawable;
					} else if (modelY == 0) {
						// draw column header
						XMLDlgDrawable drawable = new XMLDlgDrawable (dialog, SWT.NONE);
						drawable.setOurSize (new Point (10, 2));
						drawable.setToolTipText (isColumnExpandable [modelX - 1] ? xCOLEXP : xCOLFIX);
						drawable.setLayoutData (layoutData);
						drawable.setData (new Integer (modelX));
						drawable.setBackground (colorBackground);
						drawable.addMouseListener (this);
						drawable.addPaintListener (this);
						horizontalLabels [modelX] = drawable;
					} else if (modelX == 0) {
						// draw row header
						XMLDlgDrawable drawable = new XMLDlgDrawable (dialog, SWT.NONE);
						drawable.setOurSize (new Point (2, 10));
						drawable.setToolTipText (isRowExpandable [modelY - 1] ? xROWEXP : xROWFIX);
						drawable.setLayoutData (layoutData);
						// Row handles store -modelY (always below zero) and column handles store
						// +modelX (always above zero), so the sign of the data tells a row from a
						// column in mouseDown and paintControl; the corner handle carries no data.
						drawable.setData (new Integer (-modelY));
						drawable.setBackground (colorBackground);
						drawable.addMouseListener (this);
						drawable.addPaintListener (this);
						verticalLabels [modelY] = drawable;
					}
				}
			}

			dialog.addMouseMoveListener (this);
		}

	} else {

		XMLDlgFillLayout layout = new XMLDlgFillLayout ();
		layout.type = SWT.VERTICAL;
		dialog.setLayout (layout);
		
		int i;
		for (i=0; i<childControls.size (); i++) {
			XMLDlgControl control = (XMLDlgControl) childControls.elementAt (i);
			control.render (dialog);
		}

	}

}


/**
 * Return the set of children controls of this XMLDlgComposite.
 */
public Object[] getChildren (Object parent) {
	Object [] children = new Object [childControls.size ()];
	childControls.copyInto (children);
	return children;
}


public abstract boolean isGridLayout ();


/** 
 * Return the GC node associated to this composite and
 * attached to the control with the given name. <BR>
 * If the composite has a grid layout then the position of the
 * control will be set to put the control on the first
 * free cell and width x height will be initialized
 * to 1 x 1.
 */
public XMLDlgJNode createGCNode (String name) {
	// Returns null for a non-grid layout; callers then add no GC node.
	XMLDlgJNode child = null;
	if (isGridLayout ()) {
		child = new XMLDlgJNode ("GC"); //$NON-NLS-1$
		child.setAttr ("Name", name); //$NON-NLS-1$
		// Extent is taken over all children, including the one named name; a grid that is full, or
		// empty (size 0), places the new cell at column 0 of the row below the last one.
		int nbColumn = 0, nbRow = 0, i, j, x, y;
		for (i=0; i<childControls.size (); i++) {
			XMLDlgControl control =  (XMLDlgControl) childControls.elementAt (i);
			int row = control.getRow ();
			int column = control.getColumn();
			int width = control.getWidth ();
			int height = control.getHeight ();
			nbColumn = Math.max (nbColumn, column + width);
			nbRow = Math.max (nbRow, row + height);
		}
		boolean [] used = new boolean [nbRow * nbColumn];
		for (i=0; i<childControls.size (); i++) {
			XMLDlgControl control =  (XMLDlgControl) childControls.elementAt (i);
			// The control being placed is skipped so that its own cells count as free.
			if (!control.getName ().equals (name)) {
				int row = control.getRow ();
				int height = control.getHeight ();
				int column = control.getColumn ();
				int width = control.getWidth ();
				for (y=0; y<height; y++) {
					for (x=0; x<width; x++) {
						used [nbColumn * (row + y) + column + x] = true;
					}
				}
			}
		}
		// First free cell in row-major order: in a 2-column grid where only cell 0 is used, index
		// 1 gives column 1, row 0.
		int freeColumn = -1, freeRow = -1;
		for (i=0; i<nbRow * nbColumn; i++) {
			if (!used [i]) {
				freeColumn = i % nbColumn;
				freeRow = i / nbColumn;
				break;
			}
		}
		if (freeColumn == -1) {
			freeRow = nbRow;
			freeColumn = 0;
		}
		child.setAttr ("X", Integer.toString (freeColumn)); //$NON-NLS-1$
		child.setAttr ("Y", Integer.toString (freeRow)); //$NON-NLS-1$
		child.setAttr ("W", "1"); //$NON-NLS-1$
		child.setAttr ("H", "1"); //$NON-NLS-1$
		child.setAttr ("A", "LT");  //$NON-NLS-1$
	}
	return child;
}

/**
 * Create a new child control with the given tag.
 * 
 */
public XMLDlgControl insertTag (String tag) {

	getRoot ().getEditor ().beginModification ();

	// create new node
	XMLDlgJNode node = new XMLDlgJNode (tag);

	// create the (unique) Name attribute of this new child node
	boolean done = false, found;
	int counter, counter2, index = 0;
	// Picks the lowest index >= 1 with tag+index not yet used as a Name; the check is
	// case-sensitive, unlike paste and undelete.
	while (!done) {
		found = false;
		index++;
		for (counter = 0; counter < childControls.size (); counter++) {
			if ((((XMLDlgControl)childControls.elementAt (counter)).getCATNodeAttr ("Name", "")).equals (tag+index)) { //$NON-NLS-1$, //$NON-NLS-2$ //$NON-NLS-3$
				found = true;
				break;
			}
		}
		if (!found) done = true;
	}
	node.setAttr ("Name", tag+index); //$NON-NLS-1$

	// now create the node
	XMLDlgJNode newGCNode = createGCNode (tag+index);

	XMLDlgControl instance = null;
	try {
		instance = XMLDlgUtil.instantiate (node, this, monitor);
	} catch (Exception e) {
		e.printStackTrace (System.out);
	}

	// On a failed instantiation the begun modification is not ended and nothing is pushed to the
	// undo stack.
	if (instance == null) return null;
	
	instance.initGraphics ();

	// update the model
	CATNode.addXMLNode (node);
	if (newGCNode != null) {
		CATNode.addXMLNode (newGCNode);
		instance.setGCNode (newGCNode);
	}

	childControls.addElement (instance);

	// add to undo memory stack
	Object [] modification = new Object [4];
	modification [0] = "insertTag"; //$NON-NLS-1$
	modification [1] = getPathFromControl (this);
	modification [2] = getPathFromControl (instance);
	modification [3] = tag;
	getRoot ().getEditor ().pushModification (modification);

	getRoot ().getEditor ().endModification ();
	
	// notify that a new node was inserted
	dispatch (new XMLDlgChangeNotification (this));

	return instance;

}


public void paste () {
	// get our data from the paste buffer
	Object [] clipboardData = (Object [])XMLDlgPlugin.getDefault ().getCCPObject ();
	if (clipboardData != null) {
		// start new complete modification
		getRoot ().getEditor ().beginModification ();
		XMLDlgJNode newCATNode = (XMLDlgJNode)((XMLDlgJNode)clipboardData [0]).clone ();
		newCATNode.removeAttr ("Controller"); //$NON-NLS-1$
		String name = newCATNode.getAttr ("Name", null); //$NON-NLS-1$
		boolean ok = false;
		// A pasted name is kept only if no child already uses it, ignoring case; otherwise tag1,
		// tag2... are tried until one is free.
		if (name != null && name.length ()>0) {
			ok = true;
			for (int i=0; i<childControls.size (); i++) {
				if (((XMLDlgControl)childControls.elementAt (i)).getName ().equalsIgnoreCase (name)) {
					ok = false;
					break;
				}
			}
		}
		int counter = 0;
		while (!ok) {
			counter++;
			name = newCATNode.getTag ()+counter;
			ok = true;
			for (int i=0; i<childControls.size (); i++) {
				if (((XMLDlgControl)childControls.elementAt (i)).getName ().equalsIgnoreCase (name)) {
					ok = false;
					break;
				}
			}
		}
		newCATNode.setAttr ("Name", name); //$NON-NLS-1$
		// state true also creates and attaches the GC node for the pasted control.
		insertNode (newCATNode, true); // insert the node into the XML tree
		// update the model
		CATNode.addXMLNode (newCATNode);
		//now get the new created node from the dialog
		XMLDlgControl newControl = null;
		for (int i=0; i<childControls.size (); i++) {
			newControl = (XMLDlgControl)childControls.elementAt (i);
			if (newControl.getName ().equalsIgnoreCase (name)) break;
		}
		// If no child matched, newControl is the last child (or null when there are none), so the
		// name is tested again before use.
		if (newControl.getName ().equalsIgnoreCase (name)) {
			// its initGraphics has not been called yet
			newControl.initGraphics ();
			String [] resources = (String [])clipboardData [1];
			// add the given resources
			for (int i=0; i<resources.length; i=i+2) {
				newControl.setResource (resources [i], resources [i+1]);
			}
			newControl.setGCNodeAttr ("A", (String)clipboardData [2]); //$NON-NLS-1$ // alignment
			newControl.setGCNodeAttr ("J", (String)clipboardData [3]); //$NON-NLS-1$
		}
		// register the Java fields and methods of the pasted control
		installJavaFieldAndMethods (); 

		// add to undo memory stack
		Object [] modification = new Object [4];
		modification [0] = "paste"; //$NON-NLS-1$
		modification [1] = getPathFromControl (this);
		modification [2] = getPathFromControl (newControl);
		// The undo record keeps copies of the clipboard entries, so later clipboard changes do not
		// alter what undo replays.
		Object [] d = new Object [4];
		d [0] = ((XMLDlgJNode)clipboardData [0]).clone ();
		String [] resources = (String [])clipboardData [1];
		String [] r = new String [resources.length];
		for (int i=0; i<resources.length; i++) r [i] = resources [i];
		d [1] = r;
		d [2] = new String ((String)clipboardData [2]);
		d [3] = new String ((String)clipboardData [3]);
		modification [3] = d;
		getRoot ().getEditor ().pushModification (modification);

		getRoot ().getEditor ().endModification ();
	}
}

/** 
 * Remove the given child control together with its CAT node,
 * its GC node and its resources, and record the modification
 * on the undo memory stack.
 */
public void remove (XMLDlgControl control) {

	// clear the current selection
	getRoot ().setCurrentControl (null);

	getRoot ().getEditor ().beginModification ();
	
	// keep the removed data for the undo memory stack
	Object [] modification = new Object [5];
	modification [0] = "delete"; //$NON-NLS-1$
	modification [1] = getPathFromControl (this);
	modification [2] = control.getCATNode ().clone ();
	// Snapshots are taken before removal; the GC node may be null for a non-grid parent.
	modification [3] = control.getGCNode () == null ? null : control.getGCNode ().clone ();
	modification [4] = control.getAllResources ();

	// remove it from the model
	XMLDlgJNode CATDialogNode = control.getCATNode ();
	CATNode.removeXMLNode (CATDialogNode);
	XMLDlgJNode GCDialogNode = control.getGCNode ();
	if (GCDialogNode != null) CATNode.removeXMLNode (GCDialogNode);
	
	// remove the resources from the file
	control.removeAllResources ();

	// remove it from the container <childControls> of this XMLDlgComposite 
	childControls.removeElement (control);

	getRoot ().getEditor ().pushModification (modification);

	getRoot ().getEditor ().endModification ();
	
	dispatch (new XMLDlgControlDeletedNotification (control));

}


/**
 * Insert again a removed control with its GC node and its resources.
 */
public void undelete (XMLDlgJNode catNode, XMLDlgJNode gcNode, String [] resources) {
	// gcNode can be null
	// get the correct possible name
	String name = catNode.getAttr ("Name", "NoName"); //$NON-NLS-1$, //$NON-NLS-2$
	// check if name is already in use in this composite
	boolean ok = true;
	// Name clashes are tested ignoring case, in the same way as paste, so a restored control may
	// get tag+counter if its old name was reused.
	for (int i=0; i<childControls.size (); i++) {
		if (((XMLDlgControl)childControls.elementAt (i)).getName ().equalsIgnoreCase (name)) {
			ok = false;
			break;
		}
	}
	int counter = 0;
	while (!ok) {
		counter++;
		name = catNode.getTag ()+counter;
		ok = true;
		for (int i=0; i<childControls.size (); i++) {
			if (((XMLDlgControl)childControls.elementAt (i)).getName ().equalsIgnoreCase (name)) {
				ok = false;
				break;
			}
		}
	}
	catNode.setAttr ("Name", name); //$NON-NLS-1$
	insertNode (catNode, false); // insert the node into the XML tree
	// update the model
	CATNode.addXMLNode (catNode);
	//now get the new created node from the dialog
	XMLDlgControl newControl = null;
	for (int i=0; i<childControls.size (); i++) {
		newControl = (XMLDlgControl)childControls.elementAt (i);
		if (newControl.getName ().equalsIgnoreCase (name)) break;
	}
	if (newControl.getName ().equalsIgnoreCase (name)) {
		// its initGraphics has not been called yet
		newControl.initGraphics ();
		// add the given resources
		for (int i=0; i<resources.length; i=i+2) {
			newControl.setResource (resources [i], resources [i+1]);
		}
		// The GC node is renamed to follow any renaming of the CAT node, since the constructor
		// matches them by Name.
		if (gcNode != null) {
			gcNode.setAttr ("Name", name); //$NON-NLS-1$
			// update the model
			CATNode.addXMLNode (gcNode);
			newControl.setGCNode (gcNode);
		}
	}
	// register the Java fields and methods of the restored control
	installJavaFieldAndMethods (); 
}


public boolean canBePlaced (XMLDlgControl control, int x, int cx, int y, int cy) {
	// A position of -1 with a span of 1 (the header line or column) is always accepted.
	if (x == -1 && cx == 1) return true;
	if (y == -1 && cy == 1) return true;
	// Uses the handle arrays built by the last grid render; both include the header, hence -1.
	int nbColumn = horizontalLabels.length-1;
	int nbRow    = verticalLabels.length-1;
	int xx, yy, cxx, cyy;
	boolean [] used = new boolean [nbRow * nbColumn];
	for (int i=0; i<childControls.size (); i++) {
		XMLDlgControl c = (XMLDlgControl)childControls.elementAt (i);
		if (c != control) {
			xx = c.getColumn ();
			yy = c.getRow ();
			cxx = c.getWidth ();
			cyy = c.getHeight ();
			for (int u=xx; u<xx+cxx; u++)
				for (int v=yy; v<yy+cyy; v++)
					used [v*nbColumn+u] = true;
		}
	}
	// The span is clipped to the grid, so a part running past the last column or row is never
	// tested.
	for (int u=x; u<Math.min (x+cx, nbColumn); u++)
		for (int v=y; v<Math.min (y+cy, nbRow); v++)
			if (used [v*nbColumn+u]) return false;
	return true;
}




/**
 * Return the rectangle covered by the cells of the given control.
 */
public Rectangle getCellRectangle (XMLDlgControl control) {
	
	int x = control.getColumn ();
	int y = control.getRow ();
	int cx = control.getWidth ();
	int cy = control.getHeight ();

	// Handle index is the model index +1; the last covered column is x+cx-1, whose handle sits at
	// x+cx.
	XMLDlgDrawable startLabel = horizontalLabels [x+1];
	XMLDlgDrawable endLabel = horizontalLabels [x+cx];
	XMLDlgDrawable topLabel = verticalLabels [y+1];
	XMLDlgDrawable bottomLabel = verticalLabels [y+cy];

	int x1 = startLabel.getBounds ().x;
	int x2 = endLabel.getBounds ().x+endLabel.getBounds ().width;
	int y1 = topLabel.getBounds ().y;
	int y2 = bottomLabel.getBounds ().y+bottomLabel.getBounds ().height;

	return new Rectangle (x1, y1, x2 - x1, y2 - y1);

}


public int getColumn (Point hit) {
	// Left of the end of the corner handle gives -1 (the header column); past the last handle
	// gives the count of model columns, one past the last one.
	if (hit.x < horizontalLabels [0  ].getBounds ().x+horizontalLabels [0  ].getBounds ().width   ) return -1;	
	for (int i=1; i<horizontalLabels.length; i++)
		if (hit.x < horizontalLabels [i  ].getBounds ().x+horizontalLabels [i  ].getBounds ().width   ) return i-1;
	return horizontalLabels.length - 1;
}

public int getRow (Point hit) {
	if (hit.y  < verticalLabels [0  ].getBounds ().y+verticalLabels [0  ].getBounds ().height   ) return -1;
	for (int i=1; i<verticalLabels.length; i++)
		if (hit.y  < verticalLabels [i  ].getBounds ().y+verticalLabels [i  ].getBounds ().height   ) return i-1;	
	return verticalLabels.length - 1;
}



/**
 * Return true if the row of index row is expandable.
 */
public boolean isRowExpandable (int row) {
	if (isRowExpandable == null) return false;
	// Indices past the cached array, or before any grid render, read as fixed.
	if (row >= isRowExpandable.length) return false;
	return isRowExpandable [row];
}


/**
 * Return true if the column of index column is expandable.
 */
public boolean isColumnExpandable (int column) {
	if (isColumnExpandable == null) return false;
	if (column >= isColumnExpandable.length) return false;
	return isColumnExpandable [column];
}

/** 
 * This method will increment all the X attributes of its children nodes
 * of the GC part.
 */
public void shiftColumn () {
	for (int i=0; i<childControls.size (); i++) {
		XMLDlgControl control = (XMLDlgControl) childControls.elementAt (i);
		// Each child moves one column right; getColumn is read before the attribute is rewritten.
		control.setGCNodeAttr ("X", Integer.toString (control.getColumn()+1)); //$NON-NLS-1$
	}
}


/** 
 * This method will increment all the Y attributes of its children nodes
 * of the GC part.
 */
public void shiftRow () {
	for (int i=0; i<childControls.size (); i++) {
		XMLDlgControl control = (XMLDlgControl) childControls.elementAt (i);
		control.setGCNodeAttr ("Y", Integer.toString (control.getRow()+1)); //$NON-NLS-1$
	}
}


public void mouseDoubleClick (MouseEvent event) {
	Control source = (Control) event.getSource ();
	// Handles are XMLDlgDrawable here, so this Label test does not match them.
	if (   source instanceof Label
		&& source.getData () != null
		&& source.getData () instanceof Integer
		) {
		// we are on a label line/column
		// do nothing
	} else {
		// we are on a controller control
		super.mouseDoubleClick (event);
	}
}


public void mouseDown (MouseEvent event) {

	// no editing in theme demo mode
	if (getRoot ().getEditor ().isThemeDemo ()) {
		super.mouseDown (event);
		return;
	}

	Control source = (Control) event.getSource ();
	
	if (   source instanceof XMLDlgDrawable 
		   && source.getData () != null
		   && source.getData () instanceof Integer
		   ) {
		
		// on label: toggle the expandable behaviour
		Object new_array[] = new Object[6];
		new_array[0] = "setRowColumnExpandable";
		new_array[1] = getPathFromControl (this);
		new_array[2] = expandableRows.clone ();
		new_array[3] = expandableColumns.clone ();
	
		// Handle data is the grid index including the header: a row handle holding -3 maps to
		// model row 2 (-I-1), and a column handle holding 3 maps to model column 2 (I-1).
		int I = ((Integer)source.getData ()).intValue ();
		if (I < 0) {
			// use Y attribute of the Row node
			I = -I-1;
			isRowExpandable [I] = !isRowExpandable [I];

			// update the expandable rows
			while (expandableRows.size ()<=I) expandableRows.addElement (new Boolean (false));
			expandableRows.setElementAt (new Boolean (isRowExpandable [I]), I);

			// clean the root of the dialog from all its Row nodes
			XMLDlgJNode root = getCATNode ();
			
			// Walks backwards so that removing a child does not skip the next one in the same
			// vector.
			Vector children = root._children;
			for (int i=children.size ()-1; i>=0; i--) {
				XMLDlgJNode child = (XMLDlgJNode) children.elementAt (i);
				if (child.getTag ().equals ("Row")) { //$NON-NLS-1$
					root.removeXMLNode (child);
				}
			}

			// reflect the changes to the CATIA file
			XMLDlgJNode rowAttr;
			// Only expandable rows are written back as Row nodes with W "1"; fixed rows need no
			// node because a missing Row reads as false in insertNode.
			for (int i=0; i<expandableRows.size (); i++)
				if (((Boolean)expandableRows.elementAt (i)).booleanValue ()) {
					rowAttr = new XMLDlgJNode ("Row"); //$NON-NLS-1$
					rowAttr.setAttr ("Y", ""+i); //$NON-NLS-1$
					rowAttr.setAttr ("W", "1"); //$NON-NLS-1$
					root.addXMLNode (rowAttr); // add row at end
				}

			new_array[4] = expandableRows.clone ();
			new_array[5] = expandableColumns.clone ();
		
			recordModification (new_array);

		} else {
			// use X attribute of the Column node
			I--;
			isColumnExpandable [I] = !isColumnExpandable [I];
			
			// update the expandable columns
			while (expandableColumns.size ()<=I) expandableColumns.addElement (new Boolean (false));
			expandableColumns.setElementAt (new Boolean (isColumnExpandable [I]), I);

			// clean the root of the dialog from all its Column nodes
			XMLDlgJNode root = getCATNode ();
			
			Vector children = root._children;
			for (int i=children.size ()-1; i>=0; i--) {
				XMLDlgJNode child = (XMLDlgJNode) children.elementAt (i);
				if (child.getTag ().equals ("Column")) { //$NON-NLS-1$
					root.removeXMLNode (child);
				}
			}

			// reflect the changes to the CATIA file
			XMLDlgJNode colAttr;

			for (int i=0; i<expandableColumns.size (); i++)
				if (((Boolean)expandableColumns.elementAt (i)).booleanValue ()) {
					colAttr = new XMLDlgJNode ("Column"); //$NON-NLS-1$
					colAttr.setAttr ("X", ""+i); //$NON-NLS-1$
					colAttr.setAttr ("W", "1"); //$NON-NLS-1$
					root.addXMLNode (colAttr);
				}

			new_array[4] = expandableRows.clone ();
			new_array[5] = expandableColumns.clone ();
	
			recordModification (new_array);
		}
		return;

	} else if (isGridLayout ()) {
		Point hit = new Point (event.x, event.y);
		XMLDlgControl currentControl = getRoot ().getCurrentControl ();
		if (currentControl != null && childControls.contains (currentControl)) {
			Control control = currentControl.getSWTControl ();
			if (control != null) {
				Rectangle selection = control.getBounds ();
				// The selection is grown by 5 pixels on each side so that the 5x5 handles outside
				// the control bounds still count as hits.
				Rectangle world = new Rectangle (selection.x-5, selection.y-5, selection.width+10, selection.height+10);
				if (world.contains (hit)) {
					// hit was on the current selection, test if inner control for shape
					int part = XMLDlgControlLayout.NONE;
					Rectangle northWest = new Rectangle (selection.x-5                  , selection.y-5                  , 5, 5);
					Rectangle north = new Rectangle (selection.x+(selection.width/2)-2, selection.y-5                  , 5, 5);
					Rectangle northEast = new Rectangle (selection.x+selection.width     , selection.y-5                  , 5, 5);
					Rectangle east = new Rectangle (selection.x+selection.width     , selection.y+(selection.height/2)-2, 5, 5);
					Rectangle southEast = new Rectangle (selection.x+selection.width     , selection.y+selection.height     , 5, 5);
					Rectangle south = new Rectangle (selection.x+(selection.width/2)-2, selection.y+selection.height     , 5, 5);
					Rectangle southWest = new Rectangle (selection.x-5                  , selection.y+selection.height     , 5, 5);				
					Rectangle west = new Rectangle (selection.x-5                  , selection.y+(selection.height/2)-2, 5, 5);				

					if (northWest.contains (hit)) part = XMLDlgControlLayout.NORTHWEST;									
					else if (north.contains (hit)) part = XMLDlgControlLayout.NORTH;									
					else if (northEast.contains (hit)) part = XMLDlgControlLayout.NORTHEAST;								
					else if (east.contains (hit)) part = XMLDlgControlLayout.EAST;									
					else if (southEast.contains (hit)) part = XMLDlgControlLayout.SOUTHEAST;									
					else if (south.contains (hit)) part = XMLDlgControlLayout.SOUTH;									
					else if (southWest.contains (hit)) part = XMLDlgControlLayout.SOUTHWEST;									
					else if (west.contains (hit)) part = XMLDlgControlLayout.WEST;									

					controlLayout = new XMLDlgControlLayout (currentControl, (Control)event.getSource (), part);
					Point controlLocation = ((Control)event.getSource ()).toDisplay (hit);
					controlLayout.startDrag (controlLocation);
					return;
				}
			}
		}
	}

	super.mouseDown (event);

}


public void mouseUp (MouseEvent event) {

}

public void setRowColumnExpandable (Vector newRows, Vector newColumns) {
	// Works on copies so that the vectors held in the undo record are never changed by later
	// toggles.
	expandableRows = (Vector)newRows.clone ();
	expandableColumns = (Vector)newColumns.clone ();

	// reflect the change to the CATIA.catDialog file
	XMLDlgJNode catnode = this.getCATNode ();
	XMLDlgJNode newNode;
	// Rows and columns are rebuilt from the vectors, so all existing Row and Column nodes are
	// removed first, walking backwards.
	for (int i=catnode._children.size ()-1; i>=0; i--) {
		newNode = (XMLDlgJNode)catnode._children.elementAt (i);
		if (newNode.getTag ().equals ("Row") || newNode.getTag ().equals ("Column")) {
			catnode.removeXMLNode (newNode);
		}
	}
	for (int i=0; i<expandableRows.size (); i++)
		if (((Boolean)expandableRows.elementAt (i)).booleanValue ()) {
			newNode = new XMLDlgJNode ("Row"); //$NON-NLS-1$
			newNode.setAttr ("Y", Integer.toString (i)); //$NON-NLS-1$
			newNode.setAttr ("W", "1"); //$NON-NLS-1$
			catnode.addXMLNode (newNode); // add row at end
		}
	for (int i=0; i<expandableColumns.size (); i++)
		if (((Boolean)expandableColumns.elementAt (i)).booleanValue ()) {
			newNode = new XMLDlgJNode ("Column"); //$NON-NLS-1$
			newNode.setAttr ("X", Integer.toString (i)); //$NON-NLS-1$
			newNode.setAttr ("W", "1"); //$NON-NLS-1$
			catnode.addXMLNode (newNode);
		}
}

/**
 * initialize all the graphics elements of our children controls
 */
public void initGraphics () {

	super.initGraphics ();
	
	for (int i=0; i<childControls.size (); i++) {
		XMLDlgControl child = (XMLDlgControl) childControls.elementAt (i);
		child.initGraphics ();
	}
}


/**
 * set the document to work on and initialize the graphics.
 */
public void setDocument (XMLDlgContainer doc) {
	// Graphics are initialized after the document is set, and this recurses into every child.
	super.setDocument (doc);
	initGraphics ();
}


public abstract Canvas getCanvas ();


public void paintControl (PaintEvent event) {
	
	if (event.getSource () instanceof XMLDlgDrawable) {
	
		Control source = (Control) event.getSource ();
	
		if (   source.getData () != null
			   && source.getData () instanceof Integer
			   && !getRoot ().getEditor ().isThemeDemo ()
			   ) {
		
			GC gc = event.gc;
			int style = 0;
			Point rul;
			
			int I = ((Integer)source.getData ()).intValue ();
		
			Rectangle box = source.getBounds ();

			if (I < 0) {
				// Expandable lines are drawn dotted and fixed lines solid, along the left edge for
				// rows and the top edge for columns.
				style = isRowExpandable [-I-1] ? SWT.LINE_DOT : SWT.LINE_SOLID;		
				rul = new Point (0, box.height);
			} else {				
				style = isColumnExpandable [I-1] ? SWT.LINE_DOT : SWT.LINE_SOLID;		
				rul = new Point (box.width, 0);
			}

			gc.setForeground (XMLDlgUtil.darkredColor);
			gc.setLineStyle (style);
			gc.drawLine (0, 0, rul.x, rul.y);

		}
		
	} else {

		XMLDlgControl currentControl = getRoot ().getCurrentControl ();
		if (currentControl != null && childControls.contains (currentControl)) {
			Control control = currentControl.getSWTControl ();
			if (control != null) {
				drawFocusRect (control.getBounds (), true);
			}
		}
		
	}

}


public void drawFocusRect (Rectangle control, boolean state) {

	if (getRoot ().getEditor ().isThemeDemo ()) return;
	Canvas canvas = getCanvas ();
	if (canvas == null) return;

	// A GC is created for each call and disposed at the end, because an undisposed GC holds a
	// native resource.
	GC gc = new GC (canvas);

	if (state) {
		
		gc.setForeground (XMLDlgUtil.controlHighlightColor);
		gc.setLineWidth (4);
		// Highlight rectangle is drawn 3 pixels outside the control with a 4-pixel line.
		gc.drawRectangle (new Rectangle (control.x - 3, control.y - 3, control.width + 5, control.height + 5));
	
		// Resize handles are drawn only when the editor is not read-only.
		if (!getRoot ().getEditor ().isReadOnly ()) {
			gc.setForeground (XMLDlgUtil.blackColor);
			gc.setLineWidth (1);
			gc.drawRectangle (new Rectangle (control.x - 1, control.y - 1, control.width + 1, control.height + 1));	
			gc.setBackground (XMLDlgUtil.blackColor);
		
			// draw the resize marks
			// KP
			gc.fillRectangle (new Rectangle (control.x-5                  , control.y-5                  , 5, 5));
			// PC
			gc.fillRectangle (new Rectangle (control.x+(control.width/2)-2, control.y-5                  , 5, 5));
			// PD
			gc.fillRectangle (new Rectangle (control.x+control.width     , control.y-5                  , 5, 5));
			// M
			gc.fillRectangle (new Rectangle (control.x+control.width     , control.y+(control.height/2)-2, 5, 5));
			// CL
			gc.fillRectangle (new Rectangle (control.x+control.width     , control.y+control.height     , 5, 5));
			// KO
			gc.fillRectangle (new Rectangle (control.x+(control.width/2)-2, control.y+control.height     , 5, 5));
			// PB
			gc.fillRectangle (new Rectangle (control.x-5                  , control.y+control.height     , 5, 5));				
			// B
			gc.fillRectangle (new Rectangle (control.x-5                  , control.y+(control.height/2)-2, 5, 5));				
	
		}
		
	} else {

		// Erasing paints with the canvas background, a line one pixel wider than the highlight, so
		// that no edge is left behind.
		gc.setForeground (canvas.getBackground ());
		gc.setLineWidth (5);
		gc.drawRectangle (new Rectangle (control.x - 3, control.y - 3, control.width + 5, control.height + 5));
	
	}

	gc.dispose ();
}


public void drawGrid (XMLDlgControl control, boolean draw) {

	Canvas canvas = getCanvas ();
	if (canvas == null) return;

	GC gc = new GC (canvas);

	// getCellRectangle needs the handle arrays from a grid render; a fill layout never builds
	// them.
	Rectangle box = getCellRectangle (control);
	if (draw) {
		gc.setBackground (XMLDlgUtil.controlCellColor);
	} else {
		gc.setBackground (canvas.getBackground ());
	}
	gc.fillRectangle (box);
	
	if (draw) {
		gc.setForeground (XMLDlgUtil.blackColor);
	} else {
		gc.setForeground (canvas.getBackground ());
	}
	gc.setLineWidth (1);
	
	Rectangle bounds = canvas.getBounds ();
	int width = bounds.width;
	int height = bounds.height;

	XMLDlgDrawable l;
	for (int i=0; i<horizontalLabels.length; i++) {
		l = horizontalLabels [i];
		bounds = l.getBounds ();
		// One line at the right edge of each column handle and at the bottom edge of each row
		// handle marks the cell borders across the whole canvas.
		gc.drawLine (bounds.x+bounds.width, 0, bounds.x + bounds.width, height);
	}
	for (int i=0; i<verticalLabels.length; i++) {
		l = verticalLabels [i];
		bounds = l.getBounds ();
		gc.drawLine (0, bounds.y+bounds.height, width, bounds.y + bounds.height);
	}

	gc.dispose ();
	
	// Cell filling may paint over the selection, so the focus rectangle is drawn again last.
	drawFocusRect (control.getSWTControl ().getBounds (), true);
}


public void mouseMove (MouseEvent event) {

	Canvas canvas = getCanvas ();
	if (canvas == null) return;

	// no handles in theme demo mode
	if (getRoot ().getEditor ().isThemeDemo ()) {
		return;
	}

	Point hit = new Point (event.x, event.y);
	XMLDlgControl currentControl = getRoot ().getCurrentControl ();
	if (currentControl != null && childControls.contains (currentControl)) {
		Control control = currentControl.getSWTControl ();
		if (control != null) {
			Rectangle selection = control.getBounds ();
			Rectangle world = new Rectangle (selection.x-5, selection.y-5, selection.width+10, selection.height+10);
			if (world.contains (hit)) {
				// hit was on the current selection, test if inner control for shape
				Cursor cursor;
				Rectangle northWest = new Rectangle (selection.x-5                  , selection.y-5                  , 5, 5);
				Rectangle north = new Rectangle (selection.x+(selection.width/2)-2, selection.y-5                  , 5, 5);
				Rectangle northEast = new Rectangle (selection.x+selection.width     , selection.y-5                  , 5, 5);
				Rectangle east = new Rectangle (selection.x+selection.width     , selection.y+(selection.height/2)-2, 5, 5);
				Rectangle southEast = new Rectangle (selection.x+selection.width     , selection.y+selection.height     , 5, 5);
				Rectangle south = new Rectangle (selection.x+(selection.width/2)-2, selection.y+selection.height     , 5, 5);
				Rectangle southWest = new Rectangle (selection.x-5                  , selection.y+selection.height     , 5, 5);				
				Rectangle west = new Rectangle (selection.x-5                  , selection.y+(selection.height/2)-2, 5, 5);				

				if (northWest.contains (hit)) cursor = XMLDlgCursor.northWestSouthEastCursor;									
				else if (north.contains (hit)) cursor = XMLDlgCursor.northSouthCursor;									
				else if (northEast.contains (hit)) cursor = XMLDlgCursor.northEastSouthWestCursor;								
				else if (east.contains (hit)) cursor = XMLDlgCursor.eastWestCursor;									
				else if (southEast.contains (hit)) cursor = XMLDlgCursor.northWestSouthEastCursor;									
				else if (south.contains (hit)) cursor = XMLDlgCursor.northSouthCursor;									
				else if (southWest.contains (hit)) cursor = XMLDlgCursor.northEastSouthWestCursor;									
				else if (west.contains (hit)) cursor = XMLDlgCursor.eastWestCursor;									
				else cursor = XMLDlgCursor.moveCursor;									

				canvas.setCursor (cursor);
				return;
			}
		}
	}
	// Outside the grown selection, the cursor goes back to the arrow.
	canvas.setCursor (XMLDlgCursor.arrowCursor);
}


// adjust the outlinePage of all the dialogs
// defined inside this dialog, recursively
public void setOutlinePageForExternalDialogs (XMLDlgOutlinePage outlinePage) {
	int i;
	// getChildren ignores its argument and returns a copy, so recursion over nested composites
	// sees a fixed list.
	Object [] temp = getChildren (null);
	for (i=0; i<temp.length; i++) {
		if (temp [i] instanceof XMLDlgUserDialog) {
			((XMLDlgUserDialog) temp [i]).setOutlinePage (outlinePage);
		} else if (temp [i] instanceof XMLDlgComposite) {
			((XMLDlgComposite) temp [i]).setOutlinePageForExternalDialogs (outlinePage);
		}
	}
}


// adjust the propertyPage of all the dialogs
// defined inside this dialog, recursively
public void setPropertyPageForExternalDialogs (PropertySheetPage propertyPage) {
	int i;
	Object [] temp = getChildren (null);
	for (i=0; i<temp.length; i++) {
		if (temp [i] instanceof XMLDlgUserDialog) {
			((XMLDlgUserDialog) temp [i]).setPropertyPage (propertyPage);
		} else if (temp [i] instanceof XMLDlgComposite) {
			((XMLDlgComposite) temp [i]).setPropertyPageForExternalDialogs (propertyPage);
		}
	}
}


}
