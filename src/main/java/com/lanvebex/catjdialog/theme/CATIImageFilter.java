/*
 * Per-pixel transform mapping one packed ARGB pixel at x, y to a new one.
 */
package com.lanvebex.catjdialog.theme;

public interface CATIImageFilter 
{
	public int filterRGB (int x, int y, int rgb);
}
