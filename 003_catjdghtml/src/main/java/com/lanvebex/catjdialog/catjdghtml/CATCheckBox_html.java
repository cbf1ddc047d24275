package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

/**
 * HTML renderer for a check box: a checkbox input, an optional hidden state field, and the encoded
 * title.
 */
public class
CATCheckBox_html extends CATHTMLWidgetRenderer {

    /**
    * Renders a dialog document to the HTML page, inside the root being decoded.
    */
    public void
    render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iClip)  throws IOException {
        CATCheckBox checkbox = (CATCheckBox)(Object)iDialog;
        boolean isMicrosoftIE45minus = false;
        if ((iRenderer.getBrowser().getType() == 2) &&
                (iRenderer.getBrowser().getVersion() < 6)) {
            isMicrosoftIE45minus = true;
        }
        String path = iRenderer.getName(iDialog);
        // write the checkbox tag
        iWriter.write("<input type=checkbox");
        // The visible box is named "CHECK@<path>". The state itself is kept in a hidden input
        // named by the bare path.
        iWriter.write(" name='CHECK@" + path + "'");
        // check the box if it was the case
        if (checkbox.getState()) {
            iWriter.write(" checked");
        }
        // The hidden state field and click handler exist only when the box is enabled. Browsers do
        // not submit disabled inputs, so a disabled box sends no state.
        if (checkbox.getEnable()) {
            // add a hidden field holding the state of the check button
            iWriter.addHiddenInput(path, checkbox.getState() ? "on" : "off");
            iWriter.write(" onClick=\"updateCheck(this, '" + path + "', '" + iWriter.getFormName() + "');");
            // The form is sent at once only when a state-changed callback is registered. Otherwise
            // the click only updates the page until the form is next sent.
            if (((CATCallbackSource)checkbox).hasCallback(checkbox.getStateChangedNotification())) {
                iWriter.write("sendData('" + iWriter.getFormName() + "');");
            }
            iWriter.write("\"");
        } else {
            iWriter.write(" disabled");
        }
        iWriter.write(">");
        // The title follows the input tag, HTML-encoded.
        iWriter.write(CATHTMLDocumentWriter.encodeAsHTML(checkbox.getTitle(), true));
    }

    /**
    * Translates a message received from an HTML page into notifications
    *  on the corresponding dialog object. 
    * @param iNotifications a not null notification list.
    * @param iDialog a not null dialog object.
    * @param iDataName a not null data name (e.g. ADD@<path>, KEY@<path>, ACT@<path>,...)
    * @param iDataValue a not null data value.
    */
    public void
    translateMessage(CATNotificationList iNotifications, CATDialog iDialog, String iDataName, String iDataValue) {
        ((CATCheckBox)(Object)iDialog)._internalSetState(iNotifications, iDataName.equals("on"));
    }

    /**
    * Get a widget's effective size on HTML document.
    */
    public CATSize
    computeSize(CATDialog iDialog) {
        CATCheckBox checkbox = (CATCheckBox)(Object)iDialog;
        CATHTMLTheme theme = CATHTMLTheme.getTheme(iDialog);
        CATSize titleSize = theme.getFont("Font").getStringDimension(checkbox.getTitle());
        // Width is 35 px plus the title width, and height is the title height plus 6, at least 13.
        // A 60x14 title gives 95x20; an 8 px high title gives height 13.
        CATSize size = new CATSize(35+titleSize.w, Math.max(titleSize.h+6, 13));
        return size;
    }

}
