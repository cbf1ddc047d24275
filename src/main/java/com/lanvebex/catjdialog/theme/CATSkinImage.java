/*
 * Paints a skin by stretching one theme image over the whole box, and can produce a filtered copy
 * of itself that shares its margins, cached for the last filter used.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATSize;

public class CATSkinImage extends CATSkin {

    public CATSkinImage(CATTheme theTheme, CATTheme.ThSkin xmlSkin) {
	super(theTheme, xmlSkin);
	imageName = xmlSkin._image; 
	image     = theTheme.getImage(imageName);
    }

    /**
     * Used by getHighlight to wrap an already filtered image without a theme lookup.
     */
    protected CATSkinImage(String imageName, CATIImage image) {
	super();
	this.image = image;
        this.imageName = imageName;
    }

    public String getImageName() {
	return imageName;
    }

    public void paint(CATIGraphicContext theContext, int x, int y, int w, int h) {
	if ( image != null ) {
	    theContext.drawImage(image, x, y, w, h);
	}
    }

    public CATSize getPreferredSize() {
	int w = 1;
	int h = 1;

	// Without an image the preferred size starts at 1x1 before the margins are applied.
	if ( image != null ) {
	    w = image.getWidth();
	    h = image.getHeight();
	}
	return new CATSize(Math.max(_margins.x+_margins.w, w), Math.max(_margins.y+_margins.h, h) ) ;
    }

    protected CATSkin getHighlight(CATIImageFilter filter) {
	// Returns null without an image, so callers must handle a missing highlight.
	if ( image == null )
	    return null;
	if ( _highlight != null && _highlightFilter == filter )
	    return _highlight;
	// The filtered skin is cached for the last filter passed; a different filter rebuilds it.
	CATSkinImage copy = new CATSkinImage(imageName, getHighlight(image, filter));
	// The copy holds the same margins object, not a separate one.
	copy._margins = _margins;
	_highlight = copy;
	_highlightFilter = filter;
	return _highlight;
    }

    private static CATIImage getHighlight(CATIImage theOriginal, CATIImageFilter filter) {
	return CATImageFactory.getFilteredImage(theOriginal, filter);
    }

    private CATSkin     _highlight = null;
    private CATIImageFilter _highlightFilter = null;
    private String      imageName;
    private CATIImage   image;
}
