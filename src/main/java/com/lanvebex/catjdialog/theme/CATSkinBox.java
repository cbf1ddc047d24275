/*
 * Paints a horizontal three-part bar: a left end, a right end and a middle image stretched between
 * them, all drawn at the full requested height. When the middle image's height differs from the
 * painted height, the end widths are scaled by the same ratio so the ends keep their proportions.
 * getHighlight returns a new box skin with each present image filtered.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

/**
 * Skin when only two extremity are specified (left and right). Extremity are scaled with image height. Always apllied in horizontal mode 
 */
public 	  class CATSkinBox extends CATSkin
{

	public CATSkinBox (CATTheme theme, CATTheme.ThSkin skin)
	{	
		super(theme, skin);
		_left   = theme.getImage(skin._left);
		_middle = theme.getImage(skin._middle);
		_right  = theme.getImage(skin._right);
	}

	/**
	 * Used by getHighlight; takes the margins as given instead of reading them from a theme skin.
	 */
	protected CATSkinBox (CATIImage left, CATIImage middle, CATIImage right, CATRect margins)
	{	
		_left   = left;
		_middle = middle;
		_right  = right;
		_margins = margins;
	}
	// Access

	public CATIImage getLeftImage ()
	{
		return _left;
	}
	public CATIImage getMiddleImage ()
	{
		return _middle;
	}
	public CATIImage getRightImage ()
	{
		return _right;
	}
		
	//------------------------------------------------------------------
	//    CATSkin
	//------------------------------------------------------------------
	public void paint (CATIGraphicContext gc, int x, int y, int width, int height)
	{
		int right = 0;
		int left = 0;
		if (_left != null) {
			left = _left.getWidth();
		}
		if (_right != null) {
			right = _right.getWidth();
		}
		if (_middle != null) {
			int bh = _middle.getHeight();		
			if (bh > 0 && height != bh) {
				// resize left and right image 
				left = left*height/bh;
				right = right*height/bh;
			}
		}
		if (_left != null) {
			gc.drawImage (_left, x, y, left, height);
		}	
		if (_right != null) {
			gc.drawImage (_right, x+width-right, y, right, height);
		}
		if (_middle != null) {
			// The middle gets whatever width remains after both ends; with a null middle the ends
			// are not rescaled.
			gc.drawImage (_middle, x+left, y, width-left-right, height);
		}
	}
	public CATSize getPreferredSize ()
	{
		int h = 0, w= 0;
		if (_middle != null) h = _middle.getHeight();
		if (_left != null) {
			w += _left.getWidth();
		}
		if (_right != null) {
			w += _right.getWidth();
		}
		// The middle's own width counts only when there are no ends; height is 0 without a middle.
		if (_left == null && _right == null && _middle != null) {
			w += _middle.getWidth();
		}
		return new CATSize (w, h);
	}
	//------------------------------------------------------------------
	//    Highlight
	//------------------------------------------------------------------
	protected CATSkin getHighlight (CATIImageFilter filter)
	{
		CATIImage left = null;
		CATIImage middle = null; 
		CATIImage right = null;
		if (_left != null) {
			left = getHighlight (_left, filter);
		}
		if (_right != null) {			
			right = getHighlight (_right, filter);
		}
		if (_middle != null) {
			middle = getHighlight (_middle, filter);
		}	
		return new CATSkinBox (left, middle, right, _margins);
	}
	/**
	 * No null check here; callers pass only non-null images.
	 */
	private static CATIImage getHighlight (CATIImage ii, CATIImageFilter filter)
	{
		return CATImageFactory.getFilteredImage (ii, filter);
	}
	// Attributes
	private CATIImage _left;
	private CATIImage _right;
	private CATIImage _middle;

};
