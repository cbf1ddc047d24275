package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Extension implemented by widgets that do not change immediately when
 * their input value change, like list box, radio buttons, etc... This
 * way, this widget can notify this change immediatly to the server, and
 * update itself and other widgets, without having to wait for an Apply
 * which could be redundant in this case.<p>
 */
public interface CATIHTMLIncrChangeSupport
{
    /**
     * Process an incremental change for this widget.<br>
     * The dialog argument corresponds to the widget whose input value
     * has just changed.<br>
     * This method is called for every widget whose input value as just
     * changed. When all of the changes for the frame have been notified,
     * the Web Browser's main frame is updated using a special script.<p>
     * 
     * @param hiddenRequestFrame frame used to update the Local Web Browser Frame.
     * @param message the message received from the client Web Browser.
     * @param docWriter The HTML document writer in use.
     * @param dialog the dialog whose value has just been changed by the user.
     */
    public void processIncrChange(CATHTMLFrame hiddenRequestFrame,
                                  Hashtable message,
                                  CATHTMLDocumentWriter docWriter,
                                  CATDialog dialog) throws IOException;
}
