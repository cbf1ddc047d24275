/*
 * Reads the callback mode and the interval from the environment in init and exposes them through
 * two getters. Until init runs, the fields keep their defaults of POLLING and 50000.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class CATAsyncCallbackServer extends CATServer
{
    public static final int NONE    = 0;
    public static final int POLLING = 1;
    public static final int REFRESH = 2;
    private static CATIMonitor _trace = CATMonitorManager.get("CATAsyncCallback");

  private int _mode = 1;
  private int _interval = 50000;
  
  public void init (CATEnvironment env) {
    String s;
    s = env.getValue ("CATCallbackMethod", "POLLING");
    _trace.traceText ("callback method: " + s + " (may be one of NONE/POLLING/REFRESH)");
    // Any value other than NONE or REFRESH leaves _mode as it was, including a misspelled one, so
    // the default stays POLLING.
    if (s.equals ("NONE")) {
      _mode = NONE;
    } else if (s.equals ("REFRESH")) {
      _mode = REFRESH;
    }
    
    // parseInt throws NumberFormatException when the configured interval is not a plain integer.
    _interval = Integer.parseInt (env.getValue ("CATCallbackInterval", "50000"));
    _trace.traceText ("callback interval (in milliseconds): " + _interval);
  }
  
  public int getMethod () {
    return _mode;
  }

  public int getInterval () {
    return _interval;
  }
}
