/*
 * Holds an RGB triple as ints and adapts it to AWT. getName formats it as a #rrggbb hex string,
 * getNative builds a java.awt.Color on first use and reuses it, and equals matches any CATIColor
 * with the same three channel values.
 */
package com.lanvebex.catjdialog.catjdgawtobj;

import com.lanvebex.catjdialog.theme.CATIColor;

import java.awt.Color;

public class CATAwtColor implements CATIColor {
  private Color color = null;
  private int r, g, b;
  public CATAwtColor(Integer r, Integer g, Integer b) {
    this.r = r.intValue();
    this.g = g.intValue();
    this.b = b.intValue();

  }
  /**
   * toHexString gives one digit for values 0 to 15, so each channel is padded to two; e.g. r=10,
   * g=255, b=0 yields "#0aff00".
   */
  public String getName() {
    String red = Integer.toHexString(r);
    if (red.length() == 1)
      red = "0" + red;
    String green = Integer.toHexString(g);
    if (green.length() == 1)
      green = "0" + green;
    String blue = Integer.toHexString(b);
    if (blue.length() == 1)
      blue = "0" + blue;
    return "#" + red + green + blue;
  }
  public int getRed() {
    return r;
  }
  public int getGreen() {
    return g;
  }
  public int getBlue() {
    return b;
  }
  /**
   * The channels never change after construction, so the Color built on the first call stays valid
   * for every later call.
   */
  public Color getNative() {
    if (color == null)
      color = new Color(r, g, b);
    return color;
  }

  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (!(obj instanceof CATIColor))
      return false;
    if (obj == this)
      return true;

    CATIColor that = (CATIColor)obj;
    if (that.getBlue() != this.b || that.getGreen() != this.g ||
        that.getRed() != this.r)
      return false;

    return true;
  }
}
