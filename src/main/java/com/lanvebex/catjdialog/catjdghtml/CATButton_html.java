/*
 * Renders a button as a generated image that posts back through a hidden form field, and turns
 * that field into an activation. When the button is enabled, render adds a hidden input
 * initialised to "NotActivated" and an image input whose onClick calls submitHidden with
 * 'Activate'. A disabled button gets a plain image with no handler. translateMessage activates the
 * button for any field name other than "NotActivated". renderClickImage is a static helper that
 * writes the image tag with optional rollover, click handler and tooltip.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

public class CATButton_html extends CATHTMLWidgetRenderer {
    
    /**
     * The same generator supplies both the drawn images and computeSize, so measured and rendered
     * sizes come from one source.
     */
    protected CATSimpleImageGenerator _ig = CATSimpleImageGenerator.get("Button");
    
    
    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, CATDialog dialog, CATRect rect) throws IOException {
        CATButton button = (CATButton)dialog;
        CATSize size = new CATSize(rect.w, rect.h);
        // Under a loose constraint the button uses its natural image size instead of the
        // rectangle's width and height.
        if (CATPosition.isLooseConstr(rect))
            size = computeSize(button);
        
        String name = renderer.getName(dialog);
        String tt   = button.getTooltip();
        // The tooltip falls back to the title when none is set.
        if (tt == null) tt = button.getTitle();
        
        if (button.getEnable()) {
            out.addHiddenInput(name, "NotActivated");
            String img1 = _ig.getImageURI(button, size, "Normal", button.getTitle());
            String img2 = _ig.getImageURI(button, size, "Highlight", button.getTitle());
            // submitHidden's return value is returned from onClick, which decides whether the
            // image input's own submit goes ahead.
            String onClick = "return submitHidden('"+name+"','Activate','"+ out.getFormName() +"');";
            renderClickImage(renderer, out, img1, img2, "BUTTON@"+name, onClick, true, tt, false);
        } else {
            String img1 = _ig.getImageURI(button, size, "Disabled", button.getTitle());
            renderClickImage(renderer, out, img1, null, "BUTTON@"+name, null, false, tt, false);
        }
    }
    
    
    public void translateMessage(CATNotificationList messages, CATDialog dialog, String fieldName, String fieldValue) {
        // A null or any other field name activates; for example, "Activate" fires
        // _internalActivate and "NotActivated" does nothing.
        if (fieldName == null || !fieldName.equals("NotActivated"))
            ((CATButton)dialog)._internalActivate(messages);
    }
    
    
    public CATSize computeSize(CATDialog dialog) {
        CATButton button = (CATButton)dialog;
        
        return _ig.getImageSize(button, "Normal", button.getTitle());
    }
    
    
    /**
     * inputType selects an <input type=image> form control or a plain <img>. A non-null img2 swaps
     * src on mouse over and back to img1 on mouse out. Only the tooltip is HTML-encoded; name,
     * image URIs and onClick are written as given.
     */
    static public void renderClickImage(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, String img1, String img2, String name, String onClick, boolean inputType, String tt, boolean alignMid) {
        if (inputType)
            out.write("<input type=image");
        else
            out.write("<img");
        
        out.write(" class=JdgDynImg border=0 hspace=0 vspace=0");
        if (name != null) {
            out.write(" name='");
            out.write(name);
            out.write("'");
        }
        
        if (alignMid)
            out.write(" align=absmiddle");
        
        out.write(" src='");
        out.write(img1);
        out.write("'");
        
        if (onClick != null) {
            out.write(" style='cursor:hand;'");
            out.write(" onClick=\"");
            out.write(onClick);
            out.write("\"");
        }
        if (img2 != null) {
            out.write(" onMouseOver=\"this.src='"+img2+"';\"");
            out.write(" onMouseOut=\"this.src='"+img1+"';\"");
        }
        if (tt != null) {
            out.write(" title='");
            out.write(CATHTMLUtilities.encodeAsHTML(tt, false));
            out.write("'");
        }
        out.write(">");
    }
    
    
}
