/*
 * Lets the user drag a control of a grid-based dialog layout to another cell, resize it across
 * cells, or dock it to the edges of its own cell, and writes the result back to the control's grid
 * attributes. startDrag shows the parent's grid, opens an SWT Tracker around the widget and blocks
 * until the user releases or cancels. While the tracker is open, the controlMoved and
 * controlResized callbacks keep recomputing a cursor type from the tracker rectangle and the mouse
 * position, and record the target row, column and span in shared fields. endDrag then turns the
 * last cursor type and those fields into X, Y, W, H or A, J attribute updates inside one editor
 * modification, and disposes the tracker.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tracker;

/**
 * Moves or resizes a control in the grid of its parent with a tracker.
 * 
 */
public final class XMLDlgControlLayout
    implements
      ControlListener
{
  /**
   * Pixel tolerance for deciding that the tracked rectangle touches a cell edge: an edge counts as
   * reached when it is at most 5 pixels inside the cell border or anywhere past it.
   */
  private static final int OFFSET                  = 5;
  /**
   * Resize types run from NONE (a plain move) to WEST (0 to 8) and pick the Tracker style flags in
   * startDrag. The cursor types below reuse the same small integers (noWay is 1 like NORTHWEST),
   * so the two sets must never be compared with each other.
   */
  public final static int  NONE                    = 0;
  //
  // Resize types: the edge or corner being dragged
  //
  public final static int  NORTHWEST               = 1;
  public final static int  NORTH                   = 2;
  public final static int  NORTHEAST               = 3;
  public final static int  EAST                    = 4;
  public final static int  SOUTHEAST               = 5;
  public final static int  SOUTH                   = 6;
  public final static int  SOUTHWEST               = 7;
  public final static int  WEST                    = 8;

  //
  // Cursor types
  //
  public final static int  noWay                   = 1;
  public final static int  move                    = 2;
  public final static int  northSouth              = 3;
  public final static int  eastWest                = 4;
  public final static int  northWestSouthEast      = 5;
  public final static int  northEastSouthWest      = 6;

  /**
   * Each dock value is turned into an alignment code and a justification code in endDrag and into
   * a cursor image in getCursor.
   */
  public final static int  dockNorthWest           = 7;
  public final static int  dockNorth               = 8;
  public final static int  dockNorthEast           = 9;
  public final static int  dockEast                = 10;
  public final static int  dockSouthEast           = 11;
  public final static int  dockSouth               = 12;
  public final static int  dockSouthWest           = 13;
  public final static int  dockWest                = 14;
  public final static int  undock                  = 15;
  public final static int  dockWestEast            = 16;
  public final static int  dockNorthSouth          = 17;
  public final static int  dockAllButWest          = 18;
  public final static int  dockAllButSouth         = 19;
  public final static int  dockAllButNorth         = 20;
  public final static int  dockAllButEast          = 21;
  public final static int  dockAll                 = 22;

  //
  // Control that needs to move
  //
  private XMLDlgControl    control;
  //
  // Parent composite
  //
  private XMLDlgComposite  parent;
  //
  // Control widget
  //
  private Control          widget;
  //
  // Widget whose display is used by the tracker
  //
  private Control          csrWidget;
  //
  // Used when moving or resizing controls.
  //
  private Tracker          tracker;
  /**
   * Result of Tracker.open(), which is false when the user cancels the drag; endDrag applies
   * nothing unless it is true.
   */
  private boolean          bTracker        = false;
  /**
   * Set by the tracker callbacks, so a press and release with no motion leaves lastCursorType
   * unset and changes nothing in endDrag.
   */
  private boolean          bMoveResizeEntered = false;
  //
  // Last computed cursor type and the kind of resize in progress
  //
  private int              lastCursorType;
  /**
   * Fixed for the life of this object; NONE means a move, where the cell under the mouse is the
   * target, and any other value means a resize, where the tracked rectangle's corners give the
   * target cells.
   */
  private int              resizeType;
  //
  // Drag start position and target grid placement
  //
  private int              xd0;
  private int              xf0;
  private int              yd0;
  private int              yf0;
  private Point            pt0;
  /**
   * First and last column and row of the target placement, in parent grid indices. In a move only
   * numcold and numrowd are set, from the mouse position, and may be -1; numcolf and numrowf are
   * set only in a resize.
   */
  private int              numcold;
  private int              numcolf;
  private int              numrowd;
  private int              numrowf;
  /**
   * True when the target column or row equals the control's current one. endDrag uses the pair to
   * choose between writing a grid placement (either false) and writing docking attributes (both
   * true).
   */
  private boolean          bSameCol;
  private boolean          bSameRow;

  /**
   * Used to drag/move/resize a control
   * 
   * @param control
   *            Instance du contrôle à déplacer ou redimensionner
   * @param csrWidget
   *            Widget au dessus duquel la souris était positionnée avant le
   *            déclenchement des mouvements de la souris
   * @param resizeType
   *            Valeur de placement possible de la taille du contrôle par rapport
   *            à son container parent
   */
  public XMLDlgControlLayout(XMLDlgControl control, Control csrWidget,
      int resizeType)
  {
    super();
    // The parent composite and the SWT widget are cached here because both the grid drawing and
    // the bounds lookups in startDrag go through them.
    this.control = control;
    this.parent = control.getParent();
    this.widget = control.getSWTControl();

    // The tracker is created on this widget's display, not necessarily the moved control's.
    this.csrWidget = csrWidget;
    this.resizeType = resizeType;
  }

  /**
   * Drag operation start event
   * 
   * @param pt0
   *            Point de départ du drag
   */
  public void startDrag(Point pt0)
  {
    // Shows the grid for the duration of the drag; endDrag hides it again on every path, cancelled
    // or not.
    this.parent.drawGrid(this.control, true);

    // NONE gives a tracker without SWT.RESIZE, which only moves the rectangle; each other type
    // adds RESIZE with the UP, DOWN, LEFT and RIGHT flags of the dragged edge or corner, so only
    // that side follows the mouse.
    if (this.resizeType == NONE)
    {
      this.tracker = new Tracker(this.csrWidget.getDisplay(), SWT.NONE);
    }
    else if (this.resizeType == NORTHWEST)
    {
      this.tracker = new Tracker(this.csrWidget.getDisplay(),
          SWT.RESIZE | SWT.UP | SWT.LEFT);
    }
    else if (this.resizeType == NORTH)
    {
      this.tracker = new Tracker(this.csrWidget.getDisplay(),
          SWT.RESIZE | SWT.UP);
    }
    else if (this.resizeType == NORTHEAST)
    {
      this.tracker = new Tracker(this.csrWidget.getDisplay(),
          SWT.RESIZE | SWT.UP | SWT.RIGHT);
    }
    else if (this.resizeType == EAST)
    {
      this.tracker = new Tracker(this.csrWidget.getDisplay(),
          SWT.RESIZE | SWT.RIGHT);
    }
    else if (this.resizeType == SOUTHEAST)
    {
      this.tracker = new Tracker(this.csrWidget.getDisplay(),
          SWT.RESIZE | SWT.DOWN | SWT.RIGHT);
    }
    else if (this.resizeType == SOUTH)
    {
      this.tracker = new Tracker(this.csrWidget.getDisplay(),
          SWT.RESIZE | SWT.DOWN);
    }
    else if (this.resizeType == SOUTHWEST)
    {
      this.tracker = new Tracker(this.csrWidget.getDisplay(),
          SWT.RESIZE | SWT.DOWN | SWT.LEFT);
    }
    else if (this.resizeType == WEST)
    {
      this.tracker = new Tracker(this.csrWidget.getDisplay(),
          SWT.RESIZE | SWT.LEFT);
    }
    // The tracker works in display coordinates, so the widget bounds keep their size but take the
    // widget's origin mapped to the display; getCursorType maps the rectangle back to canvas
    // coordinates.
    Rectangle[] rectangles = new Rectangle[1];
    rectangles[0] = this.widget.getBounds();
    Point point = this.widget.toDisplay(new Point(0, 0));
    rectangles[0].x = point.x;
    rectangles[0].y = point.y;

    this.pt0 = pt0;
    this.xd0 = point.x;
    this.xf0 = point.x + rectangles[0].width;
    this.yd0 = point.y;
    this.yf0 = point.y + rectangles[0].height;

    // Registering this object as control listener is what makes the tracker call controlMoved or
    // controlResized on each mouse motion while it is open.
    this.tracker.setRectangles(rectangles);
    this.tracker.setStippled(true);
    this.tracker.addControlListener(this);

    // open() runs its own event loop and returns only when the mouse is released or the drag is
    // cancelled, so every cursor computation has already happened when the next line runs.
    this.bTracker = this.tracker.open();

    // endDrag is called here right after the blocking open, so one startDrag call performs the
    // whole drag, drop and cleanup.
    this.endDrag();
  }

  /**
   * Méthode d'ending
   */
  public void endDrag()
  {
    // Hides the grid before any change, so it also disappears on a cancelled drag or a drag with
    // no motion.
    this.parent.drawGrid(this.control, false);

    // Changes are applied only when the tracker was not cancelled and at least one move or resize
    // event produced a cursor type.
    if (this.bTracker && this.bMoveResizeEntered)
    {
      // now performs updates on control
      this.control.getRoot().getEditor().beginModification();
      // lastCursorType is the value computed on the final tracker event; noWay means the last
      // position was refused by canBePlaced or no rule matched, and nothing is written, though the
      // modification bracket and notification still run.
      switch (this.lastCursorType)
      {
        case noWay :
          // don't allow docking to wrong containers
          break;
        default : // move, resize or dock the control
          // Either index differing means a new grid placement; both equal means the control stays
          // in its cells and only docking changes.
          if (!this.bSameRow || !this.bSameCol)
          {
            // A moved control spans a single cell.
            if (this.resizeType == NONE)
            {
              // Column or row -1: shift the grid and use index 0.
              if (this.numcold == -1)
              {
                // A column of -1 from getColumn is the place before the first column: the grid is
                // shifted by one column and the control goes to the new column 0. The same holds
                // for rows.
                this.parent.shiftColumn();
                this.numcold = 0;
              }
              if (this.numrowd == -1)
              {
                this.parent.shiftRow();
                this.numrowd = 0;
              }
              // A moved control is always written with a span of 1 by 1, whatever its previous
              // width and height.
              this.updateGCNode("X", Integer.toString(this.numcold));
              this.updateGCNode("Y", Integer.toString(this.numrowd));
              this.updateGCNode("W", "1");
              this.updateGCNode("H", "1");
            }
            else
            {
              // A resize keeps the rectangle's first cell as origin and writes inclusive spans;
              // for example numcold 2 and numcolf 4 give W = 4 - 2 + 1 = 3.
              this.updateGCNode("X", Integer.toString(this.numcold));
              this.updateGCNode("Y", Integer.toString(this.numrowd));
              this.updateGCNode("W",
                  Integer.toString(this.numcolf - this.numcold + 1));
              this.updateGCNode("H",
                  Integer.toString(this.numrowf - this.numrowd + 1));
            }
          }
          else
          {
            // Both codes stay null for cursor types that are not dock types, and the null check
            // below then skips the write.
            String strAlign = null, strJustify = null;

            if (this.bSameCol && this.bSameRow)
            {
              switch (this.lastCursorType)
              {
                // Alignment is a two-letter code, a horizontal letter (L, C or R) followed by a
                // vertical letter (T, M or B). Justification lists the filled directions: empty
                // for none, H, V, or HV.
                case dockNorthWest :
                  strAlign = "LT";
                  strJustify = "";
                  break;
                case dockNorth :
                  strAlign = "CT";
                  strJustify = "";
                  break;
                case dockNorthEast :
                  strAlign = "RT";
                  strJustify = "";
                  break;
                case dockEast :
                  strAlign = "RM";
                  strJustify = "";
                  break;
                case dockSouthEast :
                  strAlign = "RB";
                  strJustify = "";
                  break;
                case dockSouth :
                  strAlign = "CB";
                  strJustify = "";
                  break;
                case dockSouthWest :
                  strAlign = "LB";
                  strJustify = "";
                  break;
                case dockWest :
                  strAlign = "LM";
                  strJustify = "";
                  break;
                case undock :
                  strAlign = "CM";
                  strJustify = "";
                  break;
                // The double dock types set a fill direction and centre on the other axis; for
                // example dockWestEast gives alignment "CM" with justification "H".
                case dockWestEast :
                  strAlign = "CM";
                  strJustify = "H";
                  break;
                case dockNorthSouth :
                  strAlign = "CM";
                  strJustify = "V";
                  break;
                // The three-sided types combine a fill with an edge: dockAllButWest writes "RM"
                // with "V", a vertical fill docked to the right.
                case dockAllButWest :
                  strAlign = "RM";
                  strJustify = "V";
                  break;
                case dockAllButSouth :
                  strAlign = "CT";
                  strJustify = "H";
                  break;
                case dockAllButNorth :
                  strAlign = "CB";
                  strJustify = "H";
                  break;
                case dockAllButEast :
                  strAlign = "LM";
                  strJustify = "V";
                  break;
                case dockAll :
                  strAlign = "CM";
                  strJustify = "HV";
                  break;
                default :
                  break;
              }
              // Both attributes are written together so alignment and justification always
              // describe the same docking choice.
              if ((strAlign != null) && (strJustify != null))
              {
                this.updateGCNode("A", strAlign);
                this.updateGCNode("J", strJustify);
              }
            }
          }
      } // switch
      this.control.getRoot().getEditor().endModification();
      // Listeners are notified once per drop, after the modification bracket is closed.
      this.control.dispatch(new XMLDlgChangeNotification(this.control));
    }

    // The tracker stays null when resizeType is outside NONE to WEST, so the cleanup is guarded.
    if (this.tracker != null)
    {
      // The listener is removed before closing so no further callback reaches this object during
      // close and dispose.
      this.tracker.removeControlListener(this);
      this.tracker.close();
      this.tracker.dispose();
    }
  }

  /**
   * Callback called when control is moved.
   * 
   * @param ce
   *            l'événement de déplacement
   */
  public void controlMoved(ControlEvent ce)
  {
    // Any tracker motion marks the drag as having produced a result, which endDrag requires.
    this.bMoveResizeEntered = true;
    // The cursor type is stored, and not only displayed, because endDrag decides the drop from the
    // value of the last event.
    this.lastCursorType = this.getCursorType();
    this.tracker.setCursor(this.getCursor(this.lastCursorType));
  }

  /**
   * Computes control position in grid when a control is dragged over the grid.
   * Drop cursor is updated.
   * 
   * @return int showing drop option type
   */
  private int getCursorType()
  {
    //
    // Convert from display coordinates to canvas coordinates
    //
    Rectangle[] rectangles = this.tracker.getRectangles();
    // The tracker holds only the one rectangle set in startDrag, with its top-left corner in
    // display coordinates.
    Point pnt = new Point(rectangles[0].x, rectangles[0].y);
    // Converting to canvas coordinates makes the rectangle comparable with the parent's cell
    // rectangles and column and row lookups.
    pnt = this.parent.getCanvas().toControl(pnt);
    //
    // Put control in relative coordinates to the canvas;
    //
    Rectangle r = new Rectangle(pnt.x, pnt.y, rectangles[0].width,
        rectangles[0].height);

    //
    // numcold shows current column for the control being dropped
    // numrowd shows current row for the control being dropped
    //
    Point pt = this.parent.getCanvas()
        .toControl(Display.getCurrent().getCursorLocation());
    // For a move the target cell is taken from the mouse position, not from the rectangle, so
    // grabbing the control anywhere and pointing at a cell targets that cell. In a resize these
    // two fields are overwritten from the rectangle corners.
    this.numcold = this.parent.getColumn(pt);
    this.numrowd = this.parent.getRow(pt);

    //
    // Moving the control: the cell under the cursor is the target.
    //
    if (this.resizeType == NONE)
    {
      // Comparing with the control's current grid position tells whether the drop stays in its own
      // cell, which switches from placement to docking.
      this.bSameCol = (this.numcold == this.control.getColumn());
      this.bSameRow = (this.numrowd == this.control.getRow());
      //
      // Refuse a move to another cell where the control cannot be placed.
      //
      if (this.numcold != (-1) && this.numrowd != (-1))
      {
        // Placement is checked only for a real cell in another position; a -1 index skips the
        // check, since endDrag shifts the grid to open a new row or column there.
        if (!this.bSameCol || !this.bSameRow)
        {
          // The test asks for a 1 by 1 placement because a move always writes W and H of 1.
          if (!this.parent.canBePlaced(this.control, this.numcold, 1,
              this.numrowd, 1))
          {
            return noWay;
          }
        }
      }
      // Inside the same cell, use the docking cursors.
      if (this.bSameCol && this.bSameRow)
      {
        // The cell rectangle is compared with the tracked rectangle in canvas coordinates to find
        // which cell borders the dragged control touches.
        Rectangle crect = this.parent.getCellRectangle(this.control);

        /*--------------------------------------------------------------------*\
        * Flags telling which cell edges the control is close to
        \*--------------------------------------------------------------------*/
        boolean bWest = false;
        boolean bEast = false;
        boolean bNorth = false;
        boolean bSouth = false;

        // An edge counts as touched when it is within OFFSET pixels of the cell border or beyond
        // it. For a cell at x 100 with width 80 and a control at x 103 with width 40: 103 <= 105
        // sets bWest, and 143 >= 175 fails, so bEast stays false.
        bWest = r.x <= (crect.x + XMLDlgControlLayout.OFFSET);
        bEast = (r.x + r.width) >= (crect.x + crect.width - XMLDlgControlLayout.OFFSET);

        bNorth = r.y <= (crect.y + XMLDlgControlLayout.OFFSET);
        bSouth = (r.y + r.height) >= (crect.y + crect.height - XMLDlgControlLayout.OFFSET);

        // Corner flags are checked before single edges below, so a control touching the north and
        // west borders docks to the corner, not to one side.
        boolean bNorthWest = (bNorth && bWest);
        boolean bNorthEast = (bNorth && bEast);
        boolean bSouthWest = (bSouth && bWest);
        boolean bSouthEast = (bSouth && bEast);

        //
        // La détection de la direction du drop est determiné par la taille de la
        // cellule
        //
        if ((!this.control.getHorizontalFill())
            && (!this.control.getVerticalFill()))
        {
          // A control without fill can dock to any of eight positions; touching no border returns
          // undock, which endDrag writes as centred alignment with no justification.
          if (bNorthWest)
          {
            return dockNorthWest;
          }
          if (bNorthEast)
          {
            return dockNorthEast;
          }
          if (bSouthWest)
          {
            return dockSouthWest;
          }
          if (bSouthEast)
          {
            return dockSouthEast;
          }
          if (bWest)
          {
            return dockWest;
          }
          if (bEast)
          {
            return dockEast;
          }
          if (bNorth)
          {
            return dockNorth;
          }
          if (bSouth)
          {
            return dockSouth;
          }
          return undock;
        }
        else if (!this.control.getHorizontalFill())
        {
          // Here the control fills vertically only, so north and south are already docked; the
          // horizontal edge picks the side, and touching neither keeps the vertical fill centred.
          if (bWest)
          {
            return dockAllButEast;
          }
          if (bEast)
          {
            return dockAllButWest;
          }
          return dockNorthSouth;
        }
        else if (!this.control.getVerticalFill())
        {
          // Here the control fills horizontally only, so only the north and south borders change
          // the result; touching neither keeps the horizontal fill centred.
          if (bNorth)
          {
            return dockAllButSouth;
          }
          if (bSouth)
          {
            return dockAllButNorth;
          }
          return dockWestEast;
        }
        else
        {
          // With both fills set every border is already reached, so the only docking result is
          // dockAll.
          return dockAll;
        }
      }
      // The mouse is over another cell that passed the placement check, or at index -1, so a plain
      // move cursor is shown.
      return move;
    }
    else
    {
      // Cleared first so that any result returned before the same-span branch below makes endDrag
      // write a new grid placement.
      this.bSameCol = false;
      this.bSameRow = false;

      // The top-left corner gives the first cell and the last pixel inside the rectangle, (x +
      // width - 1, y + height - 1), gives the last one, so a right or bottom edge exactly on a
      // cell border does not reach into the next cell.
      this.numcold = this.parent.getColumn(new Point(r.x, r.y));
      this.numcolf = this.parent.getColumn(new Point(
          r.x + r.width - 1,
          r.y + r.height - 1));
      this.numrowd = this.parent.getRow(new Point(r.x, r.y));
      this.numrowf = this.parent.getRow(new Point(
          r.x + r.width - 1,
          r.y + r.height - 1));
      //
      // On ne peut pas modifier les dimentions d'un control si par le fait
      // il ne peut plus être placé
      //
      if (this.control.getWidth() != this.numcolf - this.numcold + 1)
      {
        // A new width is checked with the current height, and a new height below with the current
        // width, so a drag changing both spans is accepted only when each change fits on its own.
        if (!this.parent.canBePlaced(this.control, this.numcold,
            this.numcolf - this.numcold + 1, this.numrowd,
            this.control.getHeight()))
        {
          return noWay;
        }
      }
      if (this.control.getHeight() != this.numrowf - this.numrowd + 1)
      {
        // Like the width check, a refused height returns noWay, and endDrag then leaves the
        // control unchanged.
        if (!this.parent.canBePlaced(this.control, this.numcold,
            this.control.getWidth(), this.numrowd, this.numrowf - this.numrowd
                + 1))
        {
          return noWay;
        }
      }
      // Same span as before: use the docking cursors inside the cell.
      if (this.control.getWidth() == this.numcolf - this.numcold + 1
          && this.control.getHeight() == this.numrowf - this.numrowd + 1)
      {
        // The span is unchanged, so the resize is read as a docking gesture inside the control's
        // own cell, and endDrag writes A and J instead of a grid placement.
        this.bSameRow = true;
        this.bSameCol = true;
        Rectangle crect = this.parent.getCellRectangle(this.control);

        /*--------------------------------------------------------------------*\
        * Flags telling which cell edges the control is close to
        \*--------------------------------------------------------------------*/

        boolean bWest = false;
        boolean bEast = false;
        boolean bNorth = false;
        boolean bSouth = false;

        bWest = r.x <= (crect.x + OFFSET);
        bEast = (r.x + r.width) >= (crect.x + crect.width - OFFSET);

        System.out.print("-----------------------------\n");
        System.out.print("r.y           = " + String.valueOf(r.y) + "\n");
        System.out.print("cr.y + OFFSET = " + String.valueOf(crect.y + OFFSET)
            + "\n");

        bNorth = r.y <= (crect.y + OFFSET);
        bSouth = (r.y + r.height) >= (crect.y + crect.height - OFFSET);

        boolean bNorthWest = (bNorth && bWest);
        boolean bNorthEast = (bNorth && bEast);
        boolean bSouthWest = (bSouth && bWest);
        boolean bSouthEast = (bSouth && bEast);

        // Alignment values 1 and 2 are used here as the left or right and up or down settings;
        // they let a resize keep the docking that the side not being dragged already has.
        boolean bLeftHAlign = this.control
            .getHorizontalAlignment() == 1;
        boolean bRightHAlign = this.control
            .getHorizontalAlignment() == 2;
        boolean bUpVAlign = this.control
            .getVerticalAlignment() == 1;
        boolean bDownVAlign = this.control
            .getVerticalAlignment() == 2;

        //
        // La détection de la direction du drop est determiné par la taille de la
        // cellule
        //
        if (this.control.getHorizontalFill() && this.control.getVerticalFill())
        {
          // With both fills, dragging an edge onto the cell border keeps full docking, while
          // pulling it away drops that side; for NORTHWEST touching only the north border yields
          // dockAllButWest.
          if (this.resizeType == NORTHWEST)
          {
            if (bNorthWest)
            {
              return dockAll;
            }
            else if (bNorth)
            {
              return dockAllButWest;
            }
            else if (bWest)
            {
              return dockAllButNorth;
            }
            else
            {
              return dockSouthEast;
            }
          }
          else if (this.resizeType == NORTH)
          {
            // Only the dragged edge can move, so one border flag decides between keeping all sides
            // and releasing the dragged one.
            return (bNorth) ? dockAll : dockAllButNorth;
          }
          else if (this.resizeType == NORTHEAST)
          {
            if (bNorthEast)
            {
              return dockAll;
            }
            else if (bNorth)
            {
              return dockAllButEast;
            }
            else if (bEast)
            {
              return dockAllButNorth;
            }
            else
            {
              return dockSouthWest;
            }
          }
          else if (this.resizeType == EAST)
          {
            return (bEast) ? dockAll : dockAllButEast;
          }
          else if (this.resizeType == SOUTHEAST)
          {
            if (bSouthEast)
            {
              return dockAll;
            }
            else if (bSouth)
            {
              return dockAllButEast;
            }
            else if (bEast)
            {
              return dockAllButSouth;
            }
            else
            {
              return dockNorthWest;
            }
          }
          else if (this.resizeType == SOUTH)
          {
            return (bSouth) ? dockAll : dockAllButSouth;
          }
          else if (this.resizeType == SOUTHWEST)
          {
            if (bSouthWest)
            {
              return dockAll;
            }
            else if (bSouth)
            {
              return dockAllButWest;
            }
            else if (bWest)
            {
              return dockAllButSouth;
            }
            else
            {
              return dockNorthEast;
            }
          }
          else if (this.resizeType == WEST)
          {
            return (bWest) ? dockAll : dockAllButWest;
          }
        }
        // Look only at horizontal position.
        else if (this.control.getHorizontalFill())
        {
          // With horizontal fill only, the vertical alignment tells whether the side opposite the
          // dragged edge is already docked. For a NORTHWEST drag reaching both borders, a
          // down-aligned control becomes dockAll and any other becomes dockAllButSouth.
          if (this.resizeType == NORTHWEST)
          {
            if (bNorthWest)
            {
              return (bDownVAlign ? dockAll : dockAllButSouth);
            }
            else if (bNorth)
            {
              return (bDownVAlign ? dockAllButWest : dockNorthEast);
            }
            else if (bWest)
            {
              return (bDownVAlign ? dockAllButNorth : dockWestEast);
            }
            else
            {
              return (bDownVAlign ? dockSouthEast : dockEast);
            }
          }
          else if (this.resizeType == NORTH)
          {
            if (bNorth)
            {
              return (bDownVAlign) ? dockAll : dockAllButSouth;
            }
            return (bDownVAlign) ? dockAllButNorth : dockWestEast;
          }
          else if (this.resizeType == NORTHEAST)
          {
            if (bNorthEast)
            {
              return (bDownVAlign ? dockAll : dockAllButSouth);
            }
            else if (bNorth)
            {
              return (bDownVAlign ? dockAllButEast : dockNorthWest);
            }
            else if (bEast)
            {
              return (bDownVAlign ? dockAllButNorth : dockWestEast);
            }
            else
            {
              return (bDownVAlign ? dockSouthWest : dockWest);
            }
          }
          else if (this.resizeType == EAST)
          {
            // For east or west drags the dragged side decides the horizontal part and the current
            // vertical alignment is kept: up gives the north variant, down the south one, and
            // neither the centred one.
            if (bEast)
            {
              return bDownVAlign ? dockAllButNorth
                  : bUpVAlign ? dockAllButSouth : dockWestEast;
            }
            return bDownVAlign ? dockSouthWest
                : bUpVAlign ? dockNorthWest : dockWest;
          }
          else if (this.resizeType == SOUTHEAST)
          {
            if (bSouthEast)
            {
              return (bUpVAlign ? dockAll : dockAllButNorth);
            }
            else if (bEast)
            {
              return (bUpVAlign ? dockAllButSouth : dockWestEast);
            }
            else if (bSouth)
            {
              return (bUpVAlign ? dockAllButEast : dockSouthWest);
            }
            else
            {
              return (bUpVAlign ? dockNorthWest : dockWest);
            }
          }
          else if (this.resizeType == SOUTH)
          {
            if (bSouth)
            {
              return (bUpVAlign) ? dockAll : dockAllButNorth;
            }
            return (bUpVAlign) ? dockAllButSouth : dockWestEast;
          }
          else if (this.resizeType == SOUTHWEST)
          {
            if (bSouthWest)
            {
              return (bUpVAlign ? dockAll : dockAllButNorth);
            }
            else if (bSouth)
            {
              return (bUpVAlign ? dockAllButWest : dockSouthEast);
            }
            else if (bWest)
            {
              return (bUpVAlign ? dockAllButSouth : dockWestEast);
            }
            else
            {
              return (bUpVAlign ? dockNorthEast : dockEast);
            }
          }
          else if (this.resizeType == WEST)
          {
            if (bWest)
            {
              return bUpVAlign ? dockAllButSouth
                  : bDownVAlign ? dockAllButNorth : dockWestEast;
            }
            return bUpVAlign ? dockNorthEast
                : bDownVAlign ? dockSouthEast : dockEast;
          }
        }
        // Look only at vertical position.
        else if (this.control.getVerticalFill())
        {
          // With vertical fill only, the same scheme uses the horizontal alignment to know whether
          // the side facing the dragged edge is docked; for an EAST drag reaching the border, a
          // left-aligned control becomes dockAll.
          if (this.resizeType == NORTHWEST)
          {
            if (bNorthWest)
            {
              return (bRightHAlign ? dockAll : dockAllButEast);
            }
            else if (bNorth)
            {
              return (bRightHAlign ? dockAllButWest : dockNorthSouth);
            }
            else if (bWest)
            {
              return (bRightHAlign ? dockAllButNorth : dockSouthWest);
            }
            else
            {
              return (bRightHAlign ? dockSouthEast : dockSouth);
            }
          }
          else if (this.resizeType == NORTH)
          {
            if (bNorth)
            {
              return (bLeftHAlign ? dockAllButEast : bRightHAlign ? dockAllButWest
                  : dockNorthSouth);
            }
            else
            {
              return (bLeftHAlign ? dockSouthWest : bRightHAlign ? dockSouthEast
                  : dockSouth);
            }
          }
          else if (this.resizeType == NORTHEAST)
          {
            if (bNorthEast)
            {
              return (bLeftHAlign ? dockAll : dockAllButWest);
            }
            else if (bNorth)
            {
              return (bLeftHAlign ? dockAllButEast : dockNorthSouth);
            }
            else if (bEast)
            {
              return (bLeftHAlign ? dockAllButNorth : dockSouthEast);
            }
            else
            {
              return (bLeftHAlign ? dockSouthWest : dockSouth);
            }
          }
          else if (this.resizeType == EAST)
          {
            if (bEast)
            {
              return (bLeftHAlign ? dockAll : dockAllButWest);
            }
            else
            {
              return (bLeftHAlign ? dockAllButEast : dockNorthSouth);
            }
          }
          else if (this.resizeType == SOUTHEAST)
          {
            if (bSouthEast)
            {
              return (bLeftHAlign ? dockAll : dockAllButWest);
            }
            else if (bSouth)
            {
              return (bLeftHAlign ? dockAllButEast : dockNorthSouth);
            }
            else if (bEast)
            {
              return (bLeftHAlign ? dockAllButSouth : dockNorthEast);
            }
            else
            {
              return (bLeftHAlign ? dockNorthWest : dockNorth);
            }
          }
          else if (this.resizeType == SOUTH)
          {
            if (bSouth)
            {
              return (bLeftHAlign ? dockAllButEast : bRightHAlign ? dockAllButWest
                  : dockNorthSouth);
            }
            else
            {
              return (bLeftHAlign ? dockNorthWest : bRightHAlign ? dockNorthEast
                  : dockNorth);
            }
          }
          else if (this.resizeType == SOUTHWEST)
          {
            if (bSouthWest)
            {
              return (bRightHAlign ? dockAll : dockAllButEast);
            }
            else if (bSouth)
            {
              return (bRightHAlign ? dockAllButWest : dockNorthSouth);
            }
            else if (bWest)
            {
              return (bRightHAlign ? dockAllButSouth : dockNorthWest);
            }
            else
            {
              return (bRightHAlign ? dockNorthEast : dockNorth);
            }
          }
          else if (this.resizeType == WEST)
          {
            if (bWest)
            {
              return (bRightHAlign ? dockAll : dockAllButEast);
            }
            else
            {
              return (bRightHAlign ? dockAllButWest : dockNorthSouth);
            }
          }
        }

        // Nothing fill so we take alignments into account
        else
        {
          // Without fill, both current alignments are combined with the dragged edge. A border
          // reached on the dragged side adds that side, and an alignment toward the opposite side
          // adds that one as well.
          if (this.resizeType == NORTHWEST)
          {
            if (bNorthWest)
            {
              // Example for NORTHWEST at the corner: aligned down and right gives all four sides,
              // only down gives all but east, only right gives all but south, and neither gives
              // the north-west corner.
              return (bDownVAlign && bRightHAlign) ? dockAll
                  : bDownVAlign ? dockAllButEast
                      : bRightHAlign ? dockAllButSouth : dockNorthWest;
            }
            else if (bNorth)
            {
              return (bDownVAlign && bRightHAlign) ? dockAllButWest
                  : bDownVAlign ? dockNorthSouth
                      : bRightHAlign ? dockNorthEast : dockNorth;
            }
            else if (bWest)
            {
              return (bDownVAlign && bRightHAlign) ? dockAllButNorth
                  : bDownVAlign ? dockSouthWest
                      : bRightHAlign ? dockWestEast : dockWest;
            }
            else
            {
              return (bDownVAlign && bRightHAlign) ? dockSouthEast
                  : bDownVAlign ? dockSouth
                      : bRightHAlign ? dockEast : undock;
            }
          }
          else if (this.resizeType == NORTH)
          {
            if (bNorth)
            {
              return (bDownVAlign && bRightHAlign) ? dockAllButWest
                  : (bDownVAlign && bLeftHAlign) ? dockAllButEast
                      : bDownVAlign ? dockNorthSouth
                          : bRightHAlign ? dockNorthEast
                              : bLeftHAlign ? dockNorthWest : dockNorth;
            }
            else
            {
              return (bDownVAlign && bRightHAlign) ? dockSouthEast
                  : (bDownVAlign && bLeftHAlign) ? dockSouthWest
                      : bDownVAlign ? dockSouth
                          : bRightHAlign ? dockEast
                              : bLeftHAlign ? dockWest : undock;
            }
          }
          else if (this.resizeType == NORTHEAST)
          {
            if (bNorthEast)
            {
              return (bDownVAlign && bLeftHAlign) ? dockAll
                  : bDownVAlign ? dockAllButWest
                      : bLeftHAlign ? dockAllButSouth : dockNorthEast;
            }
            else if (bNorth)
            {
              return (bDownVAlign && bLeftHAlign) ? dockAllButEast
                  : bDownVAlign ? dockNorthSouth
                      : bLeftHAlign ? dockNorthWest : dockNorth;
            }
            else if (bEast)
            {
              return (bDownVAlign && bLeftHAlign) ? dockAllButNorth
                  : bDownVAlign ? dockSouthEast
                      : bLeftHAlign ? dockWestEast : dockEast;
            }
            else
            {
              return (bDownVAlign && bLeftHAlign) ? dockSouthWest
                  : bDownVAlign ? dockSouth
                      : bLeftHAlign ? dockWest : undock;
            }
          }
          else if (this.resizeType == EAST)
          {
            if (bEast)
            {
              return (bLeftHAlign && bUpVAlign) ? dockAllButSouth
                  : (bLeftHAlign && bDownVAlign) ? dockAllButNorth
                      : bLeftHAlign ? dockWestEast
                          : bUpVAlign ? dockNorthEast
                              : bDownVAlign ? dockSouthEast : dockEast;
            }
            else
            {
              return (bLeftHAlign && bUpVAlign) ? dockNorthWest
                  : (bLeftHAlign && bDownVAlign) ? dockSouthWest
                      : bLeftHAlign ? dockWest
                          : bUpVAlign ? dockNorth
                              : bDownVAlign ? dockSouth : undock;
            }
          }
          else if (this.resizeType == SOUTHEAST)
          {
            if (bSouthEast)
            {
              return (bUpVAlign && bLeftHAlign) ? dockAll
                  : bUpVAlign ? dockAllButWest
                      : bLeftHAlign ? dockAllButNorth : dockSouthEast;
            }
            else if (bSouth)
            {
              return (bUpVAlign && bLeftHAlign) ? dockAllButEast
                  : bUpVAlign ? dockNorthSouth
                      : bLeftHAlign ? dockSouthWest : dockSouth;
            }
            else if (bEast)
            {
              return (bUpVAlign && bLeftHAlign) ? dockAllButSouth
                  : bUpVAlign ? dockNorthEast
                      : bLeftHAlign ? dockWestEast : dockEast;
            }
            else
            {
              return (bUpVAlign && bLeftHAlign) ? dockNorthWest
                  : bUpVAlign ? dockNorth
                      : bLeftHAlign ? dockWest : undock;
            }
          }
          else if (this.resizeType == SOUTH)
          {
            if (bSouth)
            {
              return (bUpVAlign && bLeftHAlign) ? dockAllButEast
                  : (bUpVAlign && bRightHAlign) ? dockAllButWest
                      : bUpVAlign ? dockNorthSouth
                          : bLeftHAlign ? dockSouthWest
                              : bRightHAlign ? dockSouthEast : dockSouth;
            }
            else
            {
              return (bUpVAlign && bLeftHAlign) ? dockNorthWest
                  : (bUpVAlign && bRightHAlign) ? dockNorthEast
                      : bUpVAlign ? dockNorth
                          : bLeftHAlign ? dockWest
                              : bRightHAlign ? dockEast : undock;
            }
          }
          else if (this.resizeType == SOUTHWEST)
          {
            if (bSouthWest)
            {
              return (bUpVAlign && bRightHAlign) ? dockAll
                  : bUpVAlign ? dockAllButEast
                      : bRightHAlign ? dockAllButNorth : dockSouthWest;
            }
            else if (bSouth)
            {
              return (bUpVAlign && bRightHAlign) ? dockAllButWest
                  : bUpVAlign ? dockNorthSouth
                      : bRightHAlign ? dockSouthEast : dockSouth;
            }
            else if (bWest)
            {
              return (bUpVAlign && bRightHAlign) ? dockAllButSouth
                  : bUpVAlign ? dockNorthWest
                      : bRightHAlign ? dockWestEast : dockWest;
            }
            else
            {
              return (bUpVAlign && bRightHAlign) ? dockNorthEast
                  : bUpVAlign ? dockNorth
                      : bRightHAlign ? dockEast : undock;
            }
          }
          else if (this.resizeType == WEST)
          {
            if (bWest)
            {
              return (bRightHAlign && bUpVAlign) ? dockAllButSouth
                  : (bRightHAlign && bDownVAlign) ? dockAllButNorth
                      : bRightHAlign ? dockWestEast
                          : bUpVAlign ? dockNorthWest
                              : bDownVAlign ? dockSouthWest : dockWest;
            }
            else
            {
              return (bRightHAlign && bUpVAlign) ? dockNorthEast
                  : (bRightHAlign && bDownVAlign) ? dockSouthEast
                      : bRightHAlign ? dockEast
                          : bUpVAlign ? dockNorth
                              : bDownVAlign ? dockSouth : undock;
            }
          }
        }
      }
      else
      {
        // The span changed and passed the placement checks, so a double-arrow cursor matching the
        // axis of the dragged edge or corner is shown; endDrag then writes the new X, Y, W and H.
        if (this.resizeType == NORTHWEST || this.resizeType == SOUTHEAST)
        {
          return northWestSouthEast;
        }
        else if (this.resizeType == NORTH || this.resizeType == SOUTH)
        {
          return northSouth;
        }
        else if (this.resizeType == NORTHEAST || this.resizeType == SOUTHWEST)
        {
          return northEastSouthWest;
        }
        else if (this.resizeType == WEST || this.resizeType == EAST)
        {
          return eastWest;
        }
      }
    }
    // Reached when a resize chain finds no matching resizeType, which makes the drop a no-op.
    return noWay;
  }

  /**
   * @param iCursorType
   *            Le type de Cursor correspondant au move
   * @return Le cursor corerspondant à l'acte de déplacement
   */
  private Cursor getCursor(int iCursorType)
  {
    // Each cursor type maps to one cursor object held in static fields of XMLDlgCursor, so no
    // cursor is created or disposed here.
    switch (iCursorType)
    {
      case XMLDlgControlLayout.noWay :
        return XMLDlgCursor.noWayCursor;
      case XMLDlgControlLayout.eastWest :
        return XMLDlgCursor.eastWestCursor;
      case XMLDlgControlLayout.move :
        return XMLDlgCursor.moveCursor;
      case XMLDlgControlLayout.northSouth :
        return XMLDlgCursor.northSouthCursor;
      case XMLDlgControlLayout.northEastSouthWest :
        return XMLDlgCursor.northEastSouthWestCursor;
      case XMLDlgControlLayout.northWestSouthEast :
        return XMLDlgCursor.northWestSouthEastCursor;
      case XMLDlgControlLayout.undock :
        return XMLDlgCursor.undockCursor;
      case XMLDlgControlLayout.dockNorth :
        return XMLDlgCursor.dockNorthCursor;
      case XMLDlgControlLayout.dockNorthEast :
        return XMLDlgCursor.dockNorthEastCursor;
      case XMLDlgControlLayout.dockEast :
        return XMLDlgCursor.dockEastCursor;
      case XMLDlgControlLayout.dockSouthEast :
        return XMLDlgCursor.dockSouthEastCursor;
      case XMLDlgControlLayout.dockSouth :
        return XMLDlgCursor.dockSouthCursor;
      case XMLDlgControlLayout.dockSouthWest :
        return XMLDlgCursor.dockSouthWestCursor;
      case XMLDlgControlLayout.dockWest :
        return XMLDlgCursor.dockWestCursor;
      case XMLDlgControlLayout.dockNorthWest :
        return XMLDlgCursor.dockNorthWestCursor;
      case XMLDlgControlLayout.dockWestEast :
        return XMLDlgCursor.dockWestEastCursor;
      case XMLDlgControlLayout.dockNorthSouth :
        return XMLDlgCursor.dockNorthSouthCursor;
      case XMLDlgControlLayout.dockAllButEast :
        return XMLDlgCursor.dockAllButEastCursor;
      case XMLDlgControlLayout.dockAllButWest :
        return XMLDlgCursor.dockAllButWestCursor;
      case XMLDlgControlLayout.dockAllButSouth :
        return XMLDlgCursor.dockAllButSouthCursor;
      case XMLDlgControlLayout.dockAllButNorth :
        return XMLDlgCursor.dockAllButNorthCursor;
      case XMLDlgControlLayout.dockAll :
        return XMLDlgCursor.dockAllCursor;
    }
    // A value outside the cursor types gives null.
    return null;
  }

  /**
   * Called by the tracker for resize motion, which comes from trackers created with SWT.RESIZE; it
   * does the same work as controlMoved, so both kinds of motion keep lastCursorType current.
   */
  public void controlResized(ControlEvent pe)
  {
    this.bMoveResizeEntered = true;
    this.lastCursorType = this.getCursorType();
    this.tracker.setCursor(this.getCursor(this.lastCursorType));
  }

  /**
   * Writes a grid attribute of the control only when the new value differs from the current one,
   * read with an empty default, so a drop that changes nothing writes no attribute.
   */
  private void updateGCNode(String attrName, String newValue)
  {
    String val = this.control.getGCNodeAttr(attrName, "");
    if (val.equals(newValue))
    {
      return;
    }
    this.control.setGCNodeAttr(attrName, newValue);
  }
}
