package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * The CATWebPartFrame class is an container with a frame desplaying a title.
 */
public class CATWebPartFrame
    extends Panel
    implements ComponentListener {
  /**
   * Construct a CATWebPartFrame
   * @param theme the theme
   */
  public CATWebPartFrame(CATTheme theme) {
    // With no layout manager, the single child is positioned only by componentResized.
    setLayout(null);
    setBackground( ( (CATAwtColor) theme.getColor(
        "WebPartFrame.Background")).getNative());
    _background = theme.getSkin("Background");
    _text = theme.getColor("WebPartFrame.Title");
    _titleSkin = theme.getSkin("WebPartFrame.Title");
    _border = theme.getSkin("WebPartFrame.Border");
    // The font is read from the theme once here, so later theme changes do not reach this frame.
    _font = ( (CATAwtFont) theme.getFont("WebPartFrame.Font")).getNative();
    addComponentListener(this);
  }

  /**
   * Define the title.
   * @param title the title
   */
  public void setTitle(String title) {
    // Only invalidate is called, so the child keeps its bounds until the next resize.
    _title = title;
    invalidate();
  }

  /**
   * Listener on component moved.
   * @param ce the event
   */
  public void componentMoved(ComponentEvent ce) {
  }

  /**
   * Listener on component shown.
   * @param ce the event
   */
  public void componentShown(ComponentEvent ce) {
  }

  /**
   * Listener on component hidden.
   * @param ce the event
   */
  public void componentHidden(ComponentEvent ce) {
  }

  /**
   * Listener on component resized.
   * @param ce the event
   */
  public void componentResized(ComponentEvent ce) {
    CATSize stringsize = CATAwtUtilities.getStringSize(_font, _title,
        getGraphics(), _titleSkin);
    CATRect margins = _border.getMargins();
    Dimension size = getSize();
    // The title band is as tall as the larger of the border's top margin and the title text, e.g.
    // margin 4 and text 14 give 14.
    int titmarg = Math.max(margins.y, stringsize.h);
    // Only a frame with exactly one component positions a child; zero or several leave everything
    // where it is.
    if (getChild() != null) {
      getChild().setBounds(
          margins.x,
          titmarg,
          size.width - margins.x - margins.w,
          size.height - titmarg - margins.h
          );
    }
  }

  /**
   * Paint method.
   * @param g the graphic context
   */
  public void paint(Graphics g) {
    CATSize stringsize = CATAwtUtilities.getStringSize(_font, _title,
        getGraphics(), _titleSkin);
    CATRect margins = _border.getMargins();
    Dimension size = getSize();
    CATAwtGraphicContext cgc = new CATAwtGraphicContext(this, g);
    // The background is painted first so that the border and title drawn next sit on top of it.
    _background.paint(cgc, 0, 0, size.width, size.height);
    int titmarg = Math.max(margins.y, stringsize.h);
    // The border starts below the title band by the top margin, so a title taller than the margin
    // overlaps the border's upper edge instead of being clipped.
    _border.paint(cgc, 0, titmarg - margins.y,
                  size.width,
                  size.height - titmarg + margins.y);
    CATAwtUtilities.drawString(_font, _title, g, margins.x, 0,
                               stringsize.w, stringsize.h, _titleSkin);
    // Children are painted last, over the frame decorations.
    paintComponents(g);
  }

  /**
   * Return true if your component must be double buffered.
   * @return true if double buffered
   */
  public boolean isDoubleBuffered() {
    return true;
  }

  /**
   * Return the minimal size of the component.
   * @return the minimal size
   */
  public Dimension getMinimumSize() {
    if (getChild() != null) {
      return computeSize(getChild().getMinimumSize());
    }
    // With no single child, the size is just the margins plus the title band.
    return computeSize(new Dimension(0, 0));
  }

  /**
   * Return the preferred size of the component.
   * @return the preferred size
   */
  public Dimension getPreferredSize() {
    if (getChild() != null) {
      return computeSize(getChild().getPreferredSize());
    }
    return computeSize(new Dimension(0, 0));
  }

  /**
   * Return the maximum size of the component.
   * @return the maximum size
   */
  public Dimension getMaximumSize() {
    if (getChild() != null) {
      return computeSize(getChild().getMaximumSize());
    }
    return computeSize(new Dimension(0, 0));
  }

  /**
   * Compute the size with internal margin and such...
   * @param diminfo the size computed by the child
   * @return the size
   */
  private Dimension computeSize(Dimension diminfo) {
    CATSize stringsize = CATAwtUtilities.getStringSize(_font, _title,
        getGraphics(), _titleSkin);
    CATRect margins = _border.getMargins();
    int titmarg = Math.max(margins.y, stringsize.h);
    // The passed dimension is changed in place and returned, so callers get the child's own
    // Dimension object back, enlarged.
    diminfo.width += margins.x + margins.w;
    diminfo.height += titmarg + margins.h;
    return diminfo;
  }

  /**
   * Return the contained component.
   * @return the contained component or null
   */
  private Component getChild() {
    if (getComponents().length == 1) {
      return getComponents()[0];
    }
    return null;
  }

  /**
   * The title.
   */
  private String _title = "Title";

  /**
   * The title font.
   */
  private Font _font = null;

  /**
   * The text color.
   */
  private CATIColor _text;

  /**
   * The title background.
   */
  private CATSkin _titleSkin;

  /**
   * The border for the frame.
   */
  private CATSkin _border;

  /**
   * The frame background.
   */
  private CATSkin _background;

}
