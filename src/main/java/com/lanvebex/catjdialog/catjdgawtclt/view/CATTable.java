/*
 * Renders an XML node as a scrollable table on an AWT Canvas. Children tagged "T" define the
 * column headers, and children tagged "R" define rows whose cells carry text (V), an optional icon
 * (I), a checkbox (C), a radio mark (R) and a key (K). scanColumns measures the headers and cells
 * to size each column, and the size getters report the resulting extent. paint draws into an
 * offscreen buffer and rebuilds two hit-test lists, one of cell boxes and one of header border
 * strips. The mouse handlers read these lists to highlight the hovered cell, fire actions when a
 * cell is pressed and resize columns by dragging. Scanning, resizing and double-clicks ask the
 * parent, cast to CATScrollFrame, to update its scrollbars, so the table must sit inside one.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageCollection;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.util.Enumeration;
import java.util.Vector;

public class CATTable
extends Canvas
implements ActionListener, MouseListener, MouseMotionListener, ImageObserver,
           CATIScrollable
{
    // Listeners
    private Vector _listeners;

    // Cache information
    private CATIImageCollection _images;
    /**
     * Offscreen image reused across paints; it is replaced only when it is smaller than the
     * component in either direction.
     */
    private Image               _paintBuffer;
    /**
     * Hit areas of the cells drawn by the last paint, in row-major order, each tagged with its
     * column index and cell key.
     */
    private Vector              _selectionBoxes;
    /**
     * One 6-pixel-wide strip per column, centred on the column's right border inside the header
     * band; mouseMoved and mouseClicked use these strips for resizing.
     */
    private Vector              _columnWidthBoxes;
    private CATXMLNode          _selection;
    private CATXMLNode          _list;
    private Vector              _columns;
    /**
     * Stays false until scanColumns has run with a graphics context. paint and getPreferredSize
     * rescan while it is false, and imageUpdate resets it once image sizes become known.
     */
    private boolean             _columnScaned   = false;
    /**
     * Index of the column whose header border is under the pointer, or -1 when the pointer is over
     * no border; mouseDragged resizes only when this is not -1.
     */
    private int                 _resizeColumn   = -1;
    /**
     * Last pointer x in content coordinates, meaning the event x plus _offX, so that drag deltas
     * stay correct while the table is scrolled horizontally.
     */
    private int                 _resizeColumnlastX;
    /**
     * Cell box currently under the pointer; paint draws that cell with the highlight skin.
     */
    private ListViewSelect      _highlight      = null;
    private Cursor              _handCursor     = new Cursor(Cursor.HAND_CURSOR);
    private Cursor              _normalCursor   = null;

    // Skins
    private CATSkin _skinHeader;
    private CATSkin _skinLine;
    private CATSkin _skinBackground;
    private CATSkin _skinLineHighlight;
    private Color   _textHeader;
    private Color   _text;

    public void addActionListener(ActionListener ltn)
    {
        // The list is created lazily. While it is null, actionPerformed does nothing and
        // mouseMoved skips hover highlighting.
        if( _listeners == null )
        {
            _listeners = new Vector();
        }
        _listeners.addElement(ltn);
    }

    // Offset
    private int _offY;
    /**
     * iY counts rows, not pixels. It is converted using the row pitch that paint uses, font height
     * + 2. For example, with a 14-pixel font, row 3 gives _offY = 48. A graphics context must be
     * available, which means the component has to be displayable.
     */
    public void SetY(int iY)
    {
        int fontHeight = getGraphics().getFontMetrics().getHeight() + 2;
        _offY = iY * fontHeight;
        repaint();
    }

    private int _offX;
    /**
     * Unlike SetY, iX is already a pixel offset.
     */
    public void SetX(int iX)
    {
        _offX = iX;
        repaint();
    }

    /**
     * Returns null when the collection has no image of that name, so callers skip drawing it and
     * do not count its width.
     */
    private Image getImage(String imageName)
    {
        CATIImage image = _images.getImage(imageName);
        return (image==null)?null:((CATAwtImage)image).getNative();
    }

    /**
     * When this runs before the canvas is displayable, getGraphics returns null, and scanColumns
     * only clears _columnScaned; the actual scan then happens on the first paint or
     * getPreferredSize.
     */
    public CATTable(CATIImageCollection images, CATXMLNode listref, CATTheme theme)
    {
        // Bind the Mouse listeners
        addMouseListener(this);
        addMouseMotionListener(this);

        // Load the background color
        setBackground(((CATAwtColor)theme.getColor("Table.Background")).getNative());

        _list = listref;
        _images = images;
        _selectionBoxes = new Vector();

        _columns = new Vector();
     
        // Load the various skins
        _skinHeader         = theme.getSkin("Table.Header");
        _skinLine           = theme.getSkin("Table.0.Line");
        _skinBackground     = theme.getSkin("Table.Background");
        _skinLineHighlight  = theme.getSkin("Table.0.Line.Highlight");
        _text               = ((CATAwtColor)theme.getColor("Table.Text")).getNative();
        _textHeader         = ((CATAwtColor)theme.getColor("Table.Header.Text")).getNative();
        scanColumns();
    }

    public void setContent(CATXMLNode lstref)
    {
        _list = lstref;
        scanColumns();
        repaint();
    }

    private void trace(String trc)
    {
    }

    /**
     * Sets each column's maximum width from its header text and from the widest content of its
     * cells. A width is only ever raised through def.getMaxWidth, and only within the current
     * scan, because every "T" node creates fresh definitions. Any "T" node must come before the
     * rows, and no row may have more cells than there are definitions, because defs.nextElement
     * runs once per cell.
     */
    protected void scanColumns()
    {
        int width;

        trace("--> CATTable.scanColumns()");
        if(getGraphics() == null)
        {
            _columnScaned = false;
            return;
        }
        _columnScaned = true;

        // Look for the number of columns
        Enumeration nodes = ((CATXmlDefaultNode)_list).getChildren();
        while(nodes.hasMoreElements())
        {
            CATXMLNode list = (CATXMLNode)nodes.nextElement();
            if(list.tagIs("T"))
            {
                // We can supsy that there is just one column definition
                _columns = new Vector();
                
                // Loop on the columns
                Enumeration columns = ((CATXmlDefaultNode)list).getChildren();
                while(columns.hasMoreElements())
                {
                    // Create a column definition
                    CATXMLNode column = (CATXMLNode)columns.nextElement();
                    ColumnDefinition def = new ColumnDefinition(column.getAttr("V",""));
                    trace(" => column ["+def._title+"]");
                    
                    // Compute max width
                    width = getGraphics().getFontMetrics().stringWidth(column.getAttr("V","")) + 4;
                    if(width > def.getMaxWidth())
                    {
                        def.setMaxWidth(width);
                    }                    
                    
                    // Add it to the vector
                    _columns.addElement(def);
                }
            }
            else if(list.tagIs("R"))
            {
                Enumeration        cols = ((CATXmlDefaultNode)list).getChildren();
                Enumeration defs = _columns.elements();

                // For a row take max width of each column
                while(cols.hasMoreElements())
                {
                    ColumnDefinition def = (ColumnDefinition)defs.nextElement();
                    CATXMLNode col = (CATXMLNode)cols.nextElement();

                    // The cell width starts from the text width alone. Each image present then
                    // adds its own width plus a 2-pixel gap. For example, 40 pixels of text with a
                    // 16-pixel icon gives 58.
                    width = getGraphics().getFontMetrics().stringWidth(col.getAttr("V",""));
                    
                    // Do we have a bitmap
                    Image image;
                    String icon = col.getAttr("I",null);
                    if(icon != null)
                    {
                        image = getImage("resources/graphic/"+icon);
                        if(image != null)
                        {
                            // Image.getWidth returns -1 while the image is still loading.
                            // imageUpdate then clears _columnScaned once the size arrives, so the
                            // next paint measures again.
                            width += image.getWidth(this) + 2;
                        }
                    }

                    // Do we have a checkbox ?
                    String check = col.getAttr("C", null);
                    if(check != null)
                    {
                        if(check.equals("true"))
                        {
                            image = getImage("resources/graphic/Check.gif");
                        }
                        else
                        {
                            image = getImage("resources/graphic/Uncheck.gif");
                        }
                        if(image != null)
                        {
                            width += image.getWidth(this) + 2;
                        }
                    }

                    // Do we have a radiobox ?
                    String radio = col.getAttr("R", null);
                    if(radio != null)
                    {
                        if(radio.equals("true"))
                        {
                            image = getImage("resources/graphic/RadioCheck.gif");
                        }
                        else
                        {
                            image = getImage("resources/graphic/RadioUnCheck.gif");
                        }
                        if(image != null)
                        {
                            width += image.getWidth(this) + 2;
                        }
                    }

                    // Set it
                    if(width > def.getMaxWidth())
                    {
                        def.setMaxWidth(width);
                    }
                }
            }
        }
        
        // Force scroll bars updates
        ((CATScrollFrame)getParent()).updateScrollbars();
    }

    public void Select(CATXMLNode selected)
    {
        _selection = selected;
    }

    /**
     * This method is call for each image loading phases
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
        trace("--> CATTable.imageUpdate()");
        // Once the width or height of an image is known, column sizes may change. The table
        // therefore flags a rescan and lays out its parent again. When all bits are loaded, the
        // table repaints. Returning true keeps AWT delivering further updates.
        if(((infoflags & WIDTH) != 0) || ((infoflags & HEIGHT) != 0))
        {
                 _columnScaned=false;
            invalidate();
            getParent().validate();
        }
        if((infoflags & ALLBITS) != 0)
        {
            repaint();
        }
        return true;
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
        trace("--> CATTable.getPreferredSize()");

        // Did we scan the columns
        if(!_columnScaned)
        {
            scanColumns();
        }

        // The height is the "Height" attribute of the list (10 when absent) times the row pitch,
        // which is the height of "X" plus 2. The width is the sum of column widths plus 4 each.
        // For example, Height=5 with a 13-pixel "X" gives 75 + 2 = 77. Columns of 50 and 30 give
        // 54 + 34 + 2 = 90. A non-numeric Height throws NumberFormatException.
        Dimension dim  = new Dimension(0,0);

        // The height is given by the font...
        dim.height = (2+CATAwtUtilities.getStringSize(getFont(), "X", getGraphics()).h) * Integer.valueOf(_list.getAttr("Height","10")).intValue();

        // The width is the sum of the column widths
        Enumeration columns = _columns.elements();
        while(columns.hasMoreElements())
        {
            ColumnDefinition column = (ColumnDefinition)columns.nextElement();
            dim.width += column.getWidth() + 4;
        }
        dim.width += 2;
        dim.height+= 2;

        return dim;
    }

    public Dimension getMaximumSize()
    {
        Dimension size = getPreferredSize();
        // The preferred height is kept, but the maximum width is fixed at 1000 pixels.
        size.width = 1000;
        return size;
    }

    public Dimension getMaximum()
    {
        Dimension size;

        size = new Dimension();
        size.width  = getPreferredSize().width;
        // Counting starts at -1, so the height is the number of children minus one. With one "T"
        // and three "R" children, this gives 3 rows. The width is in pixels.
        size.height = -1;
        Enumeration rows = ((CATXmlDefaultNode)_list).getChildren();
        while(rows.hasMoreElements())
        {
            size.height++;
            rows.nextElement();
        }
        return size;
    }
    
    public Dimension getVisible()
    {
        Dimension size;

        size = new Dimension();
        size.width  = getSize().width;

        FontMetrics fm = getGraphics().getFontMetrics();
        int fontHeight = fm.getHeight();

        // Counts the rows that fit below the header band. Paint starts the rows at font height +
        // 8, and each row takes font height + 2. For example, a height of 200 with a 14-pixel font
        // gives (200 - 14 - 8) / 16 = 11.
        size.height = (getSize().height - fontHeight - 8) / (2 + fontHeight);

        return size;
    }

    /**
     * Update method 
     */
    public void update(Graphics g)
    {
        // Skips the default clear of the background, because paint covers the whole area by
        // copying the buffer.
        paint(g);
    }

    /**
     * Our component is double buffered
     */
    public boolean isDoubleBuffered()
    {
        return true;
    }

    public void paint(Graphics g)
    {
        trace("--> CATTable.paint()");

        // Did we scan the columns
        if(!_columnScaned)
        {
            scanColumns();
        }
        // The 2-pixel margin is shifted by the scroll offsets, so content moves left and up as the
        // table scrolls.
        int posX = 2 - _offX;
        int posY = 2 - _offY;

        // Create an image to paint in buffer
        if(_paintBuffer != null)
        {
            if(_paintBuffer.getWidth(this) < getSize().width ||
               _paintBuffer.getHeight(this) < getSize().height)
            {
                 _paintBuffer = null;
            }
        }

        if(_paintBuffer == null)
        {
            _paintBuffer = this.createImage(getSize().width, getSize().height);
        }
        // Rebuilt on every paint so that hit-testing matches exactly what was last drawn.
        _selectionBoxes = new Vector();

        // Paint in buffer
        Graphics           gb = _paintBuffer.getGraphics();
        CATAwtGraphicContext gc = new CATAwtGraphicContext(this, gb);

        // Paint background image
        _skinBackground.paint(gc, 0, 0, getSize().width, getSize().height);

        // Paint table itself
        Shape clip = gb.getClip();
        // The first row starts below the header band (font height + 7) plus a 1-pixel gap. The
        // header is painted afterwards at y = 0, so rows scrolled upward end up hidden beneath it.
        int   y    = posY + gb.getFontMetrics().getHeight() + 8;

        Enumeration rows = ((CATXmlDefaultNode)_list).getChildren();
        while(rows.hasMoreElements())
        {
            CATXMLNode row = (CATXMLNode)rows.nextElement();
            
            // Skips the "T" definition node and any other tag that is not a row.
            if(!row.tagIs("R"))
            {
                continue;
            }

            // Draw columns
            int x = posX;
            int col = 0;
            int h = gb.getFontMetrics().getHeight();
            Enumeration dcols = _columns.elements();
            Enumeration ccols = ((CATXmlDefaultNode)row).getChildren();
            // Loops over the column definitions, not the cells, so each row must have at least as
            // many cells as there are columns.
            while(dcols.hasMoreElements())
            {
                // Get the column to be painted
                ColumnDefinition dcolumn = (ColumnDefinition)dcols.nextElement();
                CATXMLNode       ccolumn = (CATXMLNode)ccols.nextElement();

                // Select our drawing area
                gb.setClip(x, y, dcolumn.getWidth(), h+2);
                
                // Register this cell as a possible focussable item
                ListViewSelect lds;

                Object rule = null; // It does not seems that the interface is used
                lds = new ListViewSelect(ccolumn.getAttr("K", null), col, new Rectangle(x, y, dcolumn.getWidth(), h+2));
                col++;
                _selectionBoxes.addElement(lds);

                // Test if we should highlight it
                boolean selected = false;
                if(_highlight != null)
                {
                    // Highlighting depends on ListViewSelect.equals matching the box built here
                    // against the box stored by mouseMoved from the previous paint.
                    selected = lds.equals(_highlight);
                }

                // Paint the background area
                if(selected)
                {
                    _skinLineHighlight.paint(gc, x, y, dcolumn.getWidth(), h+2);
                }
                else
                {
                    _skinLine.paint(gc, x, y, dcolumn.getWidth(), h+2);
                }
                     
                // Draw text
                if(selected)
                {
                    gb.setColor(SystemColor.textHighlightText);
                }
                else
                {
                    gb.setColor(getForeground());
                }

                // Move x according to images present
                int xo = 0;

                // Check to see if a bitmap element is found
                Image image;
                String icon = ccolumn.getAttr("I",null);
                if(icon != null)
                {
                    image = getImage("resources/graphic/"+icon);
                    if(image != null)
                    {
                        // Centres the image vertically in the text line: y + (h - image height) /
                        // 2.
                        gb.drawImage(image, x, y + (h-image.getHeight(this))/2, this);
                        xo += image.getWidth(this) + 2;
                    }
                }

                // Check to see if a checkbox element is found
                String check = ccolumn.getAttr("C",null);
                if(check != null)
                {
                    if(check.equals("true"))
                    {
                        image = getImage("resources/graphic/Check.gif");
                    }
                    else
                    {
                        image = getImage("resources/graphic/Uncheck.gif");
                    }
                    if(image != null)
                    {
                        gb.drawImage(image, x, y + (h-image.getHeight(this))/2, this);
                        xo += image.getWidth(this) + 2;
                    }
                }

                // Check to see if a radiobox element is found
                String radio = ccolumn.getAttr("R",null);
                if(radio != null)
                {
                    if(radio.equals("true"))
                    {
                        image = getImage("resources/graphic/RadioCheck.gif");
                    }
                    else
                    {
                        image = getImage("resources/graphic/RadioUnCheck.gif");
                    }
                    if(image != null)
                    {
                        gb.drawImage(image, x, y + (h-image.getHeight(this))/2, this);
                        xo += image.getWidth(this) + 2;
                    }
                }

                // Paint the text
                gb.setColor(_text);
                gb.drawString(  ccolumn.getAttr("V",""), 
                                x+xo, y+(h-gb.getFontMetrics().getHeight())/2+gb.getFontMetrics().getAscent()+1);

                // Move to next column
                x += dcolumn.getWidth() + 4;
            }
            // Rows step by the same pitch, h + 2, that SetY and getVisible assume. Painting stops
            // once a row begins below the component's bottom edge.
            y += h + 2;
            if(y>getSize().height)
            {
                break;
            }
        }
   
        // Draw columns header
        int col = 0;
        // Restores the full clip before the header is drawn over the top band.
        gb.setClip(clip);
        _columnWidthBoxes = new Vector();
        Enumeration columns = _columns.elements();
        Rectangle   bounds  = new Rectangle();
        gb.setColor(getForeground());
        while(columns.hasMoreElements())
        {
            ColumnDefinition column = (ColumnDefinition)columns.nextElement();
            
            // Paint background
            bounds.x = posX;
            bounds.y = 0;
            // The header width matches the column pitch (width + 4), so each header lines up with
            // its cells.
            bounds.width  = column.getWidth() + 4;
            bounds.height = gb.getFontMetrics().getHeight() + 7;
            _skinHeader.paint(gc, bounds.x, bounds.y, bounds.width, bounds.height);

            // Paint text
            gb.setColor(_textHeader);
            gb.drawString(column._title,  posX+4, 4+gb.getFontMetrics().getAscent());

            // Get ready for the box
            posX += column.getWidth() + 4;

            // Register a border
            ListViewSelect selected = new ListViewSelect(null, col, new Rectangle(posX-3,0,6,gb.getFontMetrics().getHeight()+7));
            col++;
            _columnWidthBoxes.addElement(selected);
        }

        // Paint final header
        bounds.x = posX;
        bounds.y = 0;
        bounds.width  = getSize().width;
        bounds.height = gb.getFontMetrics().getHeight() + 7;
        _skinHeader.paint(gc, bounds.x, bounds.y, bounds.width, bounds.height);

        // Copy the buffer
        g.drawImage(_paintBuffer,0,0,this);
    }

    public void mousePressed(MouseEvent evt)
    {
        // Uses the boxes from the last paint. The command string is "column,key", for example
        // "2,abc", or "2,null" when the cell has no K attribute.
        ListViewSelect selection = getCell( evt.getX(),
                                            evt.getY(),
                                            _selectionBoxes.elements());

        if(selection != null)
        {
            actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""+selection._column+","+selection._key));
        }
    }
    public void mouseReleased(MouseEvent evt)
    {
    }
    public void mouseEntered(MouseEvent evt)
    {
    }
    public void mouseExited(MouseEvent evt)
    {
        // Clears the hover state and restores the null cursor, then repaints without the
        // highlight.
        if(_highlight != null)
        {
            _highlight = null;
            setCursor(_normalCursor);
            repaint();
        }
    }
    public void mouseClicked( MouseEvent evt)
    {
        // A double-click on a header border passes -1 to setUserWidth for that column. Scrollbars
        // are then updated and the table repaints.
        if(evt.getClickCount() == 2)
        {
            ListViewSelect selection = getCell(evt.getX(),
                                               evt.getY(),
                                               _columnWidthBoxes.elements());

            if(selection != null)
            {
                getColumn(selection._column).setUserWidth(-1);
                ((CATScrollFrame)getParent()).updateScrollbars();
                repaint();
            }
        }
    }

    /**
     * Utility private method for computing high focused cell and resize
    */
    private ListViewSelect getCell(int x, int y, Enumeration areas)
    {
        while(areas.hasMoreElements())
        {
            ListViewSelect selection = (ListViewSelect)areas.nextElement();
            if(selection._rect.contains(x, y))
            {
                return selection;
            }
        }
        return null;
    }
    private ColumnDefinition getColumn(int which)
    {
        // Throws ArrayIndexOutOfBoundsException when the index is beyond the current columns.
        return (ColumnDefinition)_columns.elementAt(which);
    }

    public void mouseDragged( MouseEvent evt)
    {
        if(_resizeColumn != -1)
        {
            // Adds the pointer travel, measured in content coordinates, to the current width. For
            // example, a width of 50, a last x of 100 and a new x of 110 with no scroll gives a
            // user width of 60, and 110 becomes the new reference.
            getColumn(_resizeColumn).setUserWidth(getColumn(_resizeColumn).getWidth() + evt.getX() - _resizeColumnlastX + _offX);
            _resizeColumnlastX= evt.getX()+_offX;
            ((CATScrollFrame)getParent()).updateScrollbars();
            repaint();
        }
    }
    
    public void mouseMoved(MouseEvent evt)
    {
        // Are we on a cell or not ?
        ListViewSelect selection;
        
        // Hover tracking runs only once a listener exists and a paint has built the boxes. There
        // are three cases: leaving every cell restores the cursor, entering a cell from none sets
        // the hand cursor, and moving between cells only repaints.
        if(_selectionBoxes != null &&
           _listeners != null)
        {
        	selection = getCell(evt.getX(), evt.getY(), _selectionBoxes.elements());
			if(selection == null && _highlight != null)
			{
				// Remove highlight
				_highlight = selection;
				setCursor(_normalCursor);
				repaint();
			}
			else if (selection != null && _highlight == null)
			{
				// Set cursor and highlight
				_highlight = selection;
				setCursor(_handCursor);
				repaint();
			}
        	else if(selection != _highlight)
        	{
        	    _highlight = selection;
        	    repaint();
        	}
        }

        // Insure that line selection is valid
        if(_columnWidthBoxes == null)
        {
            return;
        }
          
        // On a border ?
        selection = getCell(evt.getX(), evt.getY(), _columnWidthBoxes.elements());
        // State changes only when the pointer reaches a different border or leaves a border. While
        // it stays on the same strip, the reference x is left alone so a drag that follows
        // measures from the entry point.
        if(selection == null || selection._column != _resizeColumn)
        {
            _resizeColumnlastX = evt.getX()+_offX;
            
            if(selection == null)
            {
                _resizeColumn = -1;
            }
            else
            {
                _resizeColumn = selection._column;
            }
          
            if(_resizeColumn != -1)
            {
                setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
            }
            else
            {
                setCursor(Cursor.getDefaultCursor());
            }
        }
    }
      
    /**
     * Relays the event to every registered listener in the order they were added; mousePressed
     * routes cell presses through here.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if(_listeners == null)
        {
            return;
        }
        Enumeration listeners = _listeners.elements();
        while(listeners.hasMoreElements())
        {
            ActionListener ltn = (ActionListener)listeners.nextElement();
            ltn.actionPerformed(evt);
        }
    }
}
