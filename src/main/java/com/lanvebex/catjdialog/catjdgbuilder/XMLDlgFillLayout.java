/*
 * Lays out every child of a composite in one row when type is HORIZONTAL, or in one column
 * otherwise. All children get the same size, with margin gaps around and between them. computeSize
 * gives each child a slot as large as the largest preferred child size. layout divides the client
 * area evenly.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
* A Layout that tiles widgets into a row or column with equal widget size.
*/
public class XMLDlgFillLayout extends Layout
{
	public int type			= SWT.HORIZONTAL;
	public int margin		= 5;

	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
	{
		Control controls[] = composite.getChildren();
		int nunControls = controls.length;
		int maxWidth = 0;
		int maxHeight = 0;
		for (int iControl = 0; iControl < nunControls; iControl++)
		{
			Point controlSize = controls[iControl].computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			maxWidth = Math.max(maxWidth, controlSize.x);
			maxHeight = Math.max(maxHeight, controlSize.y);
		}
		// For example, 3 children with a largest size of 40x20 and margin 5 in a row give a width
		// of 3*(40+5)+5=140 and a height of 20+5+5=30.
		if (type == SWT.HORIZONTAL)
			return new Point(nunControls * (maxWidth + margin) + margin, maxHeight + margin + margin);
		else
			return new Point(maxWidth + margin + margin, nunControls * (maxHeight + margin) + margin);
	}

	protected void layout(Composite composite, boolean flushCache)
	{
		Rectangle area = composite.getClientArea();
		Control controls[] = composite.getChildren();
		int numControls = controls.length;
		// An empty composite returns early, which also keeps the division by numControls from
		// running with zero.
		if (numControls == 0)
			return;
		if (type == SWT.HORIZONTAL)
		{
			// Half of the leftover width centres the row. For width 100, 3 children and margin 5:
			// offset 100%3/2=0, start 5, width 95/3-5=26, so x = 5, 36, 67.
			int startX = area.x + (area.width % numControls) / 2 + margin;
			int controlWidth = (area.width - margin) / numControls - margin;
			int startY = area.y + margin;
			int controlHeight = area.height - 2 * margin;
			for (int iControl = 0; iControl < numControls; iControl++)
			{
				controls[iControl].setBounds(startX, startY, controlWidth, controlHeight);
				startX += controlWidth + margin;
			}
		}
		else
		{
			int startX = area.x + margin;
			int controlWidth = area.width - 2 * margin;
			// Same arithmetic as the row case, applied to height.
			int startY = area.y + (area.height % numControls) / 2 + margin;
			int controlHeight = (area.height - margin) / numControls - margin;
			for (int iControl = 0; iControl < numControls; iControl++)
			{
				controls[iControl].setBounds(startX, startY, controlWidth, controlHeight);
				startY += controlHeight + margin;
			}
		}
	}
}
