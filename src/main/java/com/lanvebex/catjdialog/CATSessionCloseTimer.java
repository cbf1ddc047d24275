package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * A Session Close timer thread object.
 * 
 * Thread that sleeps the specified amount of milliseconds and closes the session
 * if the session close variable still refers to this timer.
 *
 */
public class CATSessionCloseTimer implements Runnable {

  public static final String SESSION_CLOSE_VARIABLE = "KillThread.KillFlag";

  protected CATSession _session;
  protected long _wait;
  protected String _restartCommand;
  protected String _restartDocument;

  public CATSessionCloseTimer(CATSession session, long wait, String restartCmd, String restartDocument) {
    _wait = wait;
    _session = session;
    _restartCommand = restartCmd;
    _restartDocument = restartDocument;
  }

  public void run() {
    try {
      // Registering before sleeping lets a later timer replace this one meanwhile.
      _session.setProperty(SESSION_CLOSE_VARIABLE, this);

      Thread.sleep(_wait);

      // Reference comparison: a timer registered since then makes this one stale, so only the most
      // recent timer closes the session.
      if (_session.getProperty(CATSessionCloseTimer.SESSION_CLOSE_VARIABLE) == this) {
        CATSessionManager sessionMgr = CATSessionManager.getSessionManager(_session);
        sessionMgr.requestClose(_restartCommand, _restartDocument);
        _session.invalidateInternal();
      }
    } catch (Exception any) {
    }
  } // run()
}
