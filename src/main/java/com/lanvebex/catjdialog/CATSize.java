package com.lanvebex.catjdialog;

//
// The total widget base size unit.
// <br><b>Role:</b> This instance represents the physical dimension
// of a widget layout.
//
public class CATSize
{
  //
  // Properties
  //
  public int	w = 0; // The horizontal size (width)
  public int	h = 0; // The vertical size (height)

  //
  // Constructor.
  // @param width The horizontal size (width).
  // @param height The vertical size (height).
  //
  public CATSize(int width, int height)
  {
      super();
      w = width;
      h = height;
  }

  //
  // Copy constructor.
  //
  public CATSize(CATSize size)
  {
      super();
      // A null source gives a 0x0 size and not an exception.
      if(size != null) {w = size.w; h = size.h;} else {w = 0; h = 0;}
  }

  //
  // String formatting.
  //
  public String toString() {return "CATSize("+w+","+h+")";}
}
