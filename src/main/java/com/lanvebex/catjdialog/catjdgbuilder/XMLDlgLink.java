/*
 * Behaves like the label but underlines its text in dark red through drawExtra, and reports its
 * own image number and its own cached descriptor list.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;



public class XMLDlgLink extends XMLDlgLabel
{
	/**
	 * Hides the label's static cache so links keep a separate descriptor list.
	 */
	private static Vector autoDescriptors = null;


	public XMLDlgLink(XMLDlgJNode node, XMLDlgComposite cont, IProgressMonitor monitor)
	{
		super(node, cont, monitor);
	}

	public int getImageNumber()
	{
		return XMLDlgPlugin.LINK;
	}
	public Vector getAutomaticDescriptors()
	{
		if (autoDescriptors == null)
		{
			autoDescriptors = getControlAutomaticDescriptors();
		}
		return autoDescriptors;
	}

	public Point computeExtraSpace(Point size)
	{
		return size;
	}

	public void drawExtra(GC gc, Rectangle area)
	{
		gc.setForeground(XMLDlgUtil.darkredColor);
		int x = area.x;
		// The underline sits 2 pixels above the bottom of the text rectangle and spans its full
		// width.
		int y = area.y + area.height - 2;
		gc.drawLine(x, y, x + area.width, y);
	}
}
