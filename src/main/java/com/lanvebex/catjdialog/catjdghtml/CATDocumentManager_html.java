/*
 * Renders a document manager as HTML by delegating to its active command dialog. The command's own
 * HTML renderer supplies the root definition, the body and the size whenever both the command and
 * that renderer exist. Rendering also registers the renderer under the callback name
 * onInternalChange for the manager's active-command-changed notification. When no command is
 * active, the body is a plain text line and the size is 0 by 0.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

public class CATDocumentManager_html extends CATHTMLWidgetRenderer{
	public CATDocumentManager_html() {
	}

	public void renderDocumentRoot(CATHTMLRenderer r,
								   CATHTMLRootDef rootDef,
								   CATDialog d,
								   CATRect just) throws IOException {
		CATDialog cmd = ((CATDocumentManager)d).getCommand();
		if (cmd != null) {
			CATHTMLWidgetRenderer crend =
				(CATHTMLWidgetRenderer)cmd.getExtension("html");
			if (crend != null) {
				crend.renderDocumentRoot(r,rootDef,cmd,just);
				return;
			}
		}
		// Reached when there is no command or the command has no HTML renderer, so the root type
		// falls back to 0.
		rootDef.setType(0);
	}

	public void render(CATHTMLRenderer r, CATHTMLDocumentWriter out,
	                   CATDialog d, CATRect just) throws IOException {
	    CATDocumentManager dm = (CATDocumentManager)d;
	    // Runs on every render call and before the null check, so the callback is registered even
	    // when no document is active.
	    dm.addCallback(dm.getActiveCommandChangedNotification(),r,"onInternalChange",null);
		CATDialog cmd = dm.getCommand();
		if (cmd != null) {
			r.render(out,cmd,just);
		} else {
			out.writeln("No active document");
		}
	}

	public void translateMessage(CATNotificationList n, CATDialog d,
	                             String message, String args) {
		// nothing to do
	}

    public CATSize computeSize(CATDialog d){
    	CATSize result = null;
        CATDialog cmd = ((CATDocumentManager)d).getCommand();
		if (cmd != null) {
			CATHTMLWidgetRenderer cr = (CATHTMLWidgetRenderer) cmd.getExtension("html");
			// A command without an "html" extension measures 0 by 0, the same as a manager with no
			// command at all.
			result = (cr != null) ? cr.computeSize(cmd) : new CATSize(0,0);
		} else {
	        result = new CATSize(0,0);
		}
		return result;
	}
}
