/*
 * Writes the HTML body that loads the dialog client applet. It also offers a helper that writes a
 * similar applet tag into a rendered document. request picks the applet size by browser and points
 * the archive at five jars under the session's file URI. It splits the path info into a command ID
 * and a document path and emits Param elements for the servlet URI, command, document, session ID
 * and every query parameter. renderApplet writes a second applet class with root URL, command ID,
 * dialog path and session cookie parameters. escapeAttribute is applied only to the command,
 * document and query-parameter values in request.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class CATAppletServlet extends CATServlet {

    /**
     * Any exception raised while writing, including a null pathInfo, is caught and dropped, so
     * output can stop part-way with nothing reported to the caller.
     */
    public void request(String pathInfo, CATSession session, CATServletRequest qry) throws IOException {
        try {
            PrintStream out = new PrintStream(qry.getOutput());
            String onResizeScript;
            
            // Netscape before 6.0 gets a fixed 1600x1200 applet; the onLoad and onResize script
            // shrinks it to the window's inner size and scrolls to 0,0. Every other browser gets a
            // 100% by 100% applet.
            if (qry.getBrowserProperties().getType() == CATBrowserProperties.BROWSERTYPE_NETSCAPE &&
                    qry.getBrowserProperties().getVersion() <  6.0f) {
                // scrollw is 20 when the window shows scrollbars and 0 otherwise, and it is
                // subtracted from both dimensions.
                String scrollwText = "scrollw=(window.scrollbars.visible)?20:0; ";
                String resizeScript = "document.myApplet.setSize(window.innerWidth-scrollw ,"+
                                      "window.innerHeight-scrollw); window.scroll(0,0);";
                onResizeScript = scrollwText+resizeScript;
                             
                out.println("<BODY onResize=\""+onResizeScript+"\" onLoad=\""+onResizeScript+"\" topmargin=0 leftmargin=0 marginwidth=0 marginheight=0>");
                
                // name=myApplet must match the document.myApplet reference in the resize script.
                out.print("<Applet name=myApplet width=1600 height=1200 code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet");
            } else {
                out.println("<BODY topmargin=0 leftmargin=0 marginwidth=0 marginheight=0>");
                out.print("<Applet width=100% height=100% code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet");
            }
            // ----- AWT Archive ------------------------------------------
            String[] jarFile = { "CATJdgAwtClt.jar",
                                 "CATJDialog.jar",
                                 "CATJSystem.jar",
                                 "CATJdgAwtObj.jar",
                                 "CATJdgTheme.jar" };
            if (jarFile.length >= 1) {
                // Each jar gets the same base prefix and the names are joined by commas, giving
                // archive='B/CATJdgAwtClt.jar,B/CATJDialog.jar,...' where B is the file URI plus
                // /docs/java/.
                String base = CATServletManager.getURI(session, "file")+"/docs/java/";
                out.print(" archive='"+base+jarFile[0]);
                for (int i=1; i <jarFile.length; i++)
                    out.print(","+base+jarFile[i]);
                out.print("'");
            }
            // ----- Params -----------------------------------------------
            out.println(">");
            String commandID = "";
            String docPath = "";
            // The first character, normally the leading slash, is dropped and the text splits at
            // the next slash. For example, "/Cmd/dir/doc.xml" gives command "Cmd" and document
            // "dir/doc.xml", while "/Cmd" gives document "". "" or "/" leave both empty.
            if (pathInfo.length() > 1) {
                String toJava = pathInfo.substring(1);
                int slash = toJava.indexOf("/");
                if (slash < 0) {
                    // no document on the path
                    commandID = toJava;
                } else {
                    commandID = toJava.substring(0, slash);
                    docPath   = toJava.substring(slash+1);
                }
            }
            
            // The servlet URI gets a trailing slash, and the session ID comes from the
            // HTTP.Session property.
            out.println("<Param Name=Servlet Value='"+CATServletManager.getURI(session, "xml")+"/'>");
            out.println("<Param Name=Command Value='"+escapeAttribute(commandID)+"'>");
            out.println("<Param Name=Document Value='"+escapeAttribute(docPath)+"'>");
            out.println("<Param Name=SessionID Value='"+session.getProperty("HTTP.Session")+"'>");
            
            // Each query parameter is passed on as its own Param with escaped name and value.
            // Hashtable key order is unspecified, so these Params come in no fixed order.
            Hashtable urlParams = qry.getParameters();
            Enumeration itParams = urlParams.keys();
            while (itParams.hasMoreElements()) {
                String keyParam = (String)itParams.nextElement();
                String valParam = (String)urlParams.get(keyParam);
                out.println("<Param Name=\""+escapeAttribute(keyParam)+"\" Value='"+escapeAttribute(valParam)+"'>");
            }
            
            out.println("</Applet>");
            out.println("</BODY>");
        } catch (Exception e) {}
    }
    
    
    /**
     * String.valueOf turns null into "null". Each of & < > " ' becomes an entity so the value
     * stays inside its quoted attribute; for example, a'b&c becomes a&#39;b&amp;c.
     */
    private static String escapeAttribute(String value) {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
    
    
    
    /**
     * Writes no BODY tag and always sizes the applet at 100%. It uses CATJDialogApplet2 and takes
     * the session from the dialog instead of from a request.
     */
    public static void renderApplet(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, CATDialog dialog, CATRect rect) throws IOException {
        out.write("<Applet width=100% height=100% code=com.lanvebex.catjdialog.catjdgawtclt.CATJDialogApplet2");
        
        // ----- AWT Archive ------------------------------------------
        String[] jarFile = { "CATJdgAwtClt.jar",
                             "CATJDialog.jar",
                             "CATJSystem.jar",
                             "CATJdgAwtObj.jar",
                             "CATJdgTheme.jar" };
        if (jarFile.length >= 1) {
            String base = CATServletManager.getURI(dialog.getSession(), "file")+"/docs/java/";
            out.write(" archive='"+base+jarFile[0]);
            for (int i=1; i <jarFile.length; i++)
                out.write(","+base+jarFile[i]);
            out.write("'");
        }
        // ----- Params -----------------------------------------------
        out.writeln(">");
        
        // RootUrl is the URI for the empty name, and CommandID is the name of the document manager
        // that owns the dialog.
        String root = CATServletManager.getURI(dialog.getSession(), "");
        out.writeln("<Param Name='RootUrl' Value='"+root+"'>");
        
        CATDocumentManager manager = CATDocumentManager.getDocumentManager(dialog);
        out.writeln("<Param Name='CommandID' Value='"+manager.getName()+"'>");
        
        out.writeln("<Param Name='RootPath' Value='"+dialog.getPath()+"'>");
        out.writeln("<Param Name='SessionCookie' Value='"+dialog.getSession().getProperty("HTTP.Session")+"'>");
        
        out.writeln("</Applet>");
    }
    
}
