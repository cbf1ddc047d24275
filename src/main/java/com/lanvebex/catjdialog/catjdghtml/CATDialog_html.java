/*
 * Renders a dialog as HTML by handing only its first child, if it has one, to the renderer. It
 * also takes its size from that child's own HTML renderer. A dialog with no children writes
 * nothing and measures 0 by 0.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;
import java.util.Enumeration;

public class CATDialog_html extends CATHTMLWidgetRenderer {
	public void render(CATHTMLRenderer r, CATHTMLDocumentWriter out,
			CATDialog d, CATRect just) throws IOException {
			// Only the first element of the enumeration is read, so any later children are neither
			// rendered nor measured here.
			Enumeration children = d.getChildren();
			if (children != null && children.hasMoreElements()){
				CATDialog child = (CATDialog) children.nextElement();
				r.render(out, child, just);
			}
	}

	public void translateMessage(CATNotificationList n, CATDialog d,
			String message, String args) {
		// Nothing to do.
	}

	public CATSize computeSize(CATDialog d) {
		CATSize result = null;
		Enumeration children = d.getChildren();
		if (children != null && children.hasMoreElements()){
			CATDialog child = (CATDialog) children.nextElement();
			// The child's "html" extension is cast straight to a widget renderer and asked for the
			// child's size.
			CATHTMLWidgetRenderer cr = (CATHTMLWidgetRenderer) child.getExtension("html");
			result = cr.computeSize(child);
		}
		else
	        result = new CATSize(0,0);
		return result;
	}
}
