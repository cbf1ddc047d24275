/*
 * Implements long polling for asynchronous widget refreshes. Dialogs flagged as asynchronously
 * refreshable get a shared listener for the private asynchronous-refresh notification, which posts
 * the dialog into the session's queue stored under the CallbackQueueXML property. request creates
 * that queue on first use and blocks on it for the callback server's interval. It answers with a
 * Timeout document or with the pending event log of the session's XML renderer for the posted
 * dialog's document.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATAsyncCallbackServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATMessageQueue;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CATXMLCallbackServlet extends CATServlet
{
   private static CATIMonitor _trace = CATMonitorManager.get("CATAsyncCallback");
   private static Listener    _listener = new Listener();
   /**
    * One static instance serves every dialog and the callback carries no data, so onAsynchRefresh
    * works only from the dialog's session.
    */
   protected static class Listener
   {
      protected void listen(CATDialog dialog)
      {
         dialog.addCallback(CATPrivate._asynchronousRefresh, this, "onAsynchRefresh", null);
      }
      public void onAsynchRefresh(CATDialog dialog, CATNotification notify, Object renderer)
      {
         CATMessageQueue mQueue = (CATMessageQueue)dialog.getSession().getProperty("CallbackQueueXML");
         // Until a poll request has created this session's queue, refresh notifications are
         // dropped here.
         if (mQueue == null) return;
         mQueue.sendMessage(dialog);
      }
   }
   public void request(String method,CATSession session,CATServletRequest request) throws IOException
   {
      _trace.traceText("(XML) request(" + method + ") - session: " + session.getID() + " - parameters: " + request.getParameters());

      CATMessageQueue mQueue = (CATMessageQueue)session.getProperty("CallbackQueueXML");
      if (mQueue == null)
      {
         mQueue = CATMessageQueue.newQueue("XMLCallback");
         session.setProperty("CallbackQueueXML", mQueue);
      }

      CATAsyncCallbackServer server = (CATAsyncCallbackServer)CATServerManager.getServer(session.getEnv(), "CATAsyncCallback");

      // A null result means the interval elapsed without any dialog being posted.
      CATDialog dialog = (CATDialog)mQueue.waitMessage(server.getInterval());
      if (dialog == null)
      {
         CATXMLNode node = new CATXMLNode("Timeout");
         _trace.traceText("(XML) Timeout");
         request.setContentType("text/xml");
         // Closing the writer also closes the request's output stream, ending the timeout
         // response.
         OutputStreamWriter writer = new OutputStreamWriter(request.getOutput(), "UTF8");
         writer.write("<?xml version=\"1.0\"?>\n");
         node.streamNode(writer);
         writer.flush();
         writer.close();
      }
      else
      {
         _trace.traceText("(XML) Notification from widget: " + dialog + " in session: " + session.getID());

         CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialog);
         CATSessionManager sm = CATSessionManager.getSessionManager(session);
         CATXMLRenderer renderer = (CATXMLRenderer)sm.getRenderer(dm, "xml");
         if (renderer == null)
         {
            _trace.traceText("(XML) no XMLRenderer!");
            // Without an XML renderer for this document, the response gets no content type and no
            // body.
            return;
         }


         request.setContentType("text/xml");
         // The input is an empty EventLog, so no client events are processed; the call only
         // renders pending creations and writes the messages already logged by refresh handlers.
         renderer.processMessage( 
            new ByteArrayInputStream(
               "<?xml version=\"1.0\"?>\n<EventLog></EventLog>".getBytes()),
               request.getOutput(),
               dialog.getPath());
         }
      }
      protected static void listen(CATDialog dialog)
      {
         if (dialog.getAsyncRefreshable() == true)
         {
            _listener.listen(dialog);
         }
      }
}
