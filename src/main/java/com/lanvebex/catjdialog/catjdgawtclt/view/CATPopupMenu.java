/*
 * Shows a themed cascading menu built from a CATIMenu model, using borderless windows owned by the
 * nearest enclosing Frame. show climbs from the given component to that Frame, attaches a
 * MouseCatcher to it, and opens a PopupWindow in which each item is drawn by an ItemComp canvas.
 * Hovering a submenu item opens a child PopupWindow beside it. Pressing a leaf item goes through
 * itemSelected, which disposes the window chain, runs the item and notifies the registered
 * ActionListeners. All item canvases share the skins, font, color and horizOffset gap held by the
 * CATPopupMenu.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * Drop-down menu
 */
public class CATPopupMenu
{
  /**
   * Type for ActionEvent, fired when a menu item is selected
   */
  public static final String MENU_ITEM_SELECTED = "MenuItemSelected";

  /**
   * Model shown by show; while it is null, show only hides any open menu.
   */
  private CATIMenu _menu;

  /**
   * Created on the first addActionListener; while null, itemSelected skips listener notification.
   */
  private Vector _listeners;

  /**
   * Top window of the most recent show; disposing it also disposes every submenu window cascaded
   * from it.
   */
  private PopupWindow _topWin;

  /**
   * Fields used to customize the look of menus
   */
  protected CATSkin _skinItem;
  protected CATSkin _skinItemHighlight;
  protected CATSkin _skinExpand;
  protected CATSkin _skinSeparator;
  protected Font _itemFont; 
  protected Color _itemColor; 
  protected Image _expandMenuIcon;

  /**
   * Constructs a popup menu customized by a theme.
   * 
   * @param theme the theme used to construct the menu
   */
  public CATPopupMenu (CATTheme theme)
  {
    // Kept so each PopupWindow can take its panel background skin from the same theme.
    _theme = theme;

    _skinItem = theme.getSkin("Background");
    _skinItemHighlight = theme.getSkin("Highlight");
    _skinSeparator = theme.getSkin("Table.Line");

    // The casts require the theme to return AWT-backed font and color objects; any other type
    // raises ClassCastException here.
    _itemFont  = ((CATAwtFont) theme.getFont("TabPage.Font")).getNative();
    _itemColor = ((CATAwtColor) theme.getColor("TabPage.Text")).getNative();

    // The right scroll arrow skin doubles as the marker painted at the right edge of items that
    // open a submenu.
    _skinExpand = theme.getSkin("Scroll.ArrowRight");
  }

  /**
   * Adds a listener, which will be invoked when a menu item is selected.
   * 
   * @param listener object implementing ActionListener
   */
  public void addActionListener (ActionListener listener)
  {
    if (_listeners == null) {
      _listeners = new Vector();
    }
    _listeners.addElement(listener);
  }

  /**
   * Sets the menu to show
   * 
   * @param menu menu model
   * @see CATIMenu
   */
  public void setMenu (CATIMenu menu)
  {
    _menu = menu; 
  }

  /**
   * Sets the image to display at the right of each submenu
   * 
   * @param image image object
   */
  public void setExpandMenuIcon (Image image)
  {
    _expandMenuIcon = image;
  }

  /**
   * Displays the menu.
   * 
   * @param comp component over which to display
   * @param x horizontal offset relative to component (top-left corner)
   * @param y vertical offset relative to component (top-left corner)
   */
  public void show (Component comp, int x, int y)
  {
    // Any menu already on screen is disposed first, so repeated calls leave one menu chain
    // visible.
    hide();

    if (_menu == null)
      return;

    Frame frame;
    Component frameCandidate;
    // The empty loop body is intended: the loop climbs getParent from comp until it reaches a
    // Frame or runs out, because the popup windows need a Frame owner.
    for (frameCandidate=comp;frameCandidate!=null && !(frameCandidate instanceof Frame);frameCandidate=frameCandidate.getParent())
      ;
    // When comp has no Frame ancestor, a message is printed and nothing is shown.
    if (! (frameCandidate instanceof Frame)) {
      System.out.println("CATPopupMenu ERROR: Couldn't retrieve top Frame.");
      return;
    }
    frame = (Frame)frameCandidate;

    // The catcher registers itself on the frame in its constructor, so no reference to it needs to
    // be kept here.
    new MouseCatcher(this, frame);

    _topWin = new PopupWindow(this, _menu, frame);
    // pack sizes the window from the ItemComp preferred sizes before it is positioned.
    _topWin.pack();

    // The offsets are relative to comp's top-left corner and are turned into screen coordinates,
    // which requires comp to be showing.
    Point pt = comp.getLocationOnScreen();
    _topWin.setLocation(pt.x + x, pt.y + y);

    _topWin.show();
  }

