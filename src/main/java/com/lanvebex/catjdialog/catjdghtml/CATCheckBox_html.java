/*
 * Renders a checkbox whose state reaches the server through a hidden field. The visible input is
 * named CHECK@ plus the dialog name, and for an enabled box a hidden input with that dialog name
 * holds "on" or "off". The visible input's onClick calls updateCheck with both names and the form
 * name. translateMessage sets the state from whether the field name is "on". computeSize pads the
 * title's text size for the box.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATBrowserProperties;

import java.io.IOException;

public class CATCheckBox_html extends CATHTMLWidgetRenderer {
    
    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, CATDialog dialog, CATRect rect) throws IOException {
        CATCheckBox cb   = (CATCheckBox)dialog;
        
        boolean isNN = (renderer.getBrowser().getType() == CATBrowserProperties.BROWSERTYPE_NETSCAPE) && (renderer.getBrowser().getVersion() < 6.0f);
        
        String cName = renderer.getName(dialog);

        out.write("<input type=checkbox");
        out.write(" name='CHECK@"+cName+"'");
        if (cb.getState())
            out.write(" checked");
        if (cb.getEnable()) {
            // The hidden field carries the initial state, and a disabled box adds no hidden field.
            out.addHiddenInput(cName, (cb.getState()?"on":"off"));
            out.write(" onClick=\"updateCheck(this, '"+cName+"', '"+out.getFormName()+"');");
            // sendData is appended only when a state-changed callback exists, so without a
            // listener the change waits for the next form submit.
            if (cb.hasCallback(cb.getStateChangedNotification()))
                out.write( "sendData('"+out.getFormName()+"');");
            out.write("\"");
        } else {
            out.write(" disabled");
        }
        out.write(">");
        out.write(CATHTMLDocumentWriter.encodeAsHTML(cb.getTitle(), true));
        
    }
    
    
    public void translateMessage(CATNotificationList messages, CATDialog dialog, String fieldName, String fieldValue) {
        ((CATCheckBox)dialog)._internalSetState(messages, fieldName.equals("on"));
    }
    
    
    public CATSize computeSize(CATDialog dialog) {
        CATCheckBox cb = (CATCheckBox)dialog;
        CATTheme theme = CATHTMLTheme.getTheme(dialog);
        CATSize size = theme.getFont("Font").getStringDimension(cb.getTitle());
        
        // Adds 35 pixels of width for the box and 6 of height, with a 13-pixel minimum; for
        // example, a 60x12 title gives 95x18, and a 5-pixel-high title gives height 13.
        return new CATSize(size.w+35, Math.max(size.h+6, 13));
    }
    
}
