package com.lanvebex.catjdialog.catjdgbuilder;

/**
 * A control that shows one of its child pages at a time (tab page, wizard).
 */
public interface XMLDlgIPageContainer
{
	/** Shows the child page of that index. */
	public void setCurrentSelection(int index);
}
