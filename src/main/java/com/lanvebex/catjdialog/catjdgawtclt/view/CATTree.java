/*
 * Draws a tree of CATITreeNode objects into an offscreen image and turns mouse events into
 * selection, hover highlight, expand/collapse and context menus. paint walks the tree recursively
 * through paintNode, which also records a hit rectangle for each drawn label (_sels) and each
 * expander column (_expanders); the mouse handlers search those vectors, so hit testing always
 * matches the last paint. Expansion state lives in a Hashtable keyed by node, and the scroll
 * offsets _offX/_offY shift every drawing coordinate. Each paint also updates the content size
 * _psize, and CheckRepaint asks the parent CATScrollFrame to refresh its scrollbars when that size
 * changed.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIImageCollection;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Arbre
/**
 * L'arbre, vue centrale du widget CATTree qui compose l'essentiel des calculs d'affichage
 */
public class CATTree extends Canvas implements ActionListener, MouseListener, MouseMotionListener, ImageObserver, CATIScrollable {
    /**
     * Skins and text colour are read from the theme once, here; paint reuses them on every
     * repaint.
     */
    public CATTree(CATTheme theme, CATIImageCollection images) {
        addMouseListener(this);
        addMouseMotionListener(this);
	_theme = theme;
        _images = images;
	_highlightSkin = theme.getSkin("Tree.Highlight");
	_background = theme.getSkin("Tree.Background");
	_text = theme.getColor("Tree.Text");
    }
    public void setDisplayRoot(boolean display) {
	_displayRoot = display;
    }

    /**
     * Registered listeners receive every ActionEvent passed to actionPerformed, in registration
     * order.
     */
    public void addActionListener(ActionListener l) {
	if (_listeners == null)
            _listeners = new Vector();
        _listeners.addElement(l);
    }

    /**
     * Skips the background clear done by the default update; paint already covers the whole area
     * with the background skin in the buffer.
     */
    public void update(Graphics g) {
        paint(g);
    }
    /**
     * paint starts the first row at 2 - _offY, so the content scrolls up by y pixels.
     */
    public void SetY(int y) {
        _offY = y;
        repaint();
    }
    /**
     * paintNode subtracts _offX from every horizontal drawing coordinate and hit rectangle.
     */
    public void SetX(int x) {
        _offX =x;
        repaint();
    }
    public Dimension getMaximum() {
        return getMaximumSize();
    }
    public Dimension getVisible() {
        return getSize();
    }

    public void setSelection(CATITreeNode n) {
        _selection = n;
        repaint();
    }

    public CATITreeNode getSelection() {
        return _selection;
    }
    public void Expand(CATITreeNode node) {
        _expanded.put(node, node);
        repaint();
    }
    public void Collapse(CATITreeNode node) {
        _expanded.remove(node);
        repaint();
    }
    /**
     * Hashtable.contains tests values, but each node is stored as both key and value, so it works
     * as a membership test.
     */
    public void ExpandOrCollapse(CATITreeNode node) {
        if (_expanded.contains(node))
            _expanded.remove(node);
        else
            _expanded.put(node, node);
        repaint();
    }

    /**
     * Expansion is cleared, so after this only the root row shows; with _displayRoot false nothing
     * shows until Expand(root) is called.
     */
    public void setRoot(CATITreeNode root) {
        _root = root;
        _expanded.clear();
        repaint();
    }

    public void paint(Graphics screenGraphics) {
	Graphics g;
	int x = 2;
        int y = 2 -_offY;

        // The buffer is kept while it is at least as large as the component in both dimensions;
        // otherwise it is recreated at the current size.
        if ((_buffer != null) && ((_buffer.getWidth(this) < getSize().width) || (_buffer.getHeight(this) < getSize().height))) {
            _buffer = null;
        }
        if (_buffer == null) {
            _buffer = createImage(getSize().width, getSize().height);
        }
        g = _buffer.getGraphics();

        CATAwtGraphicContext gc = new CATAwtGraphicContext(this, g);
        _background.paint(gc, 0, 0, getSize().width, getSize().height);
        
        g.setColor(((CATAwtColor) _text).getNative());

        // Hit areas are rebuilt from scratch on each paint.
        _sels = new Vector();
        _expanders = new Vector();
        if (_root != null) {
            y = paintNode(g, _displayRoot, _root, x, y);
            // Adding _offY back gives the unscrolled content height: with _offY 30 and one
            // 16-pixel row, y goes from -28 to -10, so the height is 20.
            _psize.height = y  + _offY;
        }

	screenGraphics.drawImage(_buffer, 0, 0, this);
	CheckRepaint();
    }
    
