package com.lanvebex.catjdialog.theme;

/**
 * Makes pixels close to a mask color transparent.
 */
public class CATMaskFilter implements CATIImageFilter
{

	/**
	 * -1 means no mask color yet; the first pixel filtered then becomes the mask color.
	 */
	public 	  CATMaskFilter ()
	{
		_r = _g = _b = -1;
	}
	public 	  CATMaskFilter (CATTheme theme, CATTheme.ThFilter filter)
	{
		CATIColor color = theme.getColor (filter._color);
		_r = color.getRed ();
		_g = color.getGreen ();
		_b = color.getBlue ();
	}

	public 	  CATMaskFilter (int r, int g, int b)
	{
		_r = r;
		_g = g;	
		_b = b;	
	}
	//--------------------------------------------------------------
	//    Alpha filter 
	//--------------------------------------------------------------
	// implementation of CATIImageFilter 
	public int filterRGB (int x, int y, int p)
	{
		int r = (p & 0xFF0000) >> 16;
		int g = (p & 0xFF00) >> 8;
		int b = (p & 0XFF);		
		if (_r < 0) {
			// set mask color
			_r = r;
			_g = g;	
			_b = b;
		}
		// Manhattan distance in RGB, 0..765.
		int s = Math.abs (r-_r) +Math.abs (g-_g) +Math.abs (b-_b);
		// far from the mask color: keep the original alpha
		int alpha = p >>> 24;
		// Distance below 180 gives full transparency, 180..199 a linear ramp, and 200 or more
		// keeps the original alpha. Example: s = 190 gives 256*10/20 = 128.
		if (s < _threshold2) {
			alpha = 0X00;
		} else if (s < _threshold1) {
			// [threshold2..threshold1[ apply transparant gradiant
			s -= _threshold2;
			// Maximum is 256*19/20 = 243, so the alpha never overflows 8 bits.
			alpha = 256 * s/(_threshold1 -_threshold2);
		}
		p = (alpha << 24) | (p & 0x00FFFFFF);
		return p;
   	}


	// private 
	private int _r;
	private int _g;
	private int _b;
	private static final int _threshold1 = 200;
	private static final int _threshold2 = 180;

};
