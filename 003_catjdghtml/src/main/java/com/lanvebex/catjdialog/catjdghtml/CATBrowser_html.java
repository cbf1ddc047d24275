package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATBrowser;
import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIJdgFrame;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjsystem.CATServletManager;

import java.io.IOException;

/**
 * HTML renderer for a browser widget. It lays out toolbars, tree, properties and a shared
 * "Content" frame as nested framesets.
 */
public class
CATBrowser_html extends CATHTMLWidgetRenderer {

    /* -------------------------------------------------------------------- */
    /*                                 HTML specific                        */
    /* -------------------------------------------------------------------- */
    public void
    onURLChanged(CATDialog iDialog, CATNotification iNotification, Object iClientData) {
        System.out.println("CATBrowser_html.onURLChanged()");
        // Called through the callback registered in render; the client data is the "Content" frame
        // that was created there.
        updateBrowserFrame((CATBrowser)iDialog, (CATIJdgFrame)iClientData);
    }

    private void
    updateBrowserFrame(CATBrowser iBrowser, CATIJdgFrame iFrame) {
        // update url or root according to widget
        String url = iBrowser.getURL();
        // A URL takes precedence over the command root. When both are null the frame is left
        // unchanged.
        if (url != null) {
            System.out.println(" --> set URL: " + url);
            iFrame.setURL(url);
        } else {
            // The browser must also be a CATDocumentManager or this cast fails.
            CATDialog root = ((CATDocumentManager) iBrowser).getCommand();
            if (root != null) {
                System.out.println(" --> set Root: " + root);
                iFrame.setRoot(root);
            }
        }
    }

    /**
    * Renders a document root.
    */
    public void
    renderDocumentRoot(CATHTMLRenderer iRenderer, CATHTMLRootDef iRootDef, CATDialog iDialog, CATRect iClip)  throws IOException {
        // Only sets the root type here; nothing is written for the root itself.
        iRootDef.setType(1);
    }

    /**
    * Renders a dialog document to the HTML page, inside the root being decoded. 
    */
    public void
    render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iClip)  throws IOException {
        CATBrowser browser = (CATBrowser) iDialog;
        CATHTMLTheme.getTheme(browser);

        // render in frameset layout
        // check if a content has been set into the browser
        // if not, create it
        CATIJdgFrame content = (CATIJdgFrame) iRenderer.getFrame().getChild("Content");
        // The content frame is created once per renderer frame, and the URL callback is added only
        // then, so later renders reuse both without adding another callback.
        if (content == null) {
            content = CATJdgFrameImpl.newFrame(iRenderer.getFrame(), "Content");
            // connect the browser to the CATIJdgFrame object
            ((CATCallbackSource) browser).addCallback(CATPrivate._refreshUrl, this, "onURLChanged", content);
        }
        // set URL
        updateBrowserFrame(browser, content);

        if ((iRenderer.getBrowser().getType() == 2) &&
                (iRenderer.getBrowser().getVersion() < 6)) {
            // embed an applet using a frameset
            iWriter.writeln("<FRAMESET cols='30%,*' framespacing=6>");
            CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iDialog.getParent());
            CATDialog root = docMgr.getCommand();
            String try3url = CATServletManager.getURI(((CATDocumentManager)browser).getSession(), "applet")
                           + "/" + root.getName()
                           + "/" + CATDocumentManager.getDocument(browser)
                           + "?CommandID=" + CATPrivate.getRootName(browser);
            iWriter.writeln("\t<FRAME scrolling=no marginwidth=0 marginheight=0 src='" + try3url + "'>");
            CATJdgFrameImpl.renderFrame(content, iRenderer, iWriter, "frameborder=0");
            iWriter.writeln("</FRAMESET>");
        } else {
            // Layout 0 puts a 55 px toolbar column left of BrowserFS. Otherwise BrowserFS is
            // outermost and the toolbar is a 55 px row on top of its left column.
            if (browser.getToolbarLayout() == 0) {

                CATIJdgFrame frame;

                iWriter.writeln("<FRAMESET NAME='ToolbarFS' cols='55,*' border=false frameborder=0 framespacing=0>");
                // horizontal toolbars
                // embed a frame for Toolbar in a frameset
                frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, iDialog.getChild("Toolbar"), "scrolling=no frameborder=0", "Toolbar");
                frame.setStyleManager(new CATPortal_html.CollapseStyleManager("Browser"));

                iWriter.writeln("<FRAMESET NAME='BrowserFS' cols='30%,*' framespacing=6>");

                // horizontal mode
                // add a frameset for SystemToolbar and Tree according to getSystemToolbarVisible
                if (browser.getSystemToolbarVisible()) {
                    // The SystemToolbar row is 100 px when the system toolbar is visible and 45 px
                    // otherwise.
                    iWriter.writeln("<FRAMESET rows='100,*' framespacing=0>");
                } else {
                    iWriter.writeln("<FRAMESET rows='45,*' framespacing=0>");
                }

                // embed a frame reference for SystemToolbar in a frameset
                frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, iDialog.getChild("SystemToolbar"), "scrolling=no frameborder=0", "SysTB");
                frame.setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));

                // test if the properties are visible
                if (browser.getProperty() == null) {
                    // no, embed the tree alone
                    frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, browser.getTree(), "frameborder=0", "Tree");
                    frame.setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
                } else {
                    // yes, add a child frameset
                    iWriter.writeln("\t<FRAMESET rows='*,15%' framespacing=6>");
                    // embed a frame reference for Tree in a frameset
                    frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, browser.getTree(), "scrolling=yes frameborder=0", "Tree");
                    frame.setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
                    // embed a frame reference for Properties in a frameset
                    frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, browser.getProperty(), "scrolling=no frameborder=0", "Ppty");
                    frame.setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
                    iWriter.writeln("\t</FRAMESET>");
                }
                // Closing order must mirror opening: SysTB/Tree rows, then BrowserFS, then
                // ToolbarFS.
                iWriter.writeln("</FRAMESET>");

                // horizontal mode
                // embed the content frame without a visible border
                CATJdgFrameImpl.renderFrame(content, iRenderer, iWriter, "frameborder=0");

                iWriter.writeln("</FRAMESET>");
                iWriter.writeln("</FRAMESET>");

            } else {

                iWriter.writeln("<FRAMESET NAME='BrowserFS' cols='30%,*' framespacing=6>");
                iWriter.writeln("<FRAMESET NAME='ToolbarFS' rows='55,*' border=false frameborder=0 framespacing=0>");
                // vertical toolbars
                // embed a frame for Toolbar in a frameset
                CATIJdgFrame frame;
                frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, iDialog.getChild("Toolbar"), "scrolling=no frameborder=0", "Toolbar");
                frame.setStyleManager(new CATPortal_html.CollapseStyleManager("Browser"));

                // vertical mode
                // add a frameset for SystemToolbar and Tree according to getSystemToolbarVisible
                if (browser.getSystemToolbarVisible()) {
                    iWriter.writeln("<FRAMESET rows='100,*' framespacing=0>");
                } else {
                    iWriter.writeln("<FRAMESET rows='45,*' framespacing=0>");
                }

                // embed a frame reference for SystemToolbar in a frameset
                frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, iDialog.getChild("SystemToolbar"), "scrolling=no frameborder=0", "SysTB");
                frame.setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
                // embed a frame reference for Tree in a frameset
                // test if the properties are visible
                if (browser.getProperty() == null) {
                    // no, embed the tree alone
                    frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, browser.getTree(), null, "Tree");
                    frame.setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
                } else {
                    // yes, add a child frameset
                    iWriter.writeln("\t<FRAMESET rows='*,15%' framespacing=6>");
                    // embed a frame reference for Tree in a frameset
                    frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, browser.getTree(), "scrolling=yes frameborder=0", "Tree");
                    frame.setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
                    // embed a frame reference for Properties in a frameset
                    frame = CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, browser.getProperty(), "frameborder=0", "Ppty");
                    frame.setStyleManager(new CATPortal_html.BodyClassStyleManager("StdFrame"));
                    iWriter.writeln("\t</FRAMESET>");
                }
                // Closes the SysTB/Tree rows, then ToolbarFS. The content frame goes into
                // BrowserFS's second column before BrowserFS is closed.
                iWriter.writeln("</FRAMESET>");

                iWriter.writeln("</FRAMESET>");

                // vertical mode
                // embed the content frame without a visible border
                CATJdgFrameImpl.renderFrame(content, iRenderer, iWriter, "frameborder=0");

                iWriter.writeln("</FRAMESET>");
            }
        }
    }

    public void
    translateMessage(CATNotificationList iNotifications, CATDialog iDialog, String iName, String iValue) {}

    public CATSize
    computeSize(CATDialog iDialog) {
        // Reports an empty size; the layout is set by the frameset row and column sizes written in
        // render.
        return new CATSize(0, 0);
    }
}
