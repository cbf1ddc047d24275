/*
 * Design-time control that draws a radio button preview. render creates an XMLDlgDrawable, sizes
 * it from the title text plus a shared radio image, and registers this control as its paint
 * listener. paintControl then draws the image vertically centred, with the text after a 6-pixel
 * gap. The image is loaded once in a static initializer and shared by every instance, and the
 * automatic descriptors are cached in a static field on first request.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class XMLDlgRadioButton extends XMLDlgControl implements PaintListener {
	/**
	 * Shared by every radio button; it is filled by the first call to getAutomaticDescriptors and
	 * reused afterwards.
	 */
	private static Vector autoDescriptors = null;

	public int getImageNumber() {
		return XMLDlgPlugin.RADIOBUTTON;
	}

	private static Image radioButtonImage;
	static {
		// Builds the image with its transparency mask and no specific device, once for the whole
		// class.
		ImageDescriptor d = XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.RADIOBUTTON);
		ImageData data = d.getImageData();
		ImageData mask = data.getTransparencyMask();
		radioButtonImage = new Image(null, data, mask);
	}

	public XMLDlgRadioButton(XMLDlgJNode node, XMLDlgComposite parent,
			IProgressMonitor monitor) {
		super(node, parent, monitor);
	}

	/**
	 * Returns the description of the automatic properties that can be assigned
	 * to the control.
	 * 
	 * @return A Vector of IPropertyDescriptor objects describing the automatic
	 *         properties that can be assigned to the control.
	 */
	public Vector getAutomaticDescriptors() {
		if (autoDescriptors == null) {
			autoDescriptors = getControlAutomaticDescriptors();
		}
		return autoDescriptors;
	}


	public void render(Composite parent) {
		// RadioButton and text.
		XMLDlgDrawable widget = new XMLDlgDrawable(parent, SWT.NULL);
		controlWidget = widget;
		addBehavior();

		// Measures the title in label0Font; the GC is disposed as soon as the extent is known.
		GC gc = new GC(widget);
		gc.setFont(label0Font);
		String text = getResource("Title");
		// The title resource falls back to the control name when missing or empty; paintControl
		// applies the same rule so the drawn text matches the measured size.
		if (text == null || text.length() == 0) {
			text = getName();
		}
		Point txt = gc.stringExtent(text);
		gc.dispose();

		// Width is the text width plus the image width plus a 6-pixel gap; height is the larger of
		// the two. For example, text of 40x13 with a 13x13 image gives 59x13.
		txt.x += radioButtonImage.getImageData().width + 6;
		txt.y = Math.max(txt.y, radioButtonImage.getImageData().height);
		widget.setOurSize(txt);

		widget.setBackground(colorBackground);
		widget.addPaintListener(this);
	}

	public void paintControl(PaintEvent e) {
		GC gc = e.gc;
		Rectangle r = controlWidget.getBounds();
		int height = radioButtonImage.getImageData().height;
		int width = radioButtonImage.getImageData().width;
		int margin = 0;

		// radioButton
		int y = Math.max(0, (r.height - height) / 2);
		gc.drawImage(radioButtonImage, margin, y);

		// Text
		Point txt = ((XMLDlgDrawable) controlWidget).getOurSize();
		gc.setFont(label0Font);
		gc.setForeground(label0Color);
		String text = getResource("Title");
		if (text == null || text.length() == 0) {
			text = getName();
		}
		int heightText = txt.y;
		// Text starts after the image and the same 6-pixel gap added in render, vertically centred
		// on the measured text height.
		gc.drawString(text, margin + width + 6, Math.max(0, (r.height - heightText) / 2), true);
	}

}
