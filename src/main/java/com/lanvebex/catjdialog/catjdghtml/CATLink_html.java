/*
 * Renders a link as an anchor whose click submits "GO" through a hidden form input.
 * `translateMessage` turns that "GO" into a navigation. When no navigate callback is registered,
 * the label rendering is used instead. Sizing is inherited from the label renderer.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;

import java.io.IOException;

public class CATLink_html extends CATLabel_html {
    
    /**
     * This private copy shadows the label's constant. The inherited `computeSize` still uses the
     * label's value.
     */
    private static final int HSPACE = 4;
    
    public void render(CATHTMLRenderer renderer,CATHTMLDocumentWriter out,CATDialog dialog,CATRect rect) throws IOException {
	CATLink data = (CATLink)(Object)dialog;
	// Without a navigate callback, the link has nothing to do on click, so it is drawn exactly
	// like a label.
	if(!data.hasCallback(data.getNavigateNotification())) {
	    // this is actually a label
	    super.render(renderer,out,dialog,rect);
	    return;
	}
	String myname   = renderer.getName(dialog);
	
	// The hidden input named after the widget receives "GO" from `submitHidden`. That value is
	// what `translateMessage` checks for.
	out.addHiddenInput(myname,"");
	out.write("<a class=Link");
	out.write(" name='");out.write(myname);out.write("'");
	if(data.getEnable()) {
	    out.write(" onClick=\"submitHidden('"+myname+"','GO','" + out.getFormName() + "');\"");
	} else {
	    // Disabled links get no `onClick`, so no "GO" can be submitted.
	    out.write(" disabled");
	}
	String tooltip = data.getTooltip();
	    if(tooltip != null) {
		out.write(" title='");
		out.write(CATHTMLUtilities.encodeAsHTML(tooltip,false));
		out.write("'");
	    }
	out.writeln(">");

	
	if(data.getLevel() > 0) {
	    out.write("<h");out.write(String.valueOf(data.getLevel()));out.write(">");
	}
	boolean hasImage = data.hasImage();
	// if we have an image, put this first
	if(hasImage) {
	    out.write("<img border=0");
	    out.write(" hspace=" + HSPACE);
	    // The "LINKIMG@" prefix gives the image a name distinct from the anchor's own name.
	    out.write(" name='LINKIMG@"+myname+"'");
	    
	    out.write(" src='"+renderer.getIconURI(data.getImage())+"'");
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


	out.writeln("</a>");

    }
    
    
    
    public void translateMessage(CATNotificationList list,CATDialog dialog,String msgcode,String strdata) {
	if(msgcode.equals("GO")) {
	    CATLink data = (CATLink)(Object)dialog;
	    data._internalNavigate(list);
	}
    }

}
