/*
 * Writes HTML that embeds a Java applet, either as a whole servlet response or as a fragment for
 * an existing dialog. The request handler sizes the page body and applet from the browser
 * properties and lists the jar archives under the session's "file" URI. It then splits the request
 * path into a command and a document and passes them, the session id and every request parameter
 * to the applet as parameters. The static helper writes a similar applet tag for a dialog, passing
 * the root URL, the document manager's name, the dialog path and the session cookie.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class
CATAppletServlet extends CATServlet {
    public void
    request(String iPath, CATSession iSession, CATServletRequest iRequest) throws IOException {
        // Any exception raised while the page is built is caught and ignored, so the caller
        // returns normally even if the HTML was cut short.
        try {
            PrintStream out = new PrintStream(iRequest.getOutput());
            // Browser type 2 below version 6 gets a fixed 1600 by 1200 applet, and the body script
            // resizes it to the window on load and on resize, taking off 20 pixels when scrollbars
            // are visible; every other browser gets 100% sizing.
            if ((iRequest.getBrowserProperties().getType() == 2) && (iRequest.getBrowserProperties().getVersion() < 6)) {
                String script = "scrollw=(window.scrollbars.visible)?20:0; document.myApplet.setSize(window.innerWidth-scrollw ,window.innerHeight-scrollw); window.scroll(0,0);";
                out.println("<BODY onResize=\"" + script + "\" onLoad=\"" + script + "\" topmargin=0 leftmargin=0 marginwidth=0 marginheight=0>");
                out.print("<Applet name=myApplet width=1600 height=1200 code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet");
            } else {
                out.println("<BODY topmargin=0 leftmargin=0 marginwidth=0 marginheight=0>");
                out.print("<Applet width=100% height=100% code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet");
            }
            String arcs[] = { "CATJdgAwtClt.jar",
                              "CATJDialog.jar",
                              "CATJSystem.jar",
                              "CATJdgAwtObj.jar", 
                              "CATJdgTheme.jar"};

            if (arcs.length >= 1) {
                // Every jar is prefixed with the same base to form a comma-separated archive
                // attribute, such as base + "CATJdgAwtClt.jar," + base + "CATJDialog.jar".
                String base = getManager().getURI(iSession, "file") + "/docs/java/";
                out.print(" archive='" + base + arcs[0]);
                for (int i=1; i<arcs.length; i++) {
                    out.print("," + base + arcs[i]);
                }
                out.print("'");
            }
            out.println(">");
            // add the applet parameters
            String command = "";
            String document = "";
            // For example, "/open/a/b.xml" gives command "open" and document "a/b.xml", "/open"
            // gives command "open" and an empty document, and "" or "/" leave both empty.
            if (iPath.length() > 1) {
                String subPath = iPath.substring(1); // skip '/' separator
                // get the command
                int index = subPath.indexOf("/");
                if (index < 0) {
                    command = subPath;
                } else {
                    // get the document
                    command = subPath.substring(0, index);
                    document = subPath.substring(index+1);
                }
            }
            // The trailing slash is appended to the "xml" URI so the applet receives it as a
            // directory-style base.
            out.println("<Param Name=Servlet Value='" + getManager().getURI(iSession, "xml") + "/'>");
            out.println("<Param Name=Command Value='" + CATHTMLUtilities.encodeAsHTMLValue(command) + "'>");
            out.println("<Param Name=Document Value='" + CATHTMLUtilities.encodeAsHTMLValue(document) + "'>");
            out.println("<Param Name=SessionID Value='" + iSession.getProperty("HTTP.Session") + "'>");

            // Pass the parameters of the page to the applet in order to use them
            // if needed
            Hashtable parameters = iRequest.getParameters();
            Enumeration parameterEnumerator = parameters.keys();
            // Names and values are HTML-encoded one by one, and they come out in Hashtable
            // enumeration order, which is not fixed.
            while (parameterEnumerator.hasMoreElements()) {
                String parameter = (String) parameterEnumerator.nextElement();
                String value = (String) parameters.get(parameter);
                out.println("<Param Name=\"" + CATHTMLUtilities.encodeAsHTMLValue(parameter) + "\" Value='" + CATHTMLUtilities.encodeAsHTMLValue(value) + "'>");
            }

            out.println("</Applet>");
            out.println("</BODY>");
        }
        catch (Exception exception) {
        }
    }

    /**
    * Utility method to render an applet.
    */
    static public void
    renderApplet(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iClip)  throws IOException {
        // Unlike the request handler, this tag names the CATJDialogApplet2 class, always uses 100%
        // sizing, and writes no body tag.
        iWriter.write("<Applet width=100% height=100% code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet2");
        String arcs[] = { "CATJdgAwtClt.jar",
                          "CATJDialog.jar",
                          "CATJSystem.jar",
                          "CATJdgAwtObj.jar", 
                          "CATJdgTheme.jar"};
        if (arcs.length >= 1) {
            String base = CATServletManager.getURI(iDialog.getSession(), "file") + "/docs/java/";
            iWriter.write(" archive='" + base + arcs[0]);
            for (int i=1; i<arcs.length; i++) {
                iWriter.write("," + base + arcs[i]);
            }
            iWriter.write("'");
        }
        iWriter.writeln(">");
        String rootURL = CATServletManager.getURI(iDialog.getSession(), "");
        iWriter.writeln("<Param Name='RootUrl' Value='" + rootURL + "'>");
        // CommandID carries the name of the document manager dialog found for this dialog, not the
        // dialog's own name.
        CATDialog docMgr = CATDocumentManager.getDocumentManager(iDialog);
        iWriter.writeln("<Param Name='CommandID' Value='" + docMgr.getName() + "'>");
        iWriter.writeln("<Param Name='RootPath' Value='" + iDialog.getPath() + "'>");
        // This value comes from the same "HTTP.Session" property that the request handler sends as
        // SessionID.
        iWriter.writeln("<Param Name='SessionCookie' Value='" + iDialog.getSession().getProperty("HTTP.Session") + "'>");
        iWriter.writeln("</Applet>");
    }
}
