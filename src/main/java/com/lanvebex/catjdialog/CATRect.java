package com.lanvebex.catjdialog;

//
// A rectangle of the widget layout: origin (x,y) and size (w,h).
// <br><b>Role:</b> used as layout bounds for the renderers and as the four
// margins of a skin (x left, y top, w right, h bottom).
//
public class CATRect
{
  //
  // Properties
  //
  public int	x = 0; // The horizontal origin
  public int	y = 0; // The vertical origin
  public int	w = 0; // The horizontal size (width)
  public int	h = 0; // The vertical size (height)

  //
  // Constructor.
  //
  public CATRect(int x, int y, int w, int h)
  {
      super();
      // Values are stored unchecked, so zero or negative sizes and margins are kept as given.
      // Example: new CATRect(1,2,3,4) prints CATRect(1,2,3,4).
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
  }

  //
  // String formatting.
  //
  public String toString() {return "CATRect("+x+","+y+","+w+","+h+")";}
}
