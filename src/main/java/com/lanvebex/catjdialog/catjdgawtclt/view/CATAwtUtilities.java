/*
 * Measures text and draws it centered in a box with AWT, optionally painting a theme skin behind
 * it and keeping its margins clear around the text. When the class loads, reflection looks for
 * Graphics2D and TextLayout; if both are found, drawString renders through TextLayout with float
 * coordinates, and otherwise it falls back to Graphics.drawString. The skin variants build on the
 * plain ones, sizing or painting the skin first and then placing the text inside the margins.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATSkin;

import java.awt.Toolkit;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class CATAwtUtilities {
  /**
   * Without a Graphics, metrics come from the default Toolkit; with one, the font is set only long
   * enough to read metrics, then restored. Width is the summed character widths and height the
   * font's line height.
   */
  public static CATSize getStringSize(java.awt.Font font, String text, java.awt.Graphics gr) {
    java.awt.FontMetrics fontMetrics;
    if (gr == null) {
      fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
    }
    else {
      java.awt.Font oldFont = gr.getFont();
      gr.setFont(font);
      fontMetrics = gr.getFontMetrics();
      gr.setFont(oldFont);
    }
    int w = fontMetrics.charsWidth(text.toCharArray(), 0, text.length());
    int h = fontMetrics.getHeight();
    return new CATSize(w, h);
  }

  /**
   * On each axis, takes the larger of the skin's preferred size and the text size plus both
   * margins. Example: preferred 80x20, text 50x14, margins x=4, w=4, y=3, h=3 give max(80, 58)=80
   * by max(20, 20)=20.
   */
  public static CATSize getStringSize(java.awt.Font font, String text, java.awt.Graphics gr, CATSkin skin) {
    CATSize wh = skin.getPreferredSize();
    CATSize wh2 = getStringSize(font, text, gr);
    return new CATSize(java.lang.Math.max(wh.w, wh2.w + skin.getMargins().x + skin.getMargins().w),
                       java.lang.Math.max(wh.h, wh2.h + skin.getMargins().y + skin.getMargins().h));
  }

  /**
   * Centers the text in the box using the Graphics' current color; an offset is clamped to 0 when
   * the text is larger than the box, so the text starts at the box edge. Example: w=100 and text
   * width 40 give x+30; h=20, line height 14 and ascent 11 put the baseline at y+3+11.
   */
  public static void drawString(java.awt.Font font, String text, java.awt.Graphics gr, int x, int y, int w, int h) {
    if(_java2)
    {
      // Do we have Java2 extended capabilities?
  
      try 
      {
        java.awt.FontMetrics fontMetrics=gr.getFontMetrics(font);
        CATSize wh=getStringSize(font, text, gr);
        // Uses the members resolved in the static block and treats gr as a Graphics2D; any failure
        // is printed and the text is skipped.
        Object fontRenderContext=_Graphics2D_getFontRenderContext.invoke(gr,null);
        Object textLayout=_TextLayout_Constructor.newInstance(new Object[]{text, font,fontRenderContext});
        _TextLayout_draw.invoke(textLayout,new Object[]{gr,new Float(x+java.lang.Math.max(0, w-wh.w)/2),new Float(y+java.lang.Math.max(0, h-fontMetrics.getHeight())/2+fontMetrics.getAscent())});
      } 
      catch(Throwable t) 
      {
        t.printStackTrace();
      }
    }
    else
    {
      // The caller's font is restored after drawing.
      java.awt.Font oldFont = gr.getFont();
      CATSize wh = getStringSize(font, text, gr);
      gr.setFont(font);
      gr.drawString(text, x + java.lang.Math.max(0, w - wh.w) / 2, y + java.lang.Math.max(0, h - wh.h) / 2 + gr.getFontMetrics(font).getAscent());
  
      gr.setFont(oldFont);
    }
  }


  /**
   * Paints the skin over the whole box, then centers the text in the box shrunk by the margins.
   * Example: box 0,0,100,30 with margins 4,3,4,3 centers the text in 4,3,92,24.
   */
  public static void drawString(java.awt.Font font, String text, java.awt.Graphics gr, int x, int y, int w, int h, CATSkin skin) {
    skin.paint(new CATAwtGraphicContext(null, gr), x, y, w, h);
    drawString(font, text, gr, x + skin.getMargins().x, y + skin.getMargins().y, w - skin.getMargins().x - skin.getMargins().w, h - skin.getMargins().y - skin.getMargins().h);
  }

  private static boolean  _java2 ;

  private static Class    _FontRenderContext;
  private static Class    _Graphics2D;
  private static Method   _Graphics2D_getFontRenderContext;
  private static Class    _TextLayout;
  private static Constructor   _TextLayout_Constructor;
  private static Method   _TextLayout_draw;

  /**
   * Filled on first lookup by the static block.
   */
  static Class stringClass;
  static Class fontClass;

  /**
   * Turns a missing class into NoClassDefFoundError, which the static block catches as a
   * Throwable.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    // Any missing class or member leaves _java2 false, so the TextLayout path is used only when
    // fully resolved.
    try 
    {
      _FontRenderContext              = Class.forName("java.awt.font.FontRenderContext"); 
      _Graphics2D                     = Class.forName("java.awt.Graphics2D"); 
      _Graphics2D_getFontRenderContext= _Graphics2D.getMethod("getFontRenderContext",new Class[]{});

      _TextLayout                     = Class.forName("java.awt.font.TextLayout"); 
      _TextLayout_Constructor         = _TextLayout.getConstructor(
        new Class[] {
          stringClass==null?(stringClass=classForName("java.lang.String")):stringClass,
          fontClass==null?(fontClass=classForName("java.awt.Font")):fontClass,
          _FontRenderContext
        });
      
      _TextLayout_draw                = _TextLayout.getMethod("draw",new Class[]{_Graphics2D,float.class,float.class});
      _java2=true;
    } 
    catch(Throwable t) 
    {
      _java2=false;
    }
  }
}
