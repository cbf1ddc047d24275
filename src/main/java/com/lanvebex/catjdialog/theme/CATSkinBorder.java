/*
 * Paints a nine-region frame: a solid center color surrounded by four corner and four edge images.
 * Each column width is the widest image in that column and each row height the tallest in that
 * row, recomputed by maxW and maxH on every call; paint fills the center, then stretches each
 * present image into its cell. getHighlight builds a new border skin with the center color and
 * every image passed through a filter.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

/**
 * Skin nine regions
 */
public 	  class CATSkinBorder extends CATSkin
{

public CATSkinBorder (CATTheme theme, CATTheme.ThSkin skin)
{	
	super (theme, skin);
	_color       =  theme.getColor(skin._color);
	_left        = theme.getImage(skin._left);
	_leftTop     = theme.getImage(skin._leftTop);
	_top         = theme.getImage(skin._top);
	_topRight    =  theme.getImage(skin._topRight);
	_right       =  theme.getImage(skin._right);
	_rightBottom =  theme.getImage(skin._rightBottom);
	_bottom      =  theme.getImage(skin._bottom);
	_bottomLeft  =  theme.getImage(skin._bottomLeft);
}

/**
 * Used by getHighlight; its parameter order differs from the field order, so arguments go corner,
 * edge, corner, row by row.
 */
protected CATSkinBorder (CATIColor color, CATIImage leftTop, CATIImage top, CATIImage topRight, CATIImage left, CATIImage right, CATIImage bottomLeft, CATIImage bottom, CATIImage rightBottom, CATRect margins)
{	
	_color       = color;
	_left        = left;
	_right       = right;
	_leftTop     = leftTop;
	_top         = top;
	_topRight    = topRight;
	_rightBottom = rightBottom;
	_bottom      = bottom;
	_bottomLeft  = bottomLeft;
	_margins     = margins;
}

//------------------------------------------------------------------
//    CATSkin
//------------------------------------------------------------------
public CATSize getPreferredSize ()
{
	int left        = maxW (_left,   _leftTop,  _bottomLeft);
	int right       = maxW (_right,  _topRight, _rightBottom);
	int top         = maxH (_top,    _leftTop,  _topRight);
	int bottom      = maxH (_bottom, _bottomLeft, _rightBottom);
	// Never smaller than the margins; e.g. columns 6 + 6 with margins x=2, w=2 give width 12,
	// while a border with no images gives 4 from the margins.
	return new CATSize (Math.max(left + right, _margins.x + _margins.w), Math.max(top + bottom, _margins.y + _margins.h) );

}
public CATIColor getCenterColor ()
{
	return _color;
}
public void paint (CATIGraphicContext gc, int x, int y, int width, int height)
{
	int left        = maxW (_left,   _leftTop,  _bottomLeft);
	int right       = maxW (_right,  _topRight, _rightBottom);
	int top         = maxH (_top,    _leftTop,  _topRight);
	int bottom      = maxH (_bottom, _bottomLeft, _rightBottom);
	// With x=y=0, size 100x40 and borders 6,6,5,5, the center is filled at (6,5) with size 88x30;
	// the border images then go in the cells around it.
	gc.fillRect (_color, x+left, y+top, width-left-right, height-top-bottom);
	                                                                      
	// Each image is stretched to its cell, so a narrower image in a column is widened to the
	// column width; a null image leaves its cell unpainted.
	if (_left        != null) gc.drawImage (_left, x, y+top, left, height-top-bottom); 
	if (_leftTop     != null) gc.drawImage (_leftTop, x, y, left, top); 
	if (_top         != null) gc.drawImage (_top, x+left, y, width-left-right, top); 
	if (_topRight    != null) gc.drawImage (_topRight, x+width-right, y, right, top); 
	if (_right       != null) gc.drawImage (_right, x+width-right, y+top, right, height-top-bottom); 
	if (_rightBottom != null) gc.drawImage (_rightBottom, x+width-right, y+height-bottom, right, bottom); 
	if (_bottom      != null) gc.drawImage (_bottom, x+left, y+height-bottom, width-left-right, bottom); 
	if (_bottomLeft  != null) gc.drawImage (_bottomLeft, x, y+height-bottom, left, bottom); 
}
/**
 * Missing images count as width 0; three nulls give 0.
 */
private int maxW (CATIImage i1, CATIImage i2, CATIImage i3)
{
	int w1 = 0, w2 = 0, w3 = 0;
	if (i1 != null) {
		w1 = i1.getWidth ();
	}
	if (i2 != null) {
		w2 = i2.getWidth ();
	}
	if (i3 != null) {
		w3 = i3.getWidth ();
	}	
	int w = w1;
	if (w2 > w) w = w2;
	if (w3 > w) w = w3;
	return w;
}
private int maxH (CATIImage i1, CATIImage i2, CATIImage i3)
{
	int h1 = 0, h2 = 0, h3 = 0;
	if (i1 != null) {
		h1 = i1.getHeight ();
	}
	if (i2 != null) {
		h2 = i2.getHeight ();
	}
	if (i3 != null) {
		h3 = i3.getHeight ();
	}	
	int w = h1;
	if (h2 > w) w = h2;
	if (h3 > w) w = h3;
	return w;
}

//------------------------------------------------------------------
//    Getter 
//------------------------------------------------------------------
public CATIImage getLeftImage ()
{
	return _left;
}
public CATIImage getLeftTopImage ()
{
	return _leftTop;
}
public CATIImage getTopImage ()
{
	return _top;
}
public CATIImage getTopRightImage ()
{
	return _topRight;
}
public CATIImage getRightImage ()
{
	return _right;
}
public CATIImage getRightBottomImage ()
{
	return _rightBottom;
}
public CATIImage getBottomImage ()
{
	return _bottom;
}
public CATIImage getBottomLeftImage ()
{
	return _bottomLeft;
}

//------------------------------------------------------------------
//    Highlight
//------------------------------------------------------------------
protected CATSkin getHighlight (CATIImageFilter filter)
{
	// compute new color
	int prgb = filter.filterRGB (0, 0, (_color.getRed() << 16)+ (_color.getGreen() << 8) + _color.getBlue());
	// The center color went in as a pixel with alpha 0; only the red, green and blue of the result
	// are kept.
	CATIColor color = CATColorFactory.getColor ((prgb & 0xFF0000) >> 16, (prgb & 0xFF00) >> 8, prgb & 0XFF);	
	// Margins are the same object as this skin's; a region whose filtering fails comes back null
	// and is then skipped by paint.
	return new CATSkinBorder (color, 
		getHighlight (_leftTop, filter), 
		getHighlight (_top, filter),
		getHighlight (_topRight, filter),
		getHighlight (_left, filter),
		getHighlight (_right, filter),
		getHighlight (_bottomLeft, filter),
		getHighlight (_bottom, filter),
		getHighlight (_rightBottom, filter),
		_margins);
}

private static CATIImage getHighlight (CATIImage ii, CATIImageFilter filter)
{
	// Absent regions stay null instead of being passed to the factory.
	if (ii == null) return null;
	return CATImageFactory.getFilteredImage (ii, filter);
}

//------------------------------------------------------------------
//    Attributes
//------------------------------------------------------------------
	private CATIColor   _color;
	private CATIImage 	_left;
	private CATIImage 	_leftTop;
	private CATIImage 	_top;
	private CATIImage 	_topRight;
	private CATIImage 	_right;
	private CATIImage 	_rightBottom;
	private CATIImage 	_bottom;
	private CATIImage 	_bottomLeft;

};