    protected Image getImageForNode(CATITreeNode node) {
	// Choix de l'image à afficher
	Image img;
	// The selected node prefers its open image and falls back to the standard one when there is
	// none.
	if (node == _selection) {
	    // Essaie d'afficher l'image de sélection
	    img = node.GetOpenImage(_images);
	    if (img == null) {
	    	// Selection sans image : affiche l'image standard
	    	img = node.GetImage(_images);
	    }
	} else {
	    // Affiche l'image standard
	    img = node.GetImage(_images);
	}
	return img;
    }
    
    protected int getWidthOfNode(Graphics g, CATITreeNode node) {
	// A 16-pixel expander column, the icon, a 5-pixel gap, then the label: a 16-pixel icon and a
	// 40-pixel label give 77.
	return 16 + getImageForNode(node).getWidth(this) + 5 + g.getFontMetrics().stringWidth(node.GetName());
    }
    
    protected int getHeightOfNode(Graphics g, CATITreeNode node) {
	// The row height is the larger of the icon height and the font height.
	int i = getImageForNode(node).getHeight(this);
	if (g.getFontMetrics().getHeight() > i)
	    i = g.getFontMetrics().getHeight();
	return i;
    }

    public boolean imageUpdate(Image img, int infoflag, int x, int y, int width, int height) {
        // A change in image size can change row sizes, so layout is redone; once all bits arrive
        // the tree is repainted.
        if ((infoflag & (ImageObserver.WIDTH | ImageObserver.HEIGHT)) != 0) {
            invalidate();
	    getParent().validate();
	}
	if ((infoflag & (ImageObserver.ALLBITS)) != 0)
            repaint();
	return true;
    }
    protected void drawDashLine(Graphics g, int x, int y, int x1, int y1) {
	// Draws single points every 2 pixels; horizontal when both y values are equal, otherwise
	// vertical, and nothing when the start is past the end.
	if (y == y1)  {
	    for ( ; x <= x1; x += 2) {
		g.drawLine(x, y, x, y1);
	    }
	} else {
	    for ( ; y <= y1; y += 2) {
		g.drawLine(x, y, x1, y);
	    }
	}
    }

