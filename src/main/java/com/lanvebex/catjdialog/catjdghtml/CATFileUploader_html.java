/*
 * Renders a file uploader as an HTML file input and passes the submitted file name back to the
 * uploader. render marks the document writer as an upload form, then writes the input tag with its
 * name, a size in characters, an optional tooltip, a disabled flag, and full width when the
 * position is horizontally justified. computeSize estimates pixels from the theme font's "X" width
 * times the character count, plus a fixed browse-button size. render uses that width as the
 * minimum width when justified.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFileUploader;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATFileUploader_html extends CATHTMLWidgetRenderer{
    public void render(CATHTMLRenderer r,CATHTMLDocumentWriter out,CATDialog d,CATRect just) throws IOException{
        // Get file uploader.
        CATFileUploader lFileUploader = (CATFileUploader)d;

        ((CATDocWriterImpl)out).setUploadForm(true);
        // Position is expanded.
        if(CATPosition.isHJust(just)) {
            CATHTMLUtilities.renderMinWidth(out,computeSize(lFileUploader).w);
        }

        // Render HTML field only.
        out.write("<input type=FILE");
        // HTML Css class.
        out.write(" class='textfield'");
        // HTML Name.
        out.write(" name='");
        out.write(CATHTMLSessionManager.getHTMLName(d));
        out.write("'");
        // size : number of characters.
        out.write(" SIZE=");
        out.write(String.valueOf(lFileUploader.getWidth()));

        // Tool-Tip.
        if(lFileUploader.getTooltip()!=null) {
            out.write(" title=\"");
            // The tooltip is HTML-encoded before it goes inside the double-quoted title attribute.
            out.write(CATHTMLUtilities.encodeAsHTML(lFileUploader.getTooltip(),false));
            out.write("\"");
        }
        // Disabled if disabled. TBC.
        if (! lFileUploader.getEnable()) {
            out.write(" disabled");
        }
        // Width.
        if(CATPosition.isHJust(just)) {
            out.write(" style='width: 100%;'");
        }
        // Ends.
        out.write(">");
    }

    public void translateMessage(CATNotificationList inInputMessage,CATDialog d,String inCmd,String inArgs) {
        // Get file uploader.
        CATFileUploader lFileUploader = (CATFileUploader)d;
        // inCmd is handed to the uploader as the file name, together with the notification list.
        lFileUploader._internalSetFileName(inInputMessage,inCmd);
    }

    public CATSize computeSize(CATDialog d){

        // Get file uploader.
        CATFileUploader lFileUploader = (CATFileUploader)d;
        // Invoke theme.
        CATTheme lUsedTheme = CATHTMLTheme.getTheme(d);
        // Get size based on character size plus margins plus browse button.
        CATIFont lFont = lUsedTheme.getFont("Font");
        CATSize lSize = lFont.getStringDimension("X");
        // With an "X" 7 wide and 13 high and a width of 20 characters, this gives 7*20+84 = 224
        // wide and max(13+6, 22) = 22 high.
        return new CATSize(    lSize.w*lFileUploader.getWidth()+
                            BrowseButtonSize.w,
                            Math.max(lSize.h+6,BrowseButtonSize.h)
                        );

    }

    /**
     * Fixed pixel allowance for the browse button, 84 wide and 22 high, added to the text width
     * and used as the minimum height.
     */
    private static CATSize BrowseButtonSize = new CATSize(84,22);
}
