/*
 * Renders a browser widget as nested HTML framesets, with toolbars, tree and an optional property
 * panel in the left column and a content frame on the right. The content frame is created once as
 * the renderer frame's child "Content". At that time a _refreshUrl callback is registered so that
 * onURLChanged later pushes the browser's URL or command into that frame. render picks one of
 * three layouts: a Netscape-before-6 layout whose left side is loaded from the applet URI, a
 * collapse layout, or a standard layout.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATBrowser;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIJdgFrame;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServletManager;

import java.io.IOException;

public class CATBrowser_html extends CATHTMLWidgetRenderer {
    
    /**
     * Reached through the callback registered in render by the string "onURLChanged", so renaming
     * this method breaks the notification. jdgFrame is the Content frame passed as callback data.
     */
    public void onURLChanged(CATDialog iBrowser, CATNotification n, Object jdgFrame) {
        System.out.println("CATBrowser_html.onURLChanged()");
        updateBrowserFrame((CATBrowser)iBrowser, (CATIJdgFrame)jdgFrame);
    }
    
    
    /**
     * A non-null URL wins over the command. If both are null the frame is left unchanged.
     */
    private void updateBrowserFrame(CATBrowser browser, CATIJdgFrame jdgFrame) {
        // 1st Case: Set URL
        String url = browser.getURL();
        if (url != null) {
            System.out.println(" --> set URL: "+url);
            jdgFrame.setURL(url);
            return;
        }
        // 2nd Case: Set Root
        CATDialog root = browser.getCommand();
        if (root != null) {
            System.out.println(" --> set Root: "+root);
            jdgFrame.setRoot(root);
            return;
        }
    }
    
    
    /**
     * Writes no HTML and only sets the root definition's type to 1.
     */
    public void renderDocumentRoot(CATHTMLRenderer renderer, CATHTMLRootDef rootDef, CATDialog command, CATRect availSize) throws IOException {
        rootDef.setType(1);
    }
    
    
    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, CATDialog dialog, CATRect rect) throws IOException {
        CATBrowser   browser = (CATBrowser)dialog;
        CATHTMLTheme.getTheme(browser);
        
        // ----- Get JdgFrame Child if it exists ----------------------
        CATIJdgFrame gotoFrame = (CATIJdgFrame)renderer.getFrame().getChild("Content");
        // The frame and callback are created only on the first render. Later renders find the
        // existing "Content" child, so the callback is not added again.
        if (gotoFrame == null) {
            // ----- Create JdgFrame Child for Browser Content --------
            gotoFrame = CATJdgFrameImpl.newFrame(renderer.getFrame(), "Content");
            
            // ----- Register for URL Change Notifications ---------
            browser.addCallback(CATPrivate._refreshUrl, this, "onURLChanged", gotoFrame);
        }
        // ----- Set Content ------------------------------------------
        updateBrowserFrame(browser, gotoFrame);
        
        // ----- Render in FrameSet -----------------------------------
        if (renderer.getBrowser().getType() == CATBrowserProperties.BROWSERTYPE_NETSCAPE &&
            renderer.getBrowser().getVersion() < 6.0f) {
            // A: NS Browser
            out.writeln("<FRAMESET cols='30%,*' framespacing=6>");

           //in case of Netscape browser, the ToolBar and the SubTree(Tree + Property) are rendered by an Applet
            CATDocumentManager docManager = CATDocumentManager.getDocumentManager(dialog.getParent());
            
            // The path after the applet URI has the command/document form that
            // CATAppletServlet.request splits into its Command and Document params. The CommandID
            // query value reaches the applet as a passed-through parameter.
            String srcURL = CATServletManager.getURI(browser.getSession(), "applet")+"/"+docManager.getCommand().getName()+
                            "/"+CATDocumentManager.getDocument(browser)+
                            "?CommandID="+CATPrivate.getRootName(browser);

            out.writeln("	<FRAME scrolling=no marginwidth=0 marginheight=0"+
                        " src='"+srcURL+"'>");
	   
	    CATJdgFrameImpl.renderFrame(gotoFrame, renderer, out, "frameborder=0");
            out.writeln("</FRAMESET>");
        } else if (browser.getToolbarLayout() == 0) {
            // B: Collapse Layout
            out.writeln("<FRAMESET NAME='ToolbarFS' cols='55,*' border=false frameborder=0 framespacing=0>");

            // 1: Toolbar
            CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getChild("Toolbar"), "scrolling=no frameborder=0", "Toolbar")
                           .setStyleManager(new CATPortal_html.CollapseStyleManager("Browser"));
            
            // 2: Frames
            out.writeln("<FRAMESET NAME='BrowserFS' cols='30%,*' framespacing=6>");
            // The system toolbar row is 100 pixels when visible and 45 when hidden.
            out.writeln("<FRAMESET rows='"+(browser.getSystemToolbarVisible()?100:45)+",*' framespacing=0>");
            CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getChild("SystemToolbar"), "scrolling=no frameborder=0", "SysTB")
                           .setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
            // Without a property panel the tree fills the rest of the column. With one, the tree
            // takes the remainder and the property panel takes 15% of the height.
            if (browser.getProperty() == null) {
                CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getTree(), "frameborder=0", "Tree")
                               .setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
            } else {
                out.writeln("	<FRAMESET rows='*,15%' framespacing=6>");
                CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getTree(), "scrolling=yes frameborder=0", "Tree")
                               .setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
                CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getProperty(), "scrolling=no frameborder=0", "Ppty")
                               .setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
                out.writeln("	</FRAMESET>");
            }
            // Closing the left-column frameset before rendering the content frame makes the
            // content the second column of BrowserFS. BrowserFS and ToolbarFS are closed after it.
            out.writeln("</FRAMESET>");
            CATJdgFrameImpl.renderFrame(gotoFrame, renderer, out, "frameborder=0");
            out.writeln("</FRAMESET>");
            out.writeln("</FRAMESET>");
        } else {
            // C: Standard Layout
            out.writeln("<FRAMESET NAME='BrowserFS' cols='30%,*' framespacing=6>");
            out.writeln("<FRAMESET NAME='ToolbarFS' rows='55,*' border=false frameborder=0 framespacing=0>");
            // 1: Toolbar
            CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getChild("Toolbar"), "scrolling=no frameborder=0", "Toolbar")
                           .setStyleManager(new CATPortal_html.CollapseStyleManager("Browser"));
            
            // 2: Frames
            out.writeln("<FRAMESET rows='"+(browser.getSystemToolbarVisible()?100:45)+",*' framespacing=0>");
            CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getChild("SystemToolbar"), "scrolling=no frameborder=0", "SysTB")
                           .setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
            if (browser.getProperty() == null) {
                // The tree frame gets no extra attributes here, unlike every other frame in this
                // method.
                CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getTree(), null, "Tree")
                               .setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
            } else {
                out.writeln("	<FRAMESET rows='*,15%' framespacing=6>");
                CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getTree(), "scrolling=yes frameborder=0", "Tree")
                               .setStyleManager(new CATPortal_html.BodyClassStyleManager("Browser"));
                // Here the property frame is styled "StdFrame", whereas the collapse layout uses
                // "Browser".
                CATJdgFrameImpl.renderFrameForWidget(renderer, out, browser.getProperty(), "frameborder=0", "Ppty")
                               .setStyleManager(new CATPortal_html.BodyClassStyleManager("StdFrame"));
                out.writeln("	</FRAMESET>");
            }
            // These two closings end the system-toolbar rows and ToolbarFS, so the content frame
            // becomes BrowserFS's second column.
            out.writeln("</FRAMESET>");
            out.writeln("</FRAMESET>");
            CATJdgFrameImpl.renderFrame(gotoFrame, renderer, out, "frameborder=0");
            out.writeln("</FRAMESET>");
        }
    }
    
    
    /**
     * The browser posts no form fields of its own, so nothing is translated into notifications.
     */
    public void translateMessage(CATNotificationList messages, CATDialog dialog, String fieldName, String fieldValue) {
    }
    
    
    /**
     * Reports a zero size; the frameset layout does not depend on a measured size.
     */
    public CATSize computeSize(CATDialog dialog) { return new CATSize(0,0); }
    
}
