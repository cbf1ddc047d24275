/*
 * Renders a table control of a dialog preview and provides its contents editor for a property
 * page. The table's data lives in the CAT node: each child of the node is a line, and each line's
 * children are cells whose first content is the cell text. render measures that data into
 * per-column widths and per-line heights, which paintControl and mouseDown reuse to draw and
 * hit-test the rows. init builds an editable grid of Text widgets with selector buttons. The add
 * and delete handlers reshape that grid, and performOk writes it back into the node and records an
 * undo entry holding the lines before and after.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Acts as its own content assistant and as the paint listener of the drawable it creates in
 * render.
 */
public class XMLDlgTable extends XMLDlgControl 
implements  XMLDlgIContentAssistant, PaintListener  {

  /**
   * Labels for the four editor buttons and the editor title, looked up once from the message
   * bundle.
   */
  private static final String xBTNADDR = XMLDlgMsg.get("Table.objectContents.addRowButton");
  private static final String xBTNDELR = XMLDlgMsg.get("Table.objectContents.deleteRowButton");
  private static final String xBTNADDC = XMLDlgMsg.get("Table.objectContents.addColumnButton");
  private static final String xBTNDELC = XMLDlgMsg.get("Table.objectContents.deleteColumnButton");
  private static final String xPANTIT = XMLDlgMsg.get("Table.objectContents.title");
 
  /**
   * The automatically calculated event descriptors.
   */
  private static Vector autoDescriptors = null;
  
  /**
   * The table items (lines) Vector of Vector of String
   */
  private Vector tableItems = null;

  /**
   * The number of columns
   */
  private int nbColumns = 0;

  /**
   * The colors/font for the cells 
   * 0: Header ; 1: Odd; 2: Even
   */
  private Color [] cellBgColor = new Color [3];
  /**
   * Filled by initGraphics from the theme and indexed like cellBgColor; render measures with
   * cellFont and paintControl draws with all three arrays.
   */
  private Color [] cellFgColor = new Color [3];
  private Font [] cellFont = new Font [3];
  private int headerHeight = 0;
  private int rowHeight = 0;
  private int row2Height = 0;
  
  /**
   * The vectors of column widths and row heights
   */
  private Vector colMaxWidth = null;
  private Vector colMaxHeight = null;
  /**
   * Captured in render; when true, mouseDown reports which row style was clicked instead of doing
   * the default handling.
   */
  private boolean isThemeDemo;
  
  /**
   * The edit table (for the dialog editing)
   */
  private Composite comp = null;
  /**
   * Selector button currently highlighted in the editor, either a header column button or a line's
   * first button; null when nothing is selected, and the delete handlers then do nothing.
   */
  private Button currentSelectedButton = null;
  private Button addRowButton = null;
  private Button deleteRowButton = null;
  private Button addColumnButton = null;
  private Button deleteColumnButton = null;
  
  /**
   * Palette of the edit grid used by rePaint: cb1/cf1 for the first data line, cb2/cf2 and cb3/cf3
   * for alternate lines, and cb4/cf4 for cells in the selected row or column.
   */
  private static final Color cb1 = new Color(null, 53, 58, 144);
  private static final Color cf1 = new Color(null, 255, 255, 255);
  private static final Color cb2 = new Color(null, 186, 188, 244);
  private static final Color cf2 = new Color(null, 0, 0, 0);
  private static final Color cb3 = new Color(null, 207, 207, 255);
  private static final Color cf3 = new Color(null, 0, 0, 0);
  private static final Color cb4 = new Color(null, 222, 98, 113);
  private static final Color cf4 = new Color(null, 255, 255, 255);
  /**
   * Images of a selector button when unselected and when selected; buttonSelected swaps between
   * them.
   */
  private static final Image imgDis = XMLDlgPlugin.createImage(22);
  private static final Image imgEna = XMLDlgPlugin.createImage(23);  
  
  public XMLDlgTable(XMLDlgJNode nParam, 
                     XMLDlgComposite  nParent,
                     IProgressMonitor monitor) {
    super(nParam, nParent, monitor);
  }
  
  public int getImageNumber() {
    return XMLDlgPlugin.TABLE;
  }
  
  /**
   * The descriptors are computed on the first call and kept in a static field, so every table
   * instance returns the same Vector.
   */
  public Vector getAutomaticDescriptors() {
    if (autoDescriptors==null) {
      autoDescriptors = getControlAutomaticDescriptors();
    }
    return autoDescriptors;
  }
  
  public void initGraphics() {
	super.initGraphics();
    // Index 0 is the header line, 1 the odd lines and 2 the even lines, matching the category
    // computed in render and paintControl.
    cellBgColor[0] = getColor("Table.Header.Background");
    cellBgColor[1] = getColor("Table.0.Background");
    cellBgColor[2] = getColor("Table.0.Bis.Background");
    cellFgColor[0] = getColor("Table.Header.Text");
    cellFgColor[1] = getColor("Table.Line.Text");
    cellFgColor[2] = getColor("Table.Line2.Text");
    cellFont[0] = getFont("Table.Header.Font");
    cellFont[1] = getFont("Table.Line.Font");
    cellFont[2] = getFont("Table.Line2.Font");
  }

  public void render(Composite parent) {
	isThemeDemo = getRoot().getEditor().isThemeDemo();
    final XMLDlgDrawable theCtrl = new XMLDlgDrawable(parent, SWT.NONE);
    controlWidget = theCtrl;
    addBehavior();
    // tableItems and the two size vectors are rebuilt on every render, so a second render does not
    // append to earlier data.
    tableItems = new Vector();
    // Used only to measure text with each line's font, and disposed once measuring ends.
    GC gc = new GC(theCtrl);

    colMaxWidth = new Vector();
    colMaxHeight = new Vector();
    int hdri = 0, r1i = 0, r2i = 0;

    // Get the tableItems contents and compute the column width 
    Vector lines = getCATNode()._children;
    if (lines.size() > 0) {
      for (int linei=0; linei<lines.size(); linei++) {
        XMLDlgJNode line = (XMLDlgJNode) lines.elementAt(linei);
        Vector items = new Vector();
        tableItems.addElement(items);
        Vector columns = line._children;
        int category = linei==0?0:(linei%2==1?1:2);
        gc.setFont(cellFont[category]);
        // One height slot per line, raised below to the tallest cell of that line.
        colMaxHeight.addElement(new Integer(0));
        // Lines may have different cell counts, and the widest line decides nbColumns.
        nbColumns = Math.max(nbColumns, columns.size());
        for (int idx=0; idx<columns.size(); idx++) {
          String item = ((XMLDlgJNode) columns.elementAt(idx)).getFirstContent();
          // Null or empty content becomes a single blank, so every cell has a string to measure
          // and draw.
          if (item == null || item.length() == 0) item = " ";
          items.addElement(item);
          // Initialize the array of the line dimensions
          Point stringExtent = gc.stringExtent(item);
          // Grows colMaxWidth with zeros until index idx exists, since a later line can have more
          // cells than any earlier one.
          for (int idx1=colMaxWidth.size(); idx1<=idx; idx1++) {
        	colMaxWidth.addElement(new Integer(0));
          }
          // A column's width is the widest text in that column over all lines, and a line's height
          // is its tallest cell.
          colMaxWidth.setElementAt(new Integer(Math.max(stringExtent.x, ((Integer)colMaxWidth.elementAt(idx)).intValue())), idx);
          colMaxHeight.setElementAt(new Integer(Math.max(stringExtent.y, ((Integer)colMaxHeight.elementAt(linei)).intValue())), linei);
        }
      }
    }
    else {
      // Table is empty. Create a small table dedicated to the empty table
      int nbLines = 4;
      // This local shadows the field, so the field is updated through this.nbColumns.
      int nbColumns = 3;
      for (int linei=0; linei<nbLines; linei++) {
        Vector items = new Vector();
        tableItems.addElement(items);
        int category = linei==0?0:(linei%2==1?1:2);
        gc.setFont(cellFont[category]);
        colMaxHeight.addElement(new Integer(0));
        this.nbColumns = Math.max(this.nbColumns, nbColumns);
        for (int idx=0; idx<nbColumns; idx++) {
          String item;
          // Placeholder header texts such as " Column 0 " give the empty table a readable width;
          // the other three lines hold blanks.
          if (linei == 0) item = " Column " + idx + " ";
          else item = " ";
          items.addElement(item);
          // Initialize the array of the line dimensions
          Point stringExtent = gc.stringExtent(item);
          for (int idx1=colMaxWidth.size(); idx1<=idx; idx1++) {
        	colMaxWidth.addElement(new Integer(0));
          }
          colMaxWidth.setElementAt(new Integer(Math.max(stringExtent.x, ((Integer)colMaxWidth.elementAt(idx)).intValue())), idx);
          colMaxHeight.setElementAt(new Integer(Math.max(stringExtent.y, ((Integer)colMaxHeight.elementAt(linei)).intValue())), linei);
        }
      }
    }
    gc.dispose();

    // The preferred size is the sum of the column widths by the sum of the line heights, with a
    // minimum of 50 by 50; for example, widths 40 and 60 with heights 18, 16 and 16 give 100 by
    // 50.
    int fullWidth = 0;
    for (int idx=0; idx<colMaxWidth.size(); idx++) {
      fullWidth += ((Integer)colMaxWidth.elementAt(idx)).intValue();
    }
    int fullHeight = 0;
    for (int idx=0; idx<colMaxHeight.size(); idx++) {
    fullHeight += ((Integer)colMaxHeight.elementAt(idx)).intValue();
    }
    theCtrl.setOurSize(new Point(Math.max(fullWidth, 50), Math.max(fullHeight, 50)));
    theCtrl.setBackground(colorBackground);
    // paintControl draws from tableItems, colMaxWidth and colMaxHeight, so these must be filled
    // before the first paint.
    theCtrl.addPaintListener(this);
  }

  public void mouseDown(MouseEvent e) {
    // In theme demo mode a click names the row style under the pointer instead of going to the
    // default control handling.
    if (isThemeDemo) {
      if (tableItems.isEmpty()) return;
      Rectangle bounds = controlWidget.getBounds();
      int fullHeight = 0;
      for (int idx=0; idx<colMaxHeight.size(); idx++) {
      fullHeight += ((Integer)colMaxHeight.elementAt(idx)).intValue();
      }
      // Rows are drawn vertically centered, as in paintControl; with a height of 100 and line
      // heights 20, 15 and 15 the table starts at 25, so y=42 falls in the header (ending at 45)
      // and y=50 in the first odd row (ending at 60).
      int startAt = (bounds.height - fullHeight)/2;
      // Clicks above the table, and clicks below it once the loop ends, report nothing.
      if (e.y<startAt) return;
      boolean isOdd = false;
      for (int linei=0; linei<colMaxHeight.size(); linei++) {
        startAt += ((Integer)colMaxHeight.elementAt(linei)).intValue();
        if (e.y<startAt) {
          getRoot().getEditor().setMouseDownItem(e, linei==0 ? "TableHeader" : (isOdd ? "TableOddRow" : "TableEvenRow"));
          return;
        }
        isOdd = !isOdd;
      }
    } else super.mouseDown(e);
  }

  public void paintControl(PaintEvent e) {

    Rectangle clientArea = controlWidget.getBounds();
    GC gc = e.gc;
    gc.setBackground(colorBackground);
    gc.fillRectangle(clientArea);
    int fullHeight = 0;

    // With no lines, a stretched image is drawn in place of the table; the image is created and
    // disposed on each paint.
    if (tableItems.isEmpty()) {
      ImageData imageData = XMLDlgPlugin.getImageData(9);
      ImageData maskData = imageData.getTransparencyMask();
      Image image = new Image(null, imageData, maskData);
      gc.drawImage(image, 0, 0, imageData.width, imageData.height, 0, 0, clientArea.width, clientArea.height);
      image.dispose();
      return;
    }

    int startAt = 0;
    for (int idx=0; idx<colMaxHeight.size(); idx++) {
      fullHeight += ((Integer)colMaxHeight.elementAt(idx)).intValue();
    }
    // Centers the table vertically, using the same offset mouseDown uses for hit testing.
    startAt = (clientArea.height - fullHeight)/2;
    int [] realColMax = new int[colMaxWidth.size()];
    int fullWidth = 0;
    for (int idx=0; idx<colMaxWidth.size(); idx++) {
      realColMax[idx] = ((Integer)colMaxWidth.elementAt(idx)).intValue();
      fullWidth += realColMax[idx];
    }
    
    // The guard avoids dividing by a zero total width.
    if (fullWidth > 0) {
      // Scales every column by the same factor so the widths fill the control: each width w
      // becomes w*(1+scaleW), which equals w*width/fullWidth. For example, widths 40 and 60 in a
      // 200-pixel control give scaleW 1.0 and columns of 80 and 120.
      double scaleW = ((double)(clientArea.width-fullWidth))/fullWidth;
      for (int idx=0; idx<realColMax.length; idx++) {
        realColMax[idx] = (int)((double)realColMax[idx]+(double)realColMax[idx]*scaleW);
      }
    }

    // Band of the current line, spanning the full width and moved down by each line's height.
    Rectangle itemClientArea = new Rectangle(0, startAt, clientArea.width, 0);

    for (int linei=0; linei<tableItems.size(); linei++) {
      itemClientArea.height = ((Integer)colMaxHeight.elementAt(linei)).intValue();
      int category = (linei==0 ? 0 : (linei%2==1?1:2));
      gc.setBackground(cellBgColor[category]);
      gc.fillRectangle(itemClientArea);
      gc.setForeground(cellFgColor[category]);
      gc.setFont(cellFont[category]);
      Vector columns = ((Vector)tableItems.elementAt(linei));
      int xpos = 0;
      for (int coli=0; coli<columns.size(); coli++) {
        // Text is drawn one pixel right of the column's left separator line, and xpos advances by
        // the scaled width so the separators follow the scaled columns.
        gc.drawString((String) columns.elementAt(coli), xpos+1, itemClientArea.y, false);
        gc.drawLine(xpos, itemClientArea.y, xpos, itemClientArea.y + itemClientArea.height - 1);
        xpos += realColMax[coli];
      }
      // The header box is drawn at its own top, while later rows start one pixel higher so their
      // top edge overlaps the previous row's bottom edge.
      if (linei==0) {
        gc.drawRectangle(itemClientArea.x, itemClientArea.y, itemClientArea.width-1, itemClientArea.height-1);
      } else {
        gc.drawRectangle(itemClientArea.x, itemClientArea.y-1, itemClientArea.width-1, itemClientArea.height);
      }
      itemClientArea.y += itemClientArea.height;
    }
  }

  public XMLDlgIContentAssistant getContentAssistant() {
    return this;
  }

  public void init(Composite fieldsPanel, XMLDlgPropertyPageContents page) {
    // Keeps the edit grid sized to the page whenever the panel is resized.
    Listener listener = new Listener() {
      public void handleEvent(Event e) {
        if( e.type == SWT.Resize )
          adjustTableSize();
      }
    };
    fieldsPanel.addListener(SWT.Resize, listener);

    // Title
    (new Label(fieldsPanel, SWT.LEFT)).setText(xPANTIT);
    // Table
    final ScrolledComposite scrollTable = new ScrolledComposite(fieldsPanel, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    GridData tableData = new GridData(GridData.FILL_BOTH);
    scrollTable.setLayoutData(tableData);
    // comp stacks rows vertically. Child 0 is the header, holding a blank Label and then one
    // Button per column. Each later child is a data line, holding a selector Button and then one
    // Text per column. rePaint, performOk and the add and delete handlers all rely on this order.
    comp = new Composite(scrollTable, SWT.NONE);
    GridLayout tableLayout = new GridLayout();
    tableLayout.numColumns = 1;
    tableLayout.marginHeight = 0;
    tableLayout.marginWidth = 0;
    tableLayout.verticalSpacing = 1;
    comp.setLayout(tableLayout);
    generateTable();
    // The content is set after generateTable, so the scrolled composite holds the fully built
    // grid.
    scrollTable.setContent(comp);
    
    Composite buttonBar = new Composite(fieldsPanel, SWT.NONE);
    GridLayout barLayout = new GridLayout();
    // Four equal columns keep the buttons the same width; each button's width hint is the larger
    // of the page's button width and its natural width.
    barLayout.numColumns = 4;
    barLayout.makeColumnsEqualWidth = true;
    barLayout.marginHeight = 0;
    barLayout.marginWidth = 0;
    buttonBar.setLayout(barLayout);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.END;
    gridData.verticalAlignment = GridData.END;
    buttonBar.setLayoutData(gridData);
    Point cSize = page.getButtonSize();
    int buttonHeight = cSize.y;
    int buttonWidth = cSize.x;

    // Add line
    addRowButton = new Button(buttonBar, SWT.PUSH);
    addRowButton.setText(xBTNADDR);
    GridData btnData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    btnData.heightHint = buttonHeight;
    int natural = addRowButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
    btnData.widthHint = Math.max(buttonWidth, natural);
    addRowButton.setLayoutData(btnData);
    addRowButton.addSelectionListener(new XMLDlgTableAddRowListener(this));
    // Add row starts as the default button of the enclosing window.
    setDefaultButton(addRowButton);
    
    // Delete line
    deleteRowButton = new Button(buttonBar, SWT.PUSH);
    deleteRowButton.setText(xBTNDELR);
    btnData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    btnData.heightHint = buttonHeight;
    natural = deleteRowButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
    btnData.widthHint = Math.max(buttonWidth, natural);
    deleteRowButton.setLayoutData(btnData);
    deleteRowButton.addSelectionListener(new XMLDlgTableDeleteRowListener(this));
    // Add column
    addColumnButton = new Button(buttonBar, SWT.PUSH);
    addColumnButton.setText(xBTNADDC);
    btnData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    btnData.heightHint = buttonHeight;
    natural = addColumnButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
    btnData.widthHint = Math.max(buttonWidth, natural);
    addColumnButton.setLayoutData(btnData);
    addColumnButton.addSelectionListener(new XMLDlgTableAddColumnListener(this));
    // Delete column
    deleteColumnButton = new Button(buttonBar, SWT.PUSH);
    deleteColumnButton.setText(xBTNDELC);
    btnData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    btnData.heightHint = buttonHeight;
    natural = deleteColumnButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
    btnData.widthHint = Math.max(buttonWidth, natural);
    deleteColumnButton.setLayoutData(btnData);
    deleteColumnButton.addSelectionListener(new XMLDlgTableDeleteColumnListener(this));

    // Both delete buttons stay disabled until buttonSelected picks a row or a column.
    deleteRowButton.setEnabled(false);
    deleteColumnButton.setEnabled(false);
    // Applies the line colors once the grid exists.
    rePaint();
  }

  public boolean performOk() {
    
    // Enregistrement des modifications dans l'arbre CAT
    // remplacement des inscriptions existantes.
    XMLDlgJNode myNode = getCATNode();
    // Snapshot of the lines before the change, taken as clones before the node is rebuilt.
    Vector originalLines = myNode._children;
    Vector modifiedFormerLines = new Vector();
    Enumeration iter = originalLines.elements();
    while (iter.hasMoreElements()) {
      XMLDlgJNode line = (XMLDlgJNode) iter.nextElement();
      modifiedFormerLines.addElement(line.clone());
    }
    
    // Remove former children of table
    for (int linei = originalLines.size()-1; linei>=0; linei--) {
      XMLDlgJNode line = (XMLDlgJNode) originalLines.elementAt(linei);
      myNode.removeXMLNode(line);
    }
    
    // Then add all the objects supplied by the graphical interface
    Control [] lines = comp.getChildren();
    // Index 0 of comp is the header and is skipped; the first data line written is tagged "T" and
    // each later one "R".
    String tag = "T";
    for (int linei=1; linei<lines.length; linei++) {
      if (!lines[linei].isDisposed()) {
        XMLDlgJNode line = new XMLDlgJNode(tag);
        tag = "R";
        Control [] columns = ((Composite)lines[linei]).getChildren();
        // Column 0 of a line is its selector button, so cells start at index 1 and become "C"
        // nodes in order.
        for (int coli=1; coli<columns.length; coli++) {
          if (!columns[coli].isDisposed()) {
            XMLDlgJNode item = new XMLDlgJNode("C");
            String value = ((Text)columns[coli]).getText();
            // An empty Text yields a "C" node with no content, which render later shows as a
            // blank.
            if (value.length() > 0) {
            	item.setFirstContent(value);
            }
            line.addXMLNode(item);
          }
        }
        myNode.addXMLNode(line);
      }
    }
    
      
    // Enregistrement des modification dans la pile de UNDO.
    Vector modifiedNewLines = new Vector();
    // Reads the lines through the same vector reference taken before the rebuild and clones them
    // as the after-state.
    iter = originalLines.elements();
    while (iter.hasMoreElements()) {
      XMLDlgJNode line = (XMLDlgJNode) iter.nextElement();
      modifiedNewLines.addElement(line.clone());
    }
    // The undo entry holds the operation name, the control's path, and the lines before and after.
    Object undoInformation[] = new Object[4];
    undoInformation[0] = "setObjectContents";
    undoInformation[1] = getPathFromControl(this);
    undoInformation[2] = modifiedFormerLines;
    undoInformation[3] = modifiedNewLines;
    recordModification(undoInformation);
    return true;
  }
  
  
  public void performAddRow() {
    comp.setRedraw(false);
    int nbColumns = 0;
    // The column count comes from the first live row: its grid columns minus the selector column.
    // With no rows it stays 0.
    Control[] rows = comp.getChildren();
    for (int i=0; i<rows.length; i++) {
      if (rows[i] instanceof Composite && !rows[i].isDisposed()) {
        Composite table = (Composite)(rows[i]);
        GridLayout layout = (GridLayout)table.getLayout();
        nbColumns = layout.numColumns-1;
        break;
      }
    }
    // The new line goes last in comp, after the header and the existing lines.
    Composite comp1 = createRow(comp, nbColumns);
    createButton(comp1);
    while (nbColumns-- > 0) {
      createText(comp1, "");
    }
    rePaint();
    comp.layout();
    adjustTableSize();
    comp.setRedraw(true);
    // Setting add column and then add row leaves add row as the window's default button.
    setDefaultButton(addColumnButton);
    setDefaultButton(addRowButton);
    Control[] all = comp1.getChildren();
    // Focuses the first cell of the new line, or its selector button when the table has no columns
    // (a child count of 1 gives index 0).
    all[Math.min(all.length - 1, 1)].setFocus();
  }
  
  public void performDeleteRow() {
    if (currentSelectedButton == null) return;
    // Remove the current selected line
    Composite comp1 = currentSelectedButton.getParent();
    // Only a data line's selector button, which is its first child, selects a row; a header column
    // button makes this return.
    if (comp1.getChildren()[0] != currentSelectedButton) return;
    comp.setRedraw(false);
    comp1.dispose();
    currentSelectedButton = null;
    deleteRowButton.setEnabled(false);
    // When only the header is left, its column buttons are disposed and its grid reset to one
    // column, so the table starts over empty and a later add row creates a line with no cells.
    if (comp.getChildren().length == 1) {
      Composite table = (Composite) comp.getChildren()[0];
      Control [] all = table.getChildren();
      for (int i=1; i<all.length; i++) {
        all[i].dispose();
      }
      ((GridLayout)table.getLayout()).numColumns = 1;
      table.layout();
    }
    comp.layout();
    rePaint();
    adjustTableSize();
    comp.setRedraw(true);
    comp.getParent().redraw();
  }
  
  public void performAddColumn() {
    comp.setRedraw(false);
    Control[] rows = comp.getChildren();
    boolean first = true;
    // Each row composite gains a grid column. The header, being the first composite, gets a Button
    // and every data line an empty Text, so all rows keep the same column count.
    for (int i=0; i<rows.length; i++) {
      if (rows[i] instanceof Composite) {
        Composite table = (Composite)(rows[i]);
        GridLayout layout = (GridLayout)table.getLayout();
        layout.numColumns += 1;
        if (first) createButton(table);
        else createText(table, "");
        first = false;
        table.layout();
      }
    }
    rePaint();
    adjustTableSize();
    comp.setRedraw(true);
    setDefaultButton(addRowButton);
    setDefaultButton(addColumnButton);
    // Focuses the new last cell of the first data line, or the new header button when only the
    // header exists.
    Control [] allRows = comp.getChildren();
    allRows = ((Composite)allRows[Math.min(allRows.length - 1, 1)]).getChildren();
    allRows[allRows.length - 1].setFocus();
  }
  
  public void performDeleteColumn() {
    if (currentSelectedButton == null) return;
    // Remove the current selected column
    Composite table = currentSelectedButton.getParent();
    Control [] all_cols = table.getChildren();
    // Verify we have selected a column...
    if (!(all_cols[0] instanceof Label)) return;
    int idx = -1;
    // idx is the child index shared by the header button and the cells of that column in every
    // row; selecting the second button of header [Label, B1, B2] gives 2.
    for (int i=1; i<all_cols.length; i++) {
      if (all_cols[i]==currentSelectedButton) {
        idx = i;
        break;
      }
    }
    comp.setRedraw(false);
    if (idx != -1) {
      // Disposes the child at idx in every row, header included, and shrinks each grid by one
      // column.
      Control[] lines = table.getParent().getChildren();
      for (int i=0; i<lines.length; i++) {
        table = ((Composite)lines[i]);
        Control subComp = table.getChildren()[idx];
        subComp.dispose();
        ((GridLayout)table.getLayout()).numColumns -= 1;
        table.layout();
      }
    }
    currentSelectedButton = null;
    deleteColumnButton.setEnabled(false);
    // If the header has only its Label left, no columns remain and all data lines are disposed.
    if (table.getChildren().length == 1) {
      Control [] rows = comp.getChildren();
      for (int i=1; i<rows.length; i++) {
        rows[i].dispose();
      }
    }
    comp.layout();
    rePaint();
    adjustTableSize();
    comp.setRedraw(true);
    comp.getParent().redraw();
  }

  private void generateTable() {
    // Compute the number of columns and build the edit table
    Vector lines = getCATNode()._children;
    // nbColumns is the largest cell count over all lines; for example, lines with 2 and 3 cells
    // give 3, and the shorter line is padded with one empty Text.
    int nbColumns = 0;
    Enumeration iter = lines.elements();
    while (iter.hasMoreElements()) {
      XMLDlgJNode line = (XMLDlgJNode) iter.nextElement();
      nbColumns = Math.max(nbColumns, line._children.size());
    }
    Composite header = createRow(comp, nbColumns);
    (new Label(header, SWT.LEFT)).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    for (int i=0; i<nbColumns; i++) {
      createButton(header);
    }
    iter = lines.elements();
    while (iter.hasMoreElements()) {
      XMLDlgJNode line = (XMLDlgJNode) iter.nextElement();
      Composite comp1 = createRow(comp, nbColumns);
      createButton(comp1);
      for (int coli=0; coli<line._children.size(); coli++) {
        createText(comp1, ((XMLDlgJNode)line._children.elementAt(coli)).getFirstContent());
      }
      for (int coli=line._children.size(); coli<nbColumns; coli++) {
        createText(comp1, "");
      }
    }
  }

  private Composite createRow(Composite parent, int nbColumns) {
    Composite comp1 = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    // One extra grid column holds the row's first child (Label or selector Button), and equal
    // widths make it as wide as a cell.
    layout.numColumns = nbColumns + 1;
    layout.horizontalSpacing = 1;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.makeColumnsEqualWidth = true;
    comp1.setLayout(layout);
    GridData gData = new GridData(GridData.FILL_HORIZONTAL);
    comp1.setLayoutData(gData);
    return comp1;
  }

  private void createText(Composite parent, String value) {
    Text txtComp = new Text(parent, SWT.NONE);
    GridData tableData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
    txtComp.setLayoutData(tableData);
    // Null content becomes an empty text.
    txtComp.setText(value==null ? "" : value);
    // Focus changes on a cell are reported through a listener that receives this table.
    txtComp.addFocusListener(new XMLDlgTableTextFocusListener(this));
  }

  private void createButton(Composite parent) {
    Button btnComp = new Button(parent, SWT.FLAT);
    // Starts unselected; buttonSelected switches it to the selected image.
    btnComp.setImage(imgDis);
    btnComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    btnComp.addFocusListener(new XMLDlgTableButtonFocusListener(this));
    btnComp.addSelectionListener(new XMLDlgTableButtonSelectionListener(this));
  }

  /**
   * Scrolls the edit grid so newFocus is fully visible, assuming the chain is cell, row composite,
   * comp, scrolled composite. The cell's position in the scrolled composite is its bounds plus the
   * row and comp locations.
   */
  final void forceVisibility(Control newFocus) {
    Composite aComp = newFocus.getParent();
    Composite parent = aComp.getParent();
    Composite parentsParent = parent.getParent();
    Rectangle widgetBound = newFocus.getBounds();
    Point topLeft = new Point(widgetBound.x, widgetBound.y);
    Point compPos = aComp.getLocation();
    Point parentPos = parent.getLocation();
    topLeft.x += compPos.x + parentPos.x;
    topLeft.y += compPos.y + parentPos.y;
    Rectangle visibleBounds = parentsParent.getClientArea();
    Point newPos = new Point(parentPos.x, parentPos.y);
    // comp is shifted by the amount the widget overflows on each axis; with a visible area from x
    // 0 to 300, comp at x 0 and a widget at x 280 with width 50, comp moves to x -30 and the
    // horizontal bar is set to 30.
    if (topLeft.x < visibleBounds.x) {
      newPos.x -= topLeft.x - visibleBounds.x;
    }
    else if (topLeft.x + widgetBound.width > visibleBounds.x + visibleBounds.width) {
      newPos.x -= topLeft.x + widgetBound.width - visibleBounds.x - visibleBounds.width;
    }
    if (topLeft.y < visibleBounds.y) {
      newPos.y -= topLeft.y - visibleBounds.y;
    }
    else if (topLeft.y + widgetBound.height > visibleBounds.y + visibleBounds.height) {
      newPos.y -= topLeft.y + widgetBound.height - visibleBounds.y - visibleBounds.height;
    }
    if ( (newPos.x != parentPos.x) || (newPos.y != parentPos.y) ) {
      parent.setLocation(newPos);
      if (newPos.x != parentPos.x) {
        // Each scrollbar is set to the negated offset so it matches the moved content.
        parentsParent.getHorizontalBar().setSelection(-newPos.x);
      }
      if (newPos.y != parentPos.y) {
        parentsParent.getVerticalBar().setSelection(-newPos.y);
      }
    }
  }

  final void buttonSelected(Button btnComp) {
    if (currentSelectedButton != null) {
      currentSelectedButton.setImage(imgDis);
      currentSelectedButton.redraw();
    }
    // Clicking the selected button again clears the selection and disables both delete buttons.
    if (currentSelectedButton == btnComp) {
    	// Toggled button
      currentSelectedButton = null;
      deleteRowButton.setEnabled(false);
      deleteColumnButton.setEnabled(false);
      setDefaultButton(addRowButton);
    }
    else {
      currentSelectedButton = btnComp;
      currentSelectedButton.setImage(imgEna);
      currentSelectedButton.redraw();
      // A button whose row starts with a Label is a header column button and enables delete
      // column; otherwise it is a line selector and enables delete row.
      if (currentSelectedButton.getParent().getChildren()[0] instanceof Label) {
        deleteRowButton.setEnabled(false);
        deleteColumnButton.setEnabled(true);
        setDefaultButton(deleteColumnButton);
      }
      else {
        deleteRowButton.setEnabled(true);
        deleteColumnButton.setEnabled(false);
        setDefaultButton(deleteRowButton);
      }
    }
    // Recolors the grid so the selected row or column shows in the selected color.
    rePaint();
  }

  public void setDefaultButton(Button btn) {
    Composite compo = btn.getParent();
    // Walks up to the nearest Decorations ancestor and makes btn its default button; nothing
    // happens when none is found.
    while (compo != null && !(compo instanceof Decorations)) {
        compo = compo.getParent();
    }
    if (compo != null) {
      ((Decorations) compo).setDefaultButton(btn);
    }
  }
  
  private void rePaint() {
    boolean lineHeader = true;
    boolean even = false;
    Control [] lines = comp.getChildren();
    Control [] headerLine = null;
    if (lines.length > 0) headerLine = ((Composite)lines[0]).getChildren();
    for (int linei=1; linei<lines.length; linei++) {
      if (!lines[linei].isDisposed()) {
        Control [] columns = ((Composite)lines[linei]).getChildren();
        for (int coli=1; coli<columns.length; coli++) {
          if (!columns[coli].isDisposed()) {
	          Text item = (Text)columns[coli];
	          // A cell is highlighted when its line's selector is selected or when the header
	          // button at the same index is; the header's Label at index 0 keeps these indices
	          // aligned with the cells.
	          boolean selected = columns[0]==currentSelectedButton || headerLine[coli]==currentSelectedButton;
	          item.setBackground(selected ? cb4 : (lineHeader ? cb1 : (even ? cb2 : cb3)));
	          item.setForeground(selected ? cf4 : (lineHeader ? cf1 : (even ? cf2 : cf3)));
          }
        }
        lineHeader = false;
        even = !even;
      }
    }
  }
  
  /**
   * Sizes comp inside the scrolled composite: 70 pixels per header child in width, and at least
   * the visible height.
   */
  private void adjustTableSize() {
    Point cSize = comp.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
    Rectangle visibleArea = comp.getParent().getClientArea();
    Control [] lines = comp.getChildren();
    int fixedWidth = 0;
    if (lines.length > 0) {
      // The header's children are its Label plus one button per column, so 3 columns give 4
      // children and a width of 280.
      fixedWidth = ((Composite)lines[0]).getChildren().length*70;
    }
    else {
      fixedWidth = visibleArea.width;
    }
    int fixedHeight = Math.max(visibleArea.height, cSize.y);
    comp.setBounds(new Rectangle(0, 0, fixedWidth, fixedHeight));   
  }
  
}
