/*
 * Accumulates call counts and elapsed times in a static two-level table keyed by class name, then
 * by method name, with a Stats entry at the leaf. The on/off flag is only read by callers; addStat
 * records whether or not it is set. The getters look up or sum these entries and return 0 for an
 * unknown class or method.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Hashtable;

public class CATCallbackJournal {
  
  public static final boolean isActivated () {
    return _activated;
  }
  
  public static void setActive (boolean value) {
    _activated = value;
  }
  
  /**
   * The first call for a method stores its time with count 1, and later calls add to both. For
   * example, times 30 and 20 give count 2 and time 50.
   */
  public static final synchronized void addStat (String clazz, String method, long time) {
    Hashtable t = (Hashtable)_classes.get (clazz);
    if (t == null) {
      t = new Hashtable ();
      _classes.put (clazz, t);
    }
    Stats s = (Stats)t.get (method);
    if (s == null) {
      s = new Stats ();
      s._time = time;
      s._count = 1;
      t.put (method, s);
    } else {
      s._count ++;
      s._time += time;
    }
  }
  
  public static long getTotalTime (String clazz) {
    Hashtable t = (Hashtable)_classes.get (clazz);
    if (t == null) {
      return 0;
    }
    long result = 0;
    Stats s;
    Enumeration e = t.elements ();
    // The increment runs after each body, so the time of each fetched Stats is added exactly once.
    for (; e.hasMoreElements ()== true; result += s._time) {
      s = (Stats)e.nextElement ();
    }
    return result;
  }
  
  public static long getTotalTime (String clazz, String method) {
    Hashtable t = (Hashtable)_classes.get (clazz);
    if (t == null) {
      return 0;
    }
    Stats s = (Stats)t.get (method);
    if (s == null) {
      return 0;
    }
    return s._time;
  }
  
  public static long getTotalCount (String clazz) {
    Hashtable t = (Hashtable)_classes.get (clazz);
    if (t == null) {
      return 0;
    }
    long result = 0;
    Stats s;
    Enumeration e = t.elements ();
    // Same loop shape as the time total, summing counts instead.
    for (; e.hasMoreElements ()== true; result += s._count) {
      s = (Stats)e.nextElement ();
    }
    return result;
  }
  
  public static long getTotalCount (String clazz, String method) {
    Hashtable t = (Hashtable)_classes.get (clazz);
    if (t == null) {
      return 0;
    }
    Stats s = (Stats)t.get (method);
    if (s == null) {
      return 0;
    }
    return s._count;
  }
  
  public static Enumeration getClasses () {
    return _classes.keys ();
  }
  
  public static Enumeration getMethods (String clazz) {
    Hashtable t = (Hashtable)_classes.get (clazz);
    // Unlike the totals, an unknown class yields null here rather than an empty enumeration.
    if (t == null) {
      return null;
    }
    return t.keys ();
  }

  private static boolean _activated = false;
  private static Hashtable _classes = new Hashtable ();
}
