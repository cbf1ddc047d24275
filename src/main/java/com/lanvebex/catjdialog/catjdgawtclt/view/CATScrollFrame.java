/*
 * Lays out one scrollable content component with two scroll bars on a panel that has no layout
 * manager. The frame listens to its own resize events. On each resize it places the content at the
 * top left and the two bars along the bottom and right edges, sized from the bars' minimum sizes.
 * It then passes the content's maximum and visible extents to the bars. Scroll positions come back
 * through scrollValueChanged, which forwards each one to the content on the matching axis.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 *  Frame embeddant un panel et deux scrollers
 */
public class CATScrollFrame extends java.awt.Panel implements ComponentListener {
	
	private CATIScrollable _content;
	
	private CATScrollBar _hs;
	private CATScrollBar _vs;
 
	public CATScrollFrame(CATTheme theme, CATIScrollable scroller) {
		super();
		// With a null layout, child bounds are set only in componentResized, so nothing is placed
		// until the first resize event arrives.
		setLayout(null);
		setBackground(((CATAwtColor)theme.getColor("Scroll.Background")).getNative());
		_content = scroller;
		// The scrollable must also be an AWT Component; otherwise this cast throws
		// ClassCastException.
		add((Component)_content);
		
		_vs = new CATScrollBar(theme, false);
		add(_vs); // vertical

		_hs = new CATScrollBar(theme, true);
		add(_hs); // horizontal
		// The frame listens to its own events, so every size change re-runs the layout in
		// componentResized.
		addComponentListener(this);
	}
	
	public void componentMoved(ComponentEvent e){}
	public void componentShown(ComponentEvent e){}
	public void componentHidden(ComponentEvent e){}
	public void componentResized(ComponentEvent e){
   	// Example: a 300x200 frame whose bottom bar has a minimum height of 16 and whose side bar has
   	// a minimum width of 16 gives content 284x184, the bottom bar at y 184 and 284 wide, and the
   	// side bar at x 284 and 184 high.
   	Dimension size = getSize();
    Dimension hSize =_hs.getMinimumSize();
    Dimension vSize =_vs.getMinimumSize();
    ((Component)_content).setBounds(0, 0, size.width - vSize.width, size.height - hSize.height);
    _hs.setBounds(0, size.height - hSize.height, size.width - vSize.width, hSize.height);
    _vs.setBounds(size.width - vSize.width, 0, vSize.width, size.height - hSize.height);
    ((CATScrollFrame)e.getComponent()).updateScrollbars();
	}
   /**
    * override de update pour eviter de flasher
    */
   public void update(Graphics g) {
   	// AWT's default update clears the background before painting; calling paint directly skips
   	// that clear.
   	paint(g);
   }	
   
	/* (non-Javadoc)
	 * @see java.awt.Component#isDoubleBuffered()
	 */
	public boolean isDoubleBuffered() {
		return true;
	}
	
  /**
   * called when resizing event is received
   */
  public void updateScrollbars() {
    // Heights drive the bar created with false and widths drive the bar created with true.
    Dimension range = _content.getMaximum();
    Dimension visible = _content.getVisible();
    _vs.setRange(range.height,visible.height);
    _hs.setRange(range.width, visible.width);
  }
   
  /**
   * called when scrolling event is received
   * @param scrollBar the scroll bar that changed
   * @param value the new scroll position
   */
  public void scrollValueChanged(CATScrollBar scrollBar, int value) {
  	// Bars are matched by identity, so a bar that this frame did not create changes nothing.
  	if (scrollBar == _vs)
  		_content.SetY(value);
  	if (scrollBar == _hs)
  		_content.SetX(value);
   }

  public Dimension getMinimumSize(){
    // Each bar's full minimum width and height are added to the content's minimum, in both
    // directions.
    Dimension ms = ((Component)_content).getMinimumSize();  	
    Dimension sb = _hs.getMinimumSize();  	
    ms.width  += sb.width;
    ms.height += sb.height;;
    sb        = _vs.getMinimumSize();
    ms.width  += sb.width;
    ms.height += sb.height;
    return ms;
  }

  public Dimension getPreferredSize(){
    // Only the bottom bar's height and the side bar's width are added here, unlike getMinimumSize.
    Dimension ps = ((Component)_content).getPreferredSize();
    Dimension sb = _hs.getPreferredSize();  	
     ps.height += sb.height;;
    sb        = _vs.getPreferredSize();
    ps.width  += sb.width;
    return ps;
  }

  public Dimension getMaximumSize(){
    Dimension mxs = ((Component)_content).getMaximumSize();
    Dimension sb = _hs.getMaximumSize();  	
    mxs.height += sb.height;;
    sb        = _vs.getMaximumSize();
    mxs.width  += sb.width;
    return mxs;
  }
}
