/*
 * Contract for drawing an image onto a graphic context with a theme and string arguments,
 * reporting its size and name.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATTheme;

public interface CATIImageGenerator  {
	void   drawImage(CATTheme ct,CATIGraphicContext ig,CATSize dim,String[] args);
	CATSize getImageSize(CATTheme ct,String[] args);
	String getName();
}
