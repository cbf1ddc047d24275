/*
 * Renders a label as HTML and measures it with the dialog's theme. The markup is an optional
 * `<hN>` wrapper around an optional image followed by the encoded title. `computeSize` uses the
 * same parts and adds heading margins. User messages are ignored.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATLabel_html extends CATHTMLWidgetRenderer {
    /**
     * The horizontal image spacing is written as the `hspace` attribute and counted on both sides
     * in `computeSize`.
     */
    private static final int HSPACE = 4;
    
    public void render(CATHTMLRenderer renderer,CATHTMLDocumentWriter out,CATDialog dialog,CATRect rect) throws IOException {
	CATLabel data = (CATLabel)dialog;
	// Registers the renderer for title-refresh notifications, so title changes reach its
	// `onInternalChange`.
	data.addCallback(CATPrivate._refreshTitle,renderer,"onInternalChange",null);
	String myname = renderer.getName(data);
	if(data.getLevel() > 0) {
	    out.write("<h");out.write(String.valueOf(data.getLevel()));out.write(">");
	}
	boolean hasImage = data.hasImage();
	// if we have an image, put this first
	if(hasImage) {
	    out.write("<img border=0");
	    out.write(" hspace=" + HSPACE);
	    // The image name is the widget name prefixed with "LBLIMG@", which keeps it apart from the
	    // widget's own name.
	    out.write(" name='LBLIMG@"+myname+"'");
	    
	    out.write(" src='"+renderer.getIconURI(data.getImage())+"'");
	    String tooltip = data.getTooltip();
	    if(tooltip != null) {
		out.write(" title='");
		out.write(CATHTMLUtilities.encodeAsHTML(tooltip,false));
		out.write("'");
	    }
	    out.write(">");
	}
	if(data.hasTitle()) {
	    out.write(CATHTMLDocumentWriter.encodeAsHTML(data.getTitle(),true));
	}
	if(data.getLevel() > 0) {
	    out.write("</h");out.write(String.valueOf(data.getLevel()));out.write(">");
	}
	
        
    }
    
    public void translateMessage(CATNotificationList list,CATDialog dialog,String msgcode,String strdata) {
        // empty
    }
    
    public CATSize computeSize(CATDialog dialog) {
        CATLabel label = (CATLabel)dialog;
        CATSize size = new CATSize(0,0);
        CATTheme theme = CATHTMLTheme.getTheme(dialog);
        int level = label.getLevel();
        CATSize imgdim;
        if(label.hasImage()) {
            // A 16-pixel-wide image counts as 16 + 2*4 = 24 pixels, matching the spacing written
            // in `render`.
            imgdim = CATHTMLTheme.getImageSize(label.getImage());
            imgdim.w += 2 * HSPACE;
        } else {
            imgdim = new CATSize(0,0);
        }
	if (label.hasTitle()) {
        
        // Level 0 uses the "Font" key and level 2 uses "Heading2.Font". Without a title the size
        // stays 0x0 before the image is added.
        size = theme.getFont((level>0)? ("Heading"+level+".Font"):("Font")).getStringDimension(label.getTitle());
        
	}
        size.w += imgdim.w;
        size.h  = Math.max(size.h,imgdim.h);
        // The margin keys include the level even at 0, for example "Heading0.Margin-top".
        size.h += theme.getInteger("Heading" + level + ".Margin-top");
        size.h += theme.getInteger("Heading" + level + ".Margin-bottom");
        return size;
    }


}
