/*
 * Provides a two-pane AWT container split by a draggable separator, with the panes either side by
 * side or stacked. The panes and the separator sit in an inner panel that has no layout manager.
 * doLayout places them by hand from a stored divider position and the axis length it was recorded
 * at, shifting that position by the resize weight as the length changes. Mouse events on the
 * nested separator class reach the splitter, which shows a shadow bar while dragging and commits
 * the new position on release. A double click recomputes the position from the panes' preferred
 * sizes, and a display-area mode can show just one pane at full size.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Registers itself as a listener on the separator, so every mouse point it handles is in the
 * separator's own coordinates.
 */
public class CATSplitter extends Container implements java.awt.event.MouseMotionListener,
								     java.awt.event.MouseListener
{
  public static final int VERTICAL =0;
  public static final int HORIZONTAL=1;

  public static final int FIRST=      1;
  public static final int SECOND=     2;
  public static final int BOTH=       3;

  private Container 	  workingPanel;    //panneau où sont placés les différents composants
  private Component 	  rightPanel;  //composant à droite ou en bas
  private Component 	  leftPanel;   //composant à gauche ou en haut
  private SplitSeparator 	rideau;
  private Component       rideauShadow;
  /**
   * Separator thickness, read once from the separator in the constructor and used in every clamp
   * and bounds calculation below.
   */
  private int width;
  private int displayArea= -1;
  /**
   * Starts at -1 so the constructor's first setOrientation call is not skipped as a no-op.
   */
  private int orientation= -1;
  /**
   * Divider center recorded at referenceSize; -1 means not yet placed, which makes doLayout derive
   * it from preferred sizes once the panel has a nonzero size.
   */
  private int recomputedLocation;
  /**
   * Share of any change in axis length that moves the divider: 0 keeps it fixed from the start, 1
   * moves it by the full change.
   */
  private float resizeWeight;
  /**
   * Axis length at the moment recomputedLocation was set.
   */
  private int referenceSize;

  public CATSplitter(CATTheme theme)
  {
    workingPanel=new Panel();
    setLayout(new java.awt.BorderLayout());
    add("Center",workingPanel);
    workingPanel.setLayout(null);

    recomputedLocation=-1;
    resizeWeight=0.5f;
    referenceSize=100;
    rideau=new SplitSeparator(this, theme);
    width=rideau.getSeparatorWidth();
    // Index 0 keeps the separator first in the child list; the drag shadow is later inserted right
    // after it.
    workingPanel.add(rideau,0);
    rideau.addMouseListener(this);
    rideau.addMouseMotionListener(this);
    // The panel is not showing yet, so no rescaling happens here.
    setOrientation(HORIZONTAL);
    setDisplayArea(BOTH);
  }

  public boolean isDoubleBuffered() {
    return true;}

  public int getDisplayArea() {
    return displayArea;
  }

  /**
   * The separator is visible only when both panes show; layout is redone at once only when on
   * screen.
   */
  public void setDisplayArea(int kind) {
    displayArea = kind;
    rideau.setVisible(displayArea == BOTH);
    if (isShowing())
      doLayout();
  }

  /**
   * Adding invalidates the container, so validate() lays the new pane out.
   */
  public void setComponent1(Component p)
  {
    if(leftPanel != null)
      workingPanel.remove(leftPanel);
    leftPanel = p;
    workingPanel.add(leftPanel);
    validate();
  }

  public void setComponent2(Component p)
  {
    if(rightPanel != null)
      workingPanel.remove(rightPanel);
    rightPanel = p;
    workingPanel.add(rightPanel);
    validate();
  }

  public Component getComponent1() {
    return leftPanel;
  }

  public Component getComponent2() {
    return rightPanel;
  }

  /**
   * When showing, the stored position is first brought up to date for the old axis length and then
   * scaled onto the new axis. Example: going vertical in a 400x200 panel, position 100 recorded at
   * 400: current is 100, separator becomes 100*200/400 = 50, recorded at 200.
   */
  public void setOrientation(int newOrientation)
  {
    if (newOrientation == orientation)
      return;
    orientation = newOrientation;
    rideau.setOrientation(orientation);
    if (isShowing())
    {
      int separator;
      int workingDim;
      int newRefSize;
      int current;
      Rectangle bounds= workingPanel.getBounds();
      if (orientation == VERTICAL)
      {
        workingDim= bounds.height;
        newRefSize= bounds.width;
      }
      else
      {
        workingDim= bounds.width;
        newRefSize= bounds.height;
      }
      // newRefSize is the length along the old axis, so this applies pending resize drift before
      // rescaling; a zero length skips scaling to avoid dividing by zero.
      current= recomputedLocation + (int)((newRefSize - referenceSize) * resizeWeight);
      // rescale the current divider position to the new axis
      if (newRefSize == 0)
        separator= current;
      else
        separator= (current * workingDim)/newRefSize;
      referenceSize= workingDim;
      recomputedLocation= separator;
      doLayout();
    }
  }

  public int getOrientation()
  {
    return orientation;
  }

  /**
   * Clamps to the range 0 to 1; takes effect at the next layout, as no relayout is triggered here.
   */
  public void setResizeWeight(float r)
  {
    if (r > 1.f)
      r= 1.f;
    else if(r < 0.f)
      r= 0.f;

    resizeWeight= r;
  }

  public float getResizeWeight()
  {
    return resizeWeight;
  }

  /**
   * Fraction of the current axis length, truncated: 0.25 of a 400-pixel width gives 100.
   */
  public void setDividerLocation(float r)
  {
    setDividerLocation((int)((getOrientation() == VERTICAL ? workingPanel.getBounds().height : workingPanel.getBounds().width) * r));
  }

  /**
   * Records the position against the current axis length, so no drift applies until the size
   * changes; the value is the separator's center, not its leading edge.
   */
  public void setDividerLocation(int newLocation)
  {
    referenceSize= (getOrientation() == VERTICAL ? workingPanel.getBounds().height : workingPanel.getBounds().width);
    recomputedLocation= newLocation;

    if ((displayArea == BOTH) && isShowing())
      doLayout();
  }

  /**
   * Applies resize drift, then clamps and turns the stored center into the separator's leading
   * edge. With thickness 4, length 200, position 50 recorded at 100 and weight 0.5: constrain is
   * 50 + 50 = 100, giving 98; a constrain of 2 gives 4, and 199 gives 196.
   */
  public int getDividerLocation()
  {
    int curSize= (getOrientation() == VERTICAL ? workingPanel.getBounds().height : workingPanel.getBounds().width);
    int constrain= recomputedLocation + (int)((curSize - referenceSize) * resizeWeight);
    int separator;

    if (constrain < width)
      separator= width;
    else if (constrain > (curSize - width))
      separator= (curSize - width);
    else
      separator= constrain - width/2;

    return separator;
  }

  /**
   * Gives the first pane its preferred size plus a weighted share of the space left after both
   * preferred sizes and the separator; null panes count as zero. Example: length 400, preferred
   * 100 and 100, thickness 4, weight 0.5: 100 + 98 = 198. Does nothing unless both panes show and
   * the panel has a nonzero width or height.
   */
  private void placeToBestLocation()
  {
    int separator;
    int workingDim;

    if (displayArea != BOTH)
      return;
    Rectangle bounds= workingPanel.getBounds();
    if ((bounds.width == 0) && (bounds.height == 0))
      return;

    int pLeft;
    int pRight;

    if (getOrientation() == HORIZONTAL)
    {
      pLeft=  (leftPanel == null)? 0 : leftPanel.getPreferredSize().width;
      pRight= (rightPanel == null)? 0 : rightPanel.getPreferredSize().width;
      workingDim= bounds.width;
    }
    else
    {
      pLeft=  (leftPanel == null)? 0 : leftPanel.getPreferredSize().height;
      pRight= (rightPanel == null)? 0 : rightPanel.getPreferredSize().height;
      workingDim= bounds.height;
    }

    separator= pLeft + (int)((workingDim - pLeft - pRight - width) * resizeWeight);

    referenceSize= workingDim;
    recomputedLocation= separator;

    if (isShowing())
      doLayout();
  }

  /**
   * Adds the separator's origin to move the drag point into panel coordinates, then clamps and
   * centers it as getDividerLocation does, so the shadow sits where the separator lands on
   * release. The passed point is modified in place.
   */
  private void moveShadow(Point p)
  {
    int x;
    int y;

    if (rideauShadow == null)
      return;

    Point r= rideau.getLocation();
    p.translate(r.x, r.y);
    if (getOrientation() == HORIZONTAL)
    {
      // This local shadows the thickness field, hence the explicit this.width below.
      int width= workingPanel.getBounds().width;
      if (p.x < this.width)
        x= this.width;
      else if (p.x > (width - this.width))
        x= (width - this.width);
      else
        x= p.x - this.width/2;
      rideauShadow.setLocation(x, 0);
    }
    else
    {
      int height= workingPanel.getBounds().height;
      if (p.y < this.width)
        y= this.width;
      else if (p.y > (height - this.width))
        y= (height - this.width);
      else
        y= p.y - this.width/2;
      rideauShadow.setLocation(0, y);
    }
    rideauShadow.repaint();
  }

  /**
   * The first drag event creates the shadow bar; index 1, just after the separator, places it
   * ahead of the panes in the z-order, so it is drawn over them.
   */
  public void mouseDragged(MouseEvent e)
  {
    if (rideauShadow == null)
    {
      rideauShadow= rideau.makeShadowPanel();
      rideauShadow.setVisible(false);
      workingPanel.add(rideauShadow, 1);
      rideauShadow.setVisible(true);
    }

    if (rideauShadow != null)
      moveShadow(e.getPoint());
  }

  public void mouseMoved(MouseEvent e)
  {
  }

  /**
   * A double click resets the divider from the panes' preferred sizes.
   */
  public void mouseClicked(MouseEvent e)
  {
    if (e.getClickCount() == 2)
      placeToBestLocation();
  }

  public void mousePressed(MouseEvent e)
  {}

  /**
   * Only a drag leaves a shadow; it is removed, and the release point, moved into panel
   * coordinates, becomes the new divider center.
   */
  public void mouseReleased(MouseEvent e)
  {
    if (rideauShadow != null)
    {
      rideauShadow.setVisible(false);
      workingPanel.remove(rideauShadow);
      rideauShadow= null;

      Point p= e.getPoint();
      Point r= rideau.getLocation();
      p.translate(r.x, r.y);
      setDividerLocation((getOrientation() == HORIZONTAL)? p.x : p.y);
    }
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void doLayout()
  {
    super.doLayout();
    // Read after super.doLayout so BorderLayout has already sized the inner panel.
    Rectangle b= workingPanel.getBounds();
    // With a single pane showing, only that pane is placed, filling the whole area. A null pane
    // here throws NullPointerException. The other pane is shrunk to an empty size.
    if (displayArea == FIRST) {
      if (rightPanel != null)
        rightPanel.setBounds(0, 0, 0, 0);
      leftPanel.setBounds(0, 0,
                          b.width, b.height);}
    else if (displayArea == SECOND) {
      if (leftPanel != null)
        leftPanel.setBounds(0, 0, 0, 0);
      rightPanel.setBounds(0, 0,
                           b.width, b.height);}
    else
    {
      // The first layout with a real size fills in the position from preferred sizes.
      if ((recomputedLocation == -1) && (b.height > 0) && (b.width > 0))
        placeToBestLocation();

      int separator= getDividerLocation();
      
      // Example: width 400, separator 198, thickness 4: the first pane gets 0 to 198, the
      // separator 198 to 202, the second pane 202 to 400.
      if (getOrientation() == HORIZONTAL)
      {
        rideau.setBounds(separator, 0,
                        width, b.height);
        if (leftPanel != null)
          leftPanel.setBounds(0, 0, separator, b.height);
        if (rightPanel != null)
          rightPanel.setBounds(separator + width,0,
                               b.width - separator - width, b.height);
      }
      else
      {
        rideau.setBounds(0, separator,
                        b.width, width);
        if (leftPanel != null)
          leftPanel.setBounds(0, 0,
                              b.width, separator);
        if (rightPanel != null)
          rightPanel.setBounds(0, separator +width,
                               b.width, b.height - separator - width);
      }
    }
    // Lays out the panes' own contents to follow their new bounds.
    workingPanel.validate();
  }

  /**
   * A hidden pane adds nothing. With both shown, sizes add along the split axis plus the separator
   * thickness, and the larger cross-axis size wins. Example: horizontal, panes 100x50 and 120x80,
   * thickness 4: 224x80.
   */
  public Dimension getPreferredSize()
  {
    if (displayArea == FIRST)
    {
      if (leftPanel != null)
        return leftPanel.getPreferredSize();
      else
        return new Dimension(0, 0);
    }
    else if (displayArea == SECOND)
    {
      if (rightPanel != null)
        return rightPanel.getPreferredSize();
      else
        return new Dimension(0, 0);
    }
    else if (getOrientation() == HORIZONTAL)
    {
      Dimension d= new Dimension(width, 0);
      Dimension d2;
      if (leftPanel != null)
      {
        d2= leftPanel.getPreferredSize();
        d.height= d2.height;
        d.width+= d2.width;
      }
      if (rightPanel != null)
      {
        d2= rightPanel.getPreferredSize();
        if (d2.height > d.height)
          d.height= d2.height;
        d.width+= d2.width;
      }
      return d;
    }
    else
    {
      Dimension d= new Dimension(0, width);
      Dimension d2;
      if (leftPanel != null)
      {
        d2= leftPanel.getPreferredSize();
        d.width= d2.width;
        d.height+= d2.height;
      }
      if (rightPanel != null)
      {
        d2= rightPanel.getPreferredSize();
        if (d2.width > d.width)
          d.width= d2.width;
        d.height+= d2.height;
      }
      return d;
    }
  }

  /**
   * Bar between the panes; it tracks hover and press on itself to choose skin and cursor, while
   * the splitter listens separately for drag handling.
   */
  static class SplitSeparator
    extends Container
    implements java.awt.event.MouseListener
  {
    private boolean       mousePressed;
    private boolean       mouseIn;
    private int           orientation;
    private int           epaisseur;
    private CATTheme      theme;
    private CATSkin       skinNormal;
    private CATSkin       skinHighlight;
    private java.awt.Color shadowColor;
    private final CATSplitter splitter;

    public SplitSeparator(CATSplitter utilisateur, CATTheme theme)
    {
      splitter = utilisateur;
      mousePressed = false;
      mouseIn      = false;
      this.theme= theme;
      // Only red, green and blue are copied into the AWT color.
      CATIColor theShadow= this.theme.getColor("Splitter.Shadow");
      
      shadowColor= new java.awt.Color(theShadow.getRed(),
                                      theShadow.getGreen(),
                                      theShadow.getBlue());
      // -1 makes the following call load skins and thickness.
      orientation = -1;
      setOrientation(HORIZONTAL);

      addMouseListener(this);
    }

    /**
     * Solid panel in the theme's shadow color, sized to the separator at call time.
     */
    public Component makeShadowPanel()
    {
      Component p= new Panel();
      p.setBackground(shadowColor);
      p.setSize(getSize());
      return p;
    }

    public int getSeparatorWidth()
    {
      return epaisseur;
    }

    /**
     * A side-by-side layout has an upright bar, so it uses the V skins and the skin's preferred
     * width; a stacked layout uses the H skins and height. A zero thickness falls back to 4
     * pixels.
     */
    public void setOrientation(int d)
    {
      if (d == orientation)
        return;
      orientation = d;
      if(orientation == HORIZONTAL) 
      {
          skinNormal = theme.getSkin("Splitter.VNormal");
          skinHighlight = theme.getSkin("Splitter.VHighlight");
          epaisseur     = skinNormal.getPreferredSize().w;
          if (epaisseur == 0)
              epaisseur= 4;
      }
      else
      {
          skinNormal = theme.getSkin("Splitter.HNormal");
          skinHighlight = theme.getSkin("Splitter.HHighlight");
          epaisseur     = skinNormal.getPreferredSize().h;
          if (epaisseur == 0)
              epaisseur= 4;
      }
    }

    /**
     * Hovering uses the highlight skin, or plain white without one; otherwise the normal skin, and
     * nothing is drawn if it is missing.
     */
    public void paint(Graphics g)
    {
      CATAwtGraphicContext painter= new CATAwtGraphicContext(this, g);
      Dimension d= getSize();

      if (this.mouseIn)
      {
        if (skinHighlight != null)
        {
          skinHighlight.paint( painter, 0, 0, d.width, d.height );
        }
        else
        {
          g.setColor(java.awt.Color.white);
          g.fillRect(0, 0, d.width, d.height);
        }
      }
      else if (skinNormal != null)
      {
        skinNormal.paint( painter, 0, 0, d.width, d.height );
      }
    }

    /**
     * Runs any layout manager directly, then repaints.
     */
    public void doLayout()
    {
      if(getLayout() != null)
        getLayout().layoutContainer(this);

      repaint();
    }

    public void mouseClicked(MouseEvent e)
    {}

    public void mousePressed(MouseEvent e)
    {
        mousePressed = true;
    }

    public void mouseReleased(MouseEvent e)
    {
        mousePressed = false;
    }

    public void mouseEntered(MouseEvent e)
    {
      // A stacked layout moves a flat bar up and down, hence the north-resize cursor; otherwise
      // east-resize.
      setCursor(Cursor.getPredefinedCursor(orientation == VERTICAL ? Cursor.N_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR));
      mouseIn = true;
      repaint();
    }

    public void mouseExited(MouseEvent e)
    {
      // During a press the resize cursor stays after the pointer leaves; the hover flag is cleared
      // either way.
      if(!mousePressed)
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

      mouseIn = false;
      repaint();
    }
  }
}
