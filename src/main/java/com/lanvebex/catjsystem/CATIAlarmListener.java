/*
 * Callback contract with no arguments, invoked when an alarm fires.
 */
package com.lanvebex.catjsystem;

public interface CATIAlarmListener
{
  public void alarm();
}
