/*
 * Shows a theme skin, named by the ThSkin reference, through the ThSkin filter. The constructor
 * looks up the raw referenced skin and replaces it with its highlighted copy when one is returned;
 * paint, preferred size and margins all come from that copy, not from this skin's own margins.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

/**
 * Skin that shows another theme skin through an image filter.
 */
public 	  class CATSkinFiltered extends CATSkin
{

	public CATSkinFiltered  (CATTheme theme, CATTheme.ThSkin skin)
	{	
		super(theme, skin);
		_theme = theme;
		_filter = theme.getFilter (skin._filter);
		_referenceName = skin._reference;
		_reference = theme.getSkin (_referenceName); // raw CATSkin 
		// create highlighted skin
		CATSkin highlight = _reference.getHighlight (_filter);
		// Base skins return themselves, so the reference may stay unfiltered.
		if (highlight != null) _reference = highlight;
	}

		
	//------------------------------------------------------------------
	//    CATSkin
	//------------------------------------------------------------------
	public void paint (CATIGraphicContext gc, int x, int y, int width, int height)
	{
		_reference.paint (gc, x, y, width, height);
	}
	public CATSize getPreferredSize ()
	{
		return _reference.getPreferredSize ();
	}
	public CATRect getMargins ()
	{
		return _reference.getMargins ();
	}
	//------------------------------------------------------------------
	//    HightLight
	//------------------------------------------------------------------
	protected CATSkin getHighlight (CATIImageFilter filter)
	{
		// Starts again from the raw reference, applies the incoming filter first and then this
		// skin's own filter on top.
		CATSkin highlight = _theme.getSkin (_referenceName).getHighlight (filter);
		return (highlight == null) ? null : highlight.getHighlight (_filter);
	}
	private String         _referenceName;
	private CATTheme       _theme;
	private CATSkin		_reference;
	private CATIImageFilter _filter;
};
