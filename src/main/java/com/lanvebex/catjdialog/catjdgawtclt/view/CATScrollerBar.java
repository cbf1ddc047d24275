/*
 * An AWT Adjustable scroll bar made of two image buttons with a Slider track between them, placed
 * by a GridBagLayout along one axis. Every value change goes through setValues, which clamps the
 * range, visible amount and value and then recomputes the thumb rectangle on the Slider. setValue,
 * setMinimum and setMaximum also notify adjustment listeners. Drag, release and click on the
 * slider move the value. Pressing an end button starts an AutoScroller thread that steps the value
 * every 100 ms until release or until the value stops changing. Button images are static, so every
 * instance shares them and each new bar overwrites them.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class CATScrollerBar extends java.awt.Panel
	implements java.awt.Adjustable, java.awt.event.MouseListener, java.awt.event.MouseMotionListener
{

/**
 * Compared against Adjustable.HORIZONTAL; any other value gives the vertical layout.
 */
protected int orientation;
/**
 * After setValues these hold: minimum < maximum, 1 <= visibleAmount <= maximum - minimum, and
 * minimum <= value <= maximum - visibleAmount.
 */
protected int value;
protected int visibleAmount;
protected int minimum;
protected int maximum;
/**
 * Step size for each auto-scroll tick started from an end button.
 */
protected int unitIncrement=1;
/**
 * Only stored and returned; clicking the track pages by visibleAmount instead.
 */
protected int blockIncrement=10;

/**
 * Holds AdjustmentListeners; fireAdjustmentEvent iterates over a copy.
 */
protected java.util.Vector listeners;

protected ImageCanvas upScroll;
protected ImageCanvas downScroll;
protected Slider slider;

protected int mouseCorrect=0; // offset between the press position and the leading edge of the slider grid,
							  // so dragging does not snap the slider to the mouse position
protected int sliderWidth=8;
/**
 * Static images are shared by all instances, and each constructor call replaces them.
 */
private static Image upScrollImage;
private static Image upScrollImageOver;
private static Image  upScrollImagePress;
private static Image  downScrollImage;
private static Image  downScrollImageOver;
private static Image  downScrollImagePress;
private static Image leftScrollImage;
private static Image leftScrollImageOver;
private static Image leftScrollImagePress;
private static Image rightScrollImage;
private static Image rightScrollImageOver;
private static Image rightScrollImagePress;

/**
 * The AutoScroller currently stepping the value, or null when none is running.
 */
protected AutoScroller scrollerThread=null;

