/*
 * A Label whose preferred size is fixed by setOurSize, so a layout sizes it to that value whatever
 * hints it passes.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class XMLDlgDrawable extends Label
{
	private Point ourSize=null;

	public XMLDlgDrawable(Composite parent, int style)
	{
		super(parent, style);
	}

	/**
	 * Returns null until setOurSize has been called.
	 */
	public Point computeSize( int wHint, int hHint, boolean changed )
	{
		return ourSize;
	}

	public void setOurSize( Point size )
	{
		ourSize = size;
		setSize( size );
	}

	public Point getOurSize()
	{
		return ourSize;
	}

	/**
	 * Empty override, because SWT's default check rejects subclasses of Label.
	 */
	protected void checkSubclass()
	{
	}
}
