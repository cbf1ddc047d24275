/*
 * Renders a long text's title inside a one-cell table, with an optional `<hN>` wrapper. It writes
 * nothing when there is no title. `computeSize` measures the title with the level's font, adds any
 * image width, enforces a minimum width and adds the level's margins. User messages are ignored.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATLongText_html extends CATHTMLWidgetRenderer {
    
    public void render(CATHTMLRenderer renderer,CATHTMLDocumentWriter out,CATDialog dialog,CATRect rect) throws IOException {
	CATLongText data = (CATLongText)(Object)dialog;
	// Registers for title-refresh notifications, so title changes reach the renderer's
	// `onInternalChange`.
	data.addCallback(CATPrivate._refreshTitle,renderer,"onInternalChange",null);
	boolean hasTitle = data .hasTitle();
	if(hasTitle) {
	    // The table wrapper is written only when a title exists.
	    out.write("<table class=JdgDef cellspacing=0 cellpadding=0><tr><td>");
	    if(data.getLevel() > 0) {
		out.write("<h"+data.getLevel()+">");
	    }
	    out.write(CATHTMLDocumentWriter.encodeAsHTML(data.getTitle(),false));
	    if(data.getLevel() > 0) {
		out.write("</h"+data.getLevel()+">");
	    }
	    out.write("</td></tr></table>");
	}
    }
    
    public void translateMessage(CATNotificationList list,CATDialog dialog,String msgcode,String strdata) {
        // empty
    }
    
    public CATSize computeSize(CATDialog dialog) {
        CATLongText label = (CATLongText)(Object)dialog;
        CATSize size = new CATSize(0,0);
        CATTheme theme = CATHTMLTheme.getTheme(dialog);
        int level = label.getLevel();
        CATSize imgdim;
        if(label.hasImage()) {
               imgdim = CATHTMLTheme.getImageSize(label.getImage());
        } else {
            imgdim = new CATSize(0,0);
        }
        if (label.hasTitle()) {
            size = theme.getFont((level>0)? ("Heading"+level+".Font"):("Font")).getStringDimension(label.getTitle());
            // Headed text gets half again its measured height, so a height of 20 becomes 30.
            if(level > 0) size.h *= 1.5;
        }
        // The width is at least 180 before adding the image. A 120-wide title with a 16-wide image
        // gives 196, and an empty title with no image still gives 180.
        size.w = Math.max(size.w,180) + imgdim.w;
        size.h = Math.max(size.h,imgdim.h);                
        // As in the label renderer, the margin keys include the level even at 0.
        size.h += theme.getInteger("Heading" + level + ".Margin-top");
        size.h += theme.getInteger("Heading" + level + ".Margin-bottom");
        return size;
    }
    
}