private CATTheme _theme;


    /** Scroller Bar with Images for buttons */
    public CATScrollerBar(CATTheme theme,
                          Image upScrollImage,
                          Image upScrollImageOver,
                          Image upScrollImagePress,
                          Image downScrollImage,
                          Image downScrollImageOver,
                          Image downScrollImagePress) {
      // Defaults are vertical, value 0, visible amount 10 and range 0..100.
      this(theme, VERTICAL,0,10,0,100 , upScrollImage, upScrollImageOver, upScrollImagePress, downScrollImage, downScrollImageOver, downScrollImagePress);
      _theme = theme;
    }

    /** Scroller Bar with Images for buttons */
    public CATScrollerBar(CATTheme theme,
                          int orientation,
                          Image upScrollImage,
                          Image upScrollImageOver,
                          Image upScrollImagePress,
                          Image downScrollImage,
                          Image downScrollImageOver,
                          Image downScrollImagePress) {
      // Same defaults as above, with the orientation chosen by the caller.
      this(theme, orientation,0,10,0,100 ,
           upScrollImage, upScrollImageOver, upScrollImagePress,
           downScrollImage, downScrollImageOver, downScrollImagePress);
      _theme = theme;
    }

    /** Scroller Bar with Images for buttons */
    public CATScrollerBar(CATTheme theme,
                          int orientation,
                          int value,
                          int visibleAmount,
                          int minimum,
                          int maximum,
                          Image upScrollImage,
                          Image upScrollImageOver,
                          Image upScrollImagePress,
                          Image downScrollImage,
                          Image downScrollImageOver,
                          Image downScrollImagePress) {
       _theme = theme;
       this.orientation=orientation;

     CATScrollerBar.upScrollImage = upScrollImage;
     CATScrollerBar.upScrollImageOver = upScrollImageOver;
     CATScrollerBar.upScrollImagePress = upScrollImagePress;
     CATScrollerBar.downScrollImage = downScrollImage;
     CATScrollerBar.downScrollImageOver = downScrollImageOver;
     CATScrollerBar.downScrollImagePress = downScrollImagePress;

    	
    // The left and right images are the same images as up and down, so a horizontal bar shows the
    // images passed in for up and down.
    CATScrollerBar.leftScrollImage = upScrollImage;
    CATScrollerBar.leftScrollImageOver = upScrollImageOver;
    CATScrollerBar.leftScrollImagePress = upScrollImagePress;
    CATScrollerBar.rightScrollImage = downScrollImage;
    CATScrollerBar.rightScrollImageOver = downScrollImageOver;
    CATScrollerBar.rightScrollImagePress = downScrollImagePress;


    listeners=new java.util.Vector();

      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      setLayout(gb);

      // Starts with the left image; the vertical branch below swaps in the up image.
      upScroll = new ImageCanvas(this, leftScrollImage);
      upScroll.addMouseListener(this);

      // End buttons get weight 0 and no fill, so they keep their image size; the slider gets
      // weight 1 and BOTH fill, so it takes all the remaining length.
      c.gridx = 0;
      c.gridy = 0;
      c.weightx=0.0;
      c.weighty=0.0;
      c.fill=GridBagConstraints.NONE;
      gb.setConstraints(upScroll,c);
      add(upScroll);

      // Horizontal puts the cells in row 0 at columns 0, 1 and 2; vertical puts them in column 0
      // at rows 0, 1 and 2.
      if (orientation==HORIZONTAL) {
        slider = new Slider(this);
        slider.addMouseListener(this);
        slider.addMouseMotionListener(this);

        c.gridx = 1;
        c.gridy = 0;
      	c.weightx=1.0;
      	c.weighty=1.0;
      	c.fill=GridBagConstraints.BOTH;
      	gb.setConstraints(slider,c);
        add(slider);

        downScroll= new ImageCanvas(this, rightScrollImage);
        downScroll.addMouseListener(this);
        c.gridx = 2;
        c.gridy = 0;
        c.weightx=0.0;
        c.weighty=0.0;
        c.fill=GridBagConstraints.NONE;
      	gb.setConstraints(downScroll,c);
        add(downScroll);
      }
      else {
        upScroll.setImage(this.upScrollImage);

        slider = new Slider(this);
        slider.addMouseListener(this);
        slider.addMouseMotionListener(this);

        c.gridx = 0;
        c.gridy = 1;
      	c.weightx=1.0;
      	c.weighty=1.0;
      	c.fill=GridBagConstraints.BOTH;
      	gb.setConstraints(slider,c);
        add(slider);

        downScroll= new ImageCanvas(this, CATScrollerBar.downScrollImage);
        downScroll.addMouseListener(this);
        c.gridx = 0;
        c.gridy = 2;
        c.weightx=0.0;
        c.weighty=0.0;
        c.fill=GridBagConstraints.NONE;
      	gb.setConstraints(downScroll,c);
        add(downScroll);
      }


      validate();

      // Goes through setValues so the constructor arguments are clamped like any later change, but
      // no event is fired.
      setValues(value,visibleAmount,minimum,maximum);

  }

  public java.awt.Dimension getMinimumSize() {
    return getPreferredSize();
  }

  /**
   * Once the bar is in a parent, its length is visibleAmount and its thickness comes from the end
   * image (height when horizontal, width when vertical). Image.getHeight and getWidth return -1
   * while the size is still unknown. Before the bar has a parent, the Panel default is used.
   */
  public java.awt.Dimension getPreferredSize() {
    if (getParent()!=null) {
      if (orientation==HORIZONTAL) {
        return new java.awt.Dimension(
          this.visibleAmount,
          leftScrollImage.getHeight(this)
        );
      }
      else {
        return new java.awt.Dimension(
          upScrollImage.getWidth(this),
          this.visibleAmount);
      }
    }
    else {
      return super.getPreferredSize();
    }
  }

  public void setBounds(int x, int y, int width, int height){
    // The bar lays out its children and moves the thumb right away for the new slider size,
    // instead of waiting for a later validation.
    super.setBounds(x,y,width,height);
    doLayout();
    updateGridBounds();
    repaint();
  }


  public int getOrientation() {
    return this.orientation;
  }

  /**
   * Like setValue, the event carries the bar's current value with TRACK as its adjustment type.
   */
  public void setMinimum(int minimum) {
    // The event is fired even when the clamped state does not change.
    setValues(this.value,this.visibleAmount,minimum,this.maximum);
    fireAdjustmentEvent(new java.awt.event.AdjustmentEvent(this,
                           java.awt.event.AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                           java.awt.event.AdjustmentEvent.TRACK,this.value));
  }

  public int getMinimum() {
    return this.minimum;
  }

  public void setMaximum(int maximum) {
    // Like setMinimum, this fires a TRACK event with the current value even when nothing changed.
    setValues(this.value,this.visibleAmount,this.minimum,maximum);
    fireAdjustmentEvent(new java.awt.event.AdjustmentEvent(this,
                           java.awt.event.AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                           java.awt.event.AdjustmentEvent.TRACK,this.value));
  }

  public int getMaximum() {
    return this.maximum;
  }

  public void setUnitIncrement(int unitIncrement) {
    this.unitIncrement=unitIncrement;
  }

  public int getUnitIncrement() {
    return this.unitIncrement;
  }

  public void setBlockIncrement(int blockIncrement) {
    this.blockIncrement = blockIncrement;
  }

  public int getBlockIncrement() {
    return this.blockIncrement;
  }

  public void setVisibleAmount(int visibleAmount) {
    // Unlike the other setters, this one notifies no listeners.
    setValues(this.value,visibleAmount,this.minimum,this.maximum);
  }

  public int getVisibleAmount() {
    return this.visibleAmount;
  }

  /** updates the adjustment bar and notifies the listeners with an AdjustmentEvent */
  public void setValue(int value) {
    // The value may be clamped, so listeners get the stored this.value and not the argument.
    setValues(value,this.visibleAmount,this.minimum,this.maximum);
    fireAdjustmentEvent(new java.awt.event.AdjustmentEvent(this,
                           java.awt.event.AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                           java.awt.event.AdjustmentEvent.TRACK,this.value));
  }

  public int getValue() {
    return this.value;
  }

  public void addAdjustmentListener(java.awt.event.AdjustmentListener listen) {

    // Duplicates are kept, so a listener added twice is notified twice; removeElement drops only
    // the first occurrence.
    listeners.addElement(listen);
  }

  public void removeAdjustmentListener(java.awt.event.AdjustmentListener listen) {

    listeners.removeElement(listen);

  }


  public void setValues(int value, int visibleAmount, int minimum, int maximum) {


    // The order matters: the range is fixed first, then the visible amount, then the value.
    // Example: (95, 10, 0, 100) stores value 90. (5, 200, 0, 50) stores visible 50 and value 0.
    // (0, 10, 5, 5) stores maximum 6, visible 1 and value 5.
    if (maximum<=minimum) maximum=minimum+1;

    if (visibleAmount > maximum-minimum) visibleAmount=maximum-minimum;
    if (visibleAmount < 1) visibleAmount=1;

    if (value < minimum)  value = minimum;
    if (value > maximum - visibleAmount) value=maximum - visibleAmount;

    this.value=value;
    this.visibleAmount=visibleAmount;
    this.minimum=minimum;
    this.maximum=maximum;

    // Only the thumb rectangle and a repaint are updated here; notifying listeners is left to the
    // callers.
    updateGridBounds();
    repaint();

  }

  /** sets the slider in the correct place based on the min, max, value and visibleAmount */
  protected void updateGridBounds() {

    // Before layout the slider size is zero, so the thumb gets zero position and length, and
    // setGridBounds then raises its length to sliderWidth.
    Dimension dim=slider.getSize();
    // The position is measured from minimum. Example: value 25 of 0..100 on a 200-pixel track
    // gives x 50.
    float positionValue=(float)(value-minimum)/(float)(maximum-minimum);
    // Overwritten in both branches with the same visible fraction.
    float sizeValue=0.1f;

    if (orientation==HORIZONTAL) {
      sizeValue=(float)visibleAmount/(float)(maximum-minimum);
    }
    else {
      sizeValue=(float)visibleAmount/(float)(maximum-minimum);
    }

    if (orientation==HORIZONTAL) {
      // The thumb is centred across the track and sliderWidth thick. Example: visible 10 of range
      // 0..100 on a 200-pixel track gives a length of 20.
      slider.setGridBounds(new Rectangle((int)(dim.width*positionValue),
                                         dim.height/2-sliderWidth/2,
                                         (int)(sizeValue* (float)dim.width),
                                         sliderWidth));
    }
    else {
      slider.setGridBounds(new Rectangle(dim.width/2-sliderWidth/2,
                                         (int)(dim.height*positionValue),
                                         sliderWidth,
                                         (int)(sizeValue*dim.height)));
    }

  }


  /**
   * A copy is taken under the lock, so a listener that adds or removes listeners while being
   * notified does not change this loop.
   */
  protected void fireAdjustmentEvent(java.awt.event.AdjustmentEvent evt) {
    Vector l;

    synchronized (this) {
      l=(Vector)listeners.clone();
    }


    for (int i=0; i<l.size(); i++) {


        ((java.awt.event.AdjustmentListener)l.elementAt(i)).adjustmentValueChanged(evt);
    }
  }


  // MouseListener Interface methods

  public void mouseDragged(java.awt.event.MouseEvent evt) {
    // mouseCorrect holds the grab offset from the last press that landed on the thumb.
    if (evt.getSource()==slider) {
      int val=getValue();
      if (orientation==HORIZONTAL) {
        // Maps the pixel offset back to a value above minimum with integer division; setValue then
        // clamps it to the valid range. Example: x 60, offset 10, range 0..100, width 200 gives 25.
        val=minimum+(evt.getX()-mouseCorrect)*(maximum-minimum)/slider.getSize().width;
      }
      else {
        // Same mapping as the horizontal case, using y and the track height.
        val=minimum+(evt.getY()-mouseCorrect)*(maximum-minimum)/slider.getSize().height;
      }

      setValue(val);

    }
  }

  public void mouseMoved(java.awt.event.MouseEvent evt) {
  }

  public void mouseClicked(java.awt.event.MouseEvent evt) {
    // A click on the thumb itself does nothing; a click on the track before or after it pages by
    // visibleAmount, and setValue clamps the result. Example: value 40, visible 10, click before
    // the thumb gives 30.
    if (evt.getSource()==slider) {
      if (slider.isInGrid(evt.getPoint())) {}
      else {
        int val=getValue();
        Rectangle sliderGrid = slider.getGridBounds();

        if (orientation==HORIZONTAL) {
          if (evt.getX()<sliderGrid.x) {
            val-=visibleAmount;
          }
          else if (evt.getX()>sliderGrid.x+sliderGrid.width) {
            val+=visibleAmount;
          }
        }
        else {
          if (evt.getY()<sliderGrid.y) {
            val-=visibleAmount;
          }
          else if (evt.getY()>sliderGrid.y+sliderGrid.height) {
            val+=visibleAmount;
          }

        }

        setValue(val);
      }
    }
  }

  /**
   * A press on an end button shows its pressed image and starts auto-scrolling by minus or plus
   * the unit increment. A press on the slider only records the grab offset, and only if it lands
   * on the thumb.
   */
  public void mousePressed(java.awt.event.MouseEvent evt) {

    if (evt.getSource()==upScroll) {
      if (orientation==HORIZONTAL) upScroll.setImage(this.leftScrollImagePress);
      else upScroll.setImage(this.upScrollImagePress);

      startScroll(-getUnitIncrement());
    }
    else if (evt.getSource()==downScroll) {
      if (orientation==HORIZONTAL) downScroll.setImage(this.rightScrollImagePress);
      else downScroll.setImage(this.downScrollImagePress);

      startScroll(getUnitIncrement());
    }
    else if (evt.getSource()==slider) {
      if (slider.isInGrid(evt.getPoint())) {
        if (orientation==HORIZONTAL) {
          mouseCorrect=evt.getX()-slider.getGridBounds().x;
        }
        else {
          mouseCorrect=evt.getY()-slider.getGridBounds().y;
        }
      }
    }

  }

  /**
   * Hover images are shown while the pointer is over an end button.
   */
  public void mouseEntered(java.awt.event.MouseEvent evt) {

    if (evt.getSource()==upScroll) {
      if (orientation==HORIZONTAL) upScroll.setImage(this.leftScrollImageOver);
      else upScroll.setImage(this.upScrollImageOver);
    }
    else if (evt.getSource()==downScroll) {
      if (orientation==HORIZONTAL) downScroll.setImage(this.rightScrollImageOver);
      else downScroll.setImage(this.downScrollImageOver);
    }

  }

  /**
   * Leaving a button restores its normal image.
   */
  public void mouseExited(java.awt.event.MouseEvent evt) {

    if (evt.getSource()==upScroll) {
      if (orientation==HORIZONTAL) upScroll.setImage(this.leftScrollImage);
      else upScroll.setImage(this.upScrollImage);
    }
    else if (evt.getSource()==downScroll) {
      if (orientation==HORIZONTAL) downScroll.setImage(this.rightScrollImage);
      else downScroll.setImage(this.downScrollImage);
    }

  }

  public void mouseReleased(java.awt.event.MouseEvent evt) {

    if (evt.getSource()==slider) {
      // A release on the thumb maps the position to a value with the same formula as mouseDragged;
      // a release elsewhere on the track leaves the value to mouseClicked.
      if (slider.isInGrid(evt.getPoint())) {

        int val=getValue();

        if (orientation==HORIZONTAL) {
          val=minimum+(evt.getX()-mouseCorrect)*(maximum-minimum)/slider.getSize().width;
        }
        else {
          val=minimum+(evt.getY()-mouseCorrect)*(maximum-minimum)/slider.getSize().height;
        }

        setValue(val);
      }
    }

    else if (evt.getSource() instanceof ImageCanvas) {

      // The scroller stops at its next check, and the reference is dropped so a later press starts
      // a new one.
      if (scrollerThread!=null) {
        scrollerThread.stopAutoScroll();
        scrollerThread=null;
      }

      // After release the hover image is shown instead of the pressed one.
      if (evt.getSource()==upScroll) {
        if (orientation==HORIZONTAL) upScroll.setImage(this.leftScrollImageOver);
        else upScroll.setImage(this.upScrollImageOver);
      }
      else if (evt.getSource()==downScroll) {
        if (orientation==HORIZONTAL) downScroll.setImage(this.rightScrollImageOver);
        else downScroll.setImage(this.downScrollImageOver);
      }
    }

  }

  protected synchronized void startScroll(int inc) {
    // Any running scroller is told to stop before a new one replaces it.
    if (scrollerThread!=null) {
      scrollerThread.stopAutoScroll();
    }

    scrollerThread=new AutoScroller(inc);
    Thread t=new Thread(scrollerThread,"ScrollerBarThread");
    t.start();


  }

  /**
   * Steps the owner's value by threadInc about every 100 ms, until stopAutoScroll is called or a
   * step leaves the value unchanged.
   */
  public class AutoScroller implements Runnable {

    /**
     * Set by the event thread through stopAutoScroll and read by the scroller thread.
     */
    private boolean stopAutoScroll=false;
    private int threadInc;

    public AutoScroller(int inc) {
      threadInc=inc;
    }

    public void stopAutoScroll() {
      stopAutoScroll=true;
    }




    public void run() {
      do {
        // Example: value 88, visible 10, range 0..100, step 1 goes 89, then 90, then tries 91,
        // which clamps back to 90, so the loop ends.
        int val=getValue();
        setValue(val+threadInc);
        // stop once the bar can no longer move
        if (val==getValue()) {
          stopAutoScroll=true;
        }
        // Returns before sleeping, so the last step is not followed by a delay.
        if (stopAutoScroll) return;
        try {
          // An interrupt is ignored and the loop goes on.
          Thread.sleep(100);
        }
        catch (InterruptedException ex) {
        }
      }
      while(!stopAutoScroll);
    }
  } //end scroller

  /**
   * The track component. It draws a two-tone centre line and the thumb rectangle whose position
   * and length the owning bar computes.
   */
  public static class Slider extends java.awt.Component {

    protected Color lineColor;
    protected Color shadowLineColor;

    /**
     * Thumb rectangle in slider coordinates, used for painting and hit testing.
     */
    protected Rectangle gridBounds;

	private final CATScrollerBar owner;

    public Slider(CATScrollerBar owner) {
      super();
	  this.owner = owner;

      lineColor=new Color(255,255,255);
      shadowLineColor=new Color(0,0,0);

      gridBounds=new Rectangle(0,0,0,0);

    }

    /** sets the gridBounds, containting the position and size of the slider. Ensures that
     *  the size of the gridBounds is not smaller than the min slider size.
     */
    public void setGridBounds(Rectangle newGridBounds) {
      // Keeps the thumb from starting at or past the track end and makes it at least sliderWidth
      // long. Example: track 200 wide, x 200, width 20 gives x 180. The rectangle passed in is
      // changed in place and kept.
      if (owner.getOrientation()==HORIZONTAL) {
        if (newGridBounds.x>=getSize().width) newGridBounds.x=getSize().width-newGridBounds.width;
        if (newGridBounds.width<owner.sliderWidth) newGridBounds.width=owner.sliderWidth;
      }
      else {
        if (newGridBounds.y>=getSize().height) newGridBounds.y=getSize().height-newGridBounds.height;
        if (newGridBounds.height<owner.sliderWidth) newGridBounds.height=owner.sliderWidth;
      }

      gridBounds=newGridBounds;
    }

    public void setSize(Dimension d) {
      super.setSize(d);
      // A resize through this overload recomputes the thumb for the new size.
      owner.updateGridBounds();
    }

    public Rectangle getGridBounds() {
      return gridBounds;
    }

    public boolean isInGrid(java.awt.Point loc) {
      // Rectangle.contains counts the left and top edges as inside, but not the right and bottom
      // edges.
      if (gridBounds.contains(loc)) return true;
      return false;
    }

    public void paint(java.awt.Graphics g) {
      super.paint(g);

      Dimension s=getSize();

      if (owner.getOrientation()==HORIZONTAL) {
      		// The dark line is drawn one pixel before the light one, so the track shows as a
      		// two-pixel groove.
      		g.setColor(shadowLineColor);
        	g.drawLine(0,s.height/2-1,s.width,s.height/2-1);
      		g.setColor(lineColor);
        	g.drawLine(0,s.height/2,s.width,s.height/2);
      }
      else {
      		g.setColor(shadowLineColor);
	        g.drawLine(s.width/2-1,0,s.width/2-1,s.height);
      		g.setColor(lineColor);
	        g.drawLine(s.width/2,0,s.width/2,s.height);
      }

      // Filled in lineColor, the colour still set after the second track line.
      g.fillRect(gridBounds.x,gridBounds.y,gridBounds.width,gridBounds.height);

      if (owner.getOrientation()==HORIZONTAL) {
            // Dark edges at offset 0 and 5, plus a two-pixel band of the parent's background at
            // offset 3, draw a grooved look on the thumb.
            g.setColor(shadowLineColor);
            g.drawLine(gridBounds.x,
                       gridBounds.y,
                       gridBounds.x+gridBounds.width-1,
                       gridBounds.y);
            g.drawLine(gridBounds.x,
                       gridBounds.y+5,
                       gridBounds.x+gridBounds.width-1,
                       gridBounds.y+5);
            g.setColor(getParent().getBackground());
            g.fillRect(gridBounds.x,
                       gridBounds.y+3,
                       gridBounds.width,2);
      }
      else {
            g.setColor(shadowLineColor);
            g.drawLine(gridBounds.x,
                       gridBounds.y,
                       gridBounds.x,
                       gridBounds.y+gridBounds.height-1);
            g.drawLine(gridBounds.x+5,
                       gridBounds.y,
                       gridBounds.x+5,
                       gridBounds.y+gridBounds.height-1);
            g.setColor(getParent().getBackground());
            g.fillRect(gridBounds.x+3,
                       gridBounds.y,
                       2,gridBounds.height);
      }

    }

  }

  /** Component drawing a single image, always sized to the image's preferred size.
   */
  public static class ImageCanvas extends Component {
    private transient Image image;
    private final CATScrollerBar owner;

    /**
     * With no image the canvas reports 16x16.
     */
    public ImageCanvas(CATScrollerBar owner) {
      this(owner, null, null);
    }

    public ImageCanvas(CATScrollerBar owner, Image img) {
      this(owner, img, null);
    }

    public ImageCanvas(CATScrollerBar owner, Image img, String imageName) {
      this.owner = owner;
      setImage(img);
    }

    public void setImage(Image newImage) {
      if (image != newImage) {
        image = newImage;
      }
      // Repaints even when the image did not change, so the same image can be set again to force a
      // redraw.
      this.repaint();
    }

    public void paint(java.awt.Graphics g) {
      if (image != null) {
        g.drawImage(image, 0, 0, this);
      }
    }

    public java.awt.Dimension getPreferredSize() {
      if (image == null) {
        return new Dimension(16, 16);
      } else {
        // Image sizes are -1 until known; the canvas is the ImageObserver, so it is told when
        // loading finishes.
        return new Dimension(image.getWidth(this), 
                             image.getHeight(this));
      }
    }

    public void setSize(int w, int h) {
      // Keeps the current location and goes through setBounds, which replaces the size.
      setBounds(getLocation().x, getLocation().y, w, h);
    }

    public void setBounds(int x, int y, int w, int h) {
      Dimension d = getPreferredSize();
      // The requested width and height are ignored and replaced by the preferred size.
      super.setBounds(x,y,d.width,d.height);
    }

    public Dimension getMinimumSize() {
      return getPreferredSize();
    }
  }


}
