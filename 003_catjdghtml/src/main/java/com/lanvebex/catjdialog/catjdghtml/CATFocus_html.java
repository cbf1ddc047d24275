/*
 * Re-focuses the browser window by emitting an inline window.focus() script where the widget is
 * rendered.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;

import java.io.IOException;

public class CATFocus_html extends CATHTMLWidgetRenderer {

    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter w, CATDialog dlg, CATRect po) 
        throws IOException {

        // Redonne le focus à la fenêtre du navigateur
        w.writeln("<script language=Javascript>");
        w.addIndent();
        w.writeln("window.focus();");
        w.removeIndent();
        w.writeln("</script>");
    }

    /**
     * Submissions are ignored, because the widget has no input of its own.
     */
    public void translateMessage(CATNotificationList nl, CATDialog dlg, 
                                 String source, String args) {
    }
}
