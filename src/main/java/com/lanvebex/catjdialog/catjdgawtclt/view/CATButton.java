/*
 * Canvas-drawn button styled by a theme: normal, disabled and highlight skins, matching text
 * colors and a font, looked up by fixed key names when it is built. Mouse entry and exit toggle
 * the highlight, and a press on an enabled button sends an ActionEvent to each registered
 * listener. Painting picks the skin and text color from the enabled and highlight flags and draws
 * the centered label through CATAwtUtilities.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

public class CATButton
  extends Canvas
  implements MouseListener
{

  /**
   * The theme's font and colors must be the AWT implementations, since they are cast and unwrapped
   * here.
   */
  public CATButton(CATTheme theme, String label)
  {
    _highlight = false;
    _skin = theme.getSkin("Button.Normal");
    _skinDisabled = theme.getSkin("Button.Disabled");
    _skinHighlight = theme.getSkin("Button.Highlight");
    _label = label;
    addMouseListener(this);
    _font = ((CATAwtFont)(Object)theme.getFont("Button.Font")).getNative();
    _text = ((CATAwtColor)theme.getColor("Button.Text")).getNative();
    _textDisabled = ((CATAwtColor)theme.getColor("Button.Disabled.Text")).getNative();
    _textHighlight = ((CATAwtColor)theme.getColor("Button.Highlight.Text")).getNative();
  }

  /**
   * Keeps listeners in the order added; adding the same listener twice makes it fire twice per
   * press.
   */
  public void addActionListener(ActionListener listener)
  {
    if(_listeners == null)
      _listeners = new Vector();
    _listeners.addElement(listener);
  }

  /**
   * Fires on press, not on release or click; 1001 is ActionEvent.ACTION_PERFORMED.
   */
  public void mousePressed(MouseEvent event)
  {
    if(!_enable || _listeners == null)
      return;
    ActionEvent evt = new ActionEvent(this, 1001, "Activated");
    for(Enumeration en = _listeners.elements(); en.hasMoreElements();)
    {
      ActionListener listener = (ActionListener)en.nextElement();
      listener.actionPerformed(evt);
    }

  }

  public void mouseReleased(MouseEvent event)
  {
  }

  /**
   * Repaints only when the highlight state actually changes.
   */
  public void mouseEntered(MouseEvent event)
  {
    if(!_highlight)
    {
      _highlight = true;
      repaint();
    }
  }

  public void mouseExited(MouseEvent event)
  {
    if(_highlight)
    {
      _highlight = false;
      repaint();
    }
  }

  public void mouseClicked(MouseEvent event)
  {
  }

  public void paintAll(Graphics g)
  {
    paint(g);
  }

  /**
   * Overridden so a repaint skips the default background clear and the skin paints the whole area
   * itself.
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  public void paint(Graphics g)
  {
    /* Following piece of code is used to help CATPanel to draw when contained : translation */
    if(getParent() instanceof CATPanel)
    {
      // Paints the parent CATPanel in this button's coordinates so the panel's background shows
      // under the button, then undoes the translation.
      g.translate(-getLocation().x, -getLocation().y);
      getParent().paint(g);
      g.translate(getLocation().x, getLocation().y);
    }
    Dimension d = getSize();
    // Disabled takes priority: a disabled button uses the disabled pair, otherwise the highlight
    // flag picks between highlight and normal.
    CATSkin skin = _enable ? _highlight ? _skinHighlight : _skin : _skinDisabled;
    g.setColor(_enable ? _highlight ? _textHighlight : _text : _textDisabled);
    CATAwtUtilities.drawString(_font, _label, g, 0, 0, d.width, d.height, skin);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public Dimension getPreferredSize()
  {
    // getGraphics can be null before the button is shown, and then the text is measured with the
    // Toolkit. The skin-aware size already includes the margins, and they are added again here:
    // preferred 80x20, text 50x14 and margins 4,3,4,3 give 88x26.
    CATSize wh = CATAwtUtilities.getStringSize(_font, _label, getGraphics(), _skin);
    CATRect margins = _skin.getMargins();
    return new Dimension(wh.w + margins.x + margins.w, wh.h + margins.h + margins.y);
  }
  public Dimension getMaximumSize()
  {
      Dimension d=getPreferredSize();
      // A width of 10000 lets layouts stretch the button horizontally while keeping its preferred
      // height.
      d.width=10000;
      return d;
  }

  public String getLabel()
  {
    return _label;
  }

  public void setLabel(String label)
  {
    _label = label;
    repaint();
  }

  /**
   * invalidate marks the layout for revalidation, and repaint switches to the matching skin and
   * text color.
   */
  public void setEnabled(boolean enabled)
  {
    _enable = enabled;
    invalidate();
    repaint();
  }

  public boolean getEnabled()
  {
    return _enable;
  }


    private String _label;
    private CATSkin _skin;
    private CATSkin _skinDisabled;
    private CATSkin _skinHighlight;
    protected boolean _highlight;
    /**
     * Created on the first addActionListener; null means no listeners, which mousePressed checks.
     */
    protected Vector  _listeners = null; // ActionListener
    protected boolean _enable = true;
  private java.awt.Color _text;
  private java.awt.Color _textDisabled;
  private java.awt.Color _textHighlight;
  private java.awt.Font _font;
}
