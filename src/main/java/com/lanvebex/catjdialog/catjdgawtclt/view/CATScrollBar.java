/*
 * Draws and drags a themed scroll bar on a Canvas, in either orientation. paint places the two
 * arrow skins at the ends and splits the track between them into an empty part, a thumb drawn with
 * the full skin and another empty part, scaled by _position and _visible against _maximum. A drag
 * starting anywhere on the bar turns mouse movement since the press into a new position, clamps it
 * to 0.._maximum-_visible and reports it to the parent, which must be a CATScrollFrame. setRange
 * and setPosition store values and repaint only when something changes.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * A scroll bar used by CATScrollFrame
 */
public class CATScrollBar
extends Canvas
implements MouseListener, MouseMotionListener
{
  /**
   * Constructor 
   *
   * @param theme the theme to apply
   * @param horiz orientation of the scroll bar
   */
  public CATScrollBar (CATTheme theme, boolean horiz)
  {
    // For a vertical bar, the "left" and "right" fields hold the top and bottom arrows; painting
    // and sizing treat them as start and end arrows.
    if (horiz) {
      _arrowLeft = theme.getSkin("Scroll.ArrowLeft");
      _arrowRight = theme.getSkin("Scroll.ArrowRight");
      _full = theme.getSkin("Scroll.HorizontalFull");
      _empty = theme.getSkin("Scroll.HorizontalEmpty");
    } else {
      _arrowLeft = theme.getSkin("Scroll.ArrowTop");
      _arrowRight = theme.getSkin("Scroll.ArrowBottom");
      _full = theme.getSkin("Scroll.VerticalFull");
      _empty = theme.getSkin("Scroll.VerticalEmpty");
    }
    _horizontal = horiz;
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * Image observer callback: new size information invalidates the bar and revalidates the parent
   * so that layout runs again, and a complete image triggers a repaint. Returning true keeps the
   * updates coming.
   */
  public boolean imageUpdate (Image img, int infoflags, int x, int y, int width, int height)
  {
    if ((infoflags & (WIDTH|HEIGHT)) != 0) {
      invalidate();
      getParent().validate();
    }

    if ((infoflags & ALLBITS) != 0) {
      repaint();
    }

    return true;
  }

  /**
   * Gets the scrollbar maximum
   *
   * @return the maximum value of the scrollbar
   */
  public int getMaximum()
  {
    return _maximum;
  }

  /**
   * Gets the scrollbar position
   *
   * @return the scrollbar position
   */
  public int getPosition()
  {
    return _position;
  }

  /**
   * Sets the scrollbar range
   *
   * @param max maximum value of the scrollbar (actually the amount of units which can be scrolled)
   * @param visible size of the thumb
   */
  public void setRange(int max, int visible)
  {
    // visible is capped at max, so setRange(50, 80) stores 50 and the thumb never exceeds the
    // track.
    if (visible>max)
      visible = max;
    if (_maximum!=max || visible!=_visible) {
      _maximum = max;
      _visible = visible;
      repaint();
    }
  } 

  /**
   * Sets the scrollbar position
   *
   * @param position value of the scrollbar position
   */
  public void setPosition (int position)
  {
    // Unlike a drag, this does not clamp the value to the range.
    if (_position!=position) {
      _position = position;
      repaint();
    }
  }

  /**
   * Skips AWT's default background clear; the skins repaint the bar.
   */
  public void update (Graphics g)
  {
    paint(g);
  }

  public void paint (Graphics g)
  {
    Dimension d = getSize();
    Rectangle rc = new Rectangle();
    CATSize sizeLeft = _arrowLeft.getPreferredSize();
    CATSize sizeRight = _arrowRight.getPreferredSize();
    CATAwtGraphicContext ctx = new CATAwtGraphicContext(this, g);
    if (_horizontal) {
      int middleStart = sizeLeft.w;
      // The thumb maps the position from 0.._maximum onto the track between the arrows: a
      // 120-pixel bar with two 10-pixel arrows, _maximum 200 and _position 50 gives a thumbStart
      // of 10+50*100/200 = 35. No thumb is drawn while _maximum is 0, its start value.
      int thumbStart  = _maximum>0 ? sizeLeft.w + _position*(d.width-sizeLeft.w-sizeRight.w)/_maximum : middleStart;
      // Continuing the example, a _visible of 40 gives a thumbEnd of 35+40*100/200 = 55; integer
      // division truncates both ends.
      int thumbEnd    = _maximum>0 ? thumbStart + _visible*(d.width-sizeLeft.w-sizeRight.w)/_maximum : thumbStart;
      int middleEnd   = d.width - sizeRight.w;
      rc.y = 0;
      rc.height = d.height;
      rc.x = 0;
      rc.width = middleStart;
      _arrowLeft.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      rc.x = middleEnd;
      rc.width = sizeRight.w;
      _arrowRight.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      // Each segment is drawn only when it has positive length, so the leading empty part is
      // skipped at position 0.
      if (thumbStart>middleStart) {
        rc.x = middleStart;
        rc.width = thumbStart-middleStart;
        _empty.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      }
      if (thumbEnd>thumbStart) {
        rc.x = thumbStart;
        rc.width = thumbEnd-thumbStart;
        _full.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      }
      if (middleEnd>thumbEnd) {
        rc.x = thumbEnd;
        rc.width = middleEnd-thumbEnd;
        _empty.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      }
    } else {
      int middleStart = sizeLeft.h;
      // Same thumb mapping as the horizontal case, using heights along the vertical axis.
      int thumbStart  = _maximum>0 ? sizeLeft.h + _position*(d.height-sizeLeft.h-sizeRight.h)/_maximum : middleStart;
      int thumbEnd    = _maximum>0 ? thumbStart + _visible*(d.height-sizeLeft.h-sizeRight.h)/_maximum : thumbStart;
      int middleEnd   = d.height - sizeRight.h;
      rc.x = 0;
      rc.width = d.width;
      rc.y = 0;
      rc.height = middleStart;
      _arrowLeft.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      rc.y = middleEnd;
      rc.height = sizeRight.h;
      _arrowRight.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      if (thumbStart>middleStart) {
        rc.y = middleStart;
        rc.height = thumbStart-middleStart;
        _empty.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      }
      if (thumbEnd>thumbStart) {
        rc.y = thumbStart;
        rc.height = thumbEnd-thumbStart;
        _full.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      }
      if (middleEnd>thumbEnd) {
        rc.y = thumbEnd;
        rc.height = middleEnd-thumbEnd;
        _empty.paint(ctx, rc.x, rc.y, rc.width, rc.height);
      }
    }
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  /**
   * The length along the axis is just the two arrows, and the thickness is the largest of the four
   * skins across the axis.
   */
  public Dimension getPreferredSize()
  {
    Dimension dim = new Dimension(0, 0);
    CATSize sizeLeft = _arrowLeft.getPreferredSize();
    CATSize sizeRight = _arrowRight.getPreferredSize();
    CATSize sizeFull = _full.getPreferredSize();
    CATSize sizeEmpty = _empty.getPreferredSize();
    if (_horizontal) {
      dim.width = sizeLeft.w + sizeRight.w;
      dim.height = sizeLeft.h;
      if (sizeRight.h>dim.height)
        dim.height = sizeRight.h;
      if (sizeFull.h>dim.height)
        dim.height = sizeFull.h;
      if (sizeEmpty.h>dim.height)
        dim.height = sizeEmpty.h;
    } else {
      dim.height = sizeLeft.h + sizeRight.h;
      dim.width = sizeLeft.w;
      if (sizeRight.w>dim.width)
        dim.width = sizeRight.w;
      if (sizeFull.w>dim.width)
        dim.width = sizeFull.w;
      if (sizeEmpty.w>dim.width)
        dim.width = sizeEmpty.w;
    }
    return dim;
  }

  public Dimension getMaximumSize()
  {
    // Only the width is widened, in either orientation; the height stays at its preferred value.
    Dimension dim = getPreferredSize();
    dim.width = 10000;
    return dim;
  }

  /**
   * A press anywhere records the current position and the mouse coordinate along the axis as the
   * baseline for mouseDragged; arrows have no separate click behaviour.
   */
  public void mousePressed (MouseEvent e)
  {
    _lastPosition = _position;
    if (_horizontal)
      _lastMouse = e.getX();
    else
      _lastMouse = e.getY();
  }
  public void mouseReleased (MouseEvent e)
  {
  }
  public void mouseEntered (MouseEvent e)
  {
  }
  public void mouseExited (MouseEvent e)
  {
  }
  public void mouseClicked (MouseEvent e)
  {
  }

  public void mouseDragged (MouseEvent e)
  {
    if (_horizontal) {
      // The delta is measured from the press, not from the previous drag event, so rounding does
      // not build up. On a 100-pixel track with _maximum 200, a 10-pixel drag adds 20.
      int delta = e.getX()-_lastMouse;
      CATSize sizeLeft = _arrowLeft.getPreferredSize();
      CATSize sizeRight = _arrowRight.getPreferredSize();
      int scrollLength = getSize().width-sizeLeft.w-sizeRight.w;
      _position = _lastPosition + delta*_maximum/scrollLength;
      if (_position<0)
        _position = 0;
      // The upper clamp keeps the thumb's end within the range; when _visible equals _maximum, the
      // position is held at 0.
      if (_position>_maximum-_visible)
        _position = _maximum-_visible;
      // The parent is notified after each drag step; the cast requires the bar to sit directly in
      // a CATScrollFrame.
      repaint();
      ((CATScrollFrame)getParent()).scrollValueChanged(this, _position);
    } else {
      int delta = e.getY()-_lastMouse;
      CATSize sizeLeft = _arrowLeft.getPreferredSize();
      CATSize sizeRight = _arrowRight.getPreferredSize();
      int scrollLength = getSize().height-sizeLeft.h-sizeRight.h;
      _position = _lastPosition + delta*_maximum/scrollLength;
      if (_position<0)
        _position = 0;
      if (_position>_maximum-_visible)
        _position = _maximum-_visible;
      repaint();
      ((CATScrollFrame)getParent()).scrollValueChanged(this, _position);
    }
  }

  public void mouseMoved (MouseEvent e)
  {
  }


  /**
   * _maximum and _visible share one unit: _maximum is the scrollable amount, _visible is the thumb
   * length, and _position is the thumb's start.
   */
  int _maximum = 0;
  int _visible = 0;
  int _position = 0;
  /**
   * Mouse coordinate and position saved at the last press, used as the drag baseline.
   */
  int _lastMouse = 0;
  int _lastPosition = 0;

  CATSkin _arrowLeft;
  CATSkin _arrowRight;
  CATSkin _full;
  CATSkin _empty;
  boolean _horizontal;

  private Vector _listeners = new Vector();
}
