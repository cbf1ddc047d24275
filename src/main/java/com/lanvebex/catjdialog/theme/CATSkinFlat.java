/*
 * Paints a skin as a solid rectangle in one color, optionally framed by four border bars in
 * another color, with both colors and the border geometry read from a theme skin entry.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATSize;

public class CATSkinFlat extends CATSkin {

    public CATSkinFlat(CATTheme theTheme, CATTheme.ThSkin xmlSkin) {
	super(theTheme, xmlSkin);
	// If the theme returns null, the fill falls back to white and the border to black.
	mycolor = theTheme.getColor(xmlSkin._color);
	if ( mycolor == null )
	    mycolor = CATColorFactory.getColor(255, 255, 255);
	borderColor = theTheme.getColor(xmlSkin._borderColor);
	if ( borderColor == null )
	    borderColor = CATColorFactory.getColor(0, 0, 0);
	borderWidth = xmlSkin._borderWidth;
	outMargin = xmlSkin._outMargin;
    }

    public CATSize getPreferredSize() {
	// Each axis is never smaller than two borders plus two outer margins, even when the margin sum
	// stored in _margins is smaller.
	return new CATSize(Math.max((borderWidth*2+2*outMargin), (_margins.x+_margins.w)),
			   Math.max((borderWidth*2+2*outMargin), (_margins.y+_margins.h)));
    }

    public void paint(CATIGraphicContext theContext, int x, int y, int w, int h) {
	// Example: borderWidth 2, outMargin 1 and box 0,0,20x10 fill 2,2,16x6; the bars are inset by
	// outMargin, so the right bar starts at 20-2-1=17.
	theContext.fillRect(mycolor, x+borderWidth, y+borderWidth, w-2*borderWidth, h-2*borderWidth);
	if ( borderWidth > 0 ) {
	    theContext.fillRect(borderColor, x+outMargin, y+outMargin, w-2*outMargin, borderWidth);
	    theContext.fillRect(borderColor, x+outMargin, y+h-borderWidth-outMargin, w-2*outMargin, borderWidth);
	    theContext.fillRect(borderColor, x+outMargin, y+outMargin, borderWidth, h-2*outMargin);
	    theContext.fillRect(borderColor, x+w-borderWidth-outMargin, y+outMargin, borderWidth, h-2*outMargin);
	}
    }

    public int getBorderWidth() {
	return borderWidth;
    }

    public CATIColor getBorderColor() {
	return borderColor;
    }

    public CATIColor getColor() {
	return mycolor;
    }

    private CATIColor mycolor;
    private CATIColor borderColor;
    private int borderWidth; 
    private int outMargin; 
}
