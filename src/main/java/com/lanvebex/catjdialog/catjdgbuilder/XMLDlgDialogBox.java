/*
 * Builds the editor preview of a dialog box: render creates a one-column composite with a banner
 * row on top and an inner canvas below, in which the child controls are built. The banner pairs a
 * centred title, drawn in the theme's heading colours and font, with a strip of OK, Apply and
 * Cancel button images; a button is left out when its node attribute is "false". getButtonImage
 * paints each button image off screen from the theme's button skin and font, getButtonImages sizes
 * the strip from those images, and paintControl draws them right to left. initGraphics loads the
 * heading colours and font that render and paintControl read, and the object itself is the paint
 * and mouse listener for the banner parts and the canvas.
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
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class XMLDlgDialogBox extends XMLDlgCompositeMonoElt 
{
	/**
	 * Shared by every XMLDlgDialogBox instance: the first getAutomaticDescriptors call fills it,
	 * and later calls return the same Vector.
	 */
	private static Vector autoDescriptors = null;

	/**
	 * Canvas below the banner that hosts the child controls; it stays null until render runs, and
	 * getCanvas returns it.
	 */
	private Canvas      innerCanvas    = null;
	private Composite   banner         = null;
	private XMLDlgDrawable bannerTitle    =  null;
	private XMLDlgDrawable bannerButtons  =  null;

	/**
	 * Set by initGraphics from the Heading1 theme keys; render uses them to measure the title,
	 * paintControl to draw it.
	 */
	private Color headingForegroundColor = null;
	private Color headingBackgroundColor = null;
	private Font  headingFont            = null;

	/**
	 * A null Normal image means that button is disabled, so it adds no width in getButtonImages
	 * and paintControl does not draw it.
	 */
	private Image imgOKNormal =      null;
	private Image imgOKHighlight =   null;
	private Image imgApplyNormal =   null;
	private Image imgApplyHighlight = null;
	private Image imgCancelNormal =   null;
	private Image imgCancelHighlight = null;

	/**
	 * Theme skin names that getButtonImage picks between according to its hilite flag.
	 */
	private static final String btnN="Button.Normal";
	private static final String btnH="Button.Highlight";

	/**
	 * Padding in pixels added to the label extent on both axes when sizing a button image.
	 */
	private static final int INSET=4;

	@SuppressWarnings("unused")

	public XMLDlgDialogBox(XMLDlgJNode jNode, XMLDlgComposite parent, IProgressMonitor monitor) 
	{
		super(jNode, parent, monitor);
	}

	public int getImageNumber()
	{
		return XMLDlgPlugin.DIALOGBOX;
	}

	public Vector getAutomaticDescriptors()
	{
		if( autoDescriptors == null )
			autoDescriptors = getControlAutomaticDescriptors();
		return autoDescriptors;
	}

	/**
	 * Runs the superclass setup first, then reads the heading colours and font that the banner
	 * title needs.
	 */
	public void initGraphics()
	{
		super.initGraphics();
		headingForegroundColor = getColor("Heading1.Text");
		headingBackgroundColor = getColor("Heading1.Background");
		headingFont            = getFont("Heading1.Font");
	}

	/**
	 * Expects initGraphics to have run, because the title is measured with headingFont and filled
	 * with headingBackgroundColor.
	 */
	public void render(Composite parent)
	{
		controlWidget = new Composite( parent, SWT.NONE );
        addBehavior();
        controlWidget.setCursor( XMLDlgCursor.arrowCursor );
        ((Composite)controlWidget).setBackground( colorBackground );
        
		// Zero spacing and margins let the banner and the canvas fill the outer composite edge to
		// edge.
		GridLayout layout = new GridLayout();
		layout.numColumns       = 1;
		layout.horizontalSpacing= 0;
		layout.verticalSpacing  = 0;
		layout.marginWidth      = 0;
		layout.marginHeight     = 0;
		((Composite)controlWidget).setLayout( layout );

        banner = new Composite( (Composite)controlWidget, SWT.NONE );
        banner.setCursor( XMLDlgCursor.arrowCursor );
        banner.setBackground( colorBackground );
        
		// Two columns put the title and the button strip on one row, with a 2-pixel margin around
		// them.
		layout = new GridLayout();
        layout.numColumns       = 2;
        layout.horizontalSpacing= 0;
        layout.verticalSpacing  = 0;
        layout.marginWidth      = 2;
        layout.marginHeight     = 2;
        banner.setLayout( layout );

        bannerTitle = new XMLDlgDrawable( banner, SWT.NONE);
        bannerTitle.setBackground( headingBackgroundColor );
		// Falls back to the element name when the Title resource is empty.
		String txTitle = getResource("Title");
		if( txTitle.length() <= 0 )
			txTitle = getName();
		// The title is measured with the heading font to give the drawable a fixed preferred size;
		// the GC is disposed at once because it holds a native resource.
		GC gc = new GC( bannerTitle );
		gc.setFont( headingFont );
		org.eclipse.swt.graphics.Point extent = gc.stringExtent( txTitle );
		gc.dispose();
		bannerTitle.setOurSize( extent );
        bannerTitle.addMouseListener( this );
        bannerTitle.addPaintListener(this);
        // The title takes the spare width of the row, so the text that paintControl centres
        // follows the banner width.
        GridData constraint = new GridData();
        constraint.grabExcessHorizontalSpace = true;
        constraint.horizontalAlignment = SWT.FILL;
        bannerTitle.setLayoutData(constraint);
        bannerTitle.setFont( headingFont );

        bannerButtons = new XMLDlgDrawable( banner, SWT.NONE);
        bannerButtons.setBackground( colorBackground );
 		// getButtonImages also creates the button images that paintControl later draws, so it must
 		// run before the strip is painted.
 		bannerButtons.setOurSize( getButtonImages() );
        bannerButtons.addMouseListener( this );
        bannerButtons.addPaintListener(this);
        // Aligned to the end and not grabbing space, the strip keeps its measured width at the
        // right end of the row.
        constraint = new GridData();
        constraint.grabExcessHorizontalSpace =false;
        constraint.horizontalAlignment       = GridData.END;
        bannerButtons.setLayoutData(constraint);
        
        // create the inner canvas
        innerCanvas = new Canvas( (Composite)controlWidget, SWT.NONE );
        innerCanvas.setBackground( colorBackground );
        // The canvas fills both directions and takes all the space below the banner.
        constraint = new GridData();
        constraint.grabExcessHorizontalSpace = true;
        constraint.grabExcessVerticalSpace = true;
        constraint.horizontalAlignment = SWT.FILL;
        constraint.verticalAlignment= SWT.FILL;
        innerCanvas.setLayoutData(constraint);
        // The child controls are built in the canvas before its paint listener, context menu and
        // mouse listener are attached.
        buildInnerControls( innerCanvas );
        innerCanvas.addPaintListener(this);
        innerCanvas.setMenu(menuManager.createContextMenu(innerCanvas));
        innerCanvas.setCursor( XMLDlgCursor.arrowCursor );
		innerCanvas.addMouseListener(this);
	}

	/**
	 * Chooses by event source: the banner title, the button strip, or anything else, which goes to
	 * the superclass.
	 */
	public void paintControl( PaintEvent event )
	{
		if( event.getSource() == bannerTitle )
		{
			GC gc     = event.gc;
			Rectangle rect = bannerTitle.getBounds();
			String txTitle = getResource("Title");
			if( txTitle == null || txTitle.length() == 0 )
				txTitle = getName();
        
			gc.setForeground( headingForegroundColor );
			gc.setFont(headingFont);
			Point extent = gc.stringExtent( txTitle );
			// Centres the text in the title bounds; Math.max clamps each offset to 0, so a title
			// wider than its area starts at the left edge instead of at a negative x. The last
			// argument keeps the background behind the text.
			gc.drawString( txTitle, Math.max( 0,(rect.width - extent.x)/2 ), Math.max( 0,(rect.height - extent.y)/2 ) , true);
		}
		else if ( event.getSource() == bannerButtons )
		{
			// buttons are drawn right to left: Cancel, Apply, OK
			Point size = bannerButtons.getSize();
			// rect holds the position of the last button drawn; while it is null the next image is
			// anchored 2 pixels from the right edge, otherwise it goes 3 pixels left of rect.x.
			// Example: strip width 200, Cancel 70, Apply 60, OK 60 gives x = 128, then 65, then 2.
			Rectangle rect    = null;
			if( imgCancelNormal != null )
			{
				rect        = new Rectangle(0,0,imgCancelNormal.getImageData().width, imgCancelNormal.getImageData().height );
				rect.x      = size.x - rect.width - 2;
				rect.y      = Math.max(0,(size.y - rect.height)/2);
				event.gc.drawImage(imgCancelNormal, rect.x, rect.y);
			}
			// With Cancel disabled, Apply takes the right-most slot.
			if( rect == null && imgApplyNormal != null )
			{
				rect = new Rectangle(0,0,imgApplyNormal.getImageData().width,imgApplyNormal.getImageData().height );
				rect.x = size.x - rect.width - 2;
				rect.y = Math.max(0,(size.y - rect.height)/2);
				event.gc.drawImage( imgApplyNormal, rect.x, rect.y);
			}
			else if( rect != null && imgApplyNormal != null )
			{
				rect.width = imgApplyNormal.getImageData().width;
				rect.height = imgApplyNormal.getImageData().height;
				rect.x = rect.x - rect.width - 3;
				rect.y = Math.max(0,(size.y - rect.height)/2);
				event.gc.drawImage( imgApplyNormal, rect.x, rect.y);
			}
			// OK is right-most only when both Cancel and Apply are disabled.
			if( rect == null && imgOKNormal != null )
			{
				rect = new Rectangle(0,0,imgOKNormal.getImageData().width,imgOKNormal.getImageData().height );
				rect.x = size.x - rect.width - 2;
				rect.y = Math.max(0,(size.y - rect.height)/2);
				event.gc.drawImage( imgOKNormal, rect.x, rect.y);
			}
			else if( rect != null && imgOKNormal != null )
			{
				rect.width = imgOKNormal.getImageData().width;
				rect.height = imgOKNormal.getImageData().height;
				rect.x = rect.x - rect.width - 3;
				rect.y = Math.max(0,(size.y - rect.height)/2);
				event.gc.drawImage( imgOKNormal, rect.x, rect.y);				
			}
		}
		else
			super.paintControl( event );
	}

	public boolean isGridLayout()
	{
		return true;
	}

	public Canvas getCanvas()
	{
		return innerCanvas;
	}

	/**
	 * Example: OK 60x24, Apply 60x24, Cancel 70x26 give width 60+60+70+10 = 200 and height 26+5 =
	 * 31; a disabled button adds 0 on both axes.
	 */
	private Point getButtonImages()
	{
		int dim1x = 0, dim2x = 0, dim3x=0, maxh=0;
		int dim1y = 0, dim2y = 0, dim3y=0;
		// Only the value "false", in any case, disables a button; a missing attribute defaults to
		// "true".
		if( getCATNodeAttr("OKEnable", "true").equalsIgnoreCase( "false" ))
			imgOKNormal=null;
		else
		{
			imgOKNormal=getButtonImage("OK",false);
			dim1x = imgOKNormal.getImageData().width;
			dim1y = imgOKNormal.getImageData().height;
		}
		if( getCATNodeAttr("APPLYEnable", "true").equalsIgnoreCase( "false" ))
			imgApplyNormal=null;
		else
		{
			imgApplyNormal=getButtonImage("Apply",false);
			dim2x = imgApplyNormal.getImageData().width;
			dim2y = imgApplyNormal.getImageData().height;
		}
		if( getCATNodeAttr("CANCELEnable", "true").equalsIgnoreCase( "false" ))
			imgCancelNormal=null;
		else
		{
			imgCancelNormal=getButtonImage("Cancel",false);
			dim3x = imgCancelNormal.getImageData().width;
			dim3y = imgCancelNormal.getImageData().height;
		}
		// The fixed 10 pixels leave room for the 2-pixel right offset and the two 3-pixel gaps (8
		// pixels) that paintControl uses.
		int w = dim1x + dim2x + dim3x + 5*2;
		maxh = Math.max( Math.max( dim1y,dim2y),dim3y);
		int h = maxh + 5;
		return new Point( w,h);
	}

	/**
	 * Paints the skin over the whole image, then centres the label on it. Example: skin preferred
	 * width 20 and a label 30 wide give 20+30+4 = 54, raised to the 60-pixel minimum; the height
	 * is the larger of the skin height and label height + 4.
	 */
	private Image getButtonImage( String label, boolean hilite )
	{
		CATTheme theme  = getRoot().getEditor().getTheme();
		CATIFont ifont  = theme.getFont("Button.Font");
		CATIColor color = theme.getColor("Button.Text");
		CATSkin  skin   = theme.getSkin( hilite ? btnH : btnN );
		CATSize extent  = ifont.getStringDimension( label );


		CATSize skinsize = skin.getPreferredSize();
		skinsize.w += extent.w + INSET;
		skinsize.w = Math.max( 60, skinsize.w );
		skinsize.h = Math.max( skinsize.h, extent.h + INSET );
		CATIImage img = CATImageFactory.getBufferedImage( skinsize.w, skinsize.h );
		CATIGraphicContext gr = img.getGraphicContext();
		skin.paint( gr, 0, 0, skinsize.w, skinsize.h);
		gr.drawString( ifont, color, label, (skinsize.w-extent.w)/2, (skinsize.h-extent.h)/2 );
		// The cast expects the factory to return an XMLDlgImage; getNative gives the SWT Image
		// that paintControl draws.
		return ((XMLDlgImage)img).getNative();
	}

}
