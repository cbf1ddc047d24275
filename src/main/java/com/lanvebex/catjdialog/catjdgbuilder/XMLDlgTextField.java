/*
 * Draws a design-time preview of a text field in the dialog builder. render creates the drawable
 * widget, sizes it from the node's Width and Height attributes, and registers this object as its
 * paint listener. paintControl then repaints a sunken white box with the node's text on every
 * paint. Both methods compute the base box size with the same formula, so a change to one must be
 * made in the other too. paintControl also applies the layout alignment property, an optional
 * status image when an expected format is set, and the Password and Enable attributes.
 */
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

public class XMLDlgTextField extends XMLDlgControl implements PaintListener {	
	private static final String xTRUE	= XMLDlgMsg.get("Various.true");
	private static final String xFALSE	= XMLDlgMsg.get("Various.false");        
	
	// Static automatic descriptors
	private static Vector autoDescriptors = null;

	public XMLDlgTextField(XMLDlgJNode node, XMLDlgComposite parent, IProgressMonitor monitor) {
		super(node, parent, monitor);
	}

	public int getImageNumber() {
		return XMLDlgPlugin.TEXTFIELD;
	}

	/**
	 * Builds the descriptor list on the first call from any instance. Because the cache is static,
	 * every later caller gets the same shared Vector.
	 */
	public Vector getAutomaticDescriptors() {
		if (autoDescriptors == null)
			autoDescriptors = getControlAutomaticDescriptors();
		return autoDescriptors;
	}

