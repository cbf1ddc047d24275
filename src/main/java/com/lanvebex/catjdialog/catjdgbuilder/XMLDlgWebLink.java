/*
 * Extends the label control with web link decoration: an underline under the label text and a link
 * icon to its right. computeExtraSpace widens the requested size to make room for the icon, and
 * drawExtra draws both the underline and the icon into the label's rectangle. Both methods load
 * the icon from the server installation path on every call and dispose it before returning.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTPluginUtilities;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Weblink Control
 */
public class XMLDlgWebLink extends XMLDlgLabel {

    // Resources
    private static final String xURL = XMLDlgMsg.get("Property.category.url");

    private static final String xLOCATION = XMLDlgMsg.get("Property.url.location");

    // Auto add descriptors
    private static Vector autoDescriptors = null;;

    // --------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------
    public XMLDlgWebLink(XMLDlgJNode node, XMLDlgComposite parent, IProgressMonitor monitor)
    {
        super(node, parent, monitor);
    }

    // --------------------------------------------------------------------------------------
    // Get the position of the icon in the palette
    // --------------------------------------------------------------------------------------
    public int getImageNumber()
    {
        return XMLDlgPlugin.WEBLINK;
    }

    // --------------------------------------------------------------------------------------
    // Get the automatic properties
    // --------------------------------------------------------------------------------------
    public Vector getAutomaticDescriptors()
    {
        // Static cache shared by all web link instances, filled on the first request.
        if (autoDescriptors == null)
            autoDescriptors = getControlAutomaticDescriptors();
        return autoDescriptors;
    }

    // --------------------------------------------------------------------------------------
    // Compute the required extra space due to further drawings
    // --------------------------------------------------------------------------------------
    public Point computeExtraSpace(Point result)
    {
        try
        {
            // The icon file sits under resources\graphic\icons of the server installation path.
            String fileName = CATVBTPluginUtilities.getServerInstallationPath().getFile() + "\\resources\\graphic\\icons\\WACWebLink.gif";
            ImageData source = new ImageData(fileName);
            ImageData mask = source.getTransparencyMask();
            // The transparency mask keeps the GIF background from being drawn; a null device makes
            // SWT use the current display.
            Image icon = new Image(null, source, mask);

            // Adds the icon width plus 8 pixels and takes the taller of the two heights: a 50x12
            // text size with a 16x16 icon gives 74x16.
            Point extra = new Point(result.x + icon.getImageData().width + 8, Math.max(result.y, icon.getImageData().height));
            icon.dispose();
            return extra;
        }
        catch (Exception e)
        {
            // Any failure, such as a missing icon file, yields null instead of a size.
            return null;
        }
    }

    // --------------------------------------------------------------------------------------
    // Draw extra: like for instance underline and so on
    // --------------------------------------------------------------------------------------
    public void drawExtra(GC graphicContext, Rectangle rectangle)
    {
        // Build the line
        graphicContext.setForeground(XMLDlgUtil.darkredColor);
        int x1 = rectangle.x;
        // The underline runs 2 pixels above the rectangle's bottom, across its full width.
        int y1 = rectangle.y + rectangle.height - 2;
        int x2 = x1 + rectangle.width;
        graphicContext.drawLine(x1, y1, x2, y1);

        // Build the Image
        try
        {
            String fileName = CATVBTPluginUtilities.getServerInstallationPath().getFile() + "\\resources\\graphic\\icons\\WACWebLink.gif";
            ImageData source = new ImageData(fileName);
            ImageData mask = source.getTransparencyMask();
            Image icon = new Image(null, source, mask);
            // Places the icon 4 pixels past the rectangle's right edge, with its bottom aligned to
            // the rectangle's bottom; if loading fails, only the underline is drawn.
            x1 += rectangle.width + 4;
            y1 = rectangle.y + rectangle.height - icon.getImageData().height;
            graphicContext.drawImage(icon, x1, y1);
            icon.dispose();
        }
        catch (Exception e)
        {
        }

    }
}
