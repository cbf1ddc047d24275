/*
 * Callback interface through which a command's messages, as CATCommandMessage objects, reach a
 * registered listener.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

public interface CATICommandMessageListener {
  public void messageSent(CATCommandMessage e);
}
