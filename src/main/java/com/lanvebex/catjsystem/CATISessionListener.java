/*
 * Listener contract notified with the session when that session closes.
 */
package com.lanvebex.catjsystem;

public interface CATISessionListener
{
  public void close(CATSession session);
}
