/*
 * Renders a web link as an anchor tag and estimates its size from theme fonts and images. render
 * writes the optional target, the name, and the HTML-encoded URL and tooltip. It then writes an
 * optional image followed by the title, with a globe icon when useIconOnLink is set, wrapped in a
 * heading tag when the level is above zero. computeSize follows the same layout: widths add up and
 * heights take the maximum.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATWebLink;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

/**
 * HTML Rendering for WebLink.
 */
public class CATWebLink_html extends CATHTMLWidgetRenderer {

    /**
     * Used as the hspace of every image in render. computeSize counts it on both sides of the
     * globe icon.
     */
    private static final int HSPACE = 4;
    
    public void render(CATHTMLRenderer renderer,
                       CATHTMLDocumentWriter writer,
                       CATDialog source, CATRect world) throws IOException {
        CATWebLink link = (CATWebLink)source;
        String name = renderer.getName(source);
        
        writer.write("<a class=Link");
        if (link.getTarget() != null) {
            writer.write(" target='");
            writer.write(link.getTarget());
            writer.write("'");
        }
        writer.write(" name='");
        writer.write(name);
        writer.write("'");
        writer.write(" href='");
        writer.write(CATHTMLUtilities.encodeAsHTML(link.getURL(), false));
        writer.write("'");

        // The title attribute is built once and shared by the anchor and its images, so all of
        // them show the same tooltip.
        String titleAttr ="";
        if (((CATLabel)link).getTooltip() != null)
            titleAttr = " title='" + CATHTMLUtilities.encodeAsHTML( ((CATLabel)link).getTooltip(), false) + "'";
        if (((CATLabel)link).getTooltip() != null) {
            writer.write(titleAttr);
        }
        writer.write(">");
        String image = null;
        if (((CATLabel)link).hasImage()) {
            image = "<img border=0 " + titleAttr + " src='" + 
                renderer.getIconURI(((CATLabel)link).getImage()) + "' name='LINKIMG@" + name + "' hspace=" + HSPACE + ">";
        }
        if (((CATLabel)link).hasTitle()) {
            String globe = (CATHTMLUtilities.useIconOnLink()) ? ("<img" + titleAttr + " src='" + renderer.getIconURI("Globe.gif") + "' hspace=" 
                                              + HSPACE + ">") : ("");
            String title = CATHTMLUtilities.encodeAsHTML(((CATLabel)link).getTitle(), false) + globe;
            // The image goes before the title inside the same heading. At level 2 this gives
            // <h2>image title globe</h2>.
            if (image != null) 
              title = image + title;
            if (((CATLabel)link).getLevel() > 0) 
                title = "<h" + ((CATLabel)link).getLevel() + ">" + title + "</h" + ((CATLabel)link).getLevel() + ">";
            writer.write(title);
        } else if (image != null) {
            writer.write(image);
        }
        writer.writeln("</a>");
    }
    
    public void translateMessage(CATNotificationList msg,
                                 CATDialog source,
                                 String action,
                                 String value) {}
    
    /**
     * Example: a 16x16 globe gives 24x16. A title measuring 50x12 adds its width, giving 74x16. A
     * 20x20 image then gives 94x20.
     */
    public CATSize computeSize(CATDialog source) {
        CATTheme theme = CATHTMLTheme.getTheme(source);
        CATLabel label = (CATWebLink)source;
        CATSize image_size = new CATSize(0, 0);
        CATSize label_size = new CATSize(0, 0);
        if (label.hasImage()) {
            image_size = CATHTMLTheme.getImageSize(label.getImage());
        }
        if (label.hasTitle()) {
            if (CATHTMLUtilities.useIconOnLink()) {
                CATIImage image = theme.getImage("Globe.gif");
                if (image != null) {
                    label_size.w = image.getWidth() + 2 * HSPACE;
                    label_size.h = image.getHeight();
                }
            }
            int old_w = label_size.w;
            int old_h = label_size.h;
            int level = label.getLevel();
            // Level 2 uses "Heading2.Font", and level 0 or below uses "Font".
            String mode = (level > 0) ? ("Heading" + level + ".Font") : "Font";
            label_size = theme.getFont(mode).getStringDimension(label.getTitle());
            label_size.w += old_w;
            label_size.h = Math.max(label_size.h, old_h);
        }
        label_size.w += image_size.w;
        label_size.h = Math.max(label_size.h, image_size.h);
        return label_size;
    }
}
