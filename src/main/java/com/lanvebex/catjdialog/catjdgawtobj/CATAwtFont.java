/*
 * Describes a font by family, style bits and size, and builds the matching java.awt.Font with the
 * size scaled by 72/54. The static block looks up Java 2 APIs by reflection: FontRenderContext,
 * Font.getStringBounds and the Rectangle2D getters. getStringDimension uses them to measure text
 * and falls back to 0x0 if any step fails. canDisplay asks Font.canDisplayUpTo whether the whole
 * string can be drawn and answers true when the lookup fails.
 */
package com.lanvebex.catjdialog.catjdgawtobj;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;

import java.awt.Font;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class CATAwtFont implements CATIFont {
  private Font font = null;
  private String family;
  private int style;
  private int size;

  // Java 2 methods, looked up by reflection
  private static Method getWidth=null, getHeight=null, canDisplayUpTo=null;
  private static Constructor fontRenderContextConstructor = null;
  private static Method getStringBounds=null;

  static Class stringClass;
  static Class fontClass;

  static {
    // If any lookup throws, the fields after it stay null; getStringDimension then hits a
    // NullPointerException, which its catch turns into a 0x0 size.
    try {
      Class rectangle2DClass = Class.forName("java.awt.geom.Rectangle2D");
      getWidth = rectangle2DClass.getMethod("getWidth",null);
      getHeight = rectangle2DClass.getMethod("getHeight",null);

      Class fontRenderContextClass = Class.forName("java.awt.font.FontRenderContext");
      fontRenderContextConstructor = fontRenderContextClass.getConstructor(new Class[]{Class.forName("java.awt.geom.AffineTransform"),boolean.class,boolean.class});
      // fontClass and stringClass are filled lazily through loadClass and then shared with
      // canDisplay.
      getStringBounds = (fontClass==null ? fontClass = loadClass("java.awt.Font") : fontClass).getMethod("getStringBounds",new Class[]{stringClass==null ? stringClass = loadClass("java.lang.String") : stringClass,fontRenderContextClass});
    } catch (Throwable t) {
      System.out.println("WARNING - com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont failed to load Java 2 specific classes");
    }
  }

  private void init() {
    int s = 0;
    // Only the BOLD and ITALIC bits reach the AWT font; other bits, such as 4, which
    // CATAwtImage.drawString reads as underline, stay in style only.
    if ((style & Font.BOLD) != 0)
      s |= Font.BOLD;
    if ((style & Font.ITALIC) != 0)
      s |= Font.ITALIC;
    // Rounds to nearest: size 12 gives 12*1.333+0.5 = 16.5, so 16 pt; size 9 gives 12.5, so 12 pt.
    int pt = (int)(((float)size) * (72f / 54f) + 0.5f);
    font = new Font(family, s, pt);
  }

  public CATAwtFont(String family, Integer style, Integer size) {
    this.family = family;
    this.style = style.intValue();
    this.size = size.intValue();
    init();
  }

  public CATSize getStringDimension(String s) {
    if (font == null)
      init();

    try {
      // A null transform means identity; the flags ask for antialiased text without fractional
      // metrics.
      Object frc = fontRenderContextConstructor.newInstance(new Object[]{null,Boolean.TRUE,Boolean.FALSE});
      Object rect = getStringBounds.invoke(font,new Object[] {s,frc});
      Object value;
      value = getWidth.invoke(rect,null);
      double w = ((Double)value).doubleValue();
      value = getHeight.invoke(rect,null);
      double h = ((Double)value).doubleValue();
      // Width and height are truncated toward zero, so a 15.8-pixel-wide string reports 15.
      return new CATSize((int)w,(int)h);
    } catch (Exception e) {
    }

    return new CATSize(0,0);
  }

  public String getFamily() {
    return family;
  }
  public int getStyle() {
    return style;
  }
  public int getSize() {
    return size;
  }
  public Font getNative() {
    if (font == null)
      init();

    return font;
  }

  public boolean canDisplay(String s) {
    try {
      // The method is looked up again on each call. canDisplayUpTo returns -1 when every character
      // can be shown, and otherwise the index of the first one that can't, so any negative value
      // means the whole string is displayable.
      canDisplayUpTo = (fontClass==null ? fontClass = loadClass("java.awt.Font") : fontClass).getMethod("canDisplayUpTo",new Class[]{stringClass==null ? stringClass = loadClass("java.lang.String") : stringClass});
      int value = ((Integer)canDisplayUpTo.invoke(getNative(),new Object[]{s})).intValue();
      return value < 0;
    } catch (Throwable t) {
      System.out.println("WARNING - com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont failed to load Java 2 specific classes: " + t);
    }

    return true;
  }

  public String toString() {
    return "CATAwtFont[" + font + "]";
  }

  /**
   * Turns a checked ClassNotFoundException into an Error, so it can be used inside the field
   * initializer expressions above.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
