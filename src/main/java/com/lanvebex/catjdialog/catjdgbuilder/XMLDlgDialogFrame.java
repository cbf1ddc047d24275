/*
 * Builds the editor preview of a dialog frame: render creates a one-column composite with a title
 * banner on top and an inner canvas below, in which the child controls are built. The banner holds
 * only the title, which is measured and then drawn centred in the heading colours and font that
 * initGraphics loads from the theme. paintControl draws the title when the event comes from the
 * banner title and passes every other paint event to the superclass. getCanvas exposes the inner
 * canvas once render has run.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/** 
 * Composite representing the inner frame of a dialogBox.
 * <p>
 * <b>Role</b>: Models a Composite which is the DialogFrame inside a dialogbox JDS 
 * declaration, it represents the inner frame of the dialogbox in little.
 * 
 * @see XMLDlgDialogBox
 */
public class XMLDlgDialogFrame extends XMLDlgCompositeMonoElt 
{
	/**
	 * Shared by all frames: the first getAutomaticDescriptors call fills it, and later calls reuse
	 * it.
	 */
	private static Vector autoDescriptors = null;

	private Canvas      innerCanvas    = null;
	private Composite   banner         = null;
	private XMLDlgDrawable bannerTitle    =  null;
	private XMLDlgDrawable bannerButtons  =  null;

	private Color headingForegroundColor = null;
	private Color headingBackgroundColor = null;
	private Font  headingFont            = null;

	/**
	 * Creates an XMLDlgDialogFrame.
	 * @param jNode a XMLDlgJNode from the JDS editor
	 * @param parent the XMLDlgComposite parent on the viewer
	 * @param monitor a ProgressMonitor if needed
	 */
	
	public XMLDlgDialogFrame(XMLDlgJNode jNode, XMLDlgComposite parent, IProgressMonitor monitor) 
	{
		super(jNode, parent, monitor);
	}

	public int getImageNumber()
	{
		return 26;
	}

	public Vector getAutomaticDescriptors()
	{
		if( autoDescriptors == null )
			autoDescriptors = getControlAutomaticDescriptors();
		return autoDescriptors;
	}

	/**
	 * Loads the heading colours and font that render and paintControl use for the banner, so it is
	 * expected to run before render.
	 */
	public void initGraphics()
	{
		super.initGraphics();
		headingForegroundColor = getColor("Heading1.Text");
		headingBackgroundColor = getColor("Heading1.Background");
		headingFont            = getFont("Heading1.Font");
	}

	/**
	 * Same structure as the dialog box preview, but the banner holds no button strip.
	 */
	public void render(Composite parent)
	{
		controlWidget = new Composite( parent, SWT.NONE );
        addBehavior();
        controlWidget.setCursor( XMLDlgCursor.arrowCursor );
        ((Composite)controlWidget).setBackground( colorBackground );
        
		GridLayout layout = new GridLayout();
		layout.numColumns       = 1;
		layout.horizontalSpacing= 0;
		layout.verticalSpacing  = 0;
		layout.marginWidth      = 0;
		layout.marginHeight     = 0;
		((Composite)controlWidget).setLayout( layout );

        banner = new Composite( (Composite)controlWidget, SWT.NONE );
        banner.setCursor( XMLDlgCursor.arrowCursor );
        // The banner itself uses the heading background, so the 2-pixel margin around the title
        // shows the same colour.
        banner.setBackground( headingBackgroundColor );
        
		// Only the title is added to this two-column grid; because it grabs the spare width, it
		// spans the banner.
		layout = new GridLayout();
        layout.numColumns       = 2;
        layout.horizontalSpacing= 0;
        layout.verticalSpacing  = 0;
        layout.marginWidth      = 2;
        layout.marginHeight     = 2;
        banner.setLayout( layout );

        bannerTitle = new XMLDlgDrawable( banner, SWT.NONE);
        bannerTitle.setBackground( headingBackgroundColor );
		String txTitle = getResource("Title");
		// Falls back to the element name when the Title resource is empty.
		if( txTitle.length() <= 0 )
			txTitle = getName();
		// Measures the title with the heading font to fix the drawable's preferred size, then
		// disposes the GC's native resource.
		GC gc = new GC( bannerTitle );
		gc.setFont( headingFont );
		org.eclipse.swt.graphics.Point extent = gc.stringExtent( txTitle );
		gc.dispose();
		bannerTitle.setOurSize( extent );
        bannerTitle.addMouseListener( this );
        bannerTitle.addPaintListener(this);
        GridData constraint = new GridData();
        constraint.grabExcessHorizontalSpace = true;
        constraint.horizontalAlignment = SWT.FILL;
        bannerTitle.setLayoutData(constraint);
        bannerTitle.setFont( headingFont );
 
        // create the inner canvas
        innerCanvas = new Canvas( (Composite)controlWidget, SWT.NONE );
        innerCanvas.setBackground( colorBackground );
        constraint = new GridData();
        constraint.grabExcessHorizontalSpace = true;
        constraint.grabExcessVerticalSpace = true;
        constraint.horizontalAlignment = SWT.FILL;
        constraint.verticalAlignment= SWT.FILL;
        innerCanvas.setLayoutData(constraint);
        // The child controls are built before the canvas listeners and the context menu are
        // attached.
        buildInnerControls( innerCanvas );
        innerCanvas.addPaintListener(this);
        innerCanvas.setMenu(menuManager.createContextMenu(innerCanvas));
        innerCanvas.setCursor( XMLDlgCursor.arrowCursor );
		innerCanvas.addMouseListener(this);
	}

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
			// Centred with clamping: in a 200-pixel-wide area an 80-pixel title starts at x = 60,
			// and a 250-pixel title starts at 0.
			gc.drawString( txTitle, Math.max( 0,(rect.width - extent.x)/2 ), Math.max( 0,(rect.height - extent.y)/2 ) , true);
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
		// Returns null until render has run.
		return innerCanvas;
	}

}
