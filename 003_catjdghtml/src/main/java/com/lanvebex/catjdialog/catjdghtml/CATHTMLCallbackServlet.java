/*
 * Long-polls a per-client message queue for an HTML page and replies with a small script.
 * request() finds or creates a queue in the session under "CallbackQueue." plus the ID parameter,
 * then waits for a dialog up to the callback server's interval. listen() registers one shared
 * Listener on refreshable dialogs. The listener's onAsynchRefresh posts the source dialog to the
 * queue named after its document manager, so the page's ID must equal that name for a notification
 * to reach a waiting request.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATAsyncCallbackServer;
import com.lanvebex.catjdialog.CATCallbackSource;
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
 * @collection personnal
 */
public class CATHTMLCallbackServlet extends CATServlet
{
  protected static CATIMonitor _trace = CATMonitorManager.get("CATAsyncCallback");

  /**
   * Request to the servlet.
   */
  public void request(String key, CATSession session, CATServletRequest req) throws IOException
  {
    _trace.traceText("(HTML) request("+key+") - session: "+session.getID()+" - parameters: "+req.getParameters());

    String uid = req.getParameter("ID");
    CATMessageQueue queue = (CATMessageQueue) session.getProperty("CallbackQueue."+uid);
    // The queue is created on the first poll, and onAsynchRefresh drops notifications until it
    // exists, so refreshes raised before that first poll are lost.
    if (queue==null)
    {
      queue = CATMessageQueue.newQueue("HTMLCallback");
      session.setProperty("CallbackQueue."+uid, queue);
    }
    
    CATAsyncCallbackServer server = (CATAsyncCallbackServer) CATServerManager.getServer(session.getEnv(), "CATAsyncCallback");
    long interval = server.getInterval();

    // Blocks this request thread until a dialog is posted or the interval elapses; null means the
    // wait timed out.
    CATDialog source = (CATDialog) queue.waitMessage(interval);
    
    PrintWriter out = new PrintWriter(req.getOutput());

    if (source==null)
    {
      StringBuffer script = new StringBuffer();
      
      script.append("<script language=Javascript>\n");
      // On timeout the page reloads, which issues a fresh request and restarts the wait.
      script.append("window.location.reload(true);\n");
      script.append("</script>\n");
      
      out.write(script.toString());
    }
    else
    {
      _trace.traceText("(HTML) Notification from widget: "+source+" in session: "+session.getID());
      StringBuffer script = new StringBuffer();
      
      script.append("<script language=Javascript>\n");
      // A dialog arrived, so the enclosing page is asked to run its sendData function.
      script.append("parent.sendData();\n");
      script.append("</script>\n");
      
      out.write(script.toString());
    }
    
    out.flush();
    out.close();
  }

  /**
   * Attach the dialog to the callback server
   */
  public static void listen(CATDialog dialog)
  {
    // Only dialogs flagged as async-refreshable get the callback; others are ignored silently.
    if (dialog.getAsyncRefreshable())
    {
      _trace.traceText("Listen: "+dialog);
      _listener.listen(dialog);
    }
  }

  /**
   * Implement a single listener when the dialog is a
   * <b>CATCallbackSource</b>
   */
  protected static class Listener
  {
    /**
     * The cast throws ClassCastException if the dialog does not implement CATCallbackSource.
     */
    protected void listen(CATDialog dialog)
    {
      ((CATCallbackSource)dialog).addCallback(CATPrivate._asynchronousRefresh, this, "onAsynchRefresh", null);
    }

    public void onAsynchRefresh(CATDialog source, CATNotification notif, Object userData)
    {
      CATDialog dm = CATDocumentManager.getDocumentManager(source);
      if (dm==null)
      {
        _trace.traceText("!!! No DocumentManager for "+source);
        return;
      }
      // The key must match "CallbackQueue."+ID used in request().
      CATMessageQueue queue = (CATMessageQueue) source.getSession().getProperty("CallbackQueue."+dm.getName());
      if (queue==null)
      {
        _trace.traceText("!!! No MessageQueue for "+source);
        return;
      }
      queue.sendMessage(source);
    }
  }
  /**
   * One instance serves every dialog, so it holds no per-dialog state.
   */
  private static Listener _listener = new Listener();
}
