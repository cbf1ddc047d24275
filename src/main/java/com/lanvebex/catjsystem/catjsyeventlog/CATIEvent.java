/*
 * Contract for a single log event: set a message, add name/value fields, then store it.
 */
package com.lanvebex.catjsystem.catjsyeventlog;

public interface CATIEvent
{
  void setMessage(String message);

  void addField(String name, String value);

  void store();
}