  /**
   * Hides the menu
   */
  public void hide ()
  {
    if (_topWin != null) {
      _topWin.dispose();
    }
  }

  // MouseCatcher is in charge of hiding the topWindow when it loses
  // ownership or when the mouse is pressed
  private static class MouseCatcher
    extends MouseAdapter
    implements WindowListener, ComponentListener
  {
    /**
     * Frame being watched; stop sets it to null, so a later stop only hides the menu again.
     */
    private Window _win;
    private final CATPopupMenu popupMenu;

    public MouseCatcher (CATPopupMenu popupMenu, Window win)
    {
      this.popupMenu = popupMenu;
      _win = win;
      start();
    }

    /**
     * Recursively registers on every descendant, so a press on any child component of the frame,
     * not only on the frame's own area, closes the menu.
     */
    private void listenToChildComponents(Container comp)
    {
      Component[] children = comp.getComponents();
      Component child = null;
      for (int i=0; i<children.length; ++i) {
        child = children[i];
        child.addMouseListener(this);
        if (child instanceof Container) {
          listenToChildComponents((Container)child);
        }
      }
    }

    /**
     * Must walk the same component tree as listenToChildComponents so that every registration is
     * removed.
     */
    private void stopListeningToChildComponents(Container comp)
    {
      Component[] children = comp.getComponents();
      Component child = null;
      for (int i=0; i<children.length; ++i) {
        child = children[i];
        child.removeMouseListener(this);
        if (child instanceof Container) {
          stopListeningToChildComponents((Container)child);
        }
      }
    }

    private void start()
    {
      if (_win != null) {
        _win.addWindowListener(this);
        _win.addComponentListener(this);
        listenToChildComponents(_win);
      }
    }

    /**
     * Detaches from the frame and all its descendants before hiding the menu, so one event closes
     * the menu once.
     */
    private void stop()
    {
      if (_win != null) {
        _win.removeWindowListener(this);
        _win.removeComponentListener(this);
        stopListeningToChildComponents(_win);
        _win = null;
      }
      popupMenu.hide();
    }

    /**
     * A mouse press on the frame or any of its components closes the menu.
     */
    public void mousePressed (MouseEvent e)
    {
      stop();
    }
    /**
     * Closing, iconifying, activating, resizing or moving the frame also closes the menu; the
     * remaining window and component events are ignored.
     */
    public void windowOpened(WindowEvent e)
    {
    }
    public void windowClosing(WindowEvent e)
    {
      stop();
    }
    public void windowClosed(WindowEvent e)
    {
    }
    public void windowIconified(WindowEvent e)
    {
      stop();
    }
    public void windowDeiconified(WindowEvent e)
    {
    }
    public void windowActivated(WindowEvent e)
    {
      stop();
    }
    public void windowDeactivated(WindowEvent e)
    {
    }
    public void componentResized(ComponentEvent e)
    {
      stop();
    }
    public void componentMoved(ComponentEvent e)
    {
      stop();
    }
    public void componentShown(ComponentEvent e)
    {
    }
    public void componentHidden(ComponentEvent e)
    {
    }
  }

  // called back when a menu item is selected
  protected void itemSelected (CATIMenuItem item)
  {
    // Called from ItemComp.mousePressed for leaf items only. The windows are disposed before
    // item.selected() and the listeners run, so the menu is already closed when they act. The
    // event's source is the item and its command is MENU_ITEM_SELECTED.
    if (_topWin != null) {
      _topWin.dispose();
    }
    item.selected();
    if (_listeners != null) {
      ActionEvent e = new ActionEvent(item, ActionEvent.ACTION_PERFORMED, MENU_ITEM_SELECTED);
      Enumeration list = _listeners.elements();
      while (list.hasMoreElements()) {
        ((ActionListener)list.nextElement()).actionPerformed(e);
      }
    }
  }