    /**
     * Returns the y just below the last row drawn. With paintNode false, the node itself is
     * skipped, childX stays 0 and the connector lines of its children are not drawn.
     */
    protected int paintNode(Graphics g, boolean paintNode, CATITreeNode node, int x, int y) {
	int prevY;
	int childX = 0;
        if (paintNode) {
    	    // Choix de l'image à afficher
    	    Image img = getImageForNode(node);
    	    
    	    int width = getWidthOfNode(g, node);
    	    int height = getHeightOfNode(g, node);
    	    if ((x + width) > _psize.width)
    		_psize.width = (x + width);
    
    	    if ((node == _highlight) || (node == _selection)) {
    		// selected node will have a background
    	        CATAwtGraphicContext gc = new CATAwtGraphicContext(this, g);
    		// The highlight starts one pixel before the icon and covers the icon and the label.
    		_highlightSkin.paint(gc, x + 15 - _offX, (y - 1), width - 14, height + 2);
    	    }
            // Draws an 8x8 box with a horizontal bar; the vertical bar is added only while
            // collapsed, giving a plus, and expanded nodes show a minus.
            if (!node.IsLeaf()) {
    
    	    	// Draw the + box to expand the node
    		g.drawRect(x - _offX + 4, y + height/2 - 4, 8, 8);
    		g.drawLine(x - _offX + 6, y + height/2, x - _offX + 10, y + height/2);
    		if (!_expanded.contains(node)) {
    		    // petit trait vertical du +
    		    g.drawLine(x - _offX + 8, y + height/2 - 2, x - _offX + 8, y + height/2 + 2);
    		}
    	    } else {
    		drawDashLine(g, x - _offX + 8, y + height/2, x - _offX + 16, y + height/2);
    	    }
    
            // Draw node, icon, text
    	    g.drawImage(img, 16 + x - _offX, y, this);
    	    // The baseline centres the text inside the row: y + 1 + (height - font height)/2 +
    	    // ascent.
    	    g.drawString(node.GetName(), 12 + x + img.getWidth(this) + 5 - _offX , (y + 1 + (height - g.getFontMetrics().getHeight())/2 + g.getFontMetrics().getAscent()));
    	    GraphSelect sel = new GraphSelect();
    	    sel.node = node;
    	    // The label hit area leaves out the 16-pixel expander column, which gets its own
    	    // rectangle below.
    	    sel.rect = new Rectangle(x - _offX + 16, y, width - 16, height);
    	    _sels.addElement(sel);

    	    GraphSelect expander = new GraphSelect();
    	    expander.node = node;
	    expander.rect = new Rectangle((x - _offX), y, 16, height);
    	    _expanders.addElement(expander);
            // Rows are separated by a 2-pixel gap.
            y = y + height + 2;
    	    // Children are indented to the centre of the icon: x 2 with a 16-pixel icon gives a
    	    // child x of 18.
    	    childX = x + 8 + img.getWidth(this)/2;
        }
	prevY = y;
        if (_expanded.contains(node)) {
	    int _prevY;
	    int nextY;
            CATITreeNode prev = null;
            CATITreeNode next = null;
            Enumeration e = node.GetChild();
            if (e == null) {
    		return y;
            }
            while (e.hasMoreElements()) {
                next = (CATITreeNode) e.nextElement();
		if (prev != null) {
		    // The connector starts at the previous sibling's centre, 4 pixels lower for a non-leaf
		    // so it starts below its box; the first child starts right under the parent row.
		    if (prev.IsLeaf())
			_prevY = prevY + getHeightOfNode(g, prev)/2;
		    else
			_prevY = prevY + getHeightOfNode(g, prev)/2 + 4;
		} else {
		    _prevY = prevY;
		}
		// The connector ends at the next sibling's centre, 4 pixels higher for a non-leaf so it
		// stops above its box.
		if (next.IsLeaf())
		    nextY = y + getHeightOfNode(g, next)/2;
                else
                    nextY = y + getHeightOfNode(g, next)/2 - 4;
		if (paintNode) {
		    // The x value childX + 8 lines the connector up with the middle of the children's
		    // expander column.
		    drawDashLine(g, childX -_offX + 8, _prevY, childX -_offX + 8, nextY);
		}
		prevY = y;
		prev = next;
        	y = paintNode(g, true, next, childX, y);

            }

        }
        return y;
    }

    public void mousePressed(MouseEvent e) {
        // When the popup trigger comes on press, it is handled at once and the flag makes the
        // following release be ignored.
        if (e.isPopupTrigger()) {
            mouseReleased(e);
            _popupPressed = true;
        }
    }

    /**
     * Returns the first rectangle that contains the point, in paint order.
     */
    private GraphSelect search(int x, int y, Enumeration e) {
        while (e.hasMoreElements()) {
            GraphSelect s = (GraphSelect) e.nextElement();
            if (s.rect.contains(x, y))
                return s;
        }
        return null;
    }

