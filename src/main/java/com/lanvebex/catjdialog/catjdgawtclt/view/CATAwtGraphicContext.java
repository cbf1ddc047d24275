/*
 * Adapts an AWT Graphics to the theme drawing interface, so theme code such as skins can draw
 * images, filled rectangles and text without AWT types. The theme objects passed in must be the
 * AWT implementations (CATAwtImage, CATAwtColor, CATAwtFont), since the methods cast to them and
 * unwrap the native value.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class CATAwtGraphicContext implements CATIGraphicContext {
  /**
   * observer gets image loading updates from drawImage; CATAwtUtilities passes null here.
   */
  public CATAwtGraphicContext(ImageObserver observer, Graphics g) {
    this.observer = observer;
    this.graphicContext = g;
  }

  public void drawImage(CATIImage image, int x, int y) {
    Image i = ((CATAwtImage) image).getNative();
     graphicContext.drawImage(i, x, y, observer);
  }

  public void drawImage(CATIImage image, int x, int y, int w, int h) {
    Image i = ((CATAwtImage) image).getNative();
     graphicContext.drawImage(i, x, y, w, h, observer);
  }

  /**
   * A null color fills with the Graphics' current color; otherwise the previous color is saved and
   * restored, so later drawing is unaffected.
   */
  public void fillRect(CATIColor color, int x, int y, int w, int h) {
    Color save=null;
    if(color!=null)
    {
      save=graphicContext.getColor();
      graphicContext.setColor(((CATAwtColor)color).getNative());
    }
    graphicContext.fillRect(x,y,w,h);
    if(color!=null)
    {
      graphicContext.setColor(save);
    }
  }

    /**
     * Unlike fillRect, leaves the given font and color set on the Graphics afterwards; both must
     * be the AWT implementations.
     */
    public void drawString(CATIFont font, CATIColor color, String text, int x, int y)
    {
      Font f = ((CATAwtFont) (Object) font).getNative();
      Color c= ((CATAwtColor) color).getNative();

      graphicContext.setFont(f);
      graphicContext.setColor(c);
      graphicContext.drawString(text,x,y);
    }

  private ImageObserver observer;
  private Graphics graphicContext;
}
