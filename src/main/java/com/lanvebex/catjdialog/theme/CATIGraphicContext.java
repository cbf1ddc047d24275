/*
 * Drawing target for skins: draws images at a point or into a given rectangle, fills rectangles
 * and draws text.
 */
package com.lanvebex.catjdialog.theme;

/**
 * CAT Graphic Context
 */
public interface CATIGraphicContext 
{
	
	public void drawImage (CATIImage image, int x, int y);

	public void drawImage (CATIImage image, int x, int y, int width, int height);

	public void fillRect (CATIColor color, int x, int y, int width, int height);

	public void drawString (CATIFont font, CATIColor color, String str, int x, int y);

}
