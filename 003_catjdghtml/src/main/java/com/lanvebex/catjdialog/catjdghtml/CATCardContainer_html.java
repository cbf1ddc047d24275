package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATCardContainer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

public class
CATCardContainer_html extends CATHTMLWidgetRenderer {

    /* -------------------------------------------------------------------- */
    /*                                 HTML specific                        */
    /* -------------------------------------------------------------------- */
    /**
    * Get a widget's effective size.
    * The size is the one of the current card, or an empty size if there is none.
    * See {@link CATHTMLWidgetRenderer#getSize(CATDialog)} for further details.
    * @param iDialog a not null dialog object.
    * @return a not null integer dimension.
    */
    public CATSize
    computeSize(CATDialog iDialog) {
        CATCardContainer widget = (CATCardContainer)iDialog;
        // Only the current card counts, so hidden cards never affect the container's size. No
        // current card gives 0x0.
        CATDialog child = widget.getChild(widget.getCurrentCard());
        if (child == null) {return new CATSize(0,0);}
        return getSize(child);
    }

    /**
    * Renders a dialog document to the HTML page, inside the root being decoded. 
    */
    public void
    render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iClip)  throws IOException {
        // add a callback to the form that will have to be rendered corresponding
        // to the current card
        CATCardContainer widget = (CATCardContainer)iDialog;
        ((CATCallbackSource)widget).addCallback(widget.getCurrentCardChangedNotification(), iRenderer, "onInternalChange", null);
        CATDialog child = widget.getChild(widget.getCurrentCard());
        // With no current card nothing is written, though the callback above is still registered.
        if (child == null) {return;}
        iRenderer.render(iWriter, child, iClip);
    }

    /* -------------------------------------------------------------------- */
    /*                          Server/Client messaging                     */
    /* -------------------------------------------------------------------- */

    /**
    * Translates a message received from an HTML page into notifications on the corresponding dialog object.
    * @param iNotifications a not null notification list.
    * @param iDialog a not null dialog object.
    * @param iDataName a not null data name (e.g. ADD@<path>, KEY@<path>, ACT@<path>,...)
    * @param iDataValue a not null data value.
    */
    public void
    translateMessage(CATNotificationList iNotifications, CATDialog iDialog, String iDataName, String iDataValue) {
        // no message to translate
    }

}
