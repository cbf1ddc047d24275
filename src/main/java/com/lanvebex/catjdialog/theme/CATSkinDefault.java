/*
 * Minimal skin that asks the graphic context to fill its whole rectangle with a null color and
 * reports a 1x1 preferred size.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATSize;

/**
 * Skin that fills its whole area without a color of its own.
 */
public 	  class CATSkinDefault extends CATSkin
{

public CATSkinDefault (CATTheme theme, CATTheme.ThSkin skin)
{
	super (theme, skin);
}
//------------------------------------------------------------------
//    Protected
//------------------------------------------------------------------

protected CATSkinDefault ( )
{
}
//------------------------------------------------------------------
//    CATSkin
//------------------------------------------------------------------

public CATSize getPreferredSize ()
{
	// A fixed 1x1, whatever the margins.
	return new CATSize (1, 1);
}
public void paint (CATIGraphicContext gc, int x, int y, int width, int height)
{
	gc.fillRect (null, x, y, width, height);
}

};