  // Helper classes: PopupWindow and ItemComp
  static class PopupWindow
    extends Window
  {
    /**
     * Submenu window opened from this one, or null; each window has at most one child, so open
     * windows form a single chain.
     */
    PopupWindow _child;
    private final CATPopupMenu popupMenu;

    public PopupWindow (CATPopupMenu popupMenu, CATIMenu menu, Frame frame)
    {
      // Every popup, including submenus created by makeChild, is owned by the same Frame, which
      // lets makeChild cast getParent back to Frame.
      super(frame);
      this.popupMenu = popupMenu;

      CATPanel pan = new CATPanel(popupMenu._theme.getSkin("Background"));

      int n = menu.getItemCount();
      GridBagLayout gridbag = new GridBagLayout();
      pan.setLayout(gridbag);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      // Column 0 with a RELATIVE row stacks the items in one column in model order, and HORIZONTAL
      // fill stretches each item to the width of the widest.
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.fill = GridBagConstraints.HORIZONTAL;

      for (int i=0; i<n; ++i) {
        CATIMenuItem item = menu.getItem(i);
        ItemComp comp = null;
        // Only index 0 gets isFirstItem true, which makes paint draw the top border line.
        if (i == 0) {
          comp = new ItemComp(this, item, true);
        } else {
          comp = new ItemComp(this, item);
        }
        gridbag.setConstraints(comp, gbc);
        pan.add(comp);
      }
      add(pan);
    }

    public void dispose()
    {
      // The child is disposed first, and recursively its own child, so closing any window closes
      // everything cascaded below it.
      disposeChild();
      setVisible(false);
      super.dispose();
    }

    public void disposeChild()
    {
      if (_child != null) {
        _child.dispose();
        _child = null;
      }
    }

    /**
     * x and y are relative to this window's location. An item at (0, 40) that is 120 pixels wide
     * passes (120, 40), placing the submenu beside that item's right edge.
     */
    public void makeChild (CATIMenu menu, int x, int y)
    {
      disposeChild();
      Point pt = getLocation();
      _child = new PopupWindow(popupMenu, menu, (Frame)getParent());
      _child.pack();
      _child.setLocation(x + pt.x, y + pt.y);
      _child.show();
    }

    static class ItemComp 
      extends Canvas 
      implements MouseListener
    {
      /**
       * Compared by identity with CATIMenuItem.SEPARATOR to decide painting, sizing and mouse
       * handling.
       */
      protected CATIMenuItem _item;
      private boolean _highlight;
      private boolean _isFirstItem;
      private final PopupWindow popupWindow;

      public ItemComp (PopupWindow window, CATIMenuItem mi, boolean isFirstItem)
      {
        this.popupWindow = window;
        _highlight = false;
        _isFirstItem = false;
        _isFirstItem = isFirstItem;
        _item = mi;
        setFont(window.popupMenu._itemFont);
        setForeground(window.popupMenu._itemColor);
        addMouseListener(this);
      }

      public ItemComp (PopupWindow window, CATIMenuItem mi)
      {
        this.popupWindow = window;
        _highlight = false;
        _isFirstItem = false;
        _item = mi;
        setFont(window.popupMenu._itemFont);
        setForeground(window.popupMenu._itemColor);
        addMouseListener(this);
      }

      /**
       * Presses on submenu and separator items are ignored; submenus open on hover instead.
       */
      public void mousePressed (MouseEvent e)
      {
        if (_item instanceof CATIMenu)
          return;

        if (_item == CATIMenuItem.SEPARATOR)
          return;

        popupWindow.popupMenu.itemSelected(_item);
      }

      public void mouseReleased (MouseEvent e)
      {
      }

      public void mouseEntered (MouseEvent e)
      {
        // Entering any item first closes a submenu opened from a sibling; re-entering a submenu
        // item closes and then reopens its own submenu.
        popupWindow.disposeChild();

        if (_item == CATIMenuItem.SEPARATOR)
          return;

        if (! _highlight) {
          _highlight = true;
          repaint();
        }

        // The child window is placed at this item's right edge and top, in the item's parent
        // coordinates.
        if (_item instanceof CATIMenu) {
          Dimension d = getSize();
          Point pt = getLocation();
          popupWindow.makeChild((CATIMenu)_item, pt.x + d.width, pt.y);
        }
      }

      public void mouseExited (MouseEvent e)
      {
        if (_item == CATIMenuItem.SEPARATOR)
          return;

        if (_highlight) {
          _highlight = false;
          repaint();
        }
      }

      public void mouseClicked (MouseEvent e)
      {
      }

      public void paintAll (Graphics g)
      {
        paint(g);
      }

      /**
       * update is routed straight to paint, skipping AWT's default background clear; the skin
       * fills the whole item area anyway.
       */
      public void update (Graphics g)
      {
        paint(g);
      }

      public void paint (Graphics g)
      {
        CATAwtGraphicContext ctx = new CATAwtGraphicContext(this, g);

        Dimension d = getSize();
        Rectangle rc = new Rectangle(0, 0, d.width, d.height);
        // Separators use the separator skin, hovered items the highlight skin, and other items the
        // normal background skin.
        if (_item == CATIMenuItem.SEPARATOR)
          popupWindow.popupMenu._skinSeparator.paint(ctx, rc.x, rc.y, rc.width, rc.height);
        else if (_highlight)
          popupWindow.popupMenu._skinItemHighlight.paint(ctx, rc.x, rc.y, rc.width, rc.height);
        else
          popupWindow.popupMenu._skinItem.paint(ctx, rc.x, rc.y, rc.width, rc.height);

        if (_item == CATIMenuItem.SEPARATOR)
          return;

        // Content runs left to right with horizOffset gaps: with a gap of 5, a 16-pixel icon and a
        // 30-pixel label, the icon goes at 5, the label at 26, and x ends at 61.
        int x = rc.x + popupWindow.popupMenu.horizOffset;
        Image image = _item.getIcon();
        if (image!=null) {
          g.drawImage(image, x, (rc.height-image.getHeight(this))/2, this);
          x += image.getWidth(this) + popupWindow.popupMenu.horizOffset;
        }
        String label = _item.getLabel();
        if (label!=null) {
          FontMetrics fm = g.getFontMetrics();
          // Centres the text's full height in the item, then moves down by the ascent to reach the
          // baseline.
          g.drawString(label, x, (rc.height-fm.getHeight())/2+fm.getAscent());
          x += fm.stringWidth(label) + popupWindow.popupMenu.horizOffset;
        }
        if ((_item instanceof CATIMenu) && (popupWindow.popupMenu._skinExpand!= null)) {
          CATSize size = popupWindow.popupMenu._skinExpand.getPreferredSize();
          int y = (rc.height - size.h) / 2;
          // The expand arrow is right-aligned against the item's edge, whatever the label width.
          x = rc.width - size.w - popupWindow.popupMenu.horizOffset;
          popupWindow.popupMenu._skinExpand.paint(ctx, x, y, size.w, size.h);
        }
        // Only the first item draws a top edge; the left and right lines of the stacked items join
        // into one side frame.
        if (_isFirstItem)
          g.drawLine(rc.x, rc.y, rc.x+rc.width-1, rc.y);

        g.drawLine(rc.x, rc.y, rc.x, rc.y+rc.height);
        g.drawLine(rc.x+rc.width-1, rc.y, rc.x+rc.width-1, rc.y+rc.height);
      }
      public Dimension getMinimumSize()
      {
        return getPreferredSize();
      }

      public Dimension getPreferredSize()
      {
        if (_item == CATIMenuItem.SEPARATOR) {
          CATSize size = popupWindow.popupMenu._skinSeparator.getPreferredSize();
          return new Dimension(size.h, size.w);
        }
        // Width follows paint's layout: a leading gap, then icon plus gap, label plus gap and
        // expand arrow plus gap. With a gap of 5, a 16-pixel icon and a 30-pixel label, the width
        // is 61.
        int width = popupWindow.popupMenu.horizOffset;
        int height = popupWindow.popupMenu._skinItem.getPreferredSize().h;
        Image image = _item.getIcon();
        if (image!=null) {
          width += image.getWidth(this) + popupWindow.popupMenu.horizOffset;
          height = Math.max(height, image.getHeight(this));
        }
        String label = _item.getLabel();
        // A null label is measured as "?" so the item keeps a text-sized extent, although paint
        // draws no label for it.
        if (label==null)
          label = "?";
        CATSize size = CATAwtUtilities.getStringSize(getFont(), label, getGraphics());
        // The text height gets 8 pixels of vertical padding, and the item is never shorter than
        // the background skin.
        height = Math.max(height, size.h+8);
        width += size.w + popupWindow.popupMenu.horizOffset;

        if ((_item instanceof CATIMenu) && (popupWindow.popupMenu._skinExpand!= null)) {
          size = popupWindow.popupMenu._skinExpand.getPreferredSize();
          width += size.w + popupWindow.popupMenu.horizOffset;
          height = Math.max(height, size.h);
        }
        return new Dimension(width, height);
      }
      public Dimension getMaximumSize()
      {
        Dimension dim = getPreferredSize();
        // A width of 10000 lets layouts stretch items horizontally, while the height stays at its
        // preferred value.
        dim.width = 10000;
        return dim;
      }
    }
  }

  /**
   * Theme given to the constructor.
   */
  private CATTheme _theme;
  /**
   * Static, so one pixel gap is shared by every menu for the spacing around icons, labels and
   * arrows.
   */
  protected static int horizOffset = 5;

}
