package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;

/**
 * Implemented by widgets whose sub-parts, addressed by path, carry their own menus.
 */
public interface CATIWidgetMenuSupport {
	// returns the menu context for the given path of this widget
	Object getMenuContext(CATDialog container,String path);
}
