/*
 * Holds one named thematic's on/off flag and a bit mask of enabled event types, read from the
 * settings keys "Thematics.<name>.Activity" and "Thematics.<name>.Filter", or from the manager's
 * defaults when no settings are given. newEvent and startLastingEvent return a real event only
 * when a manager exists, the manager is active, this thematic is active and the requested type bit
 * is in the filter. Otherwise they return do-nothing events, so callers can use the result without
 * checking. save writes both values back under the same keys.
 */
package com.lanvebex.catjsystem.catjsyeventlog;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class CATEventThematics implements CATIEventThematics
{
  private static CATIMonitor _trace = CATMonitorManager.get("EventLog");

  /**
   * Uses the next bit after ERROR_TYPE (1), INFORMATION_TYPE (2) and WARNING_TYPE (4), so it sits
   * in the same filter mask without overlapping them.
   */
  public static final short LASTING_TYPE = 0x08;

  protected CATEventManagerImpl _eventMgr;
  private String _name;
  private boolean _active;
  private int _filter;

  public CATEventThematics(CATEventManagerImpl eventMgr, String name, CATSetting props)
  {
    _eventMgr = eventMgr;
    _name = name;
    // If props and eventMgr are both null, the fields keep false and 0, so nothing is ever active.
    // If reading fails, values already read stay and the rest keep false or 0.
    if (props != null)
    {
      try
      {
        _active = props.getBoolean(_eventMgr.getSettingRepository(), "Thematics." + name + ".Activity", _eventMgr.getDefaultThematicsGlobalActivity());
        _filter = props.getInt(_eventMgr.getSettingRepository(), "Thematics." + name + ".Filter", _eventMgr.getDefaultThematicsFilter());
      }
      catch (Exception e)
      {
        _trace.traceException("Exception while retreiving settings for '" + _name + "' Thematics", e);
      }
    }
    else
      if (_eventMgr != null)
      {
        _active = _eventMgr.getDefaultThematicsGlobalActivity();
        _filter = _eventMgr.getDefaultThematicsFilter();
      }
  }

  public String getName()
  {
    return _name;
  }

  public void setActive(boolean active)
  {
    _active = active;
  }

  public boolean isActive()
  {
    return _active;
  }

  /**
   * The early return skips a type whose bits are already all set or all clear. Bits are set and
   * cleared with masks, so bits outside type are never touched.
   */
  public void setActive(int type, boolean b)
  {
    // Example: with filter 2, enabling type 6 gives (2 & 6) = 2, which is not 6, so it goes on and
    // the filter becomes 6.
    if (b ? (_filter & type) == type : (_filter & type) == 0)
      return;
    if (b)
      _filter |= type;
    else
      _filter &= ~type;
  }

  public boolean isActive(int type)
  {
    // True if any bit of type is enabled, not all of them: type 5 with filter 4 returns true.
    return (type & _filter) != 0;
  }

  public CATILastingEvent startLastingEvent(CATSession session)
  {
    _trace.traceText("startLastingEvent");
    // The null check runs first so the later calls on _eventMgr cannot throw NullPointerException.
    if (_eventMgr == null || !_active || !_eventMgr.isActive() || !isActive(LASTING_TYPE))
    {
      _trace.traceText(" inactive. Global: " + (_eventMgr == null ? "NULL" : _eventMgr.isActive() + "") + " Me: " + _active + " Type: " + isActive(LASTING_TYPE));
      return new InactiveLastingEvent();
    }
    return new CATLastingEvent(this, session);
  }

  public CATIEvent newEvent(short type, CATSession session)
  {
    _trace.traceText("newEvent");
    if (_eventMgr == null || !_active || !_eventMgr.isActive() || !isActive(type))
    {
      _trace.traceText(" inactive. Global: " + (_eventMgr == null ? "NULL" : _eventMgr.isActive() + "") + " Me: " + _active + " Type: " + isActive(type));
      return new InactiveEvent();
    }
    return new CATEvent(this, type, session);
  }

  /**
   * Without a manager, nothing is saved. props must be non-null, because it is used directly.
   */
  protected void save(CATSetting props)
  {
    if (_eventMgr == null)
      return;
    try
    {
      props.setBoolean(_eventMgr.getSettingRepository(), "Thematics." + _name + ".Activity", _active, 0);
      props.setInt(_eventMgr.getSettingRepository(), "Thematics." + _name + ".Filter", _filter, 0);
    }
    catch (Exception e)
    {
      _trace.traceException("Exception while saving settings for '" + _name + "' Thematics", e);
    }
  }

  /**
   * All methods are empty, so an event from an inactive thematic records nothing when store is
   * called.
   */
  private static class InactiveEvent implements CATIEvent
  {
    public void setMessage(String s)
    {
    }

    public void addField(String name, String value)
    {
    }

    public void store()
    {
    }
  }

  private static class InactiveLastingEvent implements CATILastingEvent
  {
    public void setMessage(String s)
    {
    }

    public void addField(String name, String value)
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

    public void stop()
    {
    }
  }
}
