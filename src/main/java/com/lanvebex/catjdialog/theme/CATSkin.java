/*
 * Base of skins: subclasses paint a rectangle and report a preferred size, margins default to 2 on
 * each side unless the theme skin supplies them, and getHighlight by default returns the skin
 * itself unfiltered.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

/**
 * Base class of theme skins.
 */
abstract public class CATSkin 
{
	public CATSkin (CATTheme theme, CATTheme.ThSkin skin)
	{	
		// Runs the protected constructor first so the 2,2,2,2 default holds when skin is null.
		this();
		if (skin != null) {
			_margins = skin.getMargins();
		}
	}
	abstract public void paint (CATIGraphicContext gc, int x, int y, int width, int height);
	abstract public CATSize getPreferredSize ();
	public CATRect getMargins ()
	{
		return _margins;
	}
	//--------------------------------------------------------------------------------------
	//    HightLight
	//--------------------------------------------------------------------------------------
	protected CATSkin getHighlight (CATIImageFilter filter)
	{
		return this;
	}

	protected CATSkin ()
	{
		_margins = new CATRect (2,2,2,2);
	}
	protected CATRect _margins;
	
};
