/*
 * Recolors an image into shades of one theme color. The constructor converts the theme color to
 * hue, saturation and lightness, then fills a 256-entry table that keeps that hue and saturation
 * at each lightness from 0 to 1. filterRGB averages a pixel's red, green and blue into a 0..255
 * index and takes that table entry as the pixel's color, keeping the pixel's alpha. The HSL
 * conversions and the two small color holders serve only to build the table.
 */
package com.lanvebex.catjdialog.theme;

/**
 * Image filter that recolors pixels by their luminance, using the hue and
 * saturation of a theme color.
 */
class CATHighlightFilter implements CATIImageFilter
{

	public CATHighlightFilter (CATTheme theme, CATTheme.ThFilter filter)
	{
	
		CATIColor ccolor = theme.getColor (filter._color);
		HSLColor color = ConvertRGBtoHSL (ccolor);		
		// fill in the HLS lookup table
		_c = new int[256];	
		for (int i=0; i<256; i++) {	
			// Only lightness varies; entry 0 comes out black and entry 255 white whatever the
			// theme color, since lightness 1 gives v = m = 1.
			color._l = (float) i/255;
			CATIColor rgb = ConvertHSLtoRGB (color);			
			int red   = (rgb.getRed() & 0xFF);
			int green = (rgb.getGreen() & 0xFF);
			int blue  = (rgb.getBlue() & 0xFF);				
			// Packed as opaque ARGB; filterRGB replaces the alpha byte with the pixel's own
			// anyway.
			int p = 0xFF000000 | (red << 16) | (green << 8) | (blue << 0);
			_c[i] = p;
		}	

	}
	// implementation of CATIImageFilter 
	public int filterRGB (int x, int y, int p)
	{
		int red   	= (p & 0xFF0000) >> 16;
		int green 	= (p & 0xFF00) >> 8;
		int blue  	= (p & 0XFF);		
		int alpha	= (p & 0xFF000000);	
		// Plain mean of the three channels, so it stays within 0..255 and is always a valid table
		// index; e.g. (30, 60, 90) gives 60.
		int L	  	= (red+green+blue)/3;
		p = alpha | (_c[L] & 0X00FFFFFF);
		return p;
   	}

  	// private: 

	private class HSLColor
	{
		public float _h;
		public float _s;
		public float _l;
		
		public String toString ()
		{
			return "HSL(" +_h +"," +_s +"," +_l +")";
		}
	}

	private class RGBColor implements CATIColor
	{
	
		private int _r;	
		private int _g;	
		private int _b;	

		public RGBColor (int r, int g, int b)
		{
			_r = r;
			_g = g;
			_b = b;
		}	
		public int getRed ()
		{
			return _r;
		}

		public int getGreen ()
		{
			return _g;
		}

		public int getBlue ()
		{
			return _b;
		}

		public String getName ()
		{
			return null;
		}
	}

	private HSLColor ConvertRGBtoHSL (CATIColor color)
	{
		// normalize
		float r = (float) color.getRed() / 255;
		float g = (float) color.getGreen() / 255;
		float b = (float) color.getBlue() / 255;
		HSLColor hsl = new HSLColor();
		hsl._s = hsl._l = hsl._h = 0;
		float max = Math.max (Math.max (r, g), b);
		float min = Math.min (Math.min (r, g), b);

		hsl._l = (max + min) / 2;
		if (hsl._l <=0)
			return hsl;
		float m = max - min;
		hsl._s = m;
		if (hsl._s <= 0)
			return hsl;
		// Saturation is divided by max+min for dark colors and by 2-max-min for light ones; for
		// pure red (1,0,0) l = 0.5 and s = 1/1 = 1.
		hsl._s /= hsl._l <= 0.5f ? max +min : 2 -max -min;
		float r2 = (max - r) / m;
		float g2 = (max - g) / m;
		float b2 = (max - b) / m;
		if (r == max) {
			// Pure red lands here with b2 = 1, giving h = 6/6 = 1.0 rather than 0, which
			// ConvertHSLtoRGB folds back to 0.
			hsl._h = g == min ? 5.f +b2 : 1.f -g2;
		} else if (g == max) {
			hsl._h = b == min ? 1.f +r2 : 3.f -b2;
		} else {
			hsl._h = r == min ? 3.f +g2 : 5.f -r2;
		}
		hsl._h /=6;
		return hsl;

	}

	private CATIColor ConvertHSLtoRGB (HSLColor hsl)
	{
		float h = hsl._h;
		float s = hsl._s;
		float l = hsl._l;			

		float r=0;
		float g=0;
		float b=0;

		float v =  (l <= 0.5f ? l * (1.0f + s) : l + s - l * s);
        if (v <= 0) {
           	r = g = b = 0;

        } else {
        	float m = l + l - v;
  
            float sv = (v - m ) / v;
            // Hue 1.0 is the same as 0; without this, sextant would be 6 and no case would set the
            // channels.
            if (h == 1f) h = 0.f;
            h *= 6.f;
            
            int sextant = (int)h;
            float fract = h - sextant;
            float vsf = v * sv * fract;
            float mid2 = m + vsf;
            float mid1 = v - vsf;
            switch (sextant) {
            case 0:
                r = v;
                g = mid2;
                b = m;
                break;
            case 1:
                r = mid1;
                g = v;
                b = m;
                break;
            case 2:
                r = m;
                g = v;
                b = mid2;
                break;
            case 3:
                r = m;
                g = mid1;
                b = v;
                break;
            case 4:
                r = mid2;
                g = m;
                b = v;
                break;
            case 5:
                r = v;
                g = m;
                b = mid1;
                break;
            
            }
        }
		// Casting truncates toward zero, so 0.999 maps to 254.
		RGBColor color = new RGBColor ((int)(255*r), (int)(255*g), (int)(255*b)); 		
		return color;					
	}

	/**
	 * Lookup table from average intensity (0..255) to an opaque ARGB shade, filled once in the
	 * constructor and only read afterwards.
	 */
	private int[] _c;

}
