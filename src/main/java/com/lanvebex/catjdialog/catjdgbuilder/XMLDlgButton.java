/*
 * Draws a dialog button preview from the editor's theme. render pre-paints two SWT images, normal
 * and highlighted, each sized from its skin and the title text. paintControl draws whichever one
 * bHighlight selects, centered in the widget. Mouse enter and exit toggle that flag and redraw,
 * except in theme-demo mode, where only a button named HighlightButton is shown highlighted.
 * dispose frees both images.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATImageFactory;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class XMLDlgButton extends XMLDlgControl implements PaintListener, MouseTrackListener
{
	/**
	 * Shared by all buttons and built on the first call to getAutomaticDescriptors.
	 */
	private static Vector autoDescriptors = null;
	private boolean bHighlight = false;
	private static final int INSET = 4;
	private Image normalImage = null;
	private Image highlightImage = null;
	private boolean isThemeDemo = false;

	public XMLDlgButton(XMLDlgJNode node, XMLDlgComposite parent, IProgressMonitor progressMonitor)
	{
		super(node, parent, progressMonitor);
	}
	
	public int getImageNumber()
	{
		return XMLDlgPlugin.BUTTON;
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
		isThemeDemo = getRoot().getEditor().isThemeDemo();
		XMLDlgDrawable drawable = new XMLDlgDrawable(parent, SWT.NULL);
		controlWidget = drawable;
		addBehavior();
	    drawable.setBackground(colorBackground);
	    String title = getResource("Title");
	    // An absent or empty Title resource falls back to the control name.
	    if(title == null || title.length()==0)
	    	title = getName();
	    
	    CATTheme theme = getRoot().getEditor().getTheme();
	    CATIFont pFont = theme.getFont("Button.Font");
	    CATIColor pColor = theme.getColor("Button.Text");
	    CATSkin pSkin = theme.getSkin("Button.Normal");
	    CATSize pLabelSize = pFont.getStringDimension(title);
	    CATSize pSize = pSkin.getPreferredSize();
	    // Width is the skin width plus the label width plus INSET, at least 60, and height covers
	    // the skin or the label plus INSET. For example, skin 10x20 and label 30x12 give a width
	    // of 44, which becomes 60, and a height of max(20, 16) = 20.
	    pSize.w += pLabelSize.w + INSET;
	    pSize.w = Math.max(60, pSize.w);
	    pSize.h = Math.max(pSize.h, pLabelSize.h + INSET);
	    CATIImage pImage = CATImageFactory.getBufferedImage(pSize.w, pSize.h);
	    CATIGraphicContext pGC = pImage.getGraphicContext();
	    
	    pSkin.paint(pGC, 0, 0, pSize.w, pSize.h);
	    // The title is centered; with the 60x20 example it starts at ((60-30)/2, (20-12)/2) = (15,
	    // 4).
	    pGC.drawString(pFont, pColor, title, (pSize.w-pLabelSize.w)/2, (pSize.h-pLabelSize.h)/2);	    
        // The cast relies on the image factory producing XMLDlgImage objects, and the native SWT
        // image is what paintControl draws.
        normalImage = ((XMLDlgImage)pImage).getNative();
	    // The widget's size comes from the normal image, and the highlight image, sized from its
	    // own skin, is centered within it when drawn.
	    drawable.setOurSize(new Point(pSize.w, pSize.h));
	    
	    pSkin = theme.getSkin("Button.Highlight");
	    pSize = pSkin.getPreferredSize();
	    pSize.w += pLabelSize.w + INSET;
	    pSize.w = Math.max(60, pSize.w);
	    pSize.h = Math.max(pSize.h, pLabelSize.h + INSET);
	    pImage = CATImageFactory.getBufferedImage(pSize.w, pSize.h);
	    pGC = pImage.getGraphicContext();
	    pSkin.paint(pGC, 0, 0, pSize.w, pSize.h);
	    pGC.drawString(pFont, pColor, title, (pSize.w-pLabelSize.w)/2, (pSize.h-pLabelSize.h)/2);
	    highlightImage = ((XMLDlgImage)pImage).getNative();
	    if(!isThemeDemo)
	    {
	    	drawable.addMouseTrackListener(this);
	    }
	    drawable.addPaintListener(this);
	    bHighlight = isThemeDemo && getName().equals("HighlightButton")?true:false;
	}
	
	public void dispose()
	{
		if(normalImage != null)
			normalImage.dispose();
		normalImage = null;
		if(highlightImage != null)
			highlightImage.dispose();
		highlightImage = null;
	}
	
	public void paintControl(PaintEvent e)
	{
		GC gc = e.gc;
		Rectangle Valid = controlWidget.getBounds();	
		Image buttonImage = bHighlight?highlightImage:normalImage;
		
		int irx = buttonImage.getImageData().width;
		int iry = buttonImage.getImageData().height;
		// Offsets are clamped at 0, so an image larger than the widget is drawn from its top-left
		// corner.
		gc.drawImage(buttonImage, Math.max(0, (Valid.width-irx)/2), Math.max(0, (Valid.height-iry)/2));			
	}
	
	public void mouseEnter(MouseEvent e)
	{
		bHighlight = true;
		controlWidget.redraw();
	}

	public void mouseExit(MouseEvent e)
	{
		bHighlight = false;
		controlWidget.redraw();
	}

	public void mouseHover(MouseEvent e)
	{
	}
}
