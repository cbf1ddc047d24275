/*
 * Callback contract for components that take text messages from the socket listener, with a
 * cleanup hook.
 */
package com.lanvebex.catjsyconsole;

public interface CATIMCListener {
  public abstract void processMessage(String str); 
  public abstract void cleanup();
}
