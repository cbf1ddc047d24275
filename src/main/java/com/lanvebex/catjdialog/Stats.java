package com.lanvebex.catjdialog;

/**
 * Accumulated time and count.
 */
class Stats {
  /**
   * Accumulated time, in whatever unit callers add.
   */
  public long _time;
  /**
   * Number of samples added to _time.
   */
  public long _count;
}
