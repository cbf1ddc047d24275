/*
 * Handles a kill request by parsing a thread name and an action from the request path and starting
 * a background `CATSessionCloseTimer` for the session. It then answers with status 304, without
 * waiting for the timer thread.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATSessionCloseTimer;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;

public class CATKillServlet extends CATServlet {

   private static CATIMonitor _trace = CATMonitorManager.get("CATKillServlet");
    private static Throwable THEME_INIT_ERROR = null;

    public void request(String method,CATSession s,CATServletRequest request) throws IOException {
       _trace.traceText("request("+method+") - params: "+request.getParameters());
        String threadName = null;
        String action = null;

        // For a path like "/worker/close", this gives threadName "worker" and action "close". A
        // path without a second slash, such as "/" or "/worker", leaves both null.
        if((method != null) && method.startsWith("/")) {
            int idx = method.indexOf('/',1);
            if(idx > 0) {
                threadName = method.substring(1,idx);
                action     = method.substring(idx+1);
            }
        }

        // The timer gets the session, the value 60000L and the parsed names, which may be null. It
        // runs on its own thread, so the request returns at once.
        CATSessionCloseTimer sessionCloseTimer = new CATSessionCloseTimer(s,60000L, threadName, action);
        Thread th = new Thread(sessionCloseTimer,"SessionCloseTimer");
        th.start();

       request.sendError(304); // 304  Server states that the requested document hasn't been modified since it was last requested
       _trace.traceText("end of request");
    }

}
