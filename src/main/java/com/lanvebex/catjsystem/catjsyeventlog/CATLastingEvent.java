/*
 * Times an event that can pause. Elapsed time adds up only over active spans, while duration runs
 * from start to stop including pauses. stop then stores the event through CATEvent.
 */
package com.lanvebex.catjsystem.catjsyeventlog;

import com.lanvebex.catjsystem.CATSession;

public class CATLastingEvent extends CATEvent implements CATILastingEvent
{
  private boolean _isactive = false;
  private long _lastStartTime;
  private long _elapsedTime = 0;

  public CATLastingEvent(CATEventThematics strategy, CATSession session)
  {
    super(strategy, CATEventThematics.LASTING_TYPE, session);

    _type = CATEventThematics.LASTING_TYPE;
    // The first active span begins at the same instant as the event.
    _startTime = System.currentTimeMillis();
    _lastStartTime = _startTime;
    _isactive = true;

  }

  public void suspend()
  {
    if (_isactive) // doit åtre vrai normalement
    {
      // Example: started at 1000 and suspended at 1500 adds 500; resumed at 2000 and stopped at
      // 2300 adds 300, so elapsed is 800 and duration is 1300.
      _elapsedTime += System.currentTimeMillis() - _lastStartTime;
      _isactive = false;
    }
  }

  public void resume()
  {
    if (!_isactive) // doit åtre faux normalement
    {
      _lastStartTime = System.currentTimeMillis();
      _isactive = true;
    }
  }

  public void stop()
  {

    long millisecs = System.currentTimeMillis();
    if (_isactive) // doit åtre vrai normalement
    {
      _isactive = false;
      _elapsedTime += millisecs - _lastStartTime;
    }
    // Moving the mark to the stop time is what lets getDuration measure up to stop.
    _lastStartTime = millisecs;

    store();
  }

  public long getDuration()
  {
    // Before stop, this measures only up to the last resume, not to the current time.
    return _lastStartTime - _startTime;
  }

  public long getElapsed()
  {
    return _elapsedTime;
  }
}
