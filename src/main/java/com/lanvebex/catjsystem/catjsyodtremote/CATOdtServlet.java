/*
 * Handles one remote replay request: it reads the argument list from the request body, builds a
 * CATRemoteOdtSupport from the rest of that same stream, runs CATOdtReplayer with both, and
 * answers with the return code. The body must be consumed in this order, because the support
 * constructor continues reading exactly where the argument parsing stopped.
 */
package com.lanvebex.catjsystem.catjsyodtremote;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyodt.CATOdtReplayer;
import com.lanvebex.catjsystem.catjsyodt.CATTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CATOdtServlet extends CATServlet
{
  private static CATIMonitor _trace = CATMonitorManager.get("CATOdtServlet");

  public void request(String servletName, CATSession session, CATServletRequest req) throws IOException
  {
    InputStream is = req.getInput();
    String[] args = umarshallArgs(is);

    int retCode = 0;
    CATRemoteOdtSupport odtSupport = null;
    try
    {
      odtSupport = new CATRemoteOdtSupport(session, is);
      _trace.traceText("runOdt()");
      retCode = new CATOdtReplayer().runOdt(odtSupport, args);
      _trace.traceText(" -> return code: " + retCode);
    }
    catch(Throwable exp)
    {
      if(exp instanceof Exception)
        _trace.traceException(" --> error", (Exception)exp);
      else
        _trace.traceText(" --> error: " + exp.getMessage());
      // Any failure becomes 128, including a malformed proxy header rejected by the support
      // constructor; in that case odtSupport stays null and stop below is skipped.
      retCode = 128;
    }

    if(odtSupport != null) odtSupport.stop();

    OutputStream os = req.getOutput();
    // The code goes back as decimal ASCII digits with no line end; for example, 128 is sent as the
    // three bytes '1', '2', '8'.
    os.write(String.valueOf(retCode).getBytes());
    os.flush();
    os.close();
  }


  /**
   * Expects a count line followed by that many lines. A count that is not an integer yields an
   * empty array and reads nothing more, so the next lines are parsed as the proxy header.
   */
  private String[] umarshallArgs(InputStream is) throws IOException
  {
    int argCount;
    String str = CATTools.readLine(is);
    try { argCount = Integer.parseInt(str); }
    catch(Exception exp) { argCount = 0; }

    String[] args = new String[argCount];
    for(int i = 0 ; i < argCount ; ++i)
      args[i] = CATTools.readLine(is);

    return args;
  }
}
