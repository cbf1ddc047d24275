/*
 * Contract for a timed event that can be suspended and resumed before stop ends it.
 */
package com.lanvebex.catjsystem.catjsyeventlog;

public interface CATILastingEvent
{
  void addField(String name, String value);

  void setMessage(String message);

  void suspend();

  void resume();

  void stop();
}