    public void mouseReleased(MouseEvent e) {
        if (_popupPressed) {
            _popupPressed = false;
            return;
        }
        int x = e.getX();
        int y = e.getY();
        GraphSelect s = search(x, y, _sels.elements());
        if (s != null) {
            // A hit on a label selects it; then a popup trigger opens the node's context menu, a
            // double click opens a leaf or toggles a branch, and a single click sends
            // SELECT_COMMAND.
            _selection = s.node;
            if (e.isPopupTrigger()) {
            	if (s.node instanceof CATITreeNodeCtxMenuExt) {
	                CATPopupMenu popup = new CATPopupMenu(_theme);
       			CATITreeNodeCtxMenuExt node = (CATITreeNodeCtxMenuExt) s.node;
       		        node.makeContextualMenu(popup);
	                popup.show(this, x, y);
	            }
            } else if (e.getClickCount() == 2) {
                if (s.node.IsLeaf()) {    		
    		    if (s.node instanceof ActionListener) {
    			((ActionListener) s.node).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, OPEN_COMMAND));
    		   }
    		}
                else 
                    ExpandOrCollapse(s.node);
            } else {
                if (s.node instanceof ActionListener) {
    		    ((ActionListener) s.node).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SELECT_COMMAND));
		}
	    }
        } else {
	    // Outside any label, a hit in the expander column toggles that node.
	    s = search(x, y, _expanders.elements());
	    if (s != null) {
	    	ExpandOrCollapse(s.node);
	    }
        }
        return;
    }

    public void mouseEntered(MouseEvent e) {

    }

    public  void mouseExited(MouseEvent e) {
        if (_highlight != null) {
            _highlight = null;
            repaint();
        }
    }

    public void mouseClicked(MouseEvent e) {

    }
    
    public  void mouseMoved(MouseEvent e) {
        // A repaint happens only when the hovered node changes.
        GraphSelect s = search(e.getX(), e.getY(), _sels.elements());
        if (s != null) {
            if (s.node != _highlight) {
                _highlight = s.node;
                repaint();
            }
        } else {
            if (_highlight != null) {
                _highlight = null;
                repaint();
            }
        }
    }

    public  void mouseDragged(MouseEvent e) {

    }

    public Dimension getPreferredSize() {
        // Returns the live size object that paint updates; it stays 0x0 until the first paint.
        return _psize;
    }
    public Dimension getMaximumSize() {
        return _psize;
    }
    private void CheckRepaint() {
        // Compares with the last reported size; the parent must be a CATScrollFrame.
        if ((_lpsize.width != _psize.width) || (_lpsize.height != _psize.height)) {
	    _lpsize.width = _psize.width;
	    _lpsize.height = _psize.height;
            ((CATScrollFrame) getParent()).updateScrollbars();
        }
    }

    public void actionPerformed(ActionEvent e) {
	if (_listeners == null)
            return;
	Enumeration enumeration = _listeners.elements();
	while (enumeration.hasMoreElements()) {
	    ActionListener listener = (ActionListener) enumeration.nextElement();
	    listener.actionPerformed(e);
	}
    }


    private int _offX = 0;
    private int _offY = 0;

    private Vector _listeners = new Vector();
    private CATIImageCollection _images = null;
    private CATITreeNode _highlight = null;
    private CATITreeNode _selection = null;

    /**
     * Holds each expanded node as both its key and its value.
     */
    private Hashtable _expanded = new Hashtable();

    /**
     * Hit rectangles from the last paint, in scrolled component coordinates.
     */
    private Vector _sels = new Vector();
    private Vector _expanders = new Vector();

    /**
     * _psize is the current content size; _lpsize is the size last passed to the scrollbars.
     */
    private Dimension _psize = new Dimension();
    private Dimension _lpsize = new Dimension();

    private CATITreeNode _root = null;
    private Image _buffer = null;
    
    private CATTheme _theme;
    private CATSkin _highlightSkin;
    private CATSkin _background;
    private CATIColor _text;
    private boolean _displayRoot = true;
    /**
     * Set when a popup trigger was handled on press, so the matching release is skipped.
     */
    private boolean _popupPressed = false;

    // Accessible actions
    public static final String OPEN_COMMAND = "Open"; // Appelé sur une feuille (double clic)
    
    public static final String SELECT_COMMAND = "Select"; // Appelé sur n'importe quel noeud
}
