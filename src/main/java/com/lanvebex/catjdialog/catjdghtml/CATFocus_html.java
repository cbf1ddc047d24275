/*
 * Writes an indented script block that calls window.focus() in the page, which asks the browser to
 * bring that window to the front. Incoming messages are ignored, since translateMessage is empty.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;

import java.io.IOException;

public class CATFocus_html extends CATHTMLWidgetRenderer{
        public void render(CATHTMLRenderer r,CATHTMLDocumentWriter out,CATDialog d,CATRect just) throws IOException{
            out.writeln("<script type=\"text/javascript\">");
            out.addIndent();
            out.writeln("window.focus();");
            out.removeIndent();
            out.writeln("</script>");
        }

        public void translateMessage(CATNotificationList inInputMessage,CATDialog d,String inCmd,String inArgs){
        }

}
