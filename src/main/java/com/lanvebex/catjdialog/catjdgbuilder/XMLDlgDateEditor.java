package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTPluginUtilities;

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

public class XMLDlgDateEditor extends XMLDlgControl implements PaintListener {

	/**
	 * Cache of property descriptors, shared by all instances.
	 */
	private static Vector autoDescriptors = null;
  
	public XMLDlgDateEditor(XMLDlgJNode node,
			XMLDlgComposite composite,
						IProgressMonitor monitor) {
			super(node,composite,monitor); }

	/**
	 * Should pick up the proper global constant.
	 */
	public int getImageNumber() {return XMLDlgPlugin.CALENDAR;}

	/**
	 * Property and categories.
	 * @return Vector. The vector contains PropertyDescriptor objects.
	 */
	public Vector getAutomaticDescriptors() {
	    if (autoDescriptors == null)
	            autoDescriptors = getControlAutomaticDescriptors();
	    return autoDescriptors;
	}
  
	/**
	 * This operation is called when the view is put together.
	 */
	public void render(Composite composite) {
		XMLDlgDrawable controlDrawable = new XMLDlgDrawable(composite, SWT.NONE);
		controlWidget = controlDrawable;
		addBehavior();
		// Compute the size from the label 0 font: the width of "x"
		// (at most 10 pixels) times the horizontal scale, plus a border.
		int horizontalScale = 14, verticalScale = 1;
		int paintWidth = 0; // in horizontal scale units
		int paintHeight = 0; // in vertical scale units
		// A temporary GC is used to measure text, and it is disposed straight away.
		GC gc = (new GC(controlDrawable));
		gc.setFont(label0Font);
		Point stringExtent = gc.stringExtent("x"); 
		gc.dispose();
		// Width of "x" capped at 10 pixels times 14; e.g. 7 px gives 98 px, plus 6 px of border
		// gives 104.
		stringExtent.x = Math.min(stringExtent.x, 10) * horizontalScale;
		paintWidth = stringExtent.x;
		paintHeight = stringExtent.y;
		paintWidth += 6;
		paintHeight += 6; // 3 pixel border top and bottom
		controlDrawable.setOurSize(new Point(paintWidth, paintHeight));
		controlDrawable.setBackground(colorBackground);
		controlDrawable.addPaintListener(this);
	}

	/**
	 * Paints a text field with a calendar icon.
	 */
	public void paintControl (PaintEvent e) {
		// Repeats the size arithmetic from render, so both places must be changed together.
		int horizontalScale = 14, verticalScale = 1;
		Rectangle bounds = controlWidget.getBounds();
		GC gc = e.gc;
		gc.setFont(label0Font);
		Point stringExtent = gc.stringExtent("x");
		stringExtent.x = Math.min(stringExtent.x, 10) * horizontalScale;
		stringExtent.x += 6;
		stringExtent.y += 6;
		int paintWidth = stringExtent.x;
		int paintHeight = stringExtent.y;
		int xOffset = 0;
		int yOffset = Math.max(0, (bounds.height - stringExtent.y) / 2);
		// Takes 25 pixels from the field's width to make room for the calendar icon at its right.
		paintWidth -= 25;
		try {
			// The icon is read from disk and disposed on every paint. Any failure is only logged,
			// and the field is still drawn.
			String fileName = CATVBTPluginUtilities.getServerInstallationPath().getFile() + "\\resources\\graphic\\icons\\WACCalendar.gif";
			ImageData imgdata = new ImageData(fileName);
			ImageData imgmask = imgdata.getTransparencyMask();
			Image img = new Image(null, imgdata, imgmask);
			gc.drawImage(img, xOffset+paintWidth+4, yOffset + bounds.height / 2 - img.getImageData().height / 2);
			img.dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Drawn after the icon; the box is narrowed by 25 px, so it does not cover the icon.
		Rectangle innerBox = new Rectangle(xOffset, yOffset, paintWidth, paintHeight);
		gc.setBackground(XMLDlgUtil.whiteColor);
		gc.fillRectangle(innerBox);
		gc.setForeground(XMLDlgUtil.darkGreyColor);
		// Dark-grey then black top and left edges, with light-grey bottom and right edges, give a
		// sunken look.
		gc.drawLine(innerBox.x, innerBox.y + innerBox.height - 2, innerBox.x, innerBox.y);
		gc.drawLine(innerBox.x, innerBox.y, innerBox.width - 2, innerBox.y);
		gc.setForeground(XMLDlgUtil.blackColor);
		gc.drawLine(innerBox.x + 1, innerBox.y + innerBox.height  - 3, innerBox.x + 1, innerBox.y + 1);
		gc.drawLine(innerBox.x + 1, innerBox.y + 1, innerBox.x + innerBox.width - 3, innerBox.y + 1);
		gc.setForeground(XMLDlgUtil.lightGreyColor);
		gc.drawLine(innerBox.x + 1, innerBox.y + innerBox.height  - 2, innerBox.x + innerBox.width - 2, innerBox.y + innerBox.height - 2);
		gc.drawLine(innerBox.x + innerBox.width  - 2, innerBox.y + innerBox.height - 2,
							innerBox.x + innerBox.width  - 2, innerBox.y + 1);
	}

}
