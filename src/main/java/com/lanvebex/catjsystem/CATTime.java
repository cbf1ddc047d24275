package com.lanvebex.catjsystem;

import java.util.Calendar;
import java.util.Date;

/**
 * Time of day, the counterpart of CATDate for time columns (persistency, event log).
 * It is a java.util.Date, so date formats format it directly.
 */
public class CATTime extends Date {

  public CATTime(long time) {
    super(time);
  }

  public CATTime(Date date) {
    // The full instant is kept, date included, although toString shows only the time of day.
    this(date.getTime());
  }

  /**
   * Formats as HH:mm:ss, zero-padded, local time zone, e.g. "09:05:00".
   */
  public String toString() {
    // Calendar.getInstance uses the default time zone, so the same instant prints differently on
    // JVMs in other zones.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(this);
    int h = calendar.get(Calendar.HOUR_OF_DAY);
    int m = calendar.get(Calendar.MINUTE);
    int s = calendar.get(Calendar.SECOND);
    return new StringBuffer().append(h<10 ? "0" : "").append(h).append(':')
      .append(m<10 ? "0" : "").append(m).append(':')
      .append(s<10 ? "0" : "").append(s).toString();
  }
}
