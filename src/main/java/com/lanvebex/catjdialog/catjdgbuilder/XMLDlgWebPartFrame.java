/*
 * Renders a web part frame element: a banner strip across the top, drawn from three
 * style-dependent images and a title, above a canvas that holds the child controls. render builds
 * both widgets in a one-column grid with no margins and registers this object for paint and mouse
 * events on each. paintControl draws the banner itself and passes paints of the inner canvas to
 * the parent class. getImages runs at init, at render and on each paint, so the three image fields
 * track the current Style attribute.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class XMLDlgWebPartFrame extends XMLDlgCompositeMonoElt {

    // Auto add descriptors
    private static Vector autoDescriptors = null;

    // Children widget
    private Canvas innerCanvas = null;

    /**
     * Compared by identity in paintControl to tell banner paints from canvas paints.
     */
    private XMLDlgDrawable banner = null;

    // Font & images
    private Font headerFont = null;

    /**
     * Left banner piece, drawn stretched to 39 pixels high.
     */
    private Image image1 = null;

    /**
     * Top banner piece, stretched across the banner's full width.
     */
    private Image image2 = null;

    /**
     * Icon drawn after the title; its height also sets the banner's preferred height and where the
     * title's bottom edge sits.
     */
    private Image image3 = null;

    // --------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------
    public XMLDlgWebPartFrame(XMLDlgJNode node, XMLDlgComposite parent, IProgressMonitor monitor)
    {
        super(node, parent, monitor);
    }

    // --------------------------------------------------------------------------------------
    // Get the image number
    // --------------------------------------------------------------------------------------
    public int getImageNumber()
    {
        return XMLDlgPlugin.WEBPARTFRAME;
    }

    // --------------------------------------------------------------------------------------
    // Get the automatic descriptors
    // --------------------------------------------------------------------------------------
    public Vector getAutomaticDescriptors()
    {
        // Static, so one descriptor vector is shared by all frames.
        if (autoDescriptors == null)
            autoDescriptors = getControlAutomaticDescriptors();
        return autoDescriptors;
    }

    // --------------------------------------------------------------------------------------
    // Initialize the graphics and load the images
    // --------------------------------------------------------------------------------------
    public void initGraphics()
    {
        super.initGraphics();
        // Loads the style images as part of graphics setup, after the parent's own initialisation.
        getImages();
    }

    // --------------------------------------------------------------------------------------
    // Render
    // --------------------------------------------------------------------------------------
    public void render(Composite parent)
    {
        // Compute the images
        getImages();

        // Create the base composite
        Composite composite = new Composite(parent, SWT.NONE);
        controlWidget = composite;
        addBehavior();
        composite.setCursor(XMLDlgCursor.arrowCursor);
        composite.setBackground(colorBackground);
        GridLayout compositeLayout = new GridLayout();
        compositeLayout.numColumns = 1;
        compositeLayout.horizontalSpacing = 0;
        compositeLayout.verticalSpacing = 0;
        compositeLayout.marginWidth = 0;
        compositeLayout.marginHeight = 0;
        // Zero margins and spacing keep the banner flush against the inner canvas and the frame
        // edges.
        composite.setLayout(compositeLayout);

        // Create the drawing
        banner = new XMLDlgDrawable(composite, SWT.NONE);
        // The preferred banner size is the icon width plus 5 pixels by the icon height, so image3
        // must already be loaded, which the getImages call at the top of render ensures.
        banner.setOurSize(new Point(image3.getImageData().width + 5, image3.getImageData().height));
        banner.setBackground(colorBackground);
        banner.addMouseListener(this);
        banner.addPaintListener(this);
        GridData grid = new GridData();
        // Grabs width but not extra height, so the banner keeps its preferred height while the
        // canvas takes the remaining space.
        grid.grabExcessHorizontalSpace = true;
        grid.horizontalAlignment = GridData.FILL;
        banner.setLayoutData(grid);
        banner.setFont(headerFont);

        // Create the inner composite
        innerCanvas = new Canvas(composite, SWT.NONE);
        innerCanvas.setBackground(colorBackground);
        GridData canvasGrid = new GridData();
        canvasGrid.grabExcessHorizontalSpace = true;
        canvasGrid.grabExcessVerticalSpace = true;
        canvasGrid.horizontalAlignment = GridData.FILL;
        canvasGrid.verticalAlignment = GridData.FILL;
        innerCanvas.setLayoutData(canvasGrid);
        // Child controls are built into the canvas before its listeners and context menu are
        // added; getCanvas hands out this same canvas.
        buildInnerControls(innerCanvas);
        innerCanvas.addPaintListener(this);
        innerCanvas.setMenu(menuManager.createContextMenu(innerCanvas));
        innerCanvas.setCursor(XMLDlgCursor.arrowCursor);
        innerCanvas.addMouseListener(this);
    }

    // --------------------------------------------------------------------------------------
    // To paint
    // --------------------------------------------------------------------------------------
    public void paintControl(PaintEvent e)
    {
        // Reloaded on every paint, so a changed Style shows up without rebuilding the widgets.
        getImages();
        if (e.getSource() == banner)
        {
            // Get the graphic context
            GC graphicContext = e.gc;
            Rectangle bounds = banner.getBounds();

            // Retrieve the title
            String title = getResource("Title");
            // Falls back to the control name when the Title resource is null or empty.
            if ((title == null) || (title.length() == 0))
                title = getName();

            // Compute image info
            graphicContext.setFont(headerFont);
            Point titleSize = graphicContext.stringExtent(title);
            int image1Width = image1.getImageData().width;
            int image2Width = image2.getImageData().width;
            int image3Width = image3.getImageData().width;
            int image1Height = image1.getImageData().height;
            int image2Height = image2.getImageData().height;
            int image3Height = image3.getImageData().height;

            // Draw the Banner
            graphicContext.drawImage(image1, 0, 0, image1Width, image1Height, 0, 0, image1Width, 39);
            // Also drawn from the origin after the left piece, so over its own height it covers
            // the left piece.
            graphicContext.drawImage(image2, 0, 0, image2Width, image2Height, 0, 0, bounds.width, image2Height);

            // Draw the title
            graphicContext.drawString(title, 0, image3Height - titleSize.y, true);

            // Draw the icon
            graphicContext.drawImage(image3, titleSize.x, 0);
        }
        else
            super.paintControl(e);
    }

    // --------------------------------------------------------------------------------------
    // Get the layout type
    // --------------------------------------------------------------------------------------
    public boolean isGridLayout()
    {
        // Always reports a grid layout for this frame.
        return true;
    }

    // --------------------------------------------------------------------------------------
    // Get the internal client canvas
    // --------------------------------------------------------------------------------------
    public Canvas getCanvas()
    {
        return innerCanvas;
    }

    // --------------------------------------------------------------------------------------
    // Get the images
    // --------------------------------------------------------------------------------------
    public void getImages()
    {
        // Retrieve valuated local property(ies): Style
        String style = getCATNodeAttr("Style", "Actions");
        XMLDlgImageProvider imageProvider = getRoot().getEditor().getImageProvider();
        image1 = imageProvider.getImage("WebPartBannerLeft_" + style + ".gif");
        image2 = imageProvider.getImage("WebPartBannerTop_" + style + ".gif");
        image3 = imageProvider.getImage("WebPartIcon_" + style + ".gif");
    }
}
