/*
 * Draws a check-box preview: a shared check-box icon followed, 6 pixels to the right, by the title
 * in the label font and color. render measures that layout once to size the drawable, and
 * paintControl repaints the icon and the text on each paint event.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class XMLDlgCheckBox extends XMLDlgControl implements PaintListener
{
	private static Vector autoDescriptors = null;
	private static Image checkBoxImage = null;
	
	/**
	 * Loaded once per class, with the icon's transparency mask, and shared by every check box.
	 */
	static
	{
		ImageData imgData = XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.CHECKBOX).getImageData();
		ImageData transpData = imgData.getTransparencyMask();
		checkBoxImage = new Image(null, imgData, transpData);
	}

	public XMLDlgCheckBox(XMLDlgJNode node, XMLDlgComposite parent, IProgressMonitor progressMonitor)
	{
		super(node, parent, progressMonitor);
	}
	
	public int getImageNumber()
	{
		return XMLDlgPlugin.CHECKBOX;
	}

	public Vector getAutomaticDescriptors()
	{
		if(autoDescriptors == null)
		{
			autoDescriptors = getControlAutomaticDescriptors();
		}
		return autoDescriptors;
	}
		
	public void render(Composite parent)
	{
		XMLDlgDrawable drawable = new XMLDlgDrawable(parent, SWT.NULL);
		controlWidget = drawable;
		addBehavior();
		// A temporary GC measures the title in the label font and is disposed right after.
		GC gc = new GC(drawable);
		gc.setFont(label0Font);
	    String title = getResource("Title");
	    if(title == null || title.length()==0)
	    	title = getName();
		Point strHeight = gc.stringExtent(title);
		gc.dispose();

	    // Width is the text width plus the icon width plus the 6-pixel gap, and height is the
	    // taller of the two; for example, text 50x15 and a 13x13 icon give 69x15.
	    strHeight.x += checkBoxImage.getImageData().width + 6;
	    strHeight.y = Math.max(strHeight.y , checkBoxImage.getImageData().height);
		drawable.setOurSize(strHeight);
		drawable.setBackground(colorBackground);
		drawable.addPaintListener(this);
	}
	
	public void paintControl(PaintEvent e)
	{
		GC gc = e.gc;
		Rectangle Valid = controlWidget.getBounds();

		int irx = checkBoxImage.getImageData().width;
		int iry = checkBoxImage.getImageData().height;
		int currentX = 0;
		int currentY = Math.max(0, (Valid.height-iry)/2);
		gc.drawImage(checkBoxImage, currentX, currentY);

		Point ourSize = ((XMLDlgDrawable)controlWidget).getOurSize();
		currentX += irx;
		gc.setFont(label0Font);
		gc.setForeground (label0Color);
	    String title = getResource("Title");
	    if(title == null || title.length()==0)
	    	title = getName();
		// The text is centered using the measured height that render stored, not the icon height.
		gc.drawString(title, currentX+6, Math.max(0, (Valid.height - ourSize.y)/2) , true);
	}
}
