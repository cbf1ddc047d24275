package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATIJdgFrame;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjsystem.CATLogoutServlet;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Servlet that handles all Incr Requests coming from HTML dialogs.
 * The widget named by the "Widget" request parameter, in the frame named
 * by the "JdgFrame" parameter, processes the incremental change; the
 * resulting scripts are returned in an HTML document.
 * 
 * @see CATHTMLDocumentWriter
 * @see CATHTMLWidgetRenderer
 * @see CATHTMLRenderer
 */
public class CATHTMLIncrServlet extends CATServlet
{
    /**
     * One static monitor is shared by every request.
     */
    private static CATIMonitor _trace=CATMonitorManager.get("CATHTMLIncrServlet");

    /**
     * Handles the Servlet Request.
     */
    public void request(String request,CATSession session,CATServletRequest req)throws IOException
    {
        _trace.traceText("request("+request+") - params: "+req.getParameters());    
        req.setContentType("text/html; charset=utf-8");
        req.setCache(false);

    
        // create a DocWriter
        CATDocWriterImpl docWriter=new CATDocWriterImpl(session,
                                              req.getBrowserProperties(),
                                              0);
    
        // process the request 
        try
        {
              // Any failure is only traced, so a response document is always written, possibly
              // partial.
              processRequest(request,session,req,docWriter);
        } catch (Throwable t)
        {
            _trace.traceException("Error in CATHTMLIncrServlet:", t);
        }

        // When tracing, the document is rendered twice: once into the trace and once to the
        // client.
        if (_trace.isTracing(0))
        {
          // trace all the lines - will be a bit slower
          StringWriter sw=new StringWriter();
          docWriter.renderHTMLDocument(sw,null);
          _trace.traceText("HTML source:\n"+sw.toString());
        
          // send response
          Writer out=new OutputStreamWriter(req.getOutput(),"UTF8");
          docWriter.renderHTMLDocument(out,null);
          out.flush();
        } else
        {
          // send raw output
          Writer out=new OutputStreamWriter(req.getOutput(),"UTF8");
          docWriter.renderHTMLDocument(out,null);
          out.flush();      
        }
    
    }

    /**
     * The real server method: dispatches the incremental change
     * to the targeted widget and writes the response.
     */
    public void processRequest(String request,
                        CATSession session,
                        CATServletRequest req,
                        CATHTMLDocumentWriter docWriter)throws IOException
    {
        // include main scripts
        docWriter.includeScript("CATJDialog.js");

        // locate dialog
        CATHTMLSessionManager mgr = (CATHTMLSessionManager)CATSessionManager.getSessionManager(session);
        // A missing session manager or an unknown frame is treated as a timed-out session.
        CATIJdgFrame frame=(mgr==null)?null:mgr.getJdgFrame(req.getParameter("JdgFrame"));
        if (frame==null)
        {
            // session has timedout: redirect to logout page
            String url=CATLogoutServlet.getUrlToLogoutServlet(session,false,null,null,1);
            _trace.traceText("Session timeouted. Redirect to :"+url);
            // The redirect runs in the top window so the whole dialog leaves, not just the hidden
            // request frame.
            docWriter.addBodyEventHandler("onLoad","Jdg_redirect('"+url+"',top);",false);
            return;
        }
  
        // get the request frame
        CATJdgFrameImpl reqFrame=CATJdgFrameImpl.getRequestHiddenFrame(frame);
    
        // read form name
        req.getParameter("JdgForm");

        // get the widget targeted by the incr event and send it the event.
        CATDialog dialog=mgr.getComponent(req.getParameter("Widget"));
        CATIHTMLIncrChangeSupport incrSupport=(CATIHTMLIncrChangeSupport)dialog.getExtension("html");
        incrSupport.processIncrChange(reqFrame,req.getParameters(),docWriter,dialog);

        // flush the script generated above, and the files it imports.
        mgr.flushScripts(reqFrame,docWriter);
    }
}