	/**
	 * Must run before any paint, because paintControl reads the controlWidget assigned here.
	 */
	public void render(Composite parent) {
		XMLDlgDrawable wd = new XMLDlgDrawable(parent, SWT.NONE);
		controlWidget = wd;
		addBehavior();
		// get Width and Height attributes
		int area = 16, lines = 1;
		// A missing attribute yields the default string. A non-numeric value throws, the stack
		// trace is printed, and the default of 16 or 1 is kept.
		try {
			area = Integer.parseInt(getCATNodeAttr("Width", "16"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			lines = Integer.parseInt(getCATNodeAttr("Height", "1"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// compute the control size
		GC gc = new GC(wd);
		gc.setFont(label0Font);
		// The width of one "x" in the label font, capped at 10 pixels, is used as the
		// per-character width. For example, an extent of 7x13 with Width 16 gives 112 pixels
		// before padding.
		Point size = gc.stringExtent("x");
		// This GC was created here rather than supplied by a paint event, so it is disposed as
		// soon as the measurement is done.
		gc.dispose();
		size.x = Math.min(size.x, 10) * area;
		// A single line adds 6 pixels of padding in each direction, so 7x13 with Width 16 gives
		// 118x19. Several lines add 23 pixels of width and use line height times lines plus 6 for
		// the height, so Height 3 gives 135x45.
		if (lines == 1) { // usual edit box
			size.x += 6;
			size.y += 6;
		} else { // scrolled list box
			size.x += 23;
			size.y = size.y * lines + 6;
		}
		wd.setOurSize(size);
		// set background
		wd.setBackground(colorBackground);
		// init. paint listener
		wd.addPaintListener(this);
	}

	/**
	 * Re-reads the attributes and recomputes the size on each paint, so attribute edits appear on
	 * the next redraw.
	 */
	public void paintControl(PaintEvent event) {
		// get Width and Height attributes
		int area = 16, lines = 1;
		try {
			area = Integer.parseInt(getCATNodeAttr("Width", "16"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			lines = Integer.parseInt(getCATNodeAttr("Height", "1"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// determine the widget size
		Rectangle wr = controlWidget.getBounds();
		// compute the control size
		GC gc = event.gc;
		// The event's GC belongs to the paint event, so unlike the one in render it is not
		// disposed here.
		gc.setFont(label0Font);
		Point size = gc.stringExtent("x");
		size.x = Math.min(size.x, 10) * area;
		if (lines == 1) { // usual edit box
			size.x += 6;
			size.y += 6;
		} else { // scrolled list box
			// 3 + 8 + 3 + 8 + 1 is the same 23 pixels that render adds, which keeps the painted
			// box in step with the widget size.
			size.x += 3 + 8 + 3 + 8 + 1;
			size.y = size.y * lines + 6;
		}
		// When the alignment property equals 3, the box fills the widget width minus one pixel
		// instead of using the attribute-based width.
		if (((Integer) getControlPropertyValue("XMLDlg.Control.Layout.align")).equals(new Integer(3))) {
			size.x = wr.width - 1;
		}
		// locate the box
		int x = 0;
		// Centres the box vertically. If the widget is shorter than the box, the offset is clamped
		// to 0 and the box starts at the top.
		int y = Math.max(0,(wr.height - size.y) / 2);
		// draw a green or red led when an expected format is set
        if (getCATNodeAttr("ExpectedFormat", "").length() > 0) {
            // Narrows the box by 14 pixels to make room for the image. The image is drawn 4 pixels
            // right of the box's new right edge and centred vertically on the widget.
            size.x = size.x -  14;
            String name = "";
            // The green image means the node already has text; the red one means Text is empty.
            if (getCATNodeAttr("Text", "").length() > 0) {
                name = "GreenLed.gif";
            } else  {
                name = "RedLed.gif";
            }   
            try {
                // The image is loaded on every paint and disposed after drawing. A load failure is
                // printed, and the frame below is still drawn.
                String cstPath = CATVBTPluginUtilities.getServerInstallationPath().getFile() + "\\resources\\graphic\\" + name;
                ImageData data = new ImageData(cstPath);
                ImageData mask = data.getTransparencyMask();
                Image img = new Image(null, data, mask);
                gc.drawImage(img, x + size.x + 4, y + wr.height/2 - img.getImageData().height/2);
                img.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }            
        }
		// draw the frame
		Rectangle r = new Rectangle(x, y, size.x, size.y);
		// Produces a sunken frame: white fill, dark grey outer top and left edges, black inner top
		// and left edges, and light grey bottom and right edges.
		gc.setBackground(XMLDlgUtil.whiteColor);
		gc.fillRectangle(r);
		gc.setForeground(XMLDlgUtil.darkGreyColor);
		gc.drawLine(r.x, r.y + r.height - 2, r.x, r.y);
		gc.drawLine(r.x, r.y, r.width - 2, r.y);
		gc.setForeground(XMLDlgUtil.blackColor);
		gc.drawLine(r.x + 1, r.y + r.height - 3, r.x + 1, r.y + 1);
		gc.drawLine(r.x + 1, r.y + 1, r.x + r.width - 3, r.y + 1);
		gc.setForeground(XMLDlgUtil.lightGreyColor);
		gc.drawLine(r.x + 1, r.y + r.height - 2, r.x + r.width - 2, r.y + r.height - 2);
		gc.drawLine(r.x + r.width - 2, r.y + r.height - 2, r.x + r.width - 2, r.y + 1);
		// Password takes priority over Text. When Password is exactly "true", three asterisks are
		// drawn whatever the text is.
		if (getCATNodeAttr("Password", "false").equals("true")) {
			gc.setForeground(XMLDlgUtil.blackColor);
			gc.drawString("***", r.x + 3, r.y + 3, true);
		} else if (getCATNodeAttr("Text", "").length() > 0) {
			// Only the exact value "false" draws the text in grey. A missing Enable attribute
			// draws it in black.
			if (getCATNodeAttr("Enable", "").equals("false")) {
				gc.setForeground(XMLDlgUtil.darkGreyColor);
			} else {
				gc.setForeground(XMLDlgUtil.blackColor);
			}
			gc.drawString(getCATNodeAttr("Text", ""), r.x + 3, r.y + 3, true);
		}
	} 

}
