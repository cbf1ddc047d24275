/*
 * Renders a label control in the dialog builder's canvas as an optional image followed by a text
 * drawn in one of seven heading styles. initGraphics must run before render, because render takes
 * the font and background from the heading arrays that initGraphics fills. render resolves the
 * image and the text, measures them with a temporary GC, sets the drawable's size and registers
 * this object as its paint listener. paintControl then centres that content in the widget's
 * bounds. Subclasses can enlarge the size through computeExtraSpace and add decoration through
 * drawExtra.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;



public class XMLDlgLabel extends XMLDlgControl implements PaintListener
{
	private final static String xTRUE     = XMLDlgMsg.get("Various.true");
	private final static String xFALSE    = XMLDlgMsg.get("Various.false");
	private final static String xASPECT   = XMLDlgMsg.get("Property.category.aspect");
	private final static String xNLS      = XMLDlgMsg.get("Property.category.nls");
	private final static String xTITLE    = XMLDlgMsg.get("Property.nls.title");
	private final static String xIMAGE    = XMLDlgMsg.get("Property.nls.image");
	private final static String xHEADING  = XMLDlgMsg.get("Property.aspect.heading");
	private final static String xHASTEXT  = XMLDlgMsg.get("Property.aspect.hasText");
	private final static String xHASIMAG  = XMLDlgMsg.get("Property.aspect.hasImage");

	/**
	 * Computed on the first request and then shared by all labels; because it is static, a
	 * subclass that needs its own list declares its own field.
	 */
	private static Vector autoDescriptors = null;


	private Image  image  = null;
	private String texte  = null;
	private int    level  = 0;

	/**
	 * Indexed by heading level 0 to 6: slot 0 uses the base label style, and slots 1 to 6 come
	 * from the "HeadingN" settings.
	 */
	protected Color[] headingForegroundColor = new Color[7];
	protected Color[] headingBackgroundColor = new Color[7];
	protected Font[]  headingFont = new Font[7];

	public XMLDlgLabel(XMLDlgJNode jnode, XMLDlgComposite ctrl, IProgressMonitor monitor)
	{
		super(jnode, ctrl, monitor);
	}

	public int getImageNumber()
	{
		return XMLDlgPlugin.LABEL;
	}

	public Vector getAutomaticDescriptors()
	{
		if (autoDescriptors == null)
		{
			autoDescriptors = getControlAutomaticDescriptors();
		}
        return autoDescriptors;
	}

	public void initGraphics()
	{
		super.initGraphics();
		headingForegroundColor[0] = label0Color;
		headingBackgroundColor[0] = colorBackground;
		headingFont[0]            = label0Font;
		for (int i=1 ; i< 7 ; i++)
		{
			headingForegroundColor[i] = getColor("Heading" + i + ".Text");
			headingBackgroundColor[i] = getColor("Heading" + i + ".Background");
			headingFont[i]            = getFont ("Heading" + i + ".Font");
		}
	}

	public void render(Composite composite)
	{
		image = null;
		texte = null;
		String img = getResource("Image");
		getResource("Title");

		boolean hasImage = (img != null && img.length() > 0);
		boolean hasTexte = true;

		XMLDlgDrawable drawControl = new XMLDlgDrawable(composite, SWT.LEFT);
		controlWidget = drawControl;
		addBehavior();

		int w, wImage = 0, wTexte = 0;
		int h, hImage = 0, hTexte = 0;
		if (hasImage)
		{
			image  = getRoot().getEditor().getImageProvider().getImage(getResource("Image"));
			// Adds 8 pixels to the image width: paintControl puts 4 before the image, which leaves
			// 4 between the image and the text.
			wImage = image.getImageData().width + 8;
			hImage = image.getImageData().height;
		}
		if (hasTexte)
		{
			String strLevel = getCATNodeAttr("Level", "0");
			try
			{
				// A level outside 0..6 falls back to 0; a non-numeric value prints the trace and
				// keeps the level's previous value, which is 0 on a first render.
				level = Integer.parseInt(strLevel);
				if (level < 0 || level >= headingForegroundColor.length)
				{
					level = 0;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			texte = getResource("Title");
			if ((texte == null) || (texte.length() == 0))
			{
				// A missing or empty title shows the control's name instead.
				texte = getName();
			}

			// Measures the text with a short-lived GC using the same font as paintControl, so the
			// layout and the painting agree.
			GC gc = new GC(drawControl);
			gc.setFont(headingFont[level]);
			Point size  = gc.stringExtent(texte);
			gc.dispose();
			wTexte = size.x;
			hTexte = size.y;
		}
		// Example: a 16x16 image and text 40 wide and 13 high give w = 24 + 40 = 64 and h =
		// max(16, 13) = 16.
		w = wImage + wTexte;
		h = Math.max(hImage, hTexte);

		w = Math.max(w, 5);
		h = Math.max(h, 5);
		drawControl.setOurSize(computeExtraSpace(new Point(w, h)));
		drawControl.setBackground(headingBackgroundColor[level]);
		drawControl.addPaintListener(this);
	}

	/**
	 * Hook for subclasses to enlarge the measured size; here it returns the size unchanged.
	 */
	public Point computeExtraSpace(Point size)
	{
		return size;
	}

	/**
	 * Hook called after the text is drawn, with the text's rectangle; here it draws nothing.
	 */
	public void drawExtra(GC gc, Rectangle area)
	{
	}

	public void paintControl(PaintEvent e)
	{
		GC gc = e.gc;
		Rectangle area  = controlWidget.getBounds();
		Point ourSize   = ((XMLDlgDrawable) controlWidget).getOurSize();
		// Left offset that centres the content, clamped to 0 when the widget is narrower; for
		// example, a width of 100 and ourSize.x of 64 give 18.
		int ecart = Math.max(0, (area.width - ourSize.x) / 2);
		int y1    = Math.max(0, (area.height - ourSize.y) / 2);

		if (image != null)
		{
			gc.drawImage(image, ecart + 4, y1);
			// Moves past the image and its 8-pixel margin so the text starts after it.
			ecart += (image.getImageData().width + 8);
		}
		if (texte != null)
		{
			gc.setFont(headingFont[level]);
			Point size  = gc.stringExtent(texte);
			// Aligns the bottom of the text with the bottom of the content; with ourSize.y 16 and
			// text 13 high, the text starts at y1 + 3.
			int   y = y1 + (ourSize.y - size.y);

			gc.setForeground(headingForegroundColor[level]);
			gc.drawString(texte, ecart, y, false);
			drawExtra(gc, new Rectangle(ecart, y, size.x, size.y));
		}
	}
}
