/*
 * Provides long-polling for asynchronous refresh of HTML views. A browser request with a document
 * ID waits on a per-session message queue stored under "CallbackQueue." plus that ID. The static
 * Listener, attached through listen to async-refreshable dialogs, pushes a changed dialog into the
 * queue named after its document manager. When a message arrives, the response tells the parent
 * page to send its data. On timeout, the response reloads the frame. A request must create the
 * queue before notifications can be delivered; until then, they are dropped with a trace.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATAsyncCallbackServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATMessageQueue;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Provides a callback mechanism for HTML views.
**/
public class CATHTMLCallbackServlet extends CATServlet
{
  protected static CATIMonitor _trace = CATMonitorManager.get("CATAsyncCallback");

  /** serves request **/
  public void request(String uri, CATSession session, CATServletRequest request) throws IOException 
  {
    _trace.traceText("(HTML) request("+uri+") - session: " + session.getID() + " - parameters: " + request.getParameters());
    String docID = request.getParameter("ID");
    // The queue is created by the first request for a document ID. Later requests and the listener
    // then share it through the session.
    CATMessageQueue callbackQueue = (CATMessageQueue)session.getProperty("CallbackQueue."+docID);
    if (callbackQueue == null) 
    {
      callbackQueue = CATMessageQueue.newQueue("HTMLCallback");
      session.setProperty("CallbackQueue."+docID, callbackQueue);
    }

    // The wait timeout is the interval of the CATAsyncCallback server.
    CATAsyncCallbackServer callbackServer = (CATAsyncCallbackServer)CATServerManager.getServer(session.getEnv(), "CATAsyncCallback");

    // always waits for notification or timeout
    CATDialog changedDialog = (CATDialog)callbackQueue.waitMessage(callbackServer.getInterval());

    // sends javascript to the browser
    PrintWriter output = new PrintWriter(request.getOutput());

    // timeout
    if (changedDialog == null)
    {
      // On timeout, the callback frame reloads itself, which starts a new waiting request.
      StringBuffer buf = new StringBuffer();
      buf.append("<script type=\"text/javascript\">\n");
      // reload the frame
      buf.append("window.location.reload(true);\n");
      buf.append("</script>\n");
      output.write(buf.toString());
    }
    else // Refresh
    {
      _trace.traceText("(HTML) Notification from widget: " + changedDialog + " in session: " + session.getID());
      StringBuffer buf = new StringBuffer();
      buf.append("<script type=\"text/javascript\">\n");
      // When a dialog has changed, the parent page is told to submit its data so the view gets
      // refreshed.
      buf.append("parent.sendData();\n");
      buf.append("</script>\n");
      output.write(buf.toString());
    }
    // The response is flushed and closed, ending this poll.
    output.flush();
    output.close();
  }

  /** listens if the dialog is refreshable asynchronously. **/
  public static void listen(CATDialog dialog)
  {
    // Dialogs that are not async-refreshable get no listener.
    if (dialog.getAsyncRefreshable()) 
    {
      _trace.traceText("Listen: " + dialog);
      _listener.listen(dialog);
    }
  }

  // Callback
  private static Listener _listener = new Listener();
  protected static class Listener 
  {
    protected void listen(CATDialog dialog)
    {
      // The listener is called on the dialog's asynchronous refresh notification.
      dialog.addCallback(CATPrivate._asynchronousRefresh, this, "onAsynchRefresh", null);
    }

    public void onAsynchRefresh(CATDialog context, CATNotification nd, Object object)
    {
      CATDocumentManager docManager = CATDocumentManager.getDocumentManager(context);
      if (docManager == null) 
      {
        _trace.traceText("!!! No DocumentManager for " + context);
        return;
      }

      // The document manager's name must match the ID the browser sent, or the message reaches no
      // waiting request.
      CATMessageQueue queue = (CATMessageQueue)context.getSession().getProperty("CallbackQueue." + docManager.getName());
      if (queue == null) 
      {
        _trace.traceText("!!! No MessageQueue for " + context);
        return;
      }

      // The dialog itself is the message, and the waiting request receives it and traces it.
      queue.sendMessage(context);
    }
  }
}
